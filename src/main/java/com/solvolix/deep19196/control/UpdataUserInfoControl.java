/*
 * Saves edited profile fields for the named user through a background request and reports the
 * outcome to the callback without changing the reply.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 保存个人资料：成功回调 1，失败提示并回调 2（提示信息）。
 */
public class UpdataUserInfoControl extends BaseControl {

    public UpdataUserInfoControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void updateUserInfo(final String userName, final PersonalInfo personalInfo,
            ActionCallBack mActionCallBack) {
        startTask(new Request(mActionCallBack, true) {
            @Override
            public Object doInBackground() throws BaseYLException {
                // personalInfo is read when the task runs, so edits made to it after
                // updateUserInfo returns can still be sent.
                return RequestApi.updateUserInfo(userName, personalInfo);
            }
        });
    }
}
