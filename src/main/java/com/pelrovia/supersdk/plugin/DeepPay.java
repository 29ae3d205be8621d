/*
 * Implements the framework payment component. Pay copies the fields of PayParams into a new
 * PayOrderInfo and hands it to YLSYGame.pay. The channel's success, failure and cancel callbacks
 * are relayed one-to-one to YDPayCallBack. The login state is read before pay is called, and if
 * nobody was logged in a failure is reported after pay returns, so the caller still receives a
 * result.
 */
package com.pelrovia.supersdk.plugin;

import android.app.Activity;

import com.pelrovia.supersdk.callback.YDPayCallBack;
import com.pelrovia.supersdk.face.IPay;
import com.pelrovia.supersdk.model.params.PayParams;
import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.callback.PayCallBack;
import com.solvolix.deep19196.main.YLSYGame;
import com.ylwl.fixpatch.AntilazyLoad;

import java.math.BigDecimal;

/**
 * 支付组件（type 3）：PayParams 转成 PayOrderInfo 后交给渠道SDK YLSYGame.pay。
 */
public class DeepPay implements IPay {

    public DeepPay() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void Pay(Activity activity, PayParams payParams, final YDPayCallBack callBack) {
        // The amount goes through BigDecimal.valueOf(double), which uses Double.toString, and then
        // toPlainString, which avoids exponent form. For example, 12345678.0 is printed by
        // Double.toString as "1.2345678E7", but it becomes "12345678" here.
        PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.setOrder(payParams.getOrderid());
        orderInfo.setUserName(payParams.getUsername());
        // 元，例如 6.0 -> "6.0"
        orderInfo.setAmount(BigDecimal.valueOf(payParams.getAmount()).toPlainString());
        orderInfo.setExtra(payParams.getExtra());
        // The framework's gameserver value is passed to the channel as the server number.
        orderInfo.setServerNum(payParams.getGameserver());
        orderInfo.setProductName(payParams.getProductname());
        orderInfo.setRoleName(payParams.getRolename());

        // 未登录时 YLSYGame.pay 只提示（toast）后返回，不回调任何结果，这里自己报告失败，
        // 否则 YDPay 的 pay_interface_status 一直为 true，之后的支付都会被取消
        boolean loggedIn = YLSYGame.isLogin();
        // The callbacks below fire only if YLSYGame reports a result; each one forwards directly
        // to the framework callback with no translation.
        YLSYGame.pay(activity, orderInfo, new PayCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onPaySuccess() {
                callBack.onPaySuccess();
            }

            @Override
            public void onPayFailed() {
                callBack.onPayFailed();
            }

            @Override
            public void onPayCancel() {
                callBack.onPayCancel();
            }
        });
        // The failure is reported after pay has returned, on the caller's thread, using the login
        // state read before the call.
        if (!loggedIn) {
            callBack.onPayFailed();
        }
    }
}
