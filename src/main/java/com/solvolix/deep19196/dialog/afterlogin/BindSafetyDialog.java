/*
 * Runs a three-step phone-binding flow in a full-screen dialog. The user first re-enters the
 * password, then types a new phone number that is sent a verification code, then enters that code
 * to bind the phone. One EditText and one confirm button serve every step. Each stage rewrites the
 * tip text, the input type and the button label, and replaces the confirm button's click listener,
 * so the current stage is held only by which listener is installed. Each network step goes through
 * a control object whose ActionCallBack advances the stage when resultCode is 1. The phone
 * returned by the bind is kept and passed to DialogManager when the dialog is closed by the back
 * image or by cancel.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.BindPhoneControl;
import com.solvolix.deep19196.control.GetCodeControl;
import com.solvolix.deep19196.control.GetUserInfoControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.TimeTextView;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 
 * @ClassName: BindSafetyDialog
 * @Description: 绑定手机
 *
 */
public class BindSafetyDialog extends BaseFullScreenDialog implements View.OnClickListener{

    
	private View contentView;
	private ImageView imgBack;
	
	private TextView tvTtitle;
	
	private TextView tvStageTwo; //第二步标签
	private TextView tvStageTwoText; //第二步标签内容
	private TextView tvStageThree; //第三步标签
	private TextView tvStageThreeText; //第三步标签内容
	
	private TextView tvTips; //提示
	private TextView tvPhoneError; //手机号错误提示
	
	private EditText etSecurity; //输入框（密码、手机号、验证码）
	private Button btnConfirm; //确认
	public TimeTextView btnGetCode; //获取验证码
	private LinearLayout llMain;  // 控制提示文字位置的LinearLayout
	private LinearLayout llNewMain;  // 更变后的最终提示
	
	private GetUserInfoControl checkPasswdControl; //验证密码
	private GetCodeControl mGetCodeControl; //获取验证码
	private BindPhoneControl mBindPhoneControl; //绑定手机号
	
	private ActionCallBack checkPasswdCallBack; //验证密码回调
	private ActionCallBack getCodeCallBack; //获取验证码回调
	private ActionCallBack bindPhoneCallBack; //绑定手机号回调

	/**
	 * bindPone is the phone already bound to the account and is used only to refuse binding the
	 * same number again; account is the user name sent with the bind request.
	 */
	public BindSafetyDialog(Context context, String bindPone, String account) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		
		mBindPone = bindPone;
		mUserName = account;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_bind_safety");
		setContentView(contentView);
		
		// initView must run before the other two because both use the widgets it assigns, and the
		// callbacks are built before any click can start a request that needs them.
		initView();
		initCallBack();
		initListener();
 	}

	private void initView() {
		
		imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
		tvTtitle.setText("设置密保");
		
		imgBack.setVisibility(View.VISIBLE);
		
		tvStageTwo = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_stage_two");
		tvStageTwoText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_stage_two_text");
		tvStageThree = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_stage_three");
		tvStageThreeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_stage_three_text");
		
		tvTips = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_tips");
		tvPhoneError = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_phone_error");
		
		etSecurity = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_security");
		btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_security_confirm");
		llMain = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_main");
		llNewMain = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_new_main");
		btnGetCode = (TimeTextView)ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_get_code_again");
		
		etSecurity.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("border_shape"));
		etSecurity.setTextColor(ReflectResource.getInstance(mContext).getColor("personal_text1"));
		
		// The filter is attached once and stays for every stage, since the same EditText is reused
		// for the password, the phone and the code.
		CheckUtil.inputFilterSpace(etSecurity);
	}
	
	private void initListener() {
		imgBack.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		
		// Cancel does the same close-and-refresh as the back image in onClick, so the account
		// center gets the new phone on either path.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onCancel(DialogInterface dialog) {

				DialogManager.getInstance().closeBindSafetyDialog();
				// returnPhone is set only by thirdStage, so the refresh happens only after a
				// successful bind.
				if (!TextUtils.isEmpty(returnPhone)) {
					
					DialogManager.getInstance().refreshAccountCenterBindStatus(returnPhone);
				}
			}
		});
	}
	
	private void initCallBack() {
		
		checkPasswdCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int resultCode, Object obj) {
				// The loading dialog opened by firstStage is closed on every result. Only
				// resultCode 1 moves on to the phone stage; otherwise the password stage stays for
				// another try.
				DialogManager.getInstance().closeLoadingDialog();
				if(resultCode == 1)
					secondStage();
			}
		};
		
		getCodeCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int resultCode, Object obj) {

				// On success the countdown is restarted and the resend control is shown. On
				// failure the countdown is stopped, which also undoes the early starRun in
				// onClick.
				if (resultCode == 1) {
					
					btnGetCode.starRun();
					btnGetCode.setVisibility(View.VISIBLE);
				} else {
					
					btnGetCode.stopRun();
				}
			}
		};
		
		bindPhoneCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int resultCode, Object obj) {
				
               // Closes the loading dialog opened by the code stage's confirm listener. On
               // resultCode 1, obj must be a String holding the bound phone.
               DialogManager.getInstance().closeLoadingDialog();
               
               if (resultCode == 1) {
            	   
            	   thirdStage((String) obj);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Only the back image, the resend control and the initial confirm listener route here.
		// Once secondStage runs, btnConfirm has its own listener and no longer reaches this
		// method.
		int id = v.getId();
		if (id == imgBack.getId()) {
			DialogManager.getInstance().closeBindSafetyDialog();
			if (!TextUtils.isEmpty(returnPhone)) {

				DialogManager.getInstance().refreshAccountCenterBindStatus(returnPhone);
			}
		}
		
        else if (id == btnGetCode.getId()) {
			
			// The countdown starts before the request is sent. getCodeCallBack stops it when the
			// result is not 1. The code goes again to the phone entered in the phone stage; the
			// box now holds the code.
			btnGetCode.starRun();

			mGetCodeControl = new GetCodeControl(mContext);
			mGetCodeControl.getCode(mUserInputPhone, getCodeCallBack);
		}
        
		else if (id == btnConfirm.getId()) {
			firstStage();
		}
	}

	/**
     * @Title: firstStage
     * @Description: 第一步验证密码
     * @return void
     */
	private void firstStage() {
		
		// Trimmed, so a password made only of spaces counts as empty and gets the toast instead of
		// a request.
		String passwd = etSecurity.getText().toString().trim();
		if (TextUtils.isEmpty(passwd)) {
			
			ToastUtil.showToast(mContext, "请输入密码", Toast.LENGTH_SHORT);
		}
		
		else if (TextUtils.isEmpty(passwd)) {
			
			ToastUtil.showToast(mContext, "请输入密码", Toast.LENGTH_SHORT);
		}
		
		else {
			
			DialogManager.getInstance().showLoadingDialog(mContext, "正在验证密码");

			// The stored user's info is sent with the typed password, and the check passes when
			// checkPasswdCallBack receives 1.
			UserInfo user = UserHelper.getUserInfo();
			user.setPassword(passwd);
			// A request still pending from an earlier tap is cancelled, so only the latest one
			// reports back.
			if (checkPasswdControl != null)
				checkPasswdControl.cancelUserInfoTask();
			
			checkPasswdControl = new GetUserInfoControl(mContext);
			checkPasswdControl.getUserInfo(user, checkPasswdCallBack);
		}
	}

	/**
     * @Title: secondStage
     * @Description: 第二步输入绑定的手机
     * @return void
     */
	public void secondStage() {
		
		// Clears the password so it does not stay in the box that now takes the phone number.
		etSecurity.setText("");
		tvTips.setText("请先输入手机号码");
		btnConfirm.setText("获取验证码");
		
		tvStageTwo.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_security_stage_bg_light"));
		
		etSecurity.setInputType(InputType.TYPE_CLASS_PHONE);

		tvStageTwoText.setTextColor(Color.parseColor("#FF8400"));
		
		// Replaces the listener set in initListener, so from here the confirm button no longer
		// runs firstStage.
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				
				mUserInputPhone = etSecurity.getText().toString().trim();
				// An invalid number only shows the inline error and keeps this stage; a valid
				// number hides the error before the further checks.
				if (!CheckUtil.isPhoneNumberValid(mUserInputPhone)) {
					
					tvPhoneError.setVisibility(View.VISIBLE);
				}
				
				else {
					
					tvPhoneError.setVisibility(View.GONE);

					// Binding the number passed to the constructor again is refused with a toast,
					// and no request is sent.
					if (mUserInputPhone.equals(mBindPone)) {
						
						ToastUtil.showToast(mContext, "此手机已绑定到该帐号", Toast.LENGTH_SHORT);
					}
					
					else {
						
						if (mGetCodeControl != null) 
							mGetCodeControl.cancelTask();
						
						mGetCodeControl = new GetCodeControl(mContext);
						mGetCodeControl.getCode(mUserInputPhone, getCodeCallBack);

						// The view moves to the code stage right after the request is sent,
						// without waiting for getCodeCallBack. A failed send only stops the
						// countdown, so the user stays on the code stage, where the resend control
						// can try again.
						secondNextStage();
					}
				}
			}
		});
	}
	
    protected void secondNextStage() {

		// The tip below needs the phone to be at least 8 characters long. It keeps indices 0–3 and
		// everything from 8 on, so 13812345678 shows as 1381****678.
		etSecurity.setText("");
		// 隐藏手机号中间四位
		tvTips.setText("已经给手机" + mUserInputPhone.substring(0, 4) + "****" + mUserInputPhone.substring(8) + "发送验证码");

		tvPhoneError.setVisibility(View.GONE);
		btnConfirm.setText("确认验证码");
		btnGetCode.setVisibility(View.VISIBLE);
		// Number input type for the code; the resend control is shown even before getCodeCallBack
		// reports.
		etSecurity.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				mCode = etSecurity.getText().toString().trim();

				//验证是否输入了正确的验证码
				String message = CheckUtil.checkCodeVaild(mCode);
				// checkCodeVaild returns an error message, which is empty when the code passes. A
				// non-empty message is shown as a toast and nothing is sent.
				if (!TextUtils.isEmpty(message)) {

					ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
				} else {

					DialogManager.getInstance().showLoadingDialog(mContext, "正在绑定，请稍候...");

					if (mBindPhoneControl != null) {

						mBindPhoneControl.cancelTask();
					}

					mBindPhoneControl = new BindPhoneControl(mContext);
					// Binds the phone from the previous stage to the constructor's account with
					// the typed code, and bindPhoneCallBack moves to thirdStage on success.
					mBindPhoneControl.bindPhone(mUserName, mUserInputPhone, mCode, bindPhoneCallBack);
				}
			}
		});
	}

	/**
     * @Title: thirdStage
     * @Description: 第三步显示绑定结果
     * @return void
     */
	public void thirdStage(String phone) {
		
		// Stored for the close-and-refresh paths. llMain is swapped for llNewMain, which ends the
		// flow, since no further stage listener is installed.
		returnPhone = phone;
		llMain.setVisibility(View.GONE);
		
		tvStageThree.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_security_stage_bg_light"));
		tvStageThreeText.setTextColor(Color.parseColor("#FF8400"));
		
		llNewMain.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 输入的手机号
	 */
	private String mUserInputPhone;

	/**
	 * 绑定的手机号
	 */
	private String mBindPone;

	private String mUserName;
	private String mCode;
	private String returnPhone;

	/**
	 * dialog dismiss回调
	 */
	@Override
	public void onDetachedFromWindow() {
		// Cancels whichever of the three requests are held. Each field stays null until its stage
		// has started a request, so the null checks cover a dialog closed early.
		super.onDetachedFromWindow();
		
		if (checkPasswdControl != null)
			checkPasswdControl.cancelUserInfoTask();
		
		if (mBindPhoneControl != null) 
			mBindPhoneControl.cancelTask();
		
		if (mGetCodeControl != null)
			mGetCodeControl.cancelTask();
	}
}
