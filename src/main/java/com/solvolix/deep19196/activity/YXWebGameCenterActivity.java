/*
 * Shows a web page inside a full SDK activity. onCreate inflates the layout through
 * ReflectResource, looks up the close button, title, container and WebView by name, then loads the
 * URL passed in the intent's "url" extra. Links stay in the same WebView, and the back key walks
 * its history before closing. onDestroy detaches the WebView and destroys it.
 */
package com.solvolix.deep19196.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseActivity;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.SettingUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 游戏中心的详情页面（由GameCenterDialog打开的链接）
 */
public class YXWebGameCenterActivity extends BaseActivity {

    private View contentView;
    private ImageView imgClose;
    private TextView tvTitle;
    private LinearLayout layoutContent;
    private WebView mWebView;

    public YXWebGameCenterActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(this).getLayoutView("yl_activity_web_game_center");
        setContentView(contentView);
        // initView must run before loadUrl, because mWebView is only assigned inside it and would
        // otherwise still be null.
        initView();
        // The string is not checked; whatever the caller put under "url" is loaded as it is.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void initView() {
        imgClose = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_close");
        tvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_title");
        layoutContent = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "layout_web_content");
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "web_game_center");
        tvTitle.setText("游戏中心");
        SettingUtil.setCommonWebSetting(mWebView.getSettings());
        // 页面内的链接仍在本页面打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: after following two links, two back presses return to the first page, and a
            // third press finishes the activity.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            // Returning true keeps the default back handling from also finishing the activity
            // while history remains.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of its parent before destroy, so it no longer sits in the view
        // tree when its resources are released. super.onDestroy has already unregistered the
        // activity from YLActivityManager.
        layoutContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
