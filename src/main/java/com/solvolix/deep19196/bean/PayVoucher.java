/*
 * Read-only voucher entry from a server reply, with every value kept as a string. It must be
 * Serializable because PersonalInfo, which is Serializable, holds an ArrayList of it in
 * voucherList.
 */
package com.solvolix.deep19196.bean;

import java.io.Serializable;

/**
 * 代金券：type_money 为元，type_etime 为过期时间（秒），using "0" 为可用。
 */
public class PayVoucher implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String type_name;
    private String type_money;
    private String type_etime;
    private String using;

    public String getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_money() {
        return type_money;
    }

    public String getType_etime() {
        return type_etime;
    }

    public String getUsing() {
        return using;
    }
}
