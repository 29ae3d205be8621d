/*
 * Fixes the dialog style in onCreate and ties listener setup to the view lifecycle.
 */
package com.solvolix.deep19196.base;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 登录前对话框的基类（android.app.DialogFragment）。
 * DialogManager 用 show(activity.getFragmentManager(), tag) 显示，用 dismissAllowingStateLoss() 关闭。
 * 子类在 onCreateView 中返回自己的布局；布局建好后调用 initListener()，布局销毁前调用 removeListener()。
 */
public abstract class BaseAnimationDialog extends DialogFragment {

    protected Context mContext;

    public BaseAnimationDialog(Context context) {
        super();
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it sits in
        // onCreate. A theme of 0 keeps the default theme for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    @Override
    public void onDestroyView() {
        // removeListener runs before super.onDestroyView, so subclasses can still reach their
        // widgets while detaching listeners.
        removeListener();
        super.onDestroyView();
    }

    /**
     * 绑定控件事件
     */
    public abstract void initListener();

    /**
     * 解除控件事件
     */
    public abstract void removeListener();
}
