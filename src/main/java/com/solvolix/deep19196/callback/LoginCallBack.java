package com.solvolix.deep19196.callback;

/**
 * 登录结果回调。成功由 LoginControl 在保存用户之后回调，用户信息通过 YLSYGame.getUserInfo() 读取。
 */
public interface LoginCallBack {

    void onLoginSuccess();

    void onLoginFail();

    void onLoginCancel();
}
