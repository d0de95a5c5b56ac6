/*
 * Passes error-level log messages straight to android.util.Log.
 */
package com.sdk.tysdk.utils;

import android.util.Log;

public class LG {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
