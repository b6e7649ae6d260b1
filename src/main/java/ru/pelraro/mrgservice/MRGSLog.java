/*
 * Writes the SDK's messages to the Android log under the single tag "MRGService". Each static
 * method maps to one log level; vp writes at info level, and the error overloads take a message, a
 * throwable or both.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class MRGSLog {
    private static final String TAG = "MRGService";

    public static void v(String message) {
        Log.v(TAG, message);
    }

    /**
     * A message the SDK always shows, whatever the debug setting of the game.
     */
    public static void vp(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void error(Throwable throwable) {
        // getMessage() can be null, and String.valueOf turns that into the text "null", so the log
        // line always has a message.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * Logs the class and method that called it.
     */
    public static void function() {
        // Index 0 is this method's own frame, so index 1 is the method that called function().
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(TAG, caller.getClassName() + "." + caller.getMethodName());
    }
}
