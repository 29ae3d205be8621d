/*
 * Receives the outcome of authorization: one method for success, one for failure.
 */
package com.pelrovia.supersdk.callback;

/**
 * 授权（初始化）结果回调
 */
public interface YDAuthCallBack {

    public void onAuthSuccess();

    public void onAuthFailed();
}
