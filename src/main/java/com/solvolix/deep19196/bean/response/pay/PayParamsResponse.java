/*
 * Shared base for the payment-parameter replies of each method. The Alipay, Shengpay and WeChat
 * subclasses add their own fields, while voucherPaid and html, like state, stay strings.
 */
package com.solvolix.deep19196.bean.response.pay;

import com.solvolix.deep19196.bean.response.ResultWrapper;

/**
 * 支付参数应答的公共部分。voucherPaid 为 "1" 时订单已由代金券全额抵扣（服务器已结算）；
 * html 为银行卡、民生银行的支付页面。龙币支付（方式3）的 state "1" 即已扣款成功。
 */
public class PayParamsResponse extends ResultWrapper {
    private String voucherPaid;
    private String html;

    public String getVoucherPaid() {
        return voucherPaid;
    }

    public String getHtml() {
        return html;
    }
}
