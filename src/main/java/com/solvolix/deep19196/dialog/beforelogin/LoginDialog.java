/*
 * Login dialog: fills the account and password fields from the constructor arguments and offers a
 * drop-down of saved accounts read through UserInfoDao. It validates input and then logs in
 * through LoginControl. onCreateView finds the widgets in initView, then initData fills them and
 * builds the login callback. Navigation to the find-password and phone-registration dialogs, and
 * closing this one, all go through DialogManager. Cancelling notifies the login callback held by
 * CallBackManager, if one is registered.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvolix.deep19196.adapter.OptionsAdapter;
import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.LoginControl;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ScreenUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class LoginDialog extends BaseAnimationDialog implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private PopupWindow ppw;
	private ImageView imgSelectAccount;
	private TextView tvFindPwd;
	private View listContentView,contentView;
	private Button btLogin,btReg;
	private EditText etAccount,etPassd;
	private LoginControl mLoginControl;
	private LinearLayout accountLayout;
	private String account,passwd;
	private ActionCallBack loginCallBack;
	private ListView accountList;
	private ArrayList<UserInfo> mUserInfos;
	private OptionsAdapter mOptionsAdapter;

	/**
	 * account and passwd only preset the two input fields in initData.
	 */
	public LoginDialog(Context context,String account,String passwd) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.account=account;
		this.passwd=passwd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView=ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_login");
		initView();
		// initData writes to etAccount, etPassd and accountList, so it needs initView to have
		// found them first.
		initData();
		return contentView;
	}
	
	
	
	private void initView(){
		etAccount=(EditText)ReflectResource.getInstance(mContext).getWidgetView(contentView,"loginaccount");
		etPassd=(EditText)ReflectResource.getInstance(mContext).getWidgetView(contentView,"loginpassword");
		imgSelectAccount=(ImageView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"btn_select");
		tvFindPwd=(TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"tv_find_pwd");
		btLogin=(Button)ReflectResource.getInstance(mContext).getWidgetView(contentView,"login");
		btReg=(Button)ReflectResource.getInstance(mContext).getWidgetView(contentView,"register");
		accountLayout=(LinearLayout)ReflectResource.getInstance(mContext).getWidgetView(contentView,"rl_login");
		// The drop-down content comes from its own layout and is not part of contentView; it
		// appears only through the PopupWindow.
		listContentView=ReflectResource.getInstance(mContext).getLayoutView("yl_pop_options");
		accountList=(ListView)ReflectResource.getInstance(mContext).getWidgetView(listContentView,"list");
		CheckUtil.inputFilterSpace(etAccount);
		CheckUtil.inputFilterSpace(etPassd);
	}
	
	private void initData(){
		etAccount.setText(account);
		etPassd.setText(passwd);
		UserInfoDao userInfoDao=new UserInfoDao(mContext);
		// onItemClick indexes this same list by position, and the adapter is built from it, so
		// rows and entries line up.
		mUserInfos=userInfoDao.getUserInfoList();
		userInfoDao.closeDataBase();
		mOptionsAdapter=new OptionsAdapter(mContext, mUserInfos);
		accountList.setAdapter(mOptionsAdapter);
		
		loginCallBack=new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int code, Object object) {
				// The loading dialog is closed for every result. The login dialog is closed only
				// on code 1, so a failure leaves it open for another try.
				DialogManager.getInstance().closeLoadingDialog();
				if(code==1){
					DialogManager.getInstance().closeLoginDialog();
				}
			}
		};
	}
	
	@Override
	public void initListener() {
		// Every listener set here is cleared in removeListener, so a new listener must be added to
		// both methods.
		imgSelectAccount.setOnClickListener(this);
		tvFindPwd.setOnClickListener(this);
		btLogin.setOnClickListener(this);
		btReg.setOnClickListener(this);
		accountList.setOnItemClickListener(this);
	}
	
	@Override
	public void removeListener() {
		imgSelectAccount.setOnClickListener(null);
		tvFindPwd.setOnClickListener(null);
		btLogin.setOnClickListener(null);
		btReg.setOnClickListener(null);
		accountList.setOnItemClickListener(null);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// The cancel notice is sent only when a login callback has been registered with
		// CallBackManager.
		if(null!=CallBackManager.getInstance().getLoginCallBack()){
			CallBackManager.getInstance().getLoginCallBack().onLoginCancel();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Dismissal by any path also runs closeLoginDialog, so DialogManager is told whenever this
		// dialog goes away.
		DialogManager.getInstance().closeLoginDialog();
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==imgSelectAccount.getId()){//选择账号
			showPopupWindow();
		}else if(id==tvFindPwd.getId()){//找回密码
			// The find-password and register branches close this dialog before opening the next
			// one.
			DialogManager.getInstance().closeLoginDialog();
			DialogManager.getInstance().showFindPwdDialog(mContext);
		}else if(id==btLogin.getId()){
			this.doLogin();
		}else if(id==btReg.getId()){
			DialogManager.getInstance().closeLoginDialog();
			DialogManager.getInstance().showRegByPhoneFirstDialog(mContext, "", "");
		}
	}
	
	private void showPopupWindow(){
		if(null==ppw){
			// The popup is built once, on first show. Its width is accountLayout's width at that
			// moment, and its height is 123 dp converted to pixels; later shows reuse the same
			// size.
			ppw=new PopupWindow(listContentView, accountLayout.getWidth(), ScreenUtil.dip2px(mContext, 123.0F), true);
			ppw.setOutsideTouchable(true);
			ppw.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("yl_bg_transparent"));
			ppw.setFocusable(true);
		}
		ppw.showAsDropDown(accountLayout, 0, 0);
		// The adapter is refreshed on every show.
		mOptionsAdapter.notifyDataSetChanged();
		
	}
	
	private void closePopupWindow(){
		if(null!=ppw){
			ppw.dismiss();
		}
	}
	
	private void doLogin(){
		String account=etAccount.getText().toString().trim();
		// Each CheckUtil check returns a message when the input is rejected and an empty result
		// when it passes. The account is checked first and the password only after it passes; the
		// first failure shows a toast and stops before any request.
		String checkAccountRes=CheckUtil.checkAccountVaild(account);
		if(!TextUtils.isEmpty(checkAccountRes)){
			ToastUtil.showToast(checkAccountRes, mContext);
		}else{
			String passwd=etPassd.getText().toString().trim();
			String checkPasswdRes=CheckUtil.checkPasswdVaild(passwd);
			if(!TextUtils.isEmpty(checkPasswdRes)){
				ToastUtil.showToast(checkPasswdRes, mContext);
			}else{
				DialogManager.getInstance().showLoadingDialog(mContext, "登录中...");
				// A repeated tap cancels the previous LoginControl and starts a fresh one.
				if(null!=mLoginControl){
					mLoginControl.cancelTask();
				}
				mLoginControl=new LoginControl(mContext);
				mLoginControl.login(account, passwd, loginCallBack);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chosen saved entry fills both the account and its stored password, then the popup
		// closes.
		UserInfo userInfo=mUserInfos.get(position);
		etAccount.setText(userInfo.getAccount());
		etPassd.setText(userInfo.getPassword());
		closePopupWindow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A login still running when the dialog is destroyed is cancelled.
		if(null!=mLoginControl){
			mLoginControl.cancelTask();
		}
	}

}
