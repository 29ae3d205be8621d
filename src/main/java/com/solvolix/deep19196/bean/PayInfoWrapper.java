/*
 * Bundles one payment attempt: the method code, the game's order and a voucher id. It is a plain
 * mutable holder with no checks, so an unknown method code or a null order passes through
 * unchanged.
 */
package com.solvolix.deep19196.bean;

/**
 * 一次支付：支付方式（1 支付宝，2 盛付通，3 龙币，4 银行卡，5 民生银行，6 微信），订单，代金券id（"" 为不用）。
 */
public class PayInfoWrapper {
    private int payMethod;
    private PayOrderInfo order;
    private String voucherId;

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public PayOrderInfo getOrder() {
        return order;
    }

    public void setOrder(PayOrderInfo order) {
        this.order = order;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }
}
