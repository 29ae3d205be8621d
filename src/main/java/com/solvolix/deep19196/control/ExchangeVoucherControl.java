/*
 * Redeems a voucher code for the logged-in user with one background request through the inherited
 * startTask. Unlike the other controls, it reads the user name from UserHelper instead of taking
 * it as an argument.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 用兑换码为当前用户兑换代金券：成功回调 1，失败提示并回调 2（提示信息）。
 */
public class ExchangeVoucherControl extends BaseControl {

    public ExchangeVoucherControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void exchangeVoucher(final String code, ActionCallBack mActionCallBack) {
        // The name is read on the calling thread before the task starts, so the request uses the
        // name current at call time. A null user here throws NullPointerException.
        final String userName = UserHelper.getUserInfo().getUserName();
        startTask(new Request(mActionCallBack, true) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.exchangeVoucher(userName, code);
            }
        });
    }
}
