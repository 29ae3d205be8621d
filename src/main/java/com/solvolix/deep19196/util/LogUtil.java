/*
 * Writes info and error messages to logcat under one tag, but only while the public DEBUG flag is
 * true; the flag starts false and can be switched at run time.
 */
package com.solvolix.deep19196.util;

import android.util.Log;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 日志：只有 DEBUG 为 true 时才输出
 */
public class LogUtil {

    public static boolean DEBUG = false;

    private static final String TAG = "deep19196";

    public LogUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static void out(String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
