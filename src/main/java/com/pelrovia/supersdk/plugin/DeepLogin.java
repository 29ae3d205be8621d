/*
 * Login plugin that adapts the channel SDK's login, register and logout callbacks to the supersdk
 * callbacks. A login or registration success reports the channel's current user through
 * reportLogin, which uses reportedToken to drop repeat reports of the same token. Logout and
 * switch clear that token so the next login is reported again, and inLogoutAccount suppresses the
 * channel's logout callback while logoutAccount is running.
 */
package com.pelrovia.supersdk.plugin;

import android.app.Activity;

import com.pelrovia.supersdk.callback.YDLoginCallBack;
import com.pelrovia.supersdk.callback.YDLogoutCallBack;
import com.pelrovia.supersdk.face.ILogin;
import com.pelrovia.supersdk.model.params.UserInfo;
import com.solvolix.deep19196.callback.LoginCallBack;
import com.solvolix.deep19196.callback.LogoutAccountCallBack;
import com.solvolix.deep19196.callback.RegisterCallBack;
import com.solvolix.deep19196.main.YLSYGame;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 登录组件（type 2）：交给渠道SDK YLSYGame.login / logoutAccount / registerLogoutCallBack。
 */
public class DeepLogin implements ILogin {

    /**
     * 为 true 时正在执行 logoutAccount()。调用方（YOULONGYDUserManagerImpl.logout）自己向游戏报告
     * 这次登出，所以 YLSYGame.logoutAccount 里回调的 onLogout 此时不再转发，游戏只收到一次登出。
     */
    private boolean inLogoutAccount;

    /**
     * 最近一次报告给游戏的登录 token。登录成功和注册成功（注册后即已登录）都可能通知同一次登录，
     * 同一 token 只报告一次；登出、切换账号后清空。
     */
    private String reportedToken;

    public DeepLogin() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void Login(Activity activity, final YDLoginCallBack callBack) {
        // 渠道SDK的登录回调会一直保留：账号中心切换账号后再次登录成功时也走这里
        YLSYGame.login(activity, new LoginCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onLoginSuccess() {
                // A success without user data is turned into a failure, since reportLogin needs
                // the user object.
                if (YLSYGame.getUserInfo() == null) {
                    callBack.onLoginFailed();
                } else {
                    reportLogin(callBack);
                }
            }

            @Override
            public void onLoginFail() {
                callBack.onLoginFailed();
            }

            @Override
            public void onLoginCancel() {
                callBack.onLoginCanceled();
            }
        }, new RegisterCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onRegisterSuccess() {
                // A registration without user data reports nothing at all, not even a failure.
                if (YLSYGame.getUserInfo() != null) {
                    reportLogin(callBack);
                }
            }
        });
    }

    private void reportLogin(YDLoginCallBack callBack) {
        com.solvolix.deep19196.bean.UserInfo deepUser = YLSYGame.getUserInfo();
        String token = deepUser.getToken();
        // E.g. login and then registration both with token "a": the first call stores "a" and
        // reports, the second returns here; a null token never counts as a repeat.
        if (token != null && token.equals(reportedToken)) {
            return;
        }
        // Stored before the callback, so a report that re-enters during onLoginSuccess is already
        // a repeat.
        reportedToken = token;
        UserInfo userInfo = new UserInfo();
        userInfo.setUserName(deepUser.getUserName());
        userInfo.setToken(token);
        callBack.onLoginSuccess(userInfo);
    }

    @Override
    public boolean isLogin() {
        return YLSYGame.isLogin();
    }

    @Override
    public void logoutAccount() {
        // Cleared first so a login right after logout is reported even with the same token.
        reportedToken = null;
        inLogoutAccount = true;
        try {
            // finally resets the flag even if logoutAccount throws, so later channel logouts are
            // forwarded again.
            YLSYGame.logoutAccount();
        } finally {
            inLogoutAccount = false;
        }
    }

    @Override
    public void registerLogoutCallBack(final YDLogoutCallBack callBack) {
        YLSYGame.registerLogoutCallBack(new LogoutAccountCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onLogout() {
                // Cleared on every channel logout, including the ones suppressed below.
                reportedToken = null;
                if (!inLogoutAccount) {
                    callBack.onLogout();
                }
            }

            @Override
            public void onSwitch() {
                reportedToken = null;
                // Switch is forwarded every time, even while logoutAccount is running, because
                // only onLogout checks the flag.
                callBack.onSwitch();
            }
        });
    }
}
