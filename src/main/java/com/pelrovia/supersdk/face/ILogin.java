/*
 * Plugin contract for logging in with a result callback, querying login state, logging out, and
 * registering a callback for logouts.
 */
package com.pelrovia.supersdk.face;

import android.app.Activity;

import com.pelrovia.supersdk.callback.YDLoginCallBack;
import com.pelrovia.supersdk.callback.YDLogoutCallBack;

/**
 * 插件组件 type 2：登录 / 登出
 */
public interface ILogin {

    public void Login(Activity activity, YDLoginCallBack callBack);

    public boolean isLogin();

    public void logoutAccount();

    public void registerLogoutCallBack(YDLogoutCallBack callBack);
}
