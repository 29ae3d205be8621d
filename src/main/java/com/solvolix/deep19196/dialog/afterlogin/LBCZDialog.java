/*
 * Shows a URL under a title in a full-screen WebView dialog; the constructor supplies both. Each
 * link the page follows loads again in the same WebView, the spinner tracks page loads and pulling
 * down reloads the page. A load error swaps in a bundled error page and keeps the failing URL in
 * reloadURL; that page can call obj.reloadURL(), which is posted to handler and reloads the kept
 * URL. The close button and cancelling the dialog both go to DialogManager.closeLBCZDialog.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.SettingUtil;

/**
 * 带标题的网页对话框
 *
 */
public class LBCZDialog extends BaseFullScreenDialog {

    private View contentView;
    private WebView mWebView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvTtitle;
    private ImageView imgClose;
    private String title;
    private String url;
    private String urlToken;
    private String reloadURL;//加载出错时的url

    public LBCZDialog(Context context, String title, String url) {
        super(context);
        this.title = title;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_game_and_lbcz_layout");
        // initView assigns mWebView, so it must run before initData loads the URL and before
        // initListener sets up the WebView.
        initView();
        initData();
        initListener();
        setContentView(contentView);
    }

    /**
     * 初始化view
     */
    private void initView() {
        imgClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_close");
        tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
        mWebView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_bbs_web");
        swipeRefreshLayout = (SwipeRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_swipe");
        imgClose.setVisibility(View.VISIBLE);
        tvTtitle.setText(title);
        //设置webview的属性
        SettingUtil.setCommonWebSetting(mWebView.getSettings());
    }

    /**
     * 初始化界面加载的url
     */
    private void initData() {
        mWebView.loadUrl(url);
    }

    /**
     * 初始化listener
     */
    private void initListener() {
        // Closes the dialog the same way as the close button when it is cancelled, for example by
        // the back key.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().closeLBCZDialog();
            }
        });
        /**
         * 下拉刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });
        /**
         *  关闭对话框
         */
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().closeLBCZDialog();
            }
        });
        //给webView设置JavaScript交互
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner turns on at every page start, including reloads from the pull-down
                // gesture, and turns off when the page finishes.
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each link here and returns true, so navigation stays inside this dialog.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Keeps the failing URL so that the error page's reload call can retry it.
                reloadURL = failingUrl;
                view.loadUrl("file:///android_asset/error.html");
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Releases the floating windows while this dialog is attached.
        FloatWindowManager.getInstance().releaseAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Bound to the looper of the thread that constructs the dialog, so the reload runs there
     * rather than on the JavaScript bridge thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    mWebView.loadUrl(reloadURL);
                    break;
            }
        }
    };

    //供js调用的通信桥梁
    class InJavaScriptLoacalObj {
        /**
         * 重新加载webview
         */
        @JavascriptInterface
        public void reloadURL() {
            // Only posts what 2 to handler; the handler performs the WebView load.
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }
}
