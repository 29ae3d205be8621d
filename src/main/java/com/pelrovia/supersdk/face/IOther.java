/*
 * Plugin contract for the exit flow with a confirmation callback, plus getters for game id, SDK
 * versions, user name and token.
 */
package com.pelrovia.supersdk.face;

import android.content.Context;

import com.pelrovia.supersdk.callback.YDExitCallBack;

/**
 * 插件组件 type 6：退出及其他信息
 */
public interface IOther {

    public void exit(Context context, YDExitCallBack callBack);

    public String getGameId();

    public String getSDKVersion();

    public String getFixSDKVersion();

    public String getUserName();

    public String getToken();

    public void application();
}
