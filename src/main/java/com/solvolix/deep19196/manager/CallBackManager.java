/*
 * Holds one callback of each of six kinds for the whole process. A single lazily created instance
 * stores whatever the setters receive, the getters hand it back, and reset clears all six at once.
 */
package com.solvolix.deep19196.manager;

import com.solvolix.deep19196.callback.AuthCallBack;
import com.solvolix.deep19196.callback.ExitCallBack;
import com.solvolix.deep19196.callback.LoginCallBack;
import com.solvolix.deep19196.callback.LogoutAccountCallBack;
import com.solvolix.deep19196.callback.PayCallBack;
import com.solvolix.deep19196.callback.RegisterCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 保存游戏传入的各个回调。
 */
public class CallBackManager {

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static CallBackManager mCallBackManager;

    /**
     * Each slot holds at most one callback, and a later set replaces the earlier one. A slot reads
     * null until it is set and again after reset, so callers must check for null.
     */
    private AuthCallBack mAuthCallBack;
    private LoginCallBack mLoginCallBack;
    private RegisterCallBack mRegisterCallBack;
    private PayCallBack mPayCallBack;
    private LogoutAccountCallBack mLogoutAccountCallBack;
    private ExitCallBack mExitCallBack;

    public static CallBackManager getInstance() {
        if (mCallBackManager == null) {
            mCallBackManager = new CallBackManager();
        }
        return mCallBackManager;
    }

    private CallBackManager() {
        // Never runs, because Boolean.FALSE unboxes to false; it only references AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public AuthCallBack getAuthCallBack() {
        return mAuthCallBack;
    }

    public void setAuthCallBack(AuthCallBack authCallBack) {
        this.mAuthCallBack = authCallBack;
    }

    public LoginCallBack getLoginCallBack() {
        return mLoginCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.mLoginCallBack = loginCallBack;
    }

    public RegisterCallBack getRegisterCallBack() {
        return mRegisterCallBack;
    }

    public void setRegisterCallBack(RegisterCallBack registerCallBack) {
        this.mRegisterCallBack = registerCallBack;
    }

    public PayCallBack getPayCallBack() {
        return mPayCallBack;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.mPayCallBack = payCallBack;
    }

    public LogoutAccountCallBack getLogoutAccountCallBack() {
        return mLogoutAccountCallBack;
    }

    public void setLogoutAccountCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        this.mLogoutAccountCallBack = logoutAccountCallBack;
    }

    public ExitCallBack getExitCallBack() {
        return mExitCallBack;
    }

    public void setExitCallBack(ExitCallBack exitCallBack) {
        this.mExitCallBack = exitCallBack;
    }

    /**
     * 清空所有回调（退出游戏时）
     */
    public void reset() {
        // The instance itself survives reset, so the setters can fill the same manager again.
        mAuthCallBack = null;
        mLoginCallBack = null;
        mRegisterCallBack = null;
        mPayCallBack = null;
        mLogoutAccountCallBack = null;
        mExitCallBack = null;
    }
}
