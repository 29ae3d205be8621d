/*
 * Shows a notice page from noticeUrl in a sized, cancelable dialog with a close button. initView
 * configures the WebView with the notice settings and a client that lets it load each link itself,
 * while also sending .apk links to the system through an ACTION_VIEW intent. show() then sizes the
 * window from the display size and orientation, and a click on the close image calls
 * DialogManager.closeNoticeDialog.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ScreenUtil;
import com.solvolix.deep19196.util.SettingUtil;

/**
 * 公告页面
 *
 */
public class NoticeDialog extends BaseNothingDialog implements View.OnClickListener {

    private View contentView;
    private ImageView ivClose;
    private WebView mWebView;
    private String noticeUrl;

    public NoticeDialog(Context context, String noticeUrl) {
        super(context);
        this.noticeUrl = noticeUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_notice");
        setContentView(contentView);
        // Lets the back key cancel the dialog, in addition to the close image.
        setCancelable(true);
        initView();
        initListener();
        mWebView.loadUrl(noticeUrl);
    }


    /**
     * 初始化view
     */
    private void initView() {
        ivClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "cancel");
        mWebView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "webview_notice");
        //设置webview的属性
        SettingUtil.setNoticeWebSetting(mWebView.getSettings());
        //给webView配置属性
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(noticeUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An .apk link also starts an ACTION_VIEW intent. Because the method returns
                // false, the WebView still loads every link, this one included.
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
                return false;
            }
        });
    }


    /**
     * 初始化listener
     */
    private void initListener() {
        //关闭
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only ivClose registers this listener, so any click that reaches here closes the notice.
        DialogManager.getInstance().closeNoticeDialog();
    }

    @Override
    public void show() {
        // Sizing runs after super.show() and reads the display size again at each show.
        super.show();
        //获取屏幕尺寸
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        //判断横竖屏
       if(ScreenUtil.getCurrentOrientation(mContext)){//横屏
           layoutParams.height = (int) (display.getHeight() * 0.8);
           layoutParams.width = (int) (display.getWidth() * 0.8);
       }else{//竖屏
           layoutParams.height = (int) (display.getHeight() * 0.5);
           layoutParams.width = (int) (display.getWidth() * 0.95);
       }
        // Keeps the dialog fully opaque and dims what lies behind it by half.
        layoutParams.alpha = 1.0f;
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);
    }
}
