/*
 * Hands the WX payment parameters to the Method class from the paytend package and starts it with
 * mContext; the result arrives elsewhere, not through this class.
 */
package com.solvolix.deep19196.control.pay;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.bean.response.pay.WXPayParamsResponse;
import com.solvolix.deep19196.paytend.sdk.Method;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 微信支付（聚财通）：结果由AppReciver -> paytendWXEntryActivity 交给PayCenterActivity
 */
public class WXPayControl extends BaseControl {
    private WXPayParamsResponse mPayParams;

    public WXPayControl(Context context, WXPayParamsResponse mPayParams) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mPayParams = mPayParams;
    }

    public void performPay() {
        Method method = Method.getMethod();
        // Both calls go to the object Method.getMethod returns, so the parameters are in place
        // before start runs.
        method.CreatParameters(mPayParams);
        method.start(mContext);
    }
}
