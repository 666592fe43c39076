/*
 * Thin static wrappers over android.util.Log. The info log and the single-argument error log use
 * the ZIGZAG tag; the debug logs and the three-argument error log take the caller's tag.
 */
package com.brisavan.zigzagapp2.util;

import android.util.Log;

/**
 * Static logging to android.util.Log under the app's tag unless a tag is given.
 */
public class Logger {
    private static final String TAG = "ZIGZAG";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String where, String msg) {
        Log.d(tag, where + ": " + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // The message is the throwable's toString, and passing the throwable adds its stack trace.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
