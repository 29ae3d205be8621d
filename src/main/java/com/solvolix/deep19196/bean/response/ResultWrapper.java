/*
 * Base of every reply type here, which add their own data fields. state is text, so success checks
 * compare it with "1" as a string.
 */
package com.solvolix.deep19196.bean.response;

/**
 * 服务器应答的公共部分：state "1" 成功，其它失败，errcMsg 为失败提示。
 */
public class ResultWrapper {
    private String state;
    private String errcMsg;

    public String getState() {
        return state;
    }

    public String getErrcMsg() {
        return errcMsg;
    }
}
