/*
 * Shows a full-screen account center dialog that loads the current user's personal info and routes
 * each tapped entry to another dialog or activity. Calling show() opens a loading dialog, cancels
 * any earlier request and starts a GetPersonalInfoControl request for the stored user.
 * getPersonalInfoCallBack then either keeps the returned PersonalInfo and fills the views, or
 * shows a toast and closes the center. Later changes arrive through refreshUserInfo and
 * refreshBindPhoneStatus, which expect a loaded mPersonalInfo. Attaching the dialog releases the
 * floating window views, and detaching cancels the request and shows the floating window again.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.control.GetPersonalInfoControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ImageLoaderOptionUtil;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.CircleImageView;
import com.ylwl.fixpatch.AntilazyLoad;

public class AccountCenterDialog extends BaseFullScreenDialog implements View.OnClickListener {
	
	/**
	 * Root view inflated by layout name in onCreate; every widget in initViews is looked up inside
	 * it.
	 */
	private View contentView;
	
	private ImageView imgClose;
	
	private TextView tvTitle;
	
	//头像
	private CircleImageView ivUpdateHeadimage;
	//昵称
	private TextView tvNickName;
	//账号
	private TextView tvUsername;
	//账号状态
	private TextView tvUserState;
	//修改个人信息
	private RelativeLayout updateInfoLayout;
	//修改密码
	private LinearLayout updatePwdLayout;
	//账号安全
	private LinearLayout userSafetyLayout;
	//个人中心列表
	private LinearLayout payRecordLayout;
	/**
	 * Opens the deposit box dialog; tvVouNum beside it shows the voucher count.
	 */
	private LinearLayout myVoucherLayout;
	private TextView tvVouNum;
	/**
	 * Opens the web recharge page; tvLB shows the balance text.
	 */
	private LinearLayout lbPayLayout;
	private TextView tvLB;
	private LinearLayout customerServiceLayout;
	//切换账号
	private Button btnSwitchAccount;

	// VIP等级
	private ProgressBar progressBar;
	private TextView tvVIPLevel;
	private TextView tvVIPProgress;
	/**
	 * Filled with the rank image URL from PersonalInfo.
	 */
	private ImageView ivVipLogo;
	
	//个人信息实体
	private PersonalInfo mPersonalInfo;
	//请求获取数据的类
	private GetPersonalInfoControl mGetPersonalInfoControl;
	//请求获取数据的监听
	private ActionCallBack getPersonalInfoCallBack;
	
	/**
	 * Views are not built here; onCreate builds them when the dialog is first shown.
	 */
	public AccountCenterDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and its widgets are resolved by string name at runtime, so renaming a layout
		// resource or id means updating these strings.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_account_center");
		setContentView(contentView);
		//初始化View
		initViews();
		//初始化事件
		initListener();
		//初始化回调
		initCallBack();
	}
	
	//初始化View
	private void initViews() {
		// Each cast assumes the named view has that widget type; keep names and types in step with
		// the layout.
		imgClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_close");
		tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
		tvUsername = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "tv_float_username");
		tvUserState = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "tv_safety_state");
		tvVouNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "tv_voucher_num");
		tvLB = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "tv_lb_balance");
		tvNickName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "et_personal_iname");
		ivUpdateHeadimage = (CircleImageView) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "iv_personal_logo");
		updatePwdLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "layout_update_pwd");
		userSafetyLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "layout_user_safety");
		payRecordLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "layout_pay_record");
		myVoucherLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "layout_voucher");
		customerServiceLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "layout_customer_service");
		lbPayLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "layout_lb_pay");
		btnSwitchAccount = (Button) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "bnt_switch_account");
		updateInfoLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "rl_update_info");
		progressBar = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(contentView, "vipProgressBar");
		tvVIPLevel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_vip_name");
		tvVIPProgress = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_vip_progress");
		ivVipLogo = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_vip_logo");
		
		// With the flag off the button is GONE, so its listener from initListener never fires.
		if(!YLSYSContants.SWITCH_FUNCTION) {
			btnSwitchAccount.setVisibility(View.GONE);
		}
		
		tvTitle.setText("个人中心");
		imgClose.setVisibility(View.VISIBLE);
		// The default avatar stays until refreshView loads the user image over it.
		ivUpdateHeadimage.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_default_img"));
	}

	//初始化事件
	private void initListener() {
		// All nine views share this one listener; onClick tells them apart by view id.
		imgClose.setOnClickListener(this);
		updateInfoLayout.setOnClickListener(this);
		updatePwdLayout.setOnClickListener(this);
		userSafetyLayout.setOnClickListener(this);
		payRecordLayout.setOnClickListener(this);
		myVoucherLayout.setOnClickListener(this);
		lbPayLayout.setOnClickListener(this);
		customerServiceLayout.setOnClickListener(this);
		btnSwitchAccount.setOnClickListener(this);
	}
	
	//初始化回调
	private void initCallBack() {
		// Built once in onCreate and passed to every request that show() starts.
		getPersonalInfoCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int code, Object obj) {
				// The loading dialog is closed before branching, so it never outlives the result.
				DialogManager.getInstance().closeLoadingDialog();
				// Code 1 is treated as success and obj is cast to PersonalInfo; any other code
				// closes the whole center.
				if(code == 1) {
					mPersonalInfo = (PersonalInfo) obj;
					refreshView(mPersonalInfo);
				} else {
					ToastUtil.showToast("数据加载失败，请重试", mContext);
					DialogManager.getInstance().closeAccountCenterDialog();
				}
			}
		};
	}
	
	/**
	 * 刷新Dialog界面UI 
	 * @param personalInfo
	 */
	private void refreshView(PersonalInfo personalInfo){
		// Loaded with the image loader's default options, unlike the avatar below.
		ImageLoader.getInstance().displayImage(personalInfo.getRankImage(), ivVipLogo);
		progressBar.setMax(100);
		// Multiply before dividing so integer division does not cut small ratios to 0. For
		// example, experience "30" and next-level points "120" give 3000 / 120 = 25. Both strings
		// must parse as integers. Next-level points of 0 (the top level) show a full bar.
		int nextLevlePoints = Integer.valueOf(personalInfo.getNextLevlePoints());
		progressBar.setProgress(nextLevlePoints == 0 ? 100 : Integer.valueOf(personalInfo.getExperience())*100 / nextLevlePoints);
		// A level of 3 shows "VIP3"; the progress text shows raw strings, e.g. "30/120".
		tvVIPLevel.setText("VIP"+personalInfo.getVipLevle());
		tvVIPProgress.setText(personalInfo.getExperience()+"/"+personalInfo.getNextLevlePoints());
		// A null list and an empty list both show "0 张".
		if(personalInfo.getVoucherList()!=null && personalInfo.getVoucherList().size()>0) {
			tvVouNum.setText(personalInfo.getVoucherList().size()+" 张");
		}else {
			tvVouNum.setText(0+" 张");
		}
		tvLB.setText("龙币余额：" + personalInfo.getLbBalance());
		// Null or empty bound phone shows the not-set state; refreshBindPhoneStatus uses the same
		// rule.
		if(TextUtils.isEmpty(personalInfo.getBindPhone())) {
			tvUserState.setText("未设置");
		} else {
			tvUserState.setText("已绑定");
		}
		tvUsername.setText(personalInfo.getUsername());
		tvNickName.setText(personalInfo.getUserIName());
		ImageLoader.getInstance().displayImage(personalInfo.getImageUrl(), ivUpdateHeadimage, ImageLoaderOptionUtil.getUserLogotOptions(mContext));
	}

	/**
	 * Merges edited profile data with fields that only the account center holds; mPersonalInfo
	 * must already be loaded by a successful request.
	 */
	public void refreshUserInfo(PersonalInfo userInfo) {
		PersonalInfo tempPersonalInfo;
		try {
			// Cloning keeps the caller's object unchanged; if cloning fails, the caller's object
			// itself receives the copied fields.
			tempPersonalInfo = (PersonalInfo) userInfo.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			tempPersonalInfo = userInfo;
		}
		//还原个人中心数据
		tempPersonalInfo.setVoucherList(mPersonalInfo.getVoucherList());
		tempPersonalInfo.setPassword(mPersonalInfo.getPassword());
		tempPersonalInfo.setLbBalance(mPersonalInfo.getLbBalance());
		tempPersonalInfo.setEmail(mPersonalInfo.getEmail());
		tempPersonalInfo.setBindPhone(mPersonalInfo.getBindPhone());
		tempPersonalInfo.setExperience(mPersonalInfo.getExperience());
		tempPersonalInfo.setVipLevle(mPersonalInfo.getVipLevle());
		tempPersonalInfo.setNextLevlePoints(mPersonalInfo.getNextLevlePoints());
		tempPersonalInfo.setIntegral(mPersonalInfo.getIntegral());
		tempPersonalInfo.setGametoken(mPersonalInfo.getGametoken());
		
		// The merged object replaces the old one, so later taps such as the edit entry use it;
		// only the nickname and avatar views change, since every other field was copied from the
		// previous data.
		this.mPersonalInfo = tempPersonalInfo;
		tvNickName.setText(userInfo.getUserIName());
		ImageLoader.getInstance().displayImage(userInfo.getImageUrl(), ivUpdateHeadimage, ImageLoaderOptionUtil.getUserLogotOptions(mContext));
	}

	public void refreshBindPhoneStatus(String phoneNumber) {
		// Stored so the next tap on the safety entry picks the bind or the account safety dialog.
		mPersonalInfo.setBindPhone(phoneNumber);
		if(TextUtils.isEmpty(phoneNumber)) {
			tvUserState.setText("未设置");
		} else {
			tvUserState.setText("已绑定");
		}
	}

	@Override
	public void onClick(View v) {
		// Matching by id requires each clickable view to have a distinct id.
		int id = v.getId();
		if(id == imgClose.getId()) {
			//关闭个人中心界面
			DialogManager.getInstance().closeAccountCenterDialog();
		} else {
			if(id == updateInfoLayout.getId()) {
				//跳转个人信息编辑界面
				TipManager.tipToPersonalIofoEditActivity(TelephoneUtil.scanForActivity(mContext), mPersonalInfo);
			} else if(id == updatePwdLayout.getId()) {
				//跳转修改密码框
				DialogManager.getInstance().showUpdatePwdDialog(mContext);
			} else if(id == userSafetyLayout.getId()) {
				//跳转账号安全界面
				if(TextUtils.isEmpty(mPersonalInfo.getBindPhone())) {//未绑定手机号
					// The username passed on comes from the stored user in UserHelper, not from
					// mPersonalInfo.
					DialogManager.getInstance().showBindSafetyDialog(mContext, mPersonalInfo.getBindPhone(), UserHelper.getUserInfo().getUserName());
				} else {//已绑定手机号
					DialogManager.getInstance().showAccountSafetyDialog(mContext, mPersonalInfo.getBindPhone(), UserHelper.getUserInfo().getUserName());
				}
			} else if(id == payRecordLayout.getId()) {
				//跳转充值记录界面
				DialogManager.getInstance().showPayRecordDialog(mContext);
			} else if(id == myVoucherLayout.getId()) {
				//跳转代金券界面
				DialogManager.getInstance().showDepositBoxDialog(mContext);
			} else if(id == lbPayLayout.getId()) {
				//龙币充值，带上当前用户名
				String TempUrl = YLSYSContants.LB_PAY_URL;
				// The username query is added only when a stored name exists; a name "abc" gives
				// LB_PAY_URL + "?username=abc".
				if(!TextUtils.isEmpty(UserHelper.getUserInfo().getUserName())) {
					TempUrl += "?username="+UserHelper.getUserInfo().getUserName();
				}
				DialogManager.getInstance().showLBCZDialog(mContext, "龙币充值", TempUrl);
			} else if(id == customerServiceLayout.getId()) {
				//跳转联系我们界面
				TipManager.tipToCustomServiceActivity(mContext);
			} else if(id == btnSwitchAccount.getId()) {
				//弹出再次确认对话框
				DialogManager.getInstance().showExitLoginDialog(mContext, new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(AntilazyLoad.class);
						}
					}

					@Override
					public void onClick(View v) {
						// Both stored user records are cleared before any view is torn down, and
						// the login flow starts only after activities, dialogs and floating views
						// are closed.
						UserHelper.setUserInfo(null);
						UserHelper.setDeepUserInfo(null);
						
						YLActivityManager.getInstance().closeAllActivity();
						DialogManager.getInstance().closeAllDialog();
						FloatWindowManager.getInstance().releaseAllViews();
						UserHelper.login(mContext);
						
						// The switch callback is optional; nothing is notified when none is
						// registered.
						if(CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
							CallBackManager.getInstance().getLogoutAccountCallBack().onSwitch();
						}
						
					}
				});
			}
		}
	}
	
	@Override
	public void show() {
		// super.show() runs first so onCreate has built the views and the callback before the
		// request can return.
		super.show();
		// Cancelling the loading dialog, for example with the back key, closes the account center
		// as well.
		DialogManager.getInstance().showLoadingDialog(mContext, "正在加载中...").setOnCancelListener(new DialogInterface.OnCancelListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().closeLoadingDialog();
				DialogManager.getInstance().closeAccountCenterDialog();
			}
		});
		// Cancelling the previous request stops an older result from arriving after a newer one.
		if(mGetPersonalInfoControl != null) {
			mGetPersonalInfoControl.cancelTask();
		}
		mGetPersonalInfoControl = new GetPersonalInfoControl(mContext);
		// The request is built from the user stored in UserHelper; its result reaches
		// getPersonalInfoCallBack.
		mGetPersonalInfoControl.getPersonalInfo(new UserInfo(UserHelper.getUserInfo(), false), getPersonalInfoCallBack);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Floating window views are released while the center is on screen and restored in
		// onDetachedFromWindow.
		FloatWindowManager.getInstance().releaseAllViews();
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling on detach stops the callback from updating or closing a dialog that is
		// already gone.
		if(mGetPersonalInfoControl != null) {
			mGetPersonalInfoControl.cancelTask();
		}
		FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
	}
}
