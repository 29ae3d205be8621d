/*
 * Stores string values in the private preferences file "yl_fix_patch" through one shared instance.
 * getInstance is the only place the context is set, and loadKey, saveKey and removeKey all read
 * it. So a non-null context must be supplied before the first of these calls.
 */
package com.pelrovia.supersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 热修复信息的保存（补丁目录、更新类型、版本），基于 SharedPreferences。
 * 在 Application.attachBaseContext 中也可用：那时 getApplicationContext() 可能为 null，
 * 此时沿用传入的 base context 或之前保存的上下文。
 */
public class YLFixSharedPreferences {

    private static final String PREFS_NAME = "yl_fix_patch";

    private static YLFixSharedPreferences instance;

    private Context mContext;

    private YLFixSharedPreferences() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static YLFixSharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new YLFixSharedPreferences();
        }
        if (context != null) {
            Context app = context.getApplicationContext();
            // For example, during attachBaseContext the application context can be null, so the
            // base context passed in is kept. A later call with a full context replaces it.
            instance.mContext = app != null ? app : context;
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有该键时返回 ""（不会返回 null）
     */
    public String loadKey(String key) {
        return getPreferences().getString(key, "");
    }

    public void saveKey(String key, String value) {
        // commit writes before returning, so a following loadKey sees the value.
        getPreferences().edit().putString(key, value).commit();
    }

    public void removeKey(String key) {
        // After removal, loadKey returns "" for this key. Removing a key that is absent changes
        // nothing.
        getPreferences().edit().remove(key).commit();
    }
}
