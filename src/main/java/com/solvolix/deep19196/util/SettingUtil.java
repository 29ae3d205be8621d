/*
 * Applies WebView settings in two tiers: the common tier turns on JavaScript and DOM storage with
 * the default cache mode, and the notice tier adds width-fitting scaling on top of it.
 */
package com.solvolix.deep19196.util;

import android.webkit.WebSettings;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * WebView 的设置
 */
public class SettingUtil {

    public SettingUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 游戏中心、充值页：启用 JS 和 DOM 存储，默认缓存
     */
    public static void setCommonWebSetting(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * 公告：同上，页面按宽度缩放到窗口里
     */
    public static void setNoticeWebSetting(WebSettings settings) {
        // The notice setup reuses the common setup, so any change made there also reaches notice
        // pages.
        setCommonWebSetting(settings);
        settings.setUseWideViewPort(true);
        // Overview mode zooms the page out so its width fits the view, working together with the
        // wide viewport set just above.
        settings.setLoadWithOverviewMode(true);
    }
}
