/*
 * Sends tagged messages to Crashlytics under the fixed tag MCON, with the caller's tag in
 * brackets. A message is dropped when its method's level ranks above the shared static threshold,
 * which starts at INFO. At NONE or FATAL every message is dropped.
 */
package com.wallet.dcmc.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Ti2Log {

    static final String TAG = Ti2Log.class.getSimpleName();

    public enum DebugLevel {
        /**
         * Ordinals run from NONE (0) to VERBOSE (6), and each method compares ordinals. Reordering
         * these constants therefore changes what is logged.
         */
        DEBUG_LEVEL_NONE, DEBUG_LEVEL_FATAL, DEBUG_LEVEL_ERROR, DEBUG_LEVEL_WARN, DEBUG_LEVEL_INFO, DEBUG_LEVEL_DEBUG, DEBUG_LEVEL_VERBOSE
    }

    private static DebugLevel mDebugLevel = DebugLevel.DEBUG_LEVEL_INFO;

    public static DebugLevel getDebugLevel() {
        return mDebugLevel;
    }

    public static void setDebugLevel(DebugLevel level) {
        Ti2Log.mDebugLevel = level;
    }


    public static boolean isDebug() {
        if (mDebugLevel != DebugLevel.DEBUG_LEVEL_NONE) {
            return true;
        } else {
            return false;
        }
    }

    public static void e(String tag, String msg) {
        if (getDebugLevel().ordinal() >= DebugLevel.DEBUG_LEVEL_ERROR.ordinal()) {
            Crashlytics.log(Log.ERROR, "MCON", "[" + tag + "] " + msg);
        }
    }

    /**
     * d checks INFO rather than DEBUG, so at the default INFO level debug messages are still
     * logged, at Log.DEBUG priority.
     */
    public static void d(String tag, String msg) {
        if (getDebugLevel().ordinal() >= DebugLevel.DEBUG_LEVEL_INFO.ordinal()) {
            Crashlytics.log(Log.DEBUG, "MCON", "[" + tag + "] " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (getDebugLevel().ordinal() >= DebugLevel.DEBUG_LEVEL_WARN.ordinal()) {
            Crashlytics.log(Log.WARN, "MCON", "[" + tag + "] " + msg);
        }
    }

    /**
     * v is gated like i and logs at INFO priority, so verbose and info messages look the same in
     * the output.
     */
    public static void v(String tag, String msg) {
        if (getDebugLevel().ordinal() >= DebugLevel.DEBUG_LEVEL_INFO.ordinal()) {
            Crashlytics.log(Log.INFO, "MCON", "[" + tag + "] " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (getDebugLevel().ordinal() >= DebugLevel.DEBUG_LEVEL_INFO.ordinal()) {
            Crashlytics.log(Log.INFO, "MCON", "[" + tag + "] " + msg);
        }
    }
}
