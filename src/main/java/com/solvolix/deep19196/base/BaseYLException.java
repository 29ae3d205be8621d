/*
 * Both constructors keep only the message, which BaseAsyncTask reads through getMessage.
 */
package com.solvolix.deep19196.base;

/**
 * SDK业务异常：由请求的 doInBackground 抛出时，BaseAsyncTask 以状态码 2 和本异常的信息回调。
 */
public class BaseYLException extends Exception {

    public BaseYLException(int code, String msg) {
        super(msg);
    }

    public BaseYLException(String msg) {
        super(msg);
    }
}
