/*
 * Alipay variant of PayParamsResponse. It adds only orderInfo and inherits voucherPaid and html.
 */
package com.solvolix.deep19196.bean.response.pay;

/**
 * 支付宝支付参数：签好名的订单串。
 */
public class AliPayParamsResponse extends PayParamsResponse {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
