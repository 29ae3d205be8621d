/*
 * Abstract base for a draggable overlay view that lives in a WindowManager window. The constructor
 * asks the subclass for its content through onCreateView and adds it. onTouchEvent records finger
 * positions on down, moves the window on move, and on up treats travel under 50 px on both axes as
 * a click. setParams must supply the layout params before any move, because both
 * updateViewPosition methods write into them. Subclasses hook in through eventAction and the three
 * empty doChild/doOnTouch methods.
 */
package com.pelrovia.supersdk.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.api.YDMergeSDK;

import java.lang.reflect.Field;

/**
 * 浮点的基座UI组件，抽取一些基本的公共核心控制
 * 核心是 手势的绑定， 触摸范围处理
 *
 */
public abstract class BaseFloatView extends RelativeLayout {

    /**
     * 创建VIEW的上下文
     */
    protected Context mBaseContext;
    /**
     * Application context of the base context. The WindowManager is taken from this context, not
     * from the activity one.
     */
    protected Context mContext;

    /**
     * WindowManager
     */
    protected WindowManager windowManager;

    /**
     * WindowManager参数
     */
    protected WindowManager.LayoutParams mParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    protected float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    protected float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    protected float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    protected float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    protected float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    protected float yInView;

    /**
     * Static, so the value is shared by every instance. Zero means not yet resolved, so the lookup
     * is retried on each call while it stays zero.
     */
    protected static int statusBarHeight;

    /**
     * When null, a tap does nothing, but doOnTouchUp still runs.
     */
    protected View.OnClickListener onClickListener;

    public BaseFloatView(Context baseContext) {
        super(baseContext);
        // Never runs; references the hotfix class so it is not preverified away
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mBaseContext = baseContext;
        mContext = baseContext.getApplicationContext();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // onCreateView is called from inside this constructor, before a subclass constructor body
        // runs, so fields the subclass assigns there still hold their defaults here.
        View view = onCreateView();
        addView(view);
    }

    /**
     * 生成View
     *
     * @return
     */
    public abstract View onCreateView();

    /**
     * 不同事件
     *
     * @param event
     */
    public abstract void eventAction(int event);

    /**
     * 触摸事件处理
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eventAction(MotionEvent.ACTION_DOWN);
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = getYInScreen(event);
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);
                doChildHandleDown();
                break;
            case MotionEvent.ACTION_MOVE:
                eventAction(MotionEvent.ACTION_MOVE);
                // 手指移动的时候更新小悬浮窗的位置
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                eventAction(MotionEvent.ACTION_UP);
                // 如果手指离开屏幕时，与按下位置的横纵距离都小于50，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) < 50 && Math.abs(yDownInScreen - yInScreen) < 50) {
                    if (onClickListener != null)
                        onClickListener.onClick(this);

                } else {
                    doChildHandleUp();
                }
                doOnTouchUp();
                break;
        }
        // Always consumes the event, so this view keeps receiving the move and up events after a
        // down.
        return true;
    }

    /**
     * 获取Y在屏幕的坐标
     *
     * @param event
     * @return
     */
    @SuppressLint("NewApi")
    private float getYInScreen(MotionEvent event) {
        // In full screen the raw Y is used. Otherwise the status bar height is subtracted, so
        // down, move and up Y values all carry the same offset.
        if (YDMergeSDK.getFullScreen()) {
            return event.getRawY();
        } else {
            return event.getRawY() - getStatusBarHeight();
        }
    }

    public void doChildHandleUp() {
    }  ;

    protected void doChildHandleDown() {
    }  ;

    public void doOnTouchUp() {
    }  ;


    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    protected void updateViewPosition() {
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Finger screen position minus the finger's offset inside the view keeps the grabbed point
        // under the finger. With xInScreen 300 and xInView 20, x becomes 280.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        // When the view is not attached, only mParams changes, and the new position is not applied
        // here.
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 更新View的x坐标
     *
     * @param xPos
     */
    protected void updateViewPosition(int xPos) {
        // Moves only horizontally and leaves gravity as it was.
        mParams.x = xPos;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {

        if (statusBarHeight == 0) {
            try {
                // Reads the internal status bar dimension through reflection. On any failure the
                // height stays 0, so getYInScreen subtracts nothing.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
    }
}
