/*
 * Sends a throwable's message and stack trace to the error log under one tag.
 */
package com.cloud.base.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "Reader";

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
