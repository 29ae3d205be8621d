/*
 * Floating notice that shows the logged-in user's name, with a switch-account button when that is
 * enabled. Creating the view starts a one-shot timer. After 2000 ms the timer posts to a Handler,
 * which fetches the voucher list and notice info for the current user and then removes this view.
 * The button is hidden if the SWITCH_FUNCTION constant is false or the asset config turns it off.
 * Tapping it cancels the timer and any fetch, clears the stored user data, closes every activity
 * and dialog, starts login, fires the logout callback's onSwitch and releases all floating views.
 */
package com.solvolix.deep19196.floatview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFloatingView;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.control.GetNoticeInfoControl;
import com.solvolix.deep19196.control.GetVoucherListControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.LogUtil;

import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class AccountSwitchFloatView extends BaseFloatingView implements View.OnClickListener {

    private View contentView;

    private TextView tvUserName;
    private Button mBtnSwitchAccout;

    private GetVoucherListControl mGetVoucherListControl;
    private GetNoticeInfoControl mGetNoticeInfoControl;
    /**
     * Created once in initTimer and cancelled by either its own task or a switch click.
     */
    private Timer timer;

    public AccountSwitchFloatView(Context mBaseContext) {
        super(mBaseContext);
        if (mBaseContext.getClass().equals("Application") || mBaseContext.equals(mBaseContext.getApplicationContext())) {
            throw new IllegalArgumentException("AccountSwitchFloatView of Context can't be ApplicationContext!!!");
        }
        this.mBaseContext = mBaseContext;
    }

    @Override
    public View onCreateView() {
        contentView = ReflectResource.getInstance(mBaseContext).getLayoutView("yl_floatview_switch_accout");
        initView();
        initListener();
        initTimer();
        return contentView;
    }

    /**
     * The Timer thread can't touch views, so its task sends a message to this Handler, which runs
     * on the looper of the thread that built the view. If no user is logged in at that point,
     * nothing is fetched and the view stays.
     */
    private Handler cancelHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (UserHelper.getUserInfo() != null) {
                mGetVoucherListControl = new GetVoucherListControl(mBaseContext);
                // The empty first argument and the null callback are passed as they stand; results
                // are not handled here.
                mGetVoucherListControl.getVoucherList("", UserHelper.getUserInfo().getUserName(), null);

                mGetNoticeInfoControl = new GetNoticeInfoControl(mBaseContext);
                mGetNoticeInfoControl.getNoticeInfo(UserHelper.getUserInfo().getUserName(), null);
                FloatWindowManager.getInstance().removeAccountSwitchFloatView();
            }
        }
    };

    /**
     * A single one-shot task fires 2000 ms after creation and then ends its timer's thread. The
     * null check stops a second one being scheduled.
     */
    private void initTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cancelHandler.sendEmptyMessage(1);
                    timer.cancel();
                }
            }, 2000);
        }
    }

    private void initView() {

        tvUserName = (TextView) ReflectResource.getInstance(mBaseContext).getWidgetView(contentView, "message_username");
        mBtnSwitchAccout = (Button) ReflectResource.getInstance(mBaseContext).getWidgetView(contentView, "toast_switch_accout");
        // Two independent switches can each hide the button: the constant here and the asset file
        // below.
        if(!YLSYSContants.SWITCH_FUNCTION){
            mBtnSwitchAccout.setVisibility(View.GONE);
        }

        // Default is shown. A missing file or a missing LoginSwitch key throws and is only logged,
        // so the button stays visible. Boolean.parseBoolean is case-insensitive, so "TRUE" keeps
        // the button while "yes" or "1" hide it.
        boolean isSwitch = true;
        // 读取配置文件判断是否显示切换按钮:true显示 false隐藏，读取失败时显示
        try (InputStream in = mBaseContext.getResources().getAssets().open("YLLoginSwitch.ini")) {
            //获取assets资源管理器
            Properties pro = new Properties();
            pro.load(in);
            isSwitch = Boolean.parseBoolean(pro.get("LoginSwitch").toString());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        if(!isSwitch){
            mBtnSwitchAccout.setVisibility(View.GONE);
        }

        // Unlike the handler, this does not check for null, so a user must be logged in when the
        // view is created.
        tvUserName.setText(UserHelper.getUserInfo().getUserName());

    }

    private void initListener() {
        mBtnSwitchAccout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // onCreateView must have run before a click can happen, so timer is set. Cancelling it
        // keeps the delayed fetch and removal from running after the switch.
        timer.cancel();
        if (mGetVoucherListControl != null) {
            mGetVoucherListControl.cancelTask();
        }

        if (mGetNoticeInfoControl != null) {
            mGetNoticeInfoControl.cancelLBTask();
        }
        // User data is cleared before login starts, so the login flow does not see the old
        // account.
        UserHelper.setUserInfo(null);
        UserHelper.setDeepUserInfo(null);
        YLActivityManager.getInstance().closeAllActivity();
        DialogManager.getInstance().closeAllDialog();
        UserHelper.login(mBaseContext);
        if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
            CallBackManager.getInstance().getLogoutAccountCallBack().onSwitch();
        }
        // Runs last and removes this view along with the others.
        FloatWindowManager.getInstance().releaseAllViews();
    }


}
