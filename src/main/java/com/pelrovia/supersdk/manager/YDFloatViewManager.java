/*
 * Manages overlay windows added through the WindowManager, here a full-screen loading float that
 * shows a text message. STATUS records whether that float is showing, so showCurrentFloatWindow
 * can show it again from that value alone. Each view added is also put in allFloatViews, so
 * releaseAllViews can detach them together.
 */
package com.pelrovia.supersdk.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.base.BaseFloatView;
import com.pelrovia.supersdk.view.floatview.UploadLoadingFloat;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮框管理
 *
 */

public class YDFloatViewManager {
    private static YDFloatViewManager mManager;
    private static UploadLoadingFloat mUploadLoadingFloat;
    private WindowManager.LayoutParams topCenterParams;
    /**
     * Static and public; -1 means no float is recorded as showing.
     */
    public static int STATUS = -1;
    // 正在显示加载浮窗
    public static final int STATUS_SHOW_HOT_FIX = 1;

    /**
     * Assigned only in showUploadLoadingFloat, which is the only method that adds views, so
     * removeView relies on a show having happened first.
     */
    private WindowManager mWindowManager;

    private List<BaseFloatView> allFloatViews;

    public static YDFloatViewManager getInstance() {
        if (mManager == null) {
            mManager = new YDFloatViewManager();
        }
        return mManager;
    }

    private YDFloatViewManager() {
        // 引用补丁类，防止类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        allFloatViews = new ArrayList<>();
    }

    private WindowManager.LayoutParams initParams_uploadLoading() {
        topCenterParams = new WindowManager.LayoutParams();
        // Full screen, window type TYPE_PHONE, and not focusable, so key input goes to other
        // windows. It uses a 32-bit RGBA pixel format and centred gravity.
        topCenterParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888
        );
        topCenterParams.gravity = Gravity.CENTER;
        return topCenterParams;
    }

    // 从屏幕中移除浮窗
    public void removeView(BaseFloatView floatView) {
        // A view with no parent is not attached, so it is skipped rather than passed to the
        // WindowManager.
        if (floatView.getParent() != null) {
            mWindowManager.removeView(floatView);
        }
    }

    public void showCurrentFloatWindow(Context context) {
        switch (STATUS) {
            case STATUS_SHOW_HOT_FIX:
                showUploadLoadingFloat(context, "加载中...");
                break;
            default:
                break;
        }
    }


    // 关闭所有的float
    public void releaseAllViews() {

        // Entries are not removed from the list, so views that are already detached are passed
        // over by removeView's parent check.
        for (BaseFloatView baseFloatView : allFloatViews) {
            if (baseFloatView != null) {
                removeView(baseFloatView);
            }
        }
    }


    public void showUploadLoadingFloat(Context context, String msg) {

        // Removing first normally nulls the view, so each call builds a new UploadLoadingFloat and
        // fetches the WindowManager again from the application context.
        removeUploadLoadingFloat();

        if (mUploadLoadingFloat == null) {
            mUploadLoadingFloat = new UploadLoadingFloat(context);
            mWindowManager = (WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        mUploadLoadingFloat.setMsg(msg);
        if (mUploadLoadingFloat.getParent() == null) {
            // initParams_uploadLoading runs twice, so the view and addView receive two separate
            // LayoutParams objects with equal values.
            mUploadLoadingFloat.setParams(initParams_uploadLoading());
            mWindowManager.addView(mUploadLoadingFloat, initParams_uploadLoading());
            allFloatViews.add(mUploadLoadingFloat);
        }
        STATUS = STATUS_SHOW_HOT_FIX;
    }

    // 把浮窗从屏幕上移除显示
    public void removeUploadLoadingFloat() {
        try {
            if (mUploadLoadingFloat == null){
                return;
            }
            removeView(mUploadLoadingFloat);
            mUploadLoadingFloat = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset even when no float existed or when removal threw.
        STATUS = -1;

    }

}
