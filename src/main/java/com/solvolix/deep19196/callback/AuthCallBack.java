/*
 * Two outcome methods, and neither carries a reason or any data.
 */
package com.solvolix.deep19196.callback;

/**
 * 初始化（授权）结果回调，由 YLSYGame.authorization 调用。
 */
public interface AuthCallBack {

    void onAuthSuccess();

    void onAuthFailed();
}
