/*
 * Floating logo that toggles a menu with three buttons, one each for the game center, gift and
 * account center dialogs. A tap on the logo shows the menu at once, or starts a 300 ms fade whose
 * end hides the menu and resets isShowHandle. When a drag ends with the menu open, a timer waits
 * showTime ms and posts to a Handler that starts the same fade. A new touch-down cancels that
 * timer. The timer and isShowHandle are shared between the touch hooks, the tap handler and the
 * Handler.
 */
package com.solvolix.deep19196.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.solvolix.deep19196.base.BaseFloatingView;
import com.solvolix.deep19196.main.YLSYGame;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;

import java.util.Timer;
import java.util.TimerTask;

public class LogoFloatView extends BaseFloatingView implements View.OnClickListener {

    private View connectView;

    // handle_view背景框
    private View handle_view;
    // logo按钮
    private ImageView logo_bt;

    private Button btGameCenter, btGift, btUserCenter;

    /**
     * Matches handle_view's visibility. Only showHandleView and hideHandleView change it, and the
     * logo tap uses it to choose between showing and fading.
     */
    private boolean isShowHandle = false;

    //菜单展开后松手,5秒后自动隐藏
    public Timer timer;

    /**
     * Delay in ms before the open menu hides itself. It is read when doOnTouchUp schedules the
     * timer.
     */
    public long showTime = 5000;

    /**
     * Fades from full opacity to none over 300 ms. It does not hide the view; its end listener
     * calls hideHandleView.
     */
    private AlphaAnimation mHiddenAction;

    public LogoFloatView(Context context) {
        super(context);
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("LogoFloatView of Context can't be ApplicationContext!!!");
        }
    }

    @Override
    public View onCreateView() {
        connectView = ReflectResource.getInstance(mBaseContext).getLayoutView("yl_floatview_logo");
        initViews(connectView);
        initListener();
        return connectView;
    }

    private void initViews(View rootView) {
        logo_bt = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(rootView, "yl_imageView_logo");

        handle_view = ReflectResource.getInstance(mBaseContext).getWidgetView(rootView, "yl_handle_ly");
        btGameCenter = (Button) ReflectResource.getInstance(mBaseContext).getWidgetView(rootView, "yl_btn_game_cener");
        btGift = (Button) ReflectResource.getInstance(mBaseContext).getWidgetView(rootView, "yl_btn_gift");
        btUserCenter = (Button) ReflectResource.getInstance(mBaseContext).getWidgetView(rootView, "yl_btn_user_cener");

        // Starting hidden matches the initial isShowHandle of false.
        handle_view.setVisibility(View.GONE);
        logo_bt.setVisibility(View.VISIBLE);

        mHiddenAction = new AlphaAnimation(1, 0.0f);
        mHiddenAction.setDuration(300);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideHandleView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initListener() {
        btGameCenter.setOnClickListener(this);
        btGift.setOnClickListener(this);
        btUserCenter.setOnClickListener(this);

        // The logo tap is kept in the inherited onClickListener field, not set on a widget. While
        // the fade runs, isShowHandle is still true, so another tap restarts the fade instead of
        // showing the menu.
        this.onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShowHandle) {
                    handle_view.startAnimation(mHiddenAction);
                } else {
                    showHandleView();

                }
            }
        };
    }

    /**
     * 显示Logo菜单
     */
    public void showHandleView() {
        handle_view.setVisibility(View.VISIBLE);
        isShowHandle = true;
    }

    /**
     * 隐藏Logo菜单
     */
    public void hideHandleView() {
        handle_view.setVisibility(View.GONE);
        isShowHandle = false;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == btGameCenter.getId()) {
            DialogManager.getInstance().showGameCenterDialog(mBaseContext);
        } else if (viewId == btGift.getId()) {
            DialogManager.getInstance().showGiftDialog(mBaseContext);
        } else if (viewId == btUserCenter.getId()) {
            DialogManager.getInstance().showAccountCenterDialog(mBaseContext);
        }
    }

    @Override
    public void doOnTouchUp() {
        super.doOnTouchUp();
        // Only an open menu gets an auto-hide. Any earlier timer is dropped first, so only the
        // latest release counts. For example, releases at 0 s and 3 s with showTime 5000 hide the
        // menu at 8 s.
        if (handle_view.getVisibility() == View.VISIBLE) {
            if (timer != null) {
                timer.cancel(); //将原任务从队列中移除
                timer = null;
            }
            final Timer hideTimer = new Timer();
            timer = hideTimer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // The task posts to the handler instead of animating the view from the Timer
                    // thread. It then cancels its own timer, so the 60000 ms period never repeats;
                    // the timer field belongs to the UI thread.
                    handler.sendEmptyMessage(1);
                    hideTimer.cancel();

                }
            }, showTime, 60000); //延时

        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handle_view.startAnimation(mHiddenAction);
        }
    };

    @Override
    public void doChildHandleUp() {
        super.doChildHandleUp();
        if (!YLSYGame.isLogin()) {
        }
    }

    @Override
    protected void doChildHandleDown() {
        super.doChildHandleDown();
        // Pressing again cancels a pending auto-hide, so the menu stays open while it is being
        // touched; doOnTouchUp schedules a new one on release.
        if (timer != null) {
            timer.cancel(); //将原任务从队列中移除
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void updateViewPosition() {
        super.updateViewPosition();

        if (getParent() == null) {
        }
    }


}
