// Stand-in for the Alipay client SDK's com.alipay.sdk.app.PayTask (outside code, not shipped with
// this project). It never contacts Alipay: pay(...) answers "cancelled by the user" (resultStatus
// 6001) unless a test sets resultStatus, e.g. to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Test hook: the resultStatus every pay(...) answers. "6001" = cancelled, "9000" = paid. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Answers the SDK's result text "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        String memo = "9000".equals(status) ? "" : "cancelled";
        String result = "9000".equals(status) ? String.valueOf(orderInfo) : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
