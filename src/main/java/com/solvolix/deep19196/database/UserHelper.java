/*
 * Holds the current game account and the deep-game account in static fields, and starts login.
 * autoLogin reads the username and password from a content provider, sorted newest last_login_time
 * first. If either value is empty, it falls back to the last account in the local UserInfoDao
 * table. It then logs in behind a loading dialog or opens the login dialog. A failed login reopens
 * the login dialog prefilled with the same credentials. The two login overloads only open the
 * login dialog, prefilled from the local table or from the given values.
 */
package com.solvolix.deep19196.database;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.LoginControl;
import com.solvolix.deep19196.manager.DialogManager;
import com.ylwl.fixpatch.AntilazyLoad;

public class UserHelper {
	// 当前登录的游戏帐号
	private static UserInfo userInfo = null;

	// 进入深度游戏对应的用户信息
	private static UserInfo deepUserInfo = null;

	public UserHelper() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo userInfo) {
		UserHelper.userInfo = userInfo;
	}

	public static UserInfo getDeepUserInfo() {
		return deepUserInfo;
	}

	public static void setDeepUserInfo(UserInfo deepUserInfo) {
		UserHelper.deepUserInfo = deepUserInfo;
	}

	public static void autoLogin(final Activity mActivity) {
		String defaultUserName = null, defaultPassword = null;
		try {
			// 先查询当前provider
			Uri deepUri = Uri.parse("content://com.ylong196/info");
			ContentResolver resolver = mActivity.getContentResolver();
			Cursor deepCursor = null;
			try {
				// Sorting descending on last_login_time makes moveToFirst land on the most recent
				// account. A failed query leaves deepCursor null, which leads to the local
				// fallback.
				deepCursor = resolver.query(deepUri, null, null, null,
						UserInfoDao.LAST_LOGIN_TIME + " desc");
			} catch (Exception e) {
				// 查询失败时使用本地保存的帐号
				e.printStackTrace();
			}
			if (deepCursor != null && deepCursor.moveToFirst()) {
				defaultUserName = deepCursor.getString(deepCursor
						.getColumnIndex(UserInfoDao.USER_NAME));
				defaultPassword = deepCursor.getString(deepCursor
						.getColumnIndex(UserInfoDao.PASSWORD));

			}else{
				defaultUserName = null;
				defaultPassword = null;
			}
			if (deepCursor != null) {
				deepCursor.close();
			}

			// Both values are replaced together, so a username is never paired with another
			// account's password.
			if(TextUtils.isEmpty(defaultUserName) || TextUtils.isEmpty(defaultPassword)){
				UserInfoDao mUserInfoDao = new UserInfoDao(mActivity);
				UserInfo mUserInfo = mUserInfoDao.getLastLoginUserInfo();
				defaultUserName = mUserInfo.getAccount();
				defaultPassword = mUserInfo.getPassword();
				mUserInfoDao.closeDataBase();
			}
		} catch(Exception e){
			// Any failure while reading keeps the values read so far; if either is still empty,
			// the blank login dialog is shown below.
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(defaultUserName) && !TextUtils.isEmpty(defaultPassword)) {
			// Final copies let the anonymous callback reuse the credentials to prefill the retry
			// dialog.
			final String userName = defaultUserName;
			final String userPasswd = defaultPassword;

			// 弹出加载层，并且自动登录
			Dialog mLoadingDialog = DialogManager.getInstance().showLoadingDialog(mActivity, "\u767b\u5f55\u4e2d...");

			final LoginControl mLoginControl = new LoginControl(mActivity);
			mLoginControl.login(defaultUserName, defaultPassword,
					new ActionCallBack() {
						{
							if (Boolean.FALSE) {
								System.out.println(AntilazyLoad.class);
							}
						}

						@Override
						public void onActionResult(int state, Object content) {
							// The loading dialog closes on every result; only state 1 counts as
							// success, and any other state reopens the prefilled login dialog.
							DialogManager.getInstance().closeLoadingDialog();
							if (state != 1) {
								DialogManager.getInstance().showLoginDialog(mActivity, userName,
										userPasswd);
							}
						}
					});
			// Dismissing the loading dialog cancels the login task, so closing it ends the
			// attempt.
			mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(AntilazyLoad.class);
					}
				}

				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					mLoginControl.cancelTask();
					DialogManager.getInstance().closeLoadingDialog();
				}
			});

		} else {
			// Empty strings open the login form blank.
			DialogManager.getInstance().showLoginDialog(mActivity, "", "");
		}
	}

	/**
	 * The last local account prefills the dialog; the database is closed before the dialog opens.
	 */
	public static void login(Context mContext) {
		UserInfoDao mUserInfoDao = new UserInfoDao(mContext);
		UserInfo mUserInfo = mUserInfoDao.getLastLoginUserInfo();
		mUserInfoDao.closeDataBase();

		DialogManager.getInstance().showLoginDialog(mContext,
				mUserInfo.getAccount(), mUserInfo.getPassword());
	}

	public static void login(Context mContext, String userName, String passWord) {
		DialogManager.getInstance().showLoginDialog(mContext, userName,
				passWord);
	}
}
