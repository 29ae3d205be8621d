/*
 * Starts the CMBC payment by opening its web page with the HTML given at construction; no result
 * comes back through this class.
 */
package com.solvolix.deep19196.control.pay;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 民生银行支付：打开民生支付页面，结果由CMBCWebActivity交给PayCenterActivity.msfPayOver
 */
public class CMBCPayControl extends BaseControl {
    private String mHtml;

    public CMBCPayControl(Context context, String html) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mHtml = html;
    }

    public void performPay() {
        // The page is started from the Activity that scanForActivity finds behind mContext.
        TipManager.tipToCMBCWebActivity(TelephoneUtil.scanForActivity(mContext), mHtml);
    }
}
