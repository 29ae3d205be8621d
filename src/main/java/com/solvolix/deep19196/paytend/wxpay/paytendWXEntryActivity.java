/*
 * Receives the WeChat pay result as intent extras and logs them. If the pay center activity is
 * still registered, it passes that activity a success flag and message, then finishes itself at
 * once without setting any layout.
 */
package com.solvolix.deep19196.paytend.wxpay;

import android.app.Activity;
import android.os.Bundle;

import com.solvolix.deep19196.activity.PayCenterActivity;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.util.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 聚财通微信支付结果页（AppReciver 启动）：把结果交给支付中心后关闭
 */
public class paytendWXEntryActivity extends Activity {

    public paytendWXEntryActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String out_trade_no = getIntent().getStringExtra("out_trade_no");
        String return_code = getIntent().getStringExtra("return_code");
        String return_msg = getIntent().getStringExtra("return_msg");
        LogUtil.out("wxpay result: out_trade_no=" + out_trade_no + " return_code=" + return_code
                + " return_msg=" + return_msg);
        // 支付中心已关闭（如已取消）时不再回调
        PayCenterActivity payCenter = (PayCenterActivity) YLActivityManager.getInstance()
                .getActivity(PayCenterActivity.class.getName());
        if (payCenter != null) {
            // Only a return_code of exactly SUCCESS counts as paid; a missing code (null) or any
            // other value is reported as failure, with return_msg passed along unchanged.
            payCenter.wxPayOver("SUCCESS".equals(return_code), return_msg);
        }
        finish();
    }
}
