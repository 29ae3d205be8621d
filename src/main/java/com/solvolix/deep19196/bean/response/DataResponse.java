/*
 * Single-string reply. The bind-phone, find-password, gift and notice controls cast to it and read
 * data.
 */
package com.solvolix.deep19196.bean.response;

/**
 * 只带一个字符串结果的应答（绑定的手机号、头像地址、礼包激活码、公告地址、找回密码的账号）。
 */
public class DataResponse extends ResultWrapper {
    private String data;

    public String getData() {
        return data;
    }
}
