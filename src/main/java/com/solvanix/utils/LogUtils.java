package com.solvanix.utils;

import android.util.Log;

/**
 * Error-level logging under one tag.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
