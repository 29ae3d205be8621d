/*
 * Writes error-level log lines under one fixed tag, and only while YDSwitchConstants.LOG_SWITCH is
 * true.
 */
package com.pelrovia.supersdk.utils;

import android.util.Log;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.constants.YDSwitchConstants;

/**
 * 框架日志，由 YDSwitchConstants.LOG_SWITCH 控制
 */
public class LogUtil {

    private static final String TAG = "YDMergeSDK";

    public LogUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * msg 可以为 null（例如 Exception.getMessage() 的结果）
     */
    public static void e(String msg) {
        if (YDSwitchConstants.LOG_SWITCH) {
            // String.valueOf turns a null msg into the text "null", so Log.e always gets a string.
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
