/*
 * None of the three methods carries an order id, an amount or a reason.
 */
package com.solvolix.deep19196.callback;

/**
 * 支付结果回调，每次支付只回调其中一个方法一次。
 */
public interface PayCallBack {

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();
}
