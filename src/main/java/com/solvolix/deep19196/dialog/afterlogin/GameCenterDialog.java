/*
 * Shows the game center page in a full-screen dialog. onCreate builds the layout by resource name,
 * wires the listeners and loads the center URL with the user's game token appended. The WebView
 * never follows a link itself: the WebViewClient sends .apk links to the system through an
 * ACTION_VIEW intent and passes every other link to TipManager, adding the token to numeric
 * game-detail pages on the center's host. A load error swaps in a bundled error page and remembers
 * the failing URL in reloadURL; that page can call back through the JavaScript object named obj,
 * whose call is posted to handler, which reloads the remembered URL. Attaching the dialog hides
 * the floating windows and detaching restores them.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.LogUtil;
import com.solvolix.deep19196.util.SettingUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 游戏中心页面
 *
 */
public class GameCenterDialog extends BaseFullScreenDialog {

    private View contentView;
    private WebView mWebView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvTtitle;
    private ImageView imgClose;
    /**
     * Holds the last link URL handed to TipManager, with the token added where the game-detail
     * rule applies; it is written only in shouldOverrideUrlLoading.
     */
    private String urlToken;//拼接Token的最终url
    /**
     * Set by onReceivedError and read by handler when the error page asks for a reload; it stays
     * null until an error occurs.
     */
    private String reloadURL;//加载出错时的url

    public GameCenterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every widget below are looked up by resource name through ReflectResource
        // rather than by generated ids.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_game_and_lbcz_layout");
        // initView assigns the widgets that initListener then uses, so the two calls must keep
        // this order.
        initView();
        initListener();
        setContentView(contentView);
        String home_url = String.valueOf(YLSYSContants.GAME_CENTER_URL);
        home_url = home_url.substring(0, home_url.length() - 1) + "?Token=" + UserHelper.getUserInfo().getGameToken();
        LogUtil.out("游戏中心首页URL：" + home_url);
        mWebView.loadUrl(home_url);
    }

    /**
     * 初始化view
     */
    private void initView() {
        imgClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_close");
        tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
        mWebView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_bbs_web");
        swipeRefreshLayout = (SwipeRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_swipe");
        tvTtitle.setText("游戏中心");
        imgClose.setVisibility(View.VISIBLE);
        //设置webview的属性
        SettingUtil.setCommonWebSetting(mWebView.getSettings());
    }

    /**
     * 初始化listener
     */
    private void initListener() {
        /**
         *  关闭游戏中心对话框
         */
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().closeGameCenterDialog();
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
        //给webView设置JavaScript交互
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            // The refresh spinner tracks page loads. It turns on when any page starts, including
            // one started by the pull-down reload, and turns off when that page finishes.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any app that handles ACTION_VIEW on the URI receives .apk links. Because the
                // method returns true below, this WebView loads neither these links nor any other.
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                } else {
                    if (url.indexOf("/game/") != -1) {//游戏详情页面
                        //判断是否纯数字（用来判断是不是游戏ID）
                        String game_id = url.split("/game/", -1)[1].split("\\.")[0];
                        Pattern pattern = Pattern.compile("^[0-9]*$");
                        Matcher matcher = pattern.matcher(game_id);
                        // The token is added only when the id is all digits and the link's host
                        // equals the center's host, ignoring case. An empty token leaves the URL
                        // as it is.
                        if (matcher.matches() && isGameCenterHost(url)) {//纯数字，TOKEN拼接在url后面
                            if (!TextUtils.isEmpty(UserHelper.getUserInfo().getGameToken())) {
                                urlToken = url + "?Token=" + UserHelper.getUserInfo().getGameToken();
                            } else {
                                urlToken = url;
                            }
                        } else {//非纯数字或非游戏中心地址，不拼接TOKEN
                            urlToken = url;
                        }
                    } else {
                        urlToken = url;
                    }
                    LogUtil.out("游戏中心页面跳转URL：" + urlToken);
                    // Every non-apk link ends up here and is handed to TipManager instead of
                    // loading in this dialog.
                    TipManager.tipToYXWebGameCenterActivity(mContext, urlToken);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Keeps the failing URL so that the error page's reload call can retry it later.
                reloadURL = failingUrl;
                view.loadUrl("file:///android_asset/error.html");
            }
        });
    }

    /**
     * 判断url是否与游戏中心首页同一主机
     */
    private boolean isGameCenterHost(String url) {
        // A URL without a host gives null here, so it never counts as the center host.
        String host = Uri.parse(url).getHost();
        String centerHost = Uri.parse(String.valueOf(YLSYSContants.GAME_CENTER_URL)).getHost();
        return host != null && host.equalsIgnoreCase(centerHost);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Floating windows are released while this dialog is on screen and shown again on detach.
        FloatWindowManager.getInstance().releaseAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
    }

    /**
     * The handler is bound to the looper of the thread that constructs the dialog. Message what 2
     * reloads reloadURL on that thread, because JavaScript interface calls arrive on a WebView
     * background thread.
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
            // Does not touch the WebView directly; it only posts what 2 to handler, which performs
            // the load.
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }
}
