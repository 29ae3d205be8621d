/*
 * Pays through the Alipay SDK. performPay runs the blocking PayTask.pay call on a new thread,
 * reads resultStatus from the returned string, maps it to a PayControl state and posts that state
 * to the main thread through the callback, with no payload.
 */
package com.solvolix.deep19196.control.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.bean.response.pay.AliPayParamsResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 支付宝支付：在子线程调用支付宝SDK，在主线程按PayControl的状态码回调
 * （5 成功，3 取消，6 失败）
 */
public class AlipayControl extends BaseControl {
    private AliPayParamsResponse mPayParams;
    private ActionCallBack mActionCallBack;

    public AlipayControl(Context context, AliPayParamsResponse mPayParams, ActionCallBack mActionCallBack) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mPayParams = mPayParams;
        this.mActionCallBack = mActionCallBack;
    }

    public void performPay() {
        // PayTask is built on the calling thread with the Activity found from mContext, before the
        // worker thread starts.
        final PayTask payTask = new PayTask(TelephoneUtil.scanForActivity(mContext));
        final String orderInfo = mPayParams.getOrderInfo();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pay blocks until the Alipay flow ends, which is why it runs off the main thread.
                String result = payTask.pay(orderInfo, true);
                final int state = toState(getResultStatus(result));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is required: it is called without a null check.
                        mActionCallBack.onActionResult(state, null);
                    }
                });
            }
        }).start();
    }

    /**
     * 9000 支付成功，6001 用户取消，其余为失败
     */
    private int toState(String resultStatus) {
        if ("9000".equals(resultStatus)) {
            return 5;
        } else if ("6001".equals(resultStatus)) {
            return 3;
        }
        return 6;
    }

    /**
     * 从 "resultStatus={9000};memo={};result={...}" 中取出 resultStatus
     */
    private String getResultStatus(String result) {
        String key = "resultStatus={";
        // Trace: for "resultStatus={6001};memo={}" the key starts at 0, start becomes 14, the next
        // } is at 18, and "6001" maps to state 3. A missing key or closing brace gives null, which
        // toState turns into 6.
        int start = result.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = result.indexOf("}", start);
        if (end < 0) {
            return null;
        }
        return result.substring(start, end);
    }
}
