/*
 * Logs in with account and password and then records the session. The network step runs in the
 * background; on success the shared onLoginSuccess stores the user in memory and in the local
 * account table, shows the floating logo and account-switch views, and tells the game through the
 * registered login callback. RegisterControl calls the same routine after registering.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.bean.response.LoginResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 账号密码登录：成功回调 1，失败提示并回调 2（提示信息）。
 */
public class LoginControl extends BaseControl {

    public LoginControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void login(final String account, final String passwd, ActionCallBack mActionCallBack) {
        startTask(new Request(mActionCallBack, true) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.login(account, passwd);
            }

            @Override
            protected Object onSuccess(Object obj) {
                // Returning null means result 1 carries no payload; everything the reply held has
                // already been saved by onLoginSuccess.
                onLoginSuccess(mContext, account, passwd, (LoginResponse) obj);
                return null;
            }
        });
    }

    /**
     * 登录（或注册后登录）成功：保存当前用户，记入本地账号列表（带最后登录时间），
     * 显示悬浮logo和切换账号提示，通知游戏登录成功。
     */
    static void onLoginSuccess(Context context, String account, String passwd, LoginResponse response) {
        // The record pairs the credentials exactly as typed with the identity and tokens the
        // server returned.
        UserInfo user = new UserInfo();
        user.setAccount(account);
        user.setPassword(passwd);
        user.setUserName(response.getUserName());
        user.setUserId(response.getUserId());
        user.setImg(response.getImg());
        user.setTele(response.getTele());
        user.setToken(response.getToken());
        user.setGameToken(response.getGameToken());
        user.setGameName(response.getGameName());
        // The current time in milliseconds, as text, is the last-login stamp saved with the
        // account.
        user.setLastLoginTime(String.valueOf(System.currentTimeMillis()));

        // The in-memory user is set first; the database copy, the float views and the game
        // callback all follow it.
        UserHelper.setUserInfo(user);
        UserHelper.setDeepUserInfo(new UserInfo(user, true));

        // insert 会先删掉同账号的旧记录
        UserInfoDao mUserInfoDao = new UserInfoDao(context);
        mUserInfoDao.insert(user);
        mUserInfoDao.closeDataBase();

        FloatWindowManager.getInstance().showLogoFloatView(context);
        FloatWindowManager.getInstance().showAccountSwitchFloatView(context);

        // The game callback is optional; without one the login still completes without notifying
        // anyone.
        if (CallBackManager.getInstance().getLoginCallBack() != null) {
            CallBackManager.getInstance().getLoginCallBack().onLoginSuccess();
        }
    }
}
