/*
 * Static helpers that each build an Intent for one screen, attach that screen's input as extras,
 * and start it. The two helpers that take a plain Context add FLAG_ACTIVITY_NEW_TASK, so they can
 * launch from outside an activity. The Activity-based helpers start within the caller's task, and
 * the hybrid pay screen is started for a result.
 */
package com.solvolix.deep19196.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.shengpay.smc.HybridClientActivity;
import com.shengpay.smc.enums.Stage;
import com.solvolix.deep19196.activity.CMBCWebActivity;
import com.solvolix.deep19196.activity.CardPayWebActivity;
import com.solvolix.deep19196.activity.MyCustomerActivity;
import com.solvolix.deep19196.activity.PayCenterActivity;
import com.solvolix.deep19196.activity.PersonalIofoEditActivity;
import com.solvolix.deep19196.activity.YXWebGameCenterActivity;
import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.util.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class TipManager {

	public TipManager() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static void tipToYXWebGameCenterActivity(Context context,String url){
		Intent intent = new Intent(context, YXWebGameCenterActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a Context that
		// is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	public static void tipToCustomServiceActivity(Context context){
		Intent intent = new Intent(context, MyCustomerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	public static void tipToPersonalIofoEditActivity(Activity activity, PersonalInfo personInfo){
		Intent intent = new Intent(activity, PersonalIofoEditActivity.class);
		Bundle b = new Bundle();
		// PersonalInfo is stored as a Serializable under "user_info", so the receiving screen must
		// use that same key to read it.
		b.putSerializable("user_info", personInfo);
		intent.putExtras(b);
		activity.startActivity(intent);
	}
	public static void tipToPayCenterActivity(Activity activity,PayOrderInfo info){
		Intent intent = new Intent(activity, PayCenterActivity.class);
		Bundle b = new Bundle();
		// The order travels as a Serializable under "order_info".
		b.putSerializable("order_info", info);
		intent.putExtras(b);
		activity.startActivity(intent);
	}
	public static void tipToHybridClientActivity(Activity activity,String orderInfo){
		// The full order JSON is logged before launch.
		LogUtil.out("json======="+orderInfo);
		Intent intent = new Intent();
		intent.putExtra("orderInfo",orderInfo);
		// Passes Stage.PROD as text under "stage", and isDebug as false.
		intent.putExtra("stage", Stage.PROD.toString());  //设置运行环境

		intent.putExtra("isDebug",false);
		intent.setClass(activity, HybridClientActivity.class);
		// Request code 1001 identifies this launch when the result returns to the calling
		// activity's onActivityResult.
		activity.startActivityForResult(intent, 1001);
	}
	public static void tipToCardPayWebActivity(Activity activity,String html){
		Intent intent = new Intent(activity, CardPayWebActivity.class);
		// The whole html string rides in the Intent, so its size is bounded by the Intent
		// transaction limit.
		intent.putExtra("html", html);
		activity.startActivity(intent);
	}
	public static void tipToCMBCWebActivity(Activity activity,String html){
		Intent intent = new Intent(activity, CMBCWebActivity.class);
		intent.putExtra("html", html);
		activity.startActivity(intent);
	}
}
