/*
 * Lifecycle plugin that forwards only resume and pause to the channel SDK: resume shows its
 * floating window over the given activity and pause closes it. Every other lifecycle method does
 * nothing.
 */
package com.pelrovia.supersdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.pelrovia.supersdk.face.IAppLife;
import com.solvolix.deep19196.main.YLSYGame;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 生命周期组件（type 5）：回到前台时显示渠道SDK的悬浮窗，暂停时收起；其他事件渠道SDK不需要。
 */
public class DeepAppLife implements IAppLife {

    public DeepAppLife() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Runs on every resume, so the window comes back after each pause, not just at first
        // start.
        YLSYGame.showSdkFloatWindow(activity);
    }

    @Override
    public void onPause(Activity activity) {
        // Paired with onResume so the window is closed whenever the activity is paused.
        YLSYGame.closeSdkFloatWindow(activity);
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
