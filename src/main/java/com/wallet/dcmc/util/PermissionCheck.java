/*
 * Logs each permission and, on Android 6.0 or later, asks the activity to request them with
 * request code 1000 and returns 1. Older versions return 0, since they grant permissions at
 * install time. The user's answer arrives in the activity's permission-result callback.
 */
package com.wallet.dcmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

public class PermissionCheck {

    private static final String TAG = PermissionCheck.class.getSimpleName();

    static int result = 1;

    public static int check(@NonNull Activity activity, @NonNull Context context, @NonNull String[] targetPermission) {

        for (int i = 0; i < targetPermission.length; i++) {
            Ti2Log.d(TAG, targetPermission[i]);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(targetPermission,
                    1000);
            result = 1;
        } else {
            result = 0;
        }

        return result;
    }


    public void sendIntent(Intent intent) {
    }
}
