/*
 * Plugin contract that starts a payment for the given parameters and reports the outcome through
 * the callback.
 */
package com.pelrovia.supersdk.face;

import android.app.Activity;

import com.pelrovia.supersdk.callback.YDPayCallBack;
import com.pelrovia.supersdk.model.params.PayParams;

/**
 * 插件组件 type 3：支付
 */
public interface IPay {

    public void Pay(Activity activity, PayParams payParams, YDPayCallBack callBack);
}
