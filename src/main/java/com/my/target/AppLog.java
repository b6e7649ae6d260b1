/*
 * Sends library messages to the Android debug log under one fixed tag.
 */
package com.my.target;

import android.util.Log;

/**
 * The ad library's log.
 */
public class AppLog {
    private static final String TAG = "MyTarget";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
