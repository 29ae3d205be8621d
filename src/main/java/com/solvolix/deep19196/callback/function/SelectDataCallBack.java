/*
 * The date arrives as text, so the implementer parses it. No Date object is passed.
 */
package com.solvolix.deep19196.callback.function;

/**
 * 日期选择回调，date 形如 "1999-9-9"。
 */
public interface SelectDataCallBack {

    void onSelectDataResult(String date);
}
