package com.solvolix.deep19196.callback.function;

/**
 * 操作结果回调：code 为结果码（各 Control 约定），data 为附带数据。
 */
public interface ActionCallBack {

    void onActionResult(int code, Object data);
}
