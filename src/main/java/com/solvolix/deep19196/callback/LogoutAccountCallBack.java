package com.solvolix.deep19196.callback;

/**
 * 注销/切换账号回调。
 */
public interface LogoutAccountCallBack {

    /** 游戏调用 YLSYGame.logoutAccount 注销之后 */
    void onLogout();

    /** 用户在SDK界面切换账号之后（新的登录框已弹出） */
    void onSwitch();
}
