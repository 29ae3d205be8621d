/*
 * Shows an HTML payment page, passed in the "html" intent extra, in a WebView, and reports the end
 * of the page to PayCenterActivity. Links followed in the page load in the same WebView. Back
 * first steps through the WebView history. Closing the window, or pressing back on the first page,
 * calls closePay, which finishes and tells the PayCenterActivity held by YLActivityManager that
 * the payment was cancelled. onDestroy detaches and destroys the WebView.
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
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 银行卡支付页面：加载服务器返回的支付html，关闭时告诉支付中心（按取消处理）
 */
public class CardPayWebActivity extends BaseActivity {

    private View contentView;
    private ImageView imgClose;
    private TextView tvTitle;
    private LinearLayout layoutContent;
    private WebView mWebView;
    private String html;

    public CardPayWebActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and widget ids are resolved by name through ReflectResource, so
        // yl_activity_card_webview and the ids below must exist under exactly these names.
        contentView = ReflectResource.getInstance(this).getLayoutView("yl_activity_card_webview");
        setContentView(contentView);
        html = getIntent().getStringExtra("html");
        initView();
        // initView must run first, because mWebView is null until it does. loadDataWithBaseURL
        // takes the html text as it is, with a null base URL and a null history URL.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    private void initView() {
        imgClose = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_close");
        tvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_title");
        layoutContent = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "layout_card_content");
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "card_webview");
        tvTitle.setText("银行卡支付");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePay();
            }
        });
    }

    /**
     * 关闭页面，支付中心按取消处理
     */
    private void closePay() {
        // PayCenterActivity.msfPayOver treats "cancel" as a cancel result, and its payOver ignores
        // repeats, so calling closePay more than once reports only one result.
        finish();
        ((PayCenterActivity) YLActivityManager.getInstance().getActivity(PayCenterActivity.class.getName())).msfPayOver("cancel");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, after following two links, two presses of back return to the first page
            // and a third press closes the payment.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                closePay();
            }
            // Returning true consumes the key, so the default back handling cannot finish the
            // screen without notifying PayCenterActivity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent and emptied before destroy, so destroy runs on a
        // view that is no longer in the layout.
        layoutContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
