/*
 * A TextView that counts down in whole seconds, used as a resend-code button. starRun disables it
 * and runs it as its own Runnable; each tick restyles it, decrements seconds and shows the count
 * followed by loadingText, then reposts itself one second later. When the count reaches zero, or
 * stopRun is called, it applies the end style, shows loadingOverText, re-enables itself and resets
 * the count to 60. The setters only store styles and texts that later ticks read, and a custom
 * style is used only when both its colour and its drawable are set.
 */
package com.solvolix.deep19196.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvolix.deep19196.resource.ProxyContextImpl;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取验证码的控件
 * 
 */
public class TimeTextView extends TextView implements Runnable {

	/**
	 * The original context, possibly a ProxyContextImpl, kept for ReflectResource lookups while
	 * the superclass receives the unwrapped base context.
	 */
	private Context mContext;

	private Drawable runDrawable = null;// 计时背景显示
	private Drawable endDrawable = null;// 结束背景显示
	private int runTextColor = 0;// 计时字体颜色
	private int endTextColor = 0;// 结束字体颜色

	/**
	 * Count left before the next decrement; stopRun sets it back to 60, not to a value passed to
	 * setTimes.
	 */
	private long seconds = 60;
	/**
	 * Gates run(): a post that arrives after this is cleared only removes callbacks and changes
	 * nothing else.
	 */
	private boolean run = false;

	// 控制是否请求服务器获取验证码
	private boolean isRequestCode = false;

	// 是否刷新时间控件的画布，有些情况下，不需要刷新时间控件，比如输入验证码后需要一个计时器在那里保持定时的作用
	public boolean isRefreshCanvas = true;
	// 计时进行时显示的文本
	private String loadingText = "s";
	// 计时结束显示的文本
	private String loadingOverText = "重新获取";

	@SuppressWarnings("deprecation")
	public TimeTextView(Context context) {
		// A ProxyContextImpl is unwrapped to its base context for the TextView itself, while
		// mContext keeps the original.
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
		// 热修复补丁用的类引用，防止类被预校验
		if (Boolean.FALSE) {
			// Boolean.FALSE unboxes to false, so this println never runs.
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
		// The starting look is the same default background and white text that stopRun applies
		// when no custom end style is set.
		setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("_yl_btn_login_normal"));
		setTextColor(ReflectResource.getInstance(mContext).getColor("white"));
	}

	@SuppressWarnings("deprecation")
	public TimeTextView(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
		setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("_yl_btn_login_normal"));
		setTextColor(ReflectResource.getInstance(mContext).getColor("white"));
	}

	@SuppressWarnings("deprecation")
	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
		setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("_yl_btn_login_normal"));
		setTextColor(ReflectResource.getInstance(mContext).getColor("white"));
	}

	// //////////////////////////////////////////////
	// //////////////外部控制接口///////////////////
	// //////////////////////////////////////////////
	/**
	 * 设置时间
	 * 
	 * @param seconds
	 */
	public void setTimes(long seconds) {
		// Read by the next tick; since stopRun resets seconds to 60, a value set here lasts only
		// until the countdown next ends or is stopped.
		this.seconds = seconds;
	}

	/**
	 * 是否需要子控件刷新画布
	 * 
	 * @param isRefreshCanvas
	 *            : 传false表示不启动刷新画布
	 */
	public void setIsRefreshCanvas(boolean isRefreshCanvas) {
		this.isRefreshCanvas = isRefreshCanvas;
	}

	/**
	 * 设置计时进行时显示的文本
	 * 
	 * @param text
	 */
	public void setLoadingText(String text) {
		loadingText = text;
	}

	/**
	 * 设置计时结束显示的文本
	 * 
	 * @param text
	 */
	public void setLoadingOverText(String text) {
		loadingOverText = text;
	}

	/**
	 * 设置计时进行时显示的图片
	 * 
	 * @param bg
	 */
	public void setRunDrawable(Drawable bg) {
		this.runDrawable = bg;
	}

	/**
	 * 设置计时结束显示的图片
	 * 
	 * @param bg
	 */
	public void setEndDrawable(Drawable bg) {
		this.endDrawable = bg;
	}

	/**
	 * 设置计时结束字体颜色
	 * 
	 * @param color
	 */
	public void setEndTextColor(int color) {
		this.endTextColor = color;
	}

	/**
	 * 设置计时进行时字体颜色
	 * 
	 * @param color
	 */
	public void setRunTextColor(int color) {
		this.runTextColor = color;
	}

	// //////////////////////////////////////////////
	// ///////// 内部控制接口
	// ///////////////////////////////////////////////
	// 重数时间
	private void computeTime() {
		if(isRefreshCanvas){
			// A colour of 0 counts as unset, so the custom running style needs both a non-zero
			// runTextColor and a non-null runDrawable; setting only one falls back to the gray
			// default.
			if (runTextColor != 0 && runDrawable != null){
				// 设置计时字体颜色
				setTextColor(runTextColor);
				// 这里设置进行中的背景
				setBackgroundDrawable(runDrawable);
			}else{
				// 计时中的默认背景
				setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("_yl_btn_phone_code_gray"));
				// 设置计时字体颜色
				setTextColor(ReflectResource.getInstance(mContext).getColor("white"));
			}
		}
		// The decrement follows the styling and comes before run() checks for zero, so a countdown
		// starting from 60 shows 59 on its first tick.
		seconds--;
	}

	public boolean isRun() {
		return run;
	}
	
	public boolean isRequestCode() {
		return isRequestCode;
	}

	// 开始倒数计时
	public void starRun() {
		run = true;// 计时器运行
		isRequestCode = true;// 请求服务器获取验证码
		// Disabled until stopRun runs, so a click during the countdown does not start another one.
		this.setEnabled(false);// 禁用控件
		// Calling run() directly makes the first tick immediate: from 60 the text shows 59s at
		// once, 1s about 58 seconds later, and the next tick reaches 0 and calls stopRun.
		run();
	}

	// 停止倒数计时
	public void stopRun() {
		if(isRefreshCanvas){
			// Same rule as in computeTime: the custom end style needs both a non-zero endTextColor
			// and an endDrawable.
			if (endTextColor != 0 && endDrawable != null){
				// 计时结束字体颜色
				setTextColor(endTextColor);
				// 这里设置计时结束的背景
				setBackgroundDrawable(endDrawable);
			}else{
				// 设置默认背景
				setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("_yl_btn_login_normal"));
				// 设置字体颜色
				setTextColor(ReflectResource.getInstance(mContext).getColor("white"));
			}
		}
		// Always 60 here, whatever setTimes stored before.
		seconds = 60;
		run = false;// 计时器停止
		// The text and enabled state are restored even when isRefreshCanvas is false and the style
		// above was skipped.
		setText(loadingOverText);
		this.setEnabled(true);// 启用控件
	}

	@Override
	public void run() {
		if (run) {
			computeTime();
			if (seconds != 0) {
				// 计时进行中显示计时时间
				setText(seconds + loadingText);
				// The same Runnable is queued on the view one second later, so ticks chain one
				// after another.
				postDelayed(this, 1000);
			} else {
				// Any queued copy of this Runnable is removed before the state is reset.
				removeCallbacks(this);
				// 计时结束，作恢复状态的处理
				stopRun();
			}
		} else {
			// Reached when stopRun ran between ticks; the post already queued ends here without
			// touching text or style.
			removeCallbacks(this);
		}
	}
}
