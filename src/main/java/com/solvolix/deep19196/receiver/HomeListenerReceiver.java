/*
 * Listens for the close-system-dialogs broadcast and, when its reason extra names the home key or
 * the recent-apps key, removes all floating window views through FloatWindowManager. getInstance
 * lazily creates one shared instance; getHomeListenerReceiver returns that instance without ever
 * creating it.
 */
package com.solvolix.deep19196.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvolix.deep19196.manager.FloatWindowManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Home键/最近任务键监听（android.intent.action.CLOSE_SYSTEM_DIALOGS）：按下时隐藏悬浮窗。
 * 悬浮窗在游戏回到前台时由 YLSYGame.showSdkFloatWindow 重新显示。
 */
public class HomeListenerReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private static HomeListenerReceiver mHomeListenerReceiver;

    /**
     * 当前实例，没有创建过时为 null
     */
    public static HomeListenerReceiver getHomeListenerReceiver() {
        return mHomeListenerReceiver;
    }

    public static HomeListenerReceiver getInstance() {
        if (mHomeListenerReceiver == null) {
            mHomeListenerReceiver = new HomeListenerReceiver();
        }
        return mHomeListenerReceiver;
    }

    public HomeListenerReceiver() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Any other reason, or a missing reason extra, leaves the floating window alone.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                FloatWindowManager.getInstance().releaseAllViews();
            }
        }
    }
}
