/*
 * Wraps the TYPE_LOGIN component set by init(). Login gives the component a wrapper callback, and
 * that wrapper checks the next channel before passing a success on to the caller. Logout and
 * logout-callback registration go straight to the component. With no component, Login never calls
 * back, isLogin reports false, and the other calls do nothing.
 */
package com.pelrovia.supersdk.components;

import android.app.Activity;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.api.YDMergeSDK;
import com.pelrovia.supersdk.callback.YDLoginCallBack;
import com.pelrovia.supersdk.callback.YDLogoutCallBack;
import com.pelrovia.supersdk.constants.YDSuperConstants;
import com.pelrovia.supersdk.face.ILogin;
import com.pelrovia.supersdk.manager.ComponentFactory;
import com.pelrovia.supersdk.model.params.UserInfo;

public class YDLogin {

    private static YDLogin instance;

    public static YDLogin getInstance() {
        if (instance == null) {
            instance = new YDLogin();
        }
        return instance;
    }

    private ILogin loginComponent;


    public YDLogin() {
        if (Boolean.FALSE) { // 必须是false
            System.out.println(AntilazyLoad.class);
        }
    }

    public void init() {
        loginComponent = (ILogin) ComponentFactory.getInstance().initComponent(YDSuperConstants.TYPE_LOGIN);
    }

    public void Login(final Activity activity, final YDLoginCallBack loginCallBack) {
        if (loginComponent != null) {
            YDLoginCallBack tempCallBack = new YDLoginCallBack() {
                {
                    if (Boolean.FALSE) { // 必须是false
                        System.out.println(AntilazyLoad.class);
                    }
                }
                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    // A success from the component is reported as a failure when the next channel
                    // is not "pelrovia". The channel is read when the result arrives, not when
                    // Login was called, and a null channel throws here.
                    if(YDMergeSDK.getNextChannel().equals("pelrovia")){
                        loginCallBack.onLoginSuccess(userInfo);
                    }else{
                        loginCallBack.onLoginFailed();
                    }
                }

                @Override
                public void onLoginFailed() {
                    // Failures and cancellations pass through unchanged, whatever the channel.
                    loginCallBack.onLoginFailed();
                }

                @Override
                public void onLoginCanceled() {
                    loginCallBack.onLoginCanceled();
                }
            };


            // Unlike auth and pay, there is no channel check before this call. When a component
            // exists, its login flow always runs, and the channel only decides how a success is
            // reported.
            loginComponent.Login(activity,tempCallBack);
        }
    }

    public boolean isLogin() {
        return loginComponent == null ? false : loginComponent.isLogin();
    }

    public void logoutAccount() {
        if (loginComponent != null) {
            loginComponent.logoutAccount();
        }
    }

    public void registerLogoutCallBack(YDLogoutCallBack logoutCallBack) {
        if (loginComponent != null) {
            // The callback is handed to the component without a wrapper. If it is registered
            // before init() has set a component, it is dropped silently.
            loginComponent.registerLogoutCallBack(logoutCallBack);
        }
    }
}
