/*
 * Runs one payment. pay() picks the response class expected for the pay method and asks
 * GetPayParamsControl for the parameters. getPayParamsCallBack then routes the answer: state 4
 * reports success at once, state 5 hands the parameters to a method-specific step, and states 6
 * and 3 show any String message and report failure or cancel. The voucher, card and 3 branches
 * answer the caller here with 5 or 6. Alipay passes through AlipayControl's own codes. The SFT,
 * CMBC and WX controls get no callback from this class. mPayInfoWrapper and mActionCallBack are
 * set per call and read later by the callback.
 */
package com.solvolix.deep19196.control.pay;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.bean.PayInfoWrapper;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.bean.response.pay.AliPayParamsResponse;
import com.solvolix.deep19196.bean.response.pay.PayParamsResponse;
import com.solvolix.deep19196.bean.response.pay.SFTPayParamsResponse;
import com.solvolix.deep19196.bean.response.pay.WXPayParamsResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class PayControl extends BaseControl {
    private ActionCallBack mActionCallBack;

    private PayInfoWrapper mPayInfoWrapper;
    private GetPayParamsControl mGetPayParamsControl;

    public PayControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void pay(PayInfoWrapper mPayInfoWrapper, ActionCallBack mActionCallBack) {
        this.mPayInfoWrapper = mPayInfoWrapper;
        this.mActionCallBack = mActionCallBack;

        cancelTask();

        // Methods 4 and 5 expect a raw String; method 3 and any unlisted value fall back to
        // PayParamsResponse.
        Class<?> mTargetClass = null;
        if (mPayInfoWrapper.getPayMethod() == 1) {
            mTargetClass = AliPayParamsResponse.class;
        } else if (mPayInfoWrapper.getPayMethod() == 2) {
            mTargetClass = SFTPayParamsResponse.class;
        } else if (mPayInfoWrapper.getPayMethod() == 4) {
            mTargetClass = String.class;
        } else if (mPayInfoWrapper.getPayMethod() == 5) {
            mTargetClass = String.class;
        } else if (mPayInfoWrapper.getPayMethod() == 6) {
            mTargetClass = WXPayParamsResponse.class;
        } else {
            mTargetClass = PayParamsResponse.class;
        }

        // A new GetPayParamsControl is made per call, after cancelTask has stopped the previous
        // one's request.
        mGetPayParamsControl = new GetPayParamsControl(mContext);
        mGetPayParamsControl.getPayParams(mPayInfoWrapper, mTargetClass, getPayParamsCallBack);
    }

    /**
     * Only states 3, 4, 5 and 6 are handled; any other state is ignored and the caller hears
     * nothing.
     */
    private ActionCallBack getPayParamsCallBack = new ActionCallBack() {
        {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onActionResult(int state, Object content) {

            if (state == 4) {
                voucherPaySuccess();

            } else if (state == 5) {
                paySuccess(content);

            } else if (state == 6) {
                payFail(content);

            } else if (state == 3) {
                payCancel(content);

            }
        }
    };

    // 抵扣券支付成功
    private void voucherPaySuccess() {
        // Voucher payment needs no further payment step, so it is reported straight away as
        // success (5) with no content.
        if (mActionCallBack != null) {
            mActionCallBack.onActionResult(5, null);
        }
    }

    /**
     * 获取支付参数成功，按支付方式发起支付
     */
    private void paySuccess(Object content) {
        // 根据支付方式
        int mPayMethod = mPayInfoWrapper.getPayMethod();
        // Each cast relies on the content having the class that pay() requested for the same
        // method; a method number with no branch here does nothing.
        if (mPayMethod == 1) {
            payToAlipay(((AliPayParamsResponse) content));
        } else if (mPayMethod == 2) {
            payToSFT(((SFTPayParamsResponse) content));
        } else if (mPayMethod == 3) {
            payToLB(content);
        } else if (mPayMethod == 4) {
            payToCard((String) content);
        } else if (mPayMethod == 5) {
            payToCMBC((String) content);
        } else if (mPayMethod == 6) {
            // Only method 6 closes the loading dialog before handing off.
            DialogManager.getInstance().closeLoadingDialog();
            payToWX(((WXPayParamsResponse) content));
        }
    }

    /**
     * 支付失败
     */
    private void payFail(Object content) {
        // Only String content is shown as a toast; any other content still reports failure (6)
        // with null.
        if (content instanceof String) {
            ToastUtil.showToast((String) content, mContext);
        }

        if (mActionCallBack != null) {
            mActionCallBack.onActionResult(6, null);
        }
    }

    /**
     * 支付取消
     */
    private void payCancel(Object content) {
        // Mirrors payFail but reports cancel (3).
        if (content instanceof String) {
            ToastUtil.showToast((String) content, mContext);
        }

        if (mActionCallBack != null) {
            mActionCallBack.onActionResult(3, null);
        }
    }

    private void payToAlipay(AliPayParamsResponse mPayParams) {
        new AlipayControl(mContext, mPayParams, new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int state, Object content) {
                // States from AlipayControl pass through unchanged, so the caller sees that
                // control's codes rather than ones chosen here.
                PayControl.this.mActionCallBack.onActionResult(state, content);
            }
        }).performPay();
    }

    private void payToCMBC(String content) {
        new CMBCPayControl(mContext, content).performPay();
    }

    private void payToSFT(SFTPayParamsResponse mPayParams) {
        new SFTPayControl(mContext, mPayParams).performPay();
    }

    private void payToCard(String content) {
        // Spaces are stripped only for this check, so "<html >...</ html>" still matches; the
        // untouched content is what CardPayControl receives.
        String contentWithoutSpaces = content.replaceAll(" ", "");
        if (contentWithoutSpaces.contains("<html>") && contentWithoutSpaces.contains("</html>")) {
            new CardPayControl(mContext, content).performPay();
        } else {
            // Content without both tags is treated as a failure: a fixed toast is shown and 6 is
            // reported.
            ToastUtil.showToast("\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", mContext);
            mActionCallBack.onActionResult(6, null);
        }
    }

    private void payToLB(Object content) {
        ResultWrapper mResultWrapper = ((ResultWrapper) content);
        // Method 3 finishes here without a further control. A ResultWrapper whose state is "1"
        // reports success (5); null or any other state reports 6.
        if (mResultWrapper != null && mResultWrapper.getState().equals("1")) {
            // 支付成功
            mActionCallBack.onActionResult(5, null);
        } else {
            mActionCallBack.onActionResult(6, null);
        }
    }

    private void payToWX(WXPayParamsResponse mPayParams) {
        new WXPayControl(mContext, mPayParams).performPay();
    }

    /**
     * Only stops the parameter request; method controls already started are not referenced here
     * and so are not stopped.
     */
    public void cancelTask() {
        if (mGetPayParamsControl != null)
            mGetPayParamsControl.cancelTask();
    }
}
