/*
 * WeChat payment parameters prepared by the server for one order. The fields keep snake_case names
 * such as out_trade_no and nonce_str, unlike the camelCase Shengpay fields. All are read-only
 * strings, total_fee included, so this class does no unit conversion.
 */
package com.solvolix.deep19196.bean.response.pay;

/**
 * 微信（聚财通）支付参数。
 */
public class WXPayParamsResponse extends PayParamsResponse {
    private String out_trade_no;
    private String merchantId;
    private String total_fee;
    private String sub_mch_notify_url;
    private String body;
    private String nonce_str;
    private String sign;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getSub_mch_notify_url() {
        return sub_mch_notify_url;
    }

    public String getBody() {
        return body;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getSign() {
        return sign;
    }
}
