/*
 * Stores named boolean flags in the private preferences file "yd_status" through one shared
 * instance. getInstance is the only place mContext is set. So it must have been called at least
 * once with a non-null context before saveBooleanKey or loadBooleanKey, both of which read the
 * file through mContext.
 */
package com.pelrovia.supersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * SDK运行状态（例如 "pay_interface_status"）的保存，基于 SharedPreferences
 */
public class StatusHelper {

    private static final String PREFS_NAME = "yd_status";

    private static StatusHelper instance;

    private Context mContext;

    private StatusHelper() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 每次调用都换成传入上下文的 ApplicationContext（没有时用传入的上下文本身）
     */
    public static StatusHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StatusHelper();
        }
        if (context != null) {
            Context app = context.getApplicationContext();
            // A null argument leaves the previously stored context in place. A non-null one
            // replaces it, preferring its application context so that an Activity is not held.
            instance.mContext = app != null ? app : context;
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveBooleanKey(String key, boolean value) {
        // commit finishes the write before returning, so a later loadBooleanKey sees the new
        // value.
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public boolean loadBooleanKey(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }
}
