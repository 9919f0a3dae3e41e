/*
 * Stand-in for the Crashlytics kit, which no package registry serves: log() writes the message to
 * android.util.Log instead of a crash report.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
