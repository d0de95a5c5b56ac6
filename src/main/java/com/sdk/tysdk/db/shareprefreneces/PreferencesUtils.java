/*
 * Reads and writes the tysdk private preferences file: token, auto-login flag and agree time. The
 * getters default to an empty string, false and 0, so a missing token and a cleared one look the
 * same. Writes use apply, which updates memory at once and saves to disk in the background, so a
 * read right after a set already sees the new value.
 */
package com.sdk.tysdk.db.shareprefreneces;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("tysdk", Context.MODE_PRIVATE);
    }

    public static long getAGREE_TIME(Context context) {
        return sp(context).getLong("agree_time", 0);
    }

    public static void setAGREE_TIME(Context context, long time) {
        sp(context).edit().putLong("agree_time", time).apply();
    }

    public static boolean getAutoLogin(Context context) {
        return sp(context).getBoolean("auto_login", false);
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        sp(context).edit().putBoolean("auto_login", autoLogin).apply();
    }

    public static String getToken(Context context) {
        return sp(context).getString("token", "");
    }

    public static void setToken(Context context, String token) {
        sp(context).edit().putString("token", token).apply();
    }
}
