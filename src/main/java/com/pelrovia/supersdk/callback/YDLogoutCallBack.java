package com.pelrovia.supersdk.callback;

/**
 * 退出接口(切换账号)
 */
public interface YDLogoutCallBack {

    /**
     * 退出帐号
     */
    public void onLogout();

    /**
     * 切换帐号——收到此回调后游戏不需要退出主页面
     */

    public void onSwitch();

}
