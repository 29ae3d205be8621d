/*
 * Changes a password on the server: user name, old and new password go into one background request
 * and the reply goes to the callback unchanged.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 修改密码：成功回调 1，失败回调 2（提示信息，由界面提示）。
 */
public class UpdatePwdControl extends BaseControl {

    public UpdatePwdControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Nothing here checks the inputs; empty or equal passwords go to RequestApi.updatePwd as
     * given.
     */
    public void updatePwd(final String userName, final String oldPwd, final String newPwd,
            ActionCallBack mActionCallBack) {
        startTask(new Request(mActionCallBack, false) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.updatePwd(userName, oldPwd, newPwd);
            }
        });
    }
}
