package com.lib.mult.utils;

import android.util.Log;

/**
 * Log for the library.
 */
public class MLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
