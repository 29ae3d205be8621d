/*
 * Base class for a floating view, added through WindowManager, that follows the finger. The
 * constructor keeps the base and application contexts, takes the WindowManager from the
 * application context, and adds the subclass view returned by onCreateView. onTouchEvent records
 * the press, moves the window on each move by rewriting mParams, and on release decides between a
 * click and the end of a drag, calling the subclass hooks. setParams must have supplied the layout
 * params before the first drag.
 */
package com.solvolix.deep19196.base;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solvolix.deep19196.constant.YLSYSContants;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 悬浮窗的基类：处理触摸、拖动和单击，拖动时更新 WindowManager 中的位置。
 * 子类在 onCreateView() 中返回内容（构造时调用，此时 mBaseContext 已赋值），
 * 单击时调用 onClickListener。
 */
public abstract class BaseFloatingView extends RelativeLayout {

    /**
     * 创建View的上下文
     */
    protected Context mBaseContext;

    /**
     * 应用上下文（WindowManager 来自它，与 FloatWindowManager 添加悬浮窗用的是同一个）
     */
    protected Context mContext;

    protected WindowManager windowManager;

    /**
     * 添加到 WindowManager 时用的参数（setParams 设置）
     */
    protected WindowManager.LayoutParams mParams;

    /** 当前手指在屏幕上的坐标 */
    protected float xInScreen;
    protected float yInScreen;

    /** 手指按下时在屏幕上的坐标 */
    protected float xDownInScreen;
    protected float yDownInScreen;

    /** 手指按下时在悬浮窗上的坐标 */
    protected float xInView;
    protected float yInView;

    protected static int statusBarHeight;

    /**
     * 单击（按下与抬起的距离都小于50像素）时调用
     */
    protected View.OnClickListener onClickListener;

    public BaseFloatingView(Context baseContext) {
        super(baseContext);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mBaseContext = baseContext;
        mContext = baseContext.getApplicationContext();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // onCreateView runs inside this constructor, before the subclass constructor body and its
        // field initialisers, so it cannot rely on subclass fields set there.
        View view = onCreateView();
        addView(view);
    }

    /**
     * 生成悬浮窗内容
     */
    public abstract View onCreateView();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 纵坐标需要减去状态栏高度（全屏时不减）
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = getYInScreen(event);
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);
                doChildHandleDown();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 横纵移动距离都小于50视为单击
                if (Math.abs(xDownInScreen - xInScreen) < 50 && Math.abs(yDownInScreen - yInScreen) < 50) {
                    if (onClickListener != null) {
                        onClickListener.onClick(this);
                    }
                } else {
                    doChildHandleUp();
                }
                doOnTouchUp();
                break;
        }
        // Returning true for every event keeps this view receiving the move and up events of the
        // same gesture.
        return true;
    }

    private float getYInScreen(MotionEvent event) {
        if (YLSYSContants.FULL_SCREEN) {
            return event.getRawY();
        } else {
            return event.getRawY() - getStatusBarHeight();
        }
    }

    /**
     * 拖动后抬起
     */
    public void doChildHandleUp() {
    }

    /**
     * 按下
     */
    protected void doChildHandleDown() {
    }

    /**
     * 每次抬起（单击或拖动之后）
     */
    public void doOnTouchUp() {
    }

    /**
     * 按当前手指位置更新悬浮窗在屏幕中的位置
     */
    protected void updateViewPosition() {
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Subtracting the touch offset keeps the grabbed point under the finger. Example: the
        // finger at (400,550) after the status-bar correction, pressed at (20,30) inside the view,
        // places the window at (380,520) from the top-left corner set by the gravity.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        // The window is only updated while the view is attached, because WindowManager rejects
        // updates for a view it does not hold.
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 状态栏高度（像素）
     */
    private int getStatusBarHeight() {
        // Zero means the height has not been looked up yet. It also stays zero if the resource is
        // missing, and then the lookup repeats on every call. The value is static, so all floating
        // views share it.
        if (statusBarHeight == 0) {
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            }
        }
        return statusBarHeight;
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.mParams = params;
    }
}
