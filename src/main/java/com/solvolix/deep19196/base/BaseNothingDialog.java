/*
 * Dialog whose constructor removes the title and makes the window background transparent.
 */
package com.solvolix.deep19196.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 普通对话框基类：无标题、窗口背景透明，只显示布局自己的内容。
 */
public class BaseNothingDialog extends Dialog {

    protected Context mContext;

    public BaseNothingDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mContext = context;
        // The title feature must be requested before any content is set, which is why this happens
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
