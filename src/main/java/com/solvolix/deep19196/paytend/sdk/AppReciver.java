/*
 * Forwards a payment result broadcast to an activity. It reads out_trade_no, return_code and
 * return_msg from the incoming intent and starts the activity named by string with the same three
 * extras. Missing extras arrive as null and are passed on unchanged.
 */
package com.solvolix.deep19196.paytend.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ylwl.fixpatch.AntilazyLoad;

public class AppReciver extends BroadcastReceiver {

	public AppReciver() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String out_trade_no = intent.getStringExtra("out_trade_no");
		String return_code = intent.getStringExtra("return_code");
		String return_msg = intent.getStringExtra("return_msg");
		Intent resultIntent = new Intent();
		// The target is given as a class-name string, so renaming that class is not caught at
		// compile time.
		resultIntent.setClassName(context, "com.solvolix.deep19196.paytend.wxpay.paytendWXEntryActivity");// 微信支付tongzhi
		// Needed because a receiver's Context is not an Activity.
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		resultIntent.putExtra("out_trade_no", out_trade_no);
		resultIntent.putExtra("return_code", return_code);
		resultIntent.putExtra("return_msg", return_msg);
		context.startActivity(resultIntent);
	}

}
