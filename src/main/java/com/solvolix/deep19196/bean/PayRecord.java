/*
 * Read-only view of one recharge record from a server reply. Every field, including amount and
 * pay_time, is kept as server text, so callers parse values themselves.
 */
package com.solvolix.deep19196.bean;

/**
 * 充值记录。
 */
public class PayRecord {
    private String order_id;
    private String amount;
    private String pay_type;
    private String pay_time;
    private String state;

    public String getOrder_id() {
        return order_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getState() {
        return state;
    }
}
