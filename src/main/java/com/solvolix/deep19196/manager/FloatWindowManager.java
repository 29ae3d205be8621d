/*
 * Keeps one shared instance that adds overlay views (a logo, an account-switch bar and a top
 * warning) to the system WindowManager and removes them again, each view with its own prebuilt
 * LayoutParams. Every view that gets added is also recorded in allFloatViews, so releaseAllViews
 * can detach them together and drop the cached views. mWindowManager is fetched only when a show
 * method first builds its view, so removals rely on an earlier show. STATUS remembers which
 * overlay showCurrentFloatWindow should bring back, and only the logo value is acted on.
 */
package com.solvolix.deep19196.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solvolix.deep19196.base.BaseFloatingView;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.floatview.AccountSwitchFloatView;
import com.solvolix.deep19196.floatview.LogoFloatView;
import com.solvolix.deep19196.floatview.TopWarnFloatView;
import com.solvolix.deep19196.main.YLSYGame;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowManager {

    /**
     * Static, so the status is shared across the process. The value -1 matches no case in
     * showCurrentFloatWindow, so nothing is restored until showLogoFloatView or setStatus changes
     * it.
     */
    public static int STATUS = -1;

    public static final int STATUS_SHOW_LOGO = 1;

	private WindowManager mWindowManager;

	/**
	 * Built once in the constructor and reused for every add, so a view appears in the same place
	 * each time it is shown again.
	 */
	private WindowManager.LayoutParams logoParams, topCenterParams, topSwitcharams;

	private LogoFloatView mLogoFloatView;

	private AccountSwitchFloatView mAccountSwitchFloatView;

	private TopWarnFloatView mTopWarnFloatView;

	private static FloatWindowManager mManager;
	/**
	 * Every view handed to the window manager, kept so releaseAllViews can remove them all in one
	 * pass.
	 */
	private List<BaseFloatingView> allFloatViews;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static FloatWindowManager getInstance() {
		if (mManager == null) {
			mManager = new FloatWindowManager();
		}
		return mManager;
	}

	private FloatWindowManager() {
		// Boolean.FALSE unboxes to false, so the print never runs and only the class reference
		// remains in the constructor.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		allFloatViews = new ArrayList<BaseFloatingView>();
		initLogoParams();
		inittopCenterParams();
		inittopSwitchParams();
	}

	private void initLogoParams() {
		// Wrap-content size, TYPE_PHONE to float above other apps, and FLAG_NOT_FOCUSABLE so key
		// input still goes to the window underneath.
		logoParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
		logoParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
	}

	private void inittopCenterParams() {
		// Height is fixed at 70 pixels rather than wrapping. The gravity below centres the bar
		// horizontally, and y = 60 places it 60 pixels below the top.
		topCenterParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				70,WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
		topCenterParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		topCenterParams.x = 0;
		topCenterParams.y = 60;
	}

	private void inittopSwitchParams() {
		// Same placement as the warning bar but 108 pixels high.
		topSwitcharams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				108,WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
		topSwitcharams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		topSwitcharams.x = 0;
		topSwitcharams.y = 60;
	}

	public void removeView(BaseFloatingView view) {
		// getParent() is non-null only while the view is attached, so a view that was never added,
		// or was already removed, is skipped instead of being removed twice.
		if(view.getParent() != null){
			mWindowManager.removeView(view);
		}
	}

	/**
	 * Detaches each recorded view, then clears the list and all three cached views, so the next
	 * show call builds fresh views.
	 */
	public void releaseAllViews(){
		for (BaseFloatingView iview : allFloatViews) {
			if (iview != null) {
				removeView(iview);
			}
		}
		allFloatViews.clear();
		mLogoFloatView = null;
		mAccountSwitchFloatView = null;
		mTopWarnFloatView = null;
	}
	
	/**
	 * Does nothing while YLSYGame.isLogin() is false or STATUS holds any value other than
	 * STATUS_SHOW_LOGO.
	 */
	public void showCurrentFloatWindow(Context context){
        if(YLSYGame.isLogin()){
            switch (STATUS) {
                case STATUS_SHOW_LOGO:
                    showLogoFloatView(context);
                    break;
                default:
                    break;
            }
        }
	}

	public void showLogoFloatView(Context context) {
        // Clears every overlay first, so afterwards the logo is the only view on screen and a new
        // logo view is built.
        releaseAllViews();
        // Without stored user info nothing is shown, and STATUS keeps its previous value.
        if(UserHelper.getUserInfo() != null){
            if (mLogoFloatView == null) {
                mLogoFloatView = new LogoFloatView(context);
                mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            }
            if (mLogoFloatView.getParent() == null) {
            	mLogoFloatView.setParams(logoParams);
                mWindowManager.addView(mLogoFloatView, logoParams);
                allFloatViews.add(mLogoFloatView);
            }
            // Recorded so a later showCurrentFloatWindow can bring the logo back.
            STATUS = STATUS_SHOW_LOGO;
        }
	}

	public void showAccountSwitchFloatView(Context context) {
		if (mAccountSwitchFloatView == null) {
			mAccountSwitchFloatView = new AccountSwitchFloatView(context);
			mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		// An already-attached cached view is not added a second time.
		if (mAccountSwitchFloatView.getParent() == null) {
			mAccountSwitchFloatView.setParams(topSwitcharams);
			mWindowManager.addView(mAccountSwitchFloatView, topSwitcharams);
			allFloatViews.add(mAccountSwitchFloatView);
		}
	}
	
	/**
	 * Clears the cache after removal so the next show builds a new view. The detached view stays
	 * in allFloatViews until releaseAllViews runs.
	 */
	public void removeAccountSwitchFloatView() {
		if (mAccountSwitchFloatView != null) {
			removeView(mAccountSwitchFloatView);
			mAccountSwitchFloatView = null;
		}
	}

	/**
	 * msg reaches the view only when it is first built. While a cached warning exists, later calls
	 * show it with its earlier text.
	 */
	public void showTopWarnFloatView(Context context, String msg) {
		if (mTopWarnFloatView == null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			mTopWarnFloatView = new TopWarnFloatView(context, msg);
			mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		if (mTopWarnFloatView.getParent() == null) {
			mTopWarnFloatView.setParams(topCenterParams);
			mWindowManager.addView(mTopWarnFloatView, topCenterParams);
			allFloatViews.add(mTopWarnFloatView);
		}
	}

	public void removeTopWarnFloatView() {
		if (mTopWarnFloatView != null) {
			removeView(mTopWarnFloatView);
			mTopWarnFloatView = null;
		}
	}

	/**
	 * Writes the shared STATUS directly, and only STATUS_SHOW_LOGO has an effect in
	 * showCurrentFloatWindow.
	 */
	public void setStatus(int status) {
		STATUS = status;
	}
}
