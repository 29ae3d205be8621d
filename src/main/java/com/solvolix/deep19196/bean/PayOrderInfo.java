/*
 * Carries a game's purchase details through the payment flow as seven mutable strings. It is
 * Serializable with a fixed serialVersionUID, so a serialized copy stays readable as long as the
 * fields are unchanged.
 */
package com.solvolix.deep19196.bean;

import java.io.Serializable;

/**
 * 游戏传入的支付信息。amount 为元，例如 "6.0"；order 下单后换成服务器的订单号。
 */
public class PayOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String order;
    private String userName;
    private String amount;
    private String extra;
    private String serverNum;
    private String productName;
    private String roleName;

    public PayOrderInfo() {
    }

    /**
     * Copies each of the seven fields. All of them are immutable Strings, so the copy shares no
     * mutable state. Calling setOrder on the copy, for example to put in the server's order
     * number, leaves src as it was. A null src throws NullPointerException.
     */
    public PayOrderInfo(PayOrderInfo src) {
        order = src.order;
        userName = src.userName;
        amount = src.amount;
        extra = src.extra;
        serverNum = src.serverNum;
        productName = src.productName;
        roleName = src.roleName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
