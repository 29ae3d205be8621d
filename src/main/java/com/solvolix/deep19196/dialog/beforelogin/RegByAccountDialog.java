/*
 * Registration dialog for a plain account with a password, shown with a suggested account name
 * already filled in. The user must pass account and password checks and tick the agreement box
 * before RegisterControl is called. The back button and cancel both close the dialog and then call
 * UserHelper.login. The phone-registration link swaps this dialog for the phone flow through
 * DialogManager. A successful result closes the dialog; any result closes the loading dialog.
 */
package com.solvolix.deep19196.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.RegisterControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.DataTransformUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Date;

@SuppressLint("ValidFragment")
public class RegByAccountDialog extends BaseAnimationDialog implements View.OnClickListener{

	private View contentView;
	private TextView tvAgreement,tvTipPhoneReg;
	private CheckBox cbAgree;
	private ImageView imgBack;
	private Button btRegAndLogin;
	private EditText etAccount,etPasswd;
	private ActionCallBack regiserCallBack;
	private RegisterControl mRegisterControl;
	
	public RegByAccountDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView=ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_regist_normal");
		initView();
		// The callback is built here so it exists before any click can reach doRegister.
		initCallBack();
		return contentView;
	}
	
	private void initView(){
		imgBack=(ImageView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"iv_back");
		etAccount=(EditText)ReflectResource.getInstance(mContext).getWidgetView(contentView,"loginaccount2");
		etPasswd=(EditText)ReflectResource.getInstance(mContext).getWidgetView(contentView,"loginpassword2");
		cbAgree=(CheckBox)ReflectResource.getInstance(mContext).getWidgetView(contentView,"cb_regist_normal");
		tvAgreement=(TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"tv_agreement_text");
		btRegAndLogin=(Button)ReflectResource.getInstance(mContext).getWidgetView(contentView,"login2");
		tvTipPhoneReg=(TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"tv_regist_normal");
		CheckUtil.inputFilterSpace(etAccount);
		CheckUtil.inputFilterSpace(etPasswd);
		// The timestamp has 14 characters, and substring(8) keeps the last six, the HHmmss part;
		// at 14:30:05 that is 143005.
		String dateTimeString=DataTransformUtil.getFormatDateTime(new Date(), "yyyyMMddHHmmss");
		// The suggested account is two values from getRandomCharacter followed by those six
		// digits.
		String account=DataTransformUtil.getRandomCharacter()+DataTransformUtil.getRandomCharacter()+dateTimeString.substring(8, dateTimeString.length());
		etAccount.setText(account);
	}
	
	@Override
	public void initListener() {
		// Every listener set here is cleared in removeListener, so the two methods must stay
		// paired.
		imgBack.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		btRegAndLogin.setOnClickListener(this);
		tvTipPhoneReg.setOnClickListener(this);
	}

	@Override
	public void removeListener() {
		imgBack.setOnClickListener(null);
		tvAgreement.setOnClickListener(null);
		btRegAndLogin.setOnClickListener(null);
		tvTipPhoneReg.setOnClickListener(null);
	}
	
	private void initCallBack(){
		regiserCallBack=new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int code, Object object) {
				// The loading dialog closes on every result, but the registration dialog closes
				// only on code 1.
				DialogManager.getInstance().closeLoadingDialog();
				if(code==1){
					DialogManager.getInstance().closeRegByAccountDialog();
				}
			}
		};
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancel runs the same two steps as the back button: close this dialog, then call
		// UserHelper.login.
		DialogManager.getInstance().closeRegByAccountDialog();
		UserHelper.login(mContext);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Unlike LoginDialog, dismissal here does not call into DialogManager.
		super.onDismiss(dialog);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==imgBack.getId()){//关闭dialog
			DialogManager.getInstance().closeRegByAccountDialog();
			UserHelper.login(mContext);
		}else if(id==tvAgreement.getId()){//查看协议
			DialogManager.getInstance().showAgreementDialog(mContext);
		}else if(id==btRegAndLogin.getId()){//注册登录
			// Agreement, register and phone-registration clicks are routed by view id, like the
			// back button.
			this.doRegister();
		}else if(id==tvTipPhoneReg.getId()){//手机号注册
			DialogManager.getInstance().closeRegByAccountDialog();
			DialogManager.getInstance().showRegByPhoneFirstDialog(mContext, "", "");
		}
	}
	

	private void doRegister(){
		String account=etAccount.getText().toString().trim();
		// The account is checked with checkNomalAccountVaild, not the login dialog's
		// checkAccountVaild. Checks run in order (account, password, agreement box), and the first
		// one to fail shows a toast and stops.
		String checkAccountRes=CheckUtil.checkNomalAccountVaild(account);
		if(!TextUtils.isEmpty(checkAccountRes)){
			ToastUtil.showToast(checkAccountRes, mContext);
		}else{
			String passwd=etPasswd.getText().toString().trim();
			String checkPasswdRes=CheckUtil.checkPasswdVaild(passwd);
			if(!TextUtils.isEmpty(checkPasswdRes)){
				ToastUtil.showToast(checkPasswdRes, mContext);
			}else{
				boolean isAgree=cbAgree.isChecked();
				if(!isAgree){
					ToastUtil.showToast("请同意19196平台协议", mContext);
				}else{
					DialogManager.getInstance().showLoadingDialog(mContext, "注册中，请稍候...");
					// A repeated tap cancels the earlier RegisterControl before a new one is
					// created.
					if(null!=mRegisterControl){
						mRegisterControl.cancelTask();
					}
					mRegisterControl=new RegisterControl(mContext);
					mRegisterControl.register(account,passwd, "", true, regiserCallBack);
				}
				
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A registration still running when the dialog is destroyed is cancelled.
		if(null!=mRegisterControl){
			mRegisterControl.cancelTask();
		}
	}
}
