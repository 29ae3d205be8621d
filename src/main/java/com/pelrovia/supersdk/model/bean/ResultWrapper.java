/*
 * Common reply fields that server responses share by subclassing; both have only getters and stay
 * null unless the parser fills them.
 */
package com.pelrovia.supersdk.model.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 服务器应答的公共部分。字段名即 JSON 键名：state（"1" 成功，其他失败），errcMsg（失败原因）
 */
public class ResultWrapper {

    private String state;
    private String errcMsg;

    public ResultWrapper() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getState() {
        return state;
    }

    public String getErrcMsg() {
        return errcMsg;
    }
}
