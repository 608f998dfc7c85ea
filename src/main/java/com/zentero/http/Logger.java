package com.zentero.http;

import android.util.Log;

/**
 * Logs the place it was called from, at the level of the method called.
 */
public final class Logger {
    private static final String TAG = "zentero";

    public static void debug() {
        Log.d(TAG, caller());
    }

    public static void info() {
        Log.i(TAG, caller());
    }

    public static void warn() {
        Log.w(TAG, caller());
    }

    public static void error() {
        Log.e(TAG, caller());
    }

    // [0] is caller(), [1] the level method, [2] the code that logged
    private static String caller() {
        StackTraceElement e = new Throwable().getStackTrace()[2];
        return e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":"
                + e.getLineNumber() + ")";
    }
}
