/*
 * Reports a login outcome: success with the user's name and token, failure, or cancellation.
 */
package com.pelrovia.supersdk.callback;

import com.pelrovia.supersdk.model.params.UserInfo;

/**
 * 登录结果回调
 */
public interface YDLoginCallBack {

    public void onLoginSuccess(UserInfo userInfo);

    public void onLoginFailed();

    public void onLoginCanceled();
}
