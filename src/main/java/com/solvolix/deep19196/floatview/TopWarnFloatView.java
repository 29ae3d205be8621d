/*
 * Shows one line of warning text in a floating view: onCreateView inflates the
 * yl_floatview_top_warn layout through ReflectResource and keeps its tv_warn_msg view, and the
 * constructor writes the message into that view once the superclass constructor returns.
 */
package com.solvolix.deep19196.floatview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFloatingView;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 屏幕上方居中的一条提示文字（FloatWindowManager.showTopWarnFloatView）
 */
public class TopWarnFloatView extends BaseFloatingView {

    // 在父类构造器里（onCreateView）赋值，所以不能写初始值，否则会被重新置空
    private TextView tvWarnMsg;

    public TopWarnFloatView(Context mBaseContext, String msg) {
        super(mBaseContext);
        // Boolean.FALSE unboxes to false, so this branch never runs; it only gives the class a
        // reference to AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // onCreateView 在父类构造器里就已执行，那时 msg 还拿不到，所以文字在这里设
        tvWarnMsg.setText(msg);
    }

    @Override
    public View onCreateView() {
        View contentView = ReflectResource.getInstance(mBaseContext).getLayoutView("yl_floatview_top_warn");
        tvWarnMsg = (TextView) ReflectResource.getInstance(mBaseContext).getWidgetView(contentView, "tv_warn_msg");
        return contentView;
    }
}
