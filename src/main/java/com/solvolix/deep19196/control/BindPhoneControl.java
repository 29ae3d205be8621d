/*
 * Binds a phone number to an account through one background request. bindPhone hands an anonymous
 * Request to the inherited startTask. Its doInBackground calls RequestApi.bindPhone, and its
 * onSuccess narrows the DataResponse to the bound-number string.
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
 * 绑定手机号：成功回调 1（绑定的手机号 String），失败提示并回调 2（提示信息）。
 */
public class BindPhoneControl extends BaseControl {

    public BindPhoneControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * The arguments are final so the anonymous Request can capture them. They are sent as given,
     * with no empty or format check.
     */
    public void bindPhone(final String userName, final String phone, final String code,
            ActionCallBack mActionCallBack) {
        startTask(new Request(mActionCallBack, true) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.bindPhone(userName, phone, code);
            }

            @Override
            protected Object onSuccess(Object obj) {
                // The cast assumes RequestApi.bindPhone returns a DataResponse. Any other type
                // throws ClassCastException.
                return ((DataResponse) obj).getData();
            }
        });
    }
}
