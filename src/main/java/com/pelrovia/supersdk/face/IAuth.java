/*
 * Plugin contract that starts authorization with a callback and reports whether it has completed.
 */
package com.pelrovia.supersdk.face;

import android.content.Context;

import com.pelrovia.supersdk.callback.YDAuthCallBack;

/**
 * 插件组件 type 1：授权
 */
public interface IAuth {

    public void auth(Context context, YDAuthCallBack callBack);

    public boolean isAuthed();
}
