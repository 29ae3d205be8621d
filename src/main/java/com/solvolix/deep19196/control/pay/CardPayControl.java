/*
 * Opens the bank-card payment web page with the HTML handed in at construction; performPay only
 * starts that page and returns nothing to the caller.
 */
package com.solvolix.deep19196.control.pay;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 银行卡支付：打开银行卡支付页面（CardPayWebActivity）
 */
public class CardPayControl extends BaseControl {
    private String mHtml;

    public CardPayControl(Context context, String html) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mHtml = html;
    }

    public void performPay() {
        // Same Activity lookup as the other web payments: the page starts from what
        // scanForActivity returns for mContext.
        TipManager.tipToCardPayWebActivity(TelephoneUtil.scanForActivity(mContext), mHtml);
    }
}
