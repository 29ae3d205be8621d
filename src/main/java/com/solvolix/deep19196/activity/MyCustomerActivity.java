/*
 * Shows a fixed customer service window. It inflates yl_activity_customer by name through
 * ReflectResource, sets the title and closes when the close icon is tapped.
 */
package com.solvolix.deep19196.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseActivity;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 客服中心：显示客服电话和QQ（文字在布局 yl_activity_customer 中）
 */
public class MyCustomerActivity extends BaseActivity {

    private View contentView;
    private ImageView imgClose;
    private TextView tvTitle;

    public MyCustomerActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(this).getLayoutView("yl_activity_customer");
        setContentView(contentView);
        // These are the same window-frame ids that the other activities here use. A missing id
        // would leave these fields null, and setText would then fail.
        imgClose = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_close");
        tvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_title");
        tvTitle.setText("客服中心");
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes the screen; nothing is reported to any caller.
                finish();
            }
        });
    }
}
