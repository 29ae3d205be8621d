/*
 * Reports a payment outcome as success, failure, cancellation, or a result still being confirmed.
 */
package com.pelrovia.supersdk.callback;

/**
 * 支付结果回调，每次支付只回调其中一个方法
 */
public interface YDPayCallBack {

    public void onPaySuccess();

    public void onPayFailed();

    public void onPayCancel();

    /**
     * 支付结果确认中
     */
    public void onPayChecking();
}
