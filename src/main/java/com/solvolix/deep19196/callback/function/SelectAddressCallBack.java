package com.solvolix.deep19196.callback.function;

/**
 * 地址选择回调：address 形如 "省-市-区"，cityIds 形如 "1-1-1"。
 */
public interface SelectAddressCallBack {

    void onSelectAddressResult(String address, String cityIds);
}
