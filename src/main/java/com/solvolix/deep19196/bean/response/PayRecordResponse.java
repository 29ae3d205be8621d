/*
 * One page of recharge records. total counts every record, so it can exceed the page, for example
 * total "25" with 10 records in data.
 */
package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.PayRecord;

import java.util.ArrayList;

/**
 * 充值记录的一页：total 为记录总数（数字字符串）。
 */
public class PayRecordResponse extends ResultWrapper {
    private String total;
    private ArrayList<PayRecord> data;

    public String getTotal() {
        return total;
    }

    public ArrayList<PayRecord> getData() {
        return data;
    }
}
