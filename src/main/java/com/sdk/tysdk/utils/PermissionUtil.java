/*
 * Checks both storage permissions and requests them when one is missing.
 */
package com.sdk.tysdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    private static final String[] READ_WRITE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean canREAD_WRITE(Activity activity) {
        for (String p : READ_WRITE) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested together with request code 1, and false returns
                // at once. The user's answer arrives later in the activity's
                // onRequestPermissionsResult, so a true result needs another call.
                ActivityCompat.requestPermissions(activity, READ_WRITE, 1);
                return false;
            }
        }
        return true;
    }
}
