/*
 * Abstract base that keeps the Context passed to its constructor in mContext, so subclasses such
 * as UpdataPatchControl can reach system services, preferences and storage.
 */
package com.pelrovia.supersdk.control;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 操作类的基类
 */
public abstract class BaseControl {
    protected Context mContext;

    public BaseControl(Context context) {
        // 防止类被预校验打上 CLASS_ISPREVERIFIED 标记
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mContext=context;
    }
}
