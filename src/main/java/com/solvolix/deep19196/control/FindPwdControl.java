/*
 * Resets a password through one background request. findPwd passes phone, code and new password to
 * RequestApi.findPwd, and onSuccess narrows the DataResponse to its data string.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.DataResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 用手机号和验证码重置密码：成功回调 1（该手机号的账号 String），失败回调 2（提示信息，由界面提示）。
 */
public class FindPwdControl extends BaseControl {

    public FindPwdControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void findPwd(final String phone, final String code, final String newPwd, ActionCallBack mActionCallBack) {
        // false here, unlike BindPhoneControl and GetCodeControl, which pass true. The class
        // comment leaves the failure prompt to the screen.
        startTask(new Request(mActionCallBack, false) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.findPwd(phone, code, newPwd);
            }

            @Override
            protected Object onSuccess(Object obj) {
                // The cast assumes RequestApi.findPwd returns a DataResponse. Any other type
                // throws ClassCastException.
                return ((DataResponse) obj).getData();
            }
        });
    }
}
