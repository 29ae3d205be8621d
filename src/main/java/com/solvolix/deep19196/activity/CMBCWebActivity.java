/*
 * Shows an HTML payment page passed in the intent's "html" extra and reports the payment's outcome
 * back to PayCenterActivity. onCreate loads the markup into a WebView set up by initView, and
 * KeyBoardWebViewClient keeps every navigation inside that view. When a page at
 * YLSYSContants.CMBC_NOTIFY_ADD finishes loading, injected JavaScript sends the page markup to
 * InJavaScriptLocalObj.showSource. That method posts the text to mHandler on the main thread,
 * which finishes the screen and calls msfPayOver when the text holds "success", "paying" or
 * "cancel". The back key steps back through WebView history, or finishes with "cancel" once there
 * is no history left.
 */
package com.solvolix.deep19196.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.com.cmbcpay.ThirtyPartInit;

import com.solvolix.deep19196.base.BaseActivity;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class CMBCWebActivity extends BaseActivity {

    private WebView mWebView;
    private String html;
    private LinearLayout layoutContent;
    private View contentView;

    public CMBCWebActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only makes the
        // constructor refer to AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(this).getLayoutView("yl_activity_msf_webview");
        setContentView(contentView);
        // The extra holds the page markup itself, not a URL.
        html = getIntent().getStringExtra("html");
        // initView has to run before the load, because it is what assigns mWebView.
        initView();
        // With a null base URL, the markup is loaded as data rather than fetched from an address.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * 初始化View
     */
    private void initView() {
        layoutContent = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "layout_msf_content");
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "mywebView");
        // The third-party setup gets the WebView before JavaScript is turned on and the clients
        // are set.
        ThirtyPartInit.getInstance().initThirtyPartMethord(CMBCWebActivity.this, mWebView);// 初始化第三方方法
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new KeyBoardWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * 注册消息接收
     */
    Handler mHandler = new Handler() {
        {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        // Messages come only from showSource, which runs on the WebView's JavaScript thread;
        // handling them here moves the work onto the thread that created the activity, where
        // mWebView.getUrl() can be called.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 仅接受回调地址页面返回的内容
            if (mWebView == null || !YLSYSContants.CMBC_NOTIFY_ADD.equals(mWebView.getUrl())) {
                return;
            }
            String param = (String) msg.obj;
            // 支付成功、支付中或取消
            if (param.contains("success")
                    || param.contains("paying")
                    || param.contains("cancel")) {
                finish();
                ((PayCenterActivity) YLActivityManager.getInstance().getActivity(PayCenterActivity.class.getName())).msfPayOver(param);
            }
        };
    };

    /**
     * 真正输出所有<head>内容的类
     */
    class InJavaScriptLocalObj {
        InJavaScriptLocalObj() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        /**
         * Called from the injected script under the name "local_obj"; obj carries the wrapped
         * markup string.
         */
        @JavascriptInterface
        public void showSource(String html) {
            Message message = mHandler.obtainMessage();
            message.obj = html;
            mHandler.sendMessage(message);
        }
    }

    class KeyBoardWebViewClient extends WebViewClient {

        KeyBoardWebViewClient() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is reloaded into this same view, and returning true stops any other
            // handling of the URL.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            // The bridge is registered on every page finish, before the script below uses
            // window.local_obj.
            view.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
            // 回调地址加载完成后读取页面内容
            if (YLSYSContants.CMBC_NOTIFY_ADD.equals(url)) {
                // The html element's innerHTML is wrapped in literal head tags and handed to
                // showSource.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Each override returns the superclass result, so alerts, confirms and prompts get the default
     * handling.
     */
    class MyWebChromeClient extends WebChromeClient {
        MyWebChromeClient() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {

            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, final JsPromptResult result) {

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the WebView history first; only with no history left does it leave and
            // report "cancel" to the pay center.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
                ((PayCenterActivity) YLActivityManager.getInstance().getActivity(PayCenterActivity.class.getName())).msfPayOver("cancel");
            }
            flag = true;
        }
        // Keys other than back return false without reaching the superclass handler.
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();

        // The WebView is detached from its parent layout before destroy() is called on it.
        layoutContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }

}
