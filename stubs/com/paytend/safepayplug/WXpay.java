// Stand-in for the Paytend safe-pay plug-in com.paytend.safepayplug.WXpay (WeChat pay through the
// Paytend app; outside code, not shipped with this project). It never contacts WeChat or Paytend:
// Start(...) at once sends the app the result broadcast (action ACTION_PAY_RESULT, limited to the
// app's package; extras out_trade_no, return_code, return_msg) that the app's
// com.solvolix.deep19196.paytend.sdk.AppReciver reads. It answers return_code "FAIL" with return_msg
// "cancel", unless a test sets paid = true (then "SUCCESS").
package com.paytend.safepayplug;

import android.content.Context;
import android.content.Intent;

public class WXpay {

    /** The broadcast action of the pay result (the app's receiver must declare it). */
    public static final String ACTION_PAY_RESULT = "com.paytend.safepayplug.action.PAY_RESULT";

    /** Test hook: when true every Start(...) answers "paid". */
    public static boolean paid = false;

    private final Context context;

    private WXpay(Context context) {
        this.context = context;
    }

    public static WXpay getWxpay(Context context) {
        return new WXpay(context);
    }

    public void Start(String merchantId, String out_trade_no, String total_fee,
            String sub_mch_notify_url, String body, String nonce_str, String sign) {
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("out_trade_no", out_trade_no);
        intent.putExtra("return_code", paid ? "SUCCESS" : "FAIL");
        intent.putExtra("return_msg", paid ? "OK" : "cancel");
        context.sendBroadcast(intent);
    }
}
