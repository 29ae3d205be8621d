package com.solvolix.deep19196.callback;

/**
 * 注册结果回调，由 RegisterControl 在注册成功后调用。
 */
public interface RegisterCallBack {

    void onRegisterSuccess();
}
