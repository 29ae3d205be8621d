/*
 * Reply listing the user's PayVoucher entries in data, beside the shared state and errcMsg.
 */
package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.PayVoucher;

import java.util.ArrayList;

/**
 * 用户代金券的应答。
 */
public class VoucherListResponse extends ResultWrapper {
    private ArrayList<PayVoucher> data;

    public ArrayList<PayVoucher> getData() {
        return data;
    }
}
