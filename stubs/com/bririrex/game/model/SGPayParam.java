/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.model;

import com.bririrex.game.interf.SGPayCallBackInf;

/** One payment request, as SGGameProxy.payFixed builds it. */
public class SGPayParam {
    private String itemName;
    private String orderId;
    private SGMoney money;
    private int count;
    private String extra;
    private SGPayCallBackInf payCallback;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public SGMoney getMoney() {
        return money;
    }

    public void setMoney(SGMoney money) {
        this.money = money;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public SGPayCallBackInf getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(SGPayCallBackInf payCallback) {
        this.payCallback = payCallback;
    }
}
