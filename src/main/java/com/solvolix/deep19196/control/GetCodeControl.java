/*
 * Requests an SMS verification code for a phone number with one background RequestApi.getCode
 * call, started through the inherited startTask.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取短信验证码：成功回调 1，失败提示并回调 2（提示信息）。
 */
public class GetCodeControl extends BaseControl {

    public GetCodeControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void getCode(final String phone, ActionCallBack mActionCallBack) {
        // true is the same flag BindPhoneControl and ExchangeVoucherControl pass, and their
        // comments also say failures are prompted.
        startTask(new Request(mActionCallBack, true) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.getCode(phone);
            }
        });
    }
}
