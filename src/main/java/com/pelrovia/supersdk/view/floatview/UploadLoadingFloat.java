/*
 * Supplies the content of a BaseFloatView. onCreateView inflates upload_loading_view by resource
 * name, centres its container, starts an endless rotation on the icon and keeps the text view so
 * that setMsg can change the text later. eventAction and updateViewPosition do nothing, so the
 * view neither reacts to events nor moves.
 */
package com.pelrovia.supersdk.view.floatview;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.base.BaseFloatView;

/**
 * 强制热更新时覆盖全屏的加载浮窗：居中的旋转图标和提示文字（setMsg）。
 * 布局 upload_loading_view 在应用自己的资源中，按名字查找。
 */
public class UploadLoadingFloat extends BaseFloatView {

    // 不能有初始值：父类构造函数先调用 onCreateView，之后字段初始化会把它清掉
    private TextView mMsgView;

    public UploadLoadingFloat(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView() {
        Resources res = mBaseContext.getResources();
        String pkg = mBaseContext.getPackageName();
        View root = LayoutInflater.from(mBaseContext)
                .inflate(res.getIdentifier("upload_loading_view", "layout", pkg), null);

        View container = root.findViewById(res.getIdentifier("upload_loading_llay", "id", pkg));
        // CENTER_IN_PARENT takes effect only when the container's parent in upload_loading_view is
        // a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(params);

        View icon = root.findViewById(res.getIdentifier("upload_loading_iv", "id", pkg));
        // The pivot is at half the icon's own width and height, so it spins about its centre. It
        // makes one turn per 1000 ms at constant speed because the interpolator is linear, and it
        // repeats without end.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        icon.startAnimation(rotate);

        // setMsg depends on this field, so it works only after onCreateView has run.
        mMsgView = (TextView) root.findViewById(res.getIdentifier("upload_loading_tv", "id", pkg));
        return root;
    }

    public void setMsg(String msg) {
        mMsgView.setText(msg);
    }

    @Override
    public void eventAction(int event) {
    }

    /**
     * 全屏的加载浮窗不随手指拖动
     */
    @Override
    protected void updateViewPosition() {
    }
}
