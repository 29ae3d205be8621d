/*
 * Asks the server for payment parameters and translates the generic request status into payment
 * result codes. The reply is parsed as responseClass, or as PayParamsResponse when String.class
 * asks for the page HTML; a voucher-paid flag turns success into code 4, status 3 is passed on as
 * 3, and any other failure becomes 6.
 */
package com.solvolix.deep19196.control.pay;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.PayInfoWrapper;
import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.bean.response.pay.PayParamsResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 向服务器取支付参数。回调：3 无网络（提示），4 代金券已全额抵扣，
 * 5 成功（responseClass 的实例；String.class 时为支付页面 html），6 失败（提示）。
 * 龙币支付与全额代金券由服务器直接结算。
 */
public class GetPayParamsControl extends BaseControl {

    public GetPayParamsControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void getPayParams(final PayInfoWrapper mPayInfoWrapper, final Class<?> responseClass,
            final ActionCallBack mActionCallBack) {
        // html 在应答的 html 字段里
        final Class<?> parseClass = responseClass == String.class ? PayParamsResponse.class : responseClass;
        startTask(new RequestCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                // Order number, user name and amount come from the wrapped order; pay method and
                // voucher id come from the wrapper itself.
                PayOrderInfo order = mPayInfoWrapper.getOrder();
                return RequestApi.getPayParams(parseClass, mPayInfoWrapper.getPayMethod(), order.getOrder(),
                        order.getUserName(), order.getAmount(), mPayInfoWrapper.getVoucherId());
            }

            @Override
            public void onResponse(int status, String remind, Object obj) {
                // Without a callback the request still runs, but its result is dropped.
                if (mActionCallBack == null) {
                    return;
                }
                if (status == 1) {
                    // This cast means responseClass must be String.class or a PayParamsResponse
                    // type; anything else ends a successful request in a ClassCastException.
                    PayParamsResponse response = (PayParamsResponse) obj;
                    // When the voucher covered the whole amount the server reports "1", so code 4
                    // goes out with no data.
                    if ("1".equals(response.getVoucherPaid())) {
                        mActionCallBack.onActionResult(4, null);
                    } else {
                        mActionCallBack.onActionResult(5, responseClass == String.class ? response.getHtml() : response);
                    }
                } else if (status == 3) {
                    mActionCallBack.onActionResult(3, remind);
                } else {
                    mActionCallBack.onActionResult(6, remind);
                }
            }
        });
    }
}
