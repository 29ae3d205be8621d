/*
 * Registers a new account, either by account name or by phone number with a code, and treats the
 * reply as a login. On success it runs LoginControl.onLoginSuccess first, so the game's login
 * callback fires before the optional register callback.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.LoginResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.manager.CallBackManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 注册（账号注册，或手机号 + 验证码注册）并直接登录：成功回调 1，失败提示并回调 2。
 */
public class RegisterControl extends BaseControl {

    public RegisterControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * code and isAccountReg go to RequestApi.register untouched; isAccountReg selects which of the
     * two registration forms is sent.
     */
    public void register(final String account, final String passwd, final String code, final boolean isAccountReg,
            ActionCallBack mActionCallBack) {
        startTask(new Request(mActionCallBack, true) {
            @Override
            public Object doInBackground() throws BaseYLException {
                // 注册应答与登录应答相同，带回登录后的用户信息
                return RequestApi.register(account, passwd, code, isAccountReg);
            }

            @Override
            protected Object onSuccess(Object obj) {
                // The typed account and password, not values from the reply, become the saved
                // credentials.
                LoginControl.onLoginSuccess(mContext, account, passwd, (LoginResponse) obj);
                if (CallBackManager.getInstance().getRegisterCallBack() != null) {
                    CallBackManager.getInstance().getRegisterCallBack().onRegisterSuccess();
                }
                // As in LoginControl, result 1 carries no payload.
                return null;
            }
        });
    }
}
