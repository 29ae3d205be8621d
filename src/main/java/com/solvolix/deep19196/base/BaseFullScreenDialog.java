/*
 * Picks the dialog theme once, at construction, from YLSYSContants.FULL_SCREEN. The full-screen
 * variant is used when the game hides the status bar, and the plain no-action-bar theme otherwise.
 * Changing the flag later does not affect dialogs already created.
 */
package com.solvolix.deep19196.base;

import android.app.Dialog;
import android.content.Context;

import com.solvolix.deep19196.constant.YLSYSContants;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 铺满屏幕的对话框基类（登录后的个人中心、游戏中心、礼包等）。
 * 游戏全屏（YLSYSContants.FULL_SCREEN）时同样隐藏状态栏。
 */
public class BaseFullScreenDialog extends Dialog {

    protected Context mContext;

    public BaseFullScreenDialog(Context context) {
        super(context, YLSYSContants.FULL_SCREEN
                ? android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen
                : android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mContext = context;
    }
}
