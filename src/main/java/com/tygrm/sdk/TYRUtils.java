/*
 * Reads a whole asset file as UTF-8 text, and stores or fetches long timestamps by key in the
 * private "tyr_msg_time" preferences.
 */
package com.tygrm.sdk;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

public class TYRUtils {

    public static String readAssetsJson(Context context, String name) {
        try (InputStream is = context.getAssets().open(name)) {
            // The \A delimiter matches only the start of input, so next() returns the whole
            // stream; an empty asset makes hasNext false and yields "".
            Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        } catch (Exception e) {
            // Any failure, such as a missing asset, yields "" instead of an exception.
            return "";
        }
    }

    public static void setIsBlockNewMsgTime(Context context, long time, String key) {
        context.getSharedPreferences("tyr_msg_time", Context.MODE_PRIVATE).edit().putLong(key, time).apply();
    }

    public static long getIsBlockNewMsgTime(Context context, String key) {
        // Returns 0 for a key that was never set.
        return context.getSharedPreferences("tyr_msg_time", Context.MODE_PRIVATE).getLong(key, 0);
    }
}
