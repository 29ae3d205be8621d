/*
 * Checks a typed password against the server for the user in userInfo and reports the outcome
 * through the callback; a running check can be handed to the base cancelTask.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 在服务器上校验用户输入的密码（userInfo 带输入的密码）：正确回调 1，错误提示并回调 2（提示信息）。
 */
public class GetUserInfoControl extends BaseControl {

    public GetUserInfoControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void getUserInfo(final UserInfo userInfo, ActionCallBack mActionCallBack) {
        startTask(new Request(mActionCallBack, true) {
            @Override
            public Object doInBackground() throws BaseYLException {
                // Name and password are read only when the task runs, so changing userInfo after
                // calling getUserInfo changes what is sent.
                return RequestApi.checkPassword(userInfo.getUserName(), userInfo.getPassword());
            }
        });
    }

    public void cancelUserInfoTask() {
        cancelTask();
    }
}
