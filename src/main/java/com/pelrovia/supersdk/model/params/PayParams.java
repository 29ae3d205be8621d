/*
 * Mutable set of payment parameters that the game fills through setters and the pay plugin reads
 * through getters: user, amount, order id, role, product, server and an extra string. Every string
 * starts null and amount starts at 0.0 until set.
 */
package com.pelrovia.supersdk.model.params;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 游戏传入的支付参数，amount 单位为元（例如 6.0）
 */
public class PayParams {

    private String username;
    /**
     * Being a double, values such as 0.1 are held only approximately; round when converting to
     * cents, e.g. 6.0 becomes 600.
     */
    private double amount;
    private String orderid;
    private String rolename;
    private String productname;
    private String gameserver;
    /**
     * Free-form string carried through as given, with no format checked here.
     */
    private String extra;

    public PayParams() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getGameserver() {
        return gameserver;
    }

    public void setGameserver(String gameserver) {
        this.gameserver = gameserver;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
