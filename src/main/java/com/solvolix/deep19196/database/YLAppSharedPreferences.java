/*
 * Keeps one SharedPreferences-backed settings store for the SDK: getInstance caches an instance
 * per application context, and the load and save methods read and write boolean and string values
 * in a private file. Writes use apply, so later reads see them at once while the disk write
 * happens in the background.
 */
package com.solvolix.deep19196.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * SDK的本地配置（SharedPreferences）。
 */
public class YLAppSharedPreferences {

    /**
     * File name of the private preferences; changing it loses every saved value.
     */
    private static final String PREFS_NAME = "yl_sdk_preferences";

    /** 旧版用户数据是否已迁移（键名） */
    public static final String isMoveUserData = "isMoveUserData";

    /** 渠道其他信息（键名） */
    public static final String OTHER = "OTHER";

    private static YLAppSharedPreferences mYLAppSharedPreferences;

    private final Context mContext;
    private final SharedPreferences mSharedPreferences;

    /**
     * 按应用上下文保留一个实例（应用上下文变化时重新创建）。
     */
    public static YLAppSharedPreferences getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity, so a different application Context object replaces the cached
        // instance and its preferences handle.
        if (mYLAppSharedPreferences == null || mYLAppSharedPreferences.mContext != appContext) {
            mYLAppSharedPreferences = new YLAppSharedPreferences(appContext);
        }
        return mYLAppSharedPreferences;
    }

    private YLAppSharedPreferences(Context appContext) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mContext = appContext;
        mSharedPreferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean loadBooleanKey(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public void saveBooleanKey(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 没有保存过时返回 ""
     */
    public String loadKey(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public void saveKey(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }
}
