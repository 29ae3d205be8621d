/*
 * Order-creation reply whose only field beyond state and errcMsg is orderid.
 */
package com.solvolix.deep19196.bean.response;

/**
 * 下单应答：服务器订单号。
 */
public class DeepCreateResponse extends ResultWrapper {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
