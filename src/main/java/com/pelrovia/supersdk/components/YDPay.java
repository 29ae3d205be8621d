/*
 * Guards the TYPE_PAY component with a boolean that StatusHelper keeps under
 * "pay_interface_status". This lets only one payment be in flight at a time. Pay checks and sets
 * that flag, then gives the component a wrapper callback. Each of the wrapper's four outcomes
 * clears the flag before notifying the caller's callback, which may be null. init() must run
 * first; without a component, Pay does nothing and never calls back.
 */
package com.pelrovia.supersdk.components;

import android.app.Activity;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.api.YDMergeSDK;
import com.pelrovia.supersdk.callback.YDPayCallBack;
import com.pelrovia.supersdk.constants.YDSuperConstants;
import com.pelrovia.supersdk.face.IPay;
import com.pelrovia.supersdk.manager.ComponentFactory;
import com.pelrovia.supersdk.model.params.PayParams;
import com.pelrovia.supersdk.utils.StatusHelper;

public class YDPay {

    private static YDPay instance;

    public static YDPay getInstance() {
        if (instance == null) {
            instance = new YDPay();
        }
        return instance;
    }

    private IPay payComponent;

    public YDPay() {
        if (Boolean.FALSE) { // 必须是false
            System.out.println(AntilazyLoad.class);
        }
    }

    public void init() {
        payComponent = (IPay) ComponentFactory.getInstance().initComponent(YDSuperConstants.TYPE_PAY);
    }

    public void Pay(final Activity activity, PayParams payParams, final YDPayCallBack payCallBack) {
        if (payComponent != null) {
            // A payment is already in flight, so this request is answered with onPayCancel and the
            // flag stays set. Only one of the wrapper outcomes clears it, and until one fires,
            // every later Pay ends here.
            if (StatusHelper.getInstance(activity).loadBooleanKey("pay_interface_status", false)) {
                if (payCallBack != null) {
                    payCallBack.onPayCancel();
                }
                return;
            }
            // The flag is set before the channel check. Because of that, the non-"pelrovia" branch
            // below has to clear it through the wrapper.
            StatusHelper.getInstance(activity).saveBooleanKey("pay_interface_status", true);
            YDPayCallBack tempCallBack = new YDPayCallBack() {
                {
                    if (Boolean.FALSE) { // 必须是false
                        System.out.println(AntilazyLoad.class);
                    }
                }
                @Override
                public void onPaySuccess() {
                    StatusHelper.getInstance(activity).saveBooleanKey("pay_interface_status", false);
                    if (payCallBack != null) {
                        payCallBack.onPaySuccess();
                    }
                }

                @Override
                public void onPayFailed() {
                    StatusHelper.getInstance(activity).saveBooleanKey("pay_interface_status", false);
                    if (payCallBack != null) {
                        payCallBack.onPayFailed();
                    }
                }

                @Override
                public void onPayCancel() {
                    StatusHelper.getInstance(activity).saveBooleanKey("pay_interface_status", false);
                    if (payCallBack != null) {
                        payCallBack.onPayCancel();
                    }
                }

                @Override
                public void onPayChecking() {
                    // Checking also clears the flag, so a new Pay can start while an earlier
                    // payment is still being checked.
                    StatusHelper.getInstance(activity).saveBooleanKey("pay_interface_status", false);
                    if (payCallBack != null) {
                        payCallBack.onPayChecking();
                    }
                }
            };

            if(YDMergeSDK.getNextChannel().equals("pelrovia")){
                payComponent.Pay(activity, payParams, tempCallBack);
            }else{
                // Going through the wrapper rather than payCallBack clears the flag set above.
                // Calling payCallBack directly would leave the flag set, and every later Pay would
                // be cancelled.
                tempCallBack.onPayCancel();
            }
        }
    }

}
