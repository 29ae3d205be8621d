/*
 * One shared instance carries a payment order from CreatParameters into start. CreatParameters
 * copies the already-signed response fields into instance fields and a map. start then checks that
 * two packages are installed and passes those fields to the WXpay plugin. If only the plugin
 * package is missing, start copies a bundled APK from assets into app-private storage and opens
 * the system installer on it through a FileProvider URI. CreatParameters must run before start;
 * otherwise start sends the empty-string defaults.
 */
package com.solvolix.deep19196.paytend.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.paytend.safepayplug.WXpay;
import com.solvolix.deep19196.bean.response.pay.WXPayParamsResponse;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class Method {

	/**
	 * The package start requires before it does anything else.
	 */
	private String wxPackname = "com.tencent.mm";
	/**
	 * Set by CreatParameters and read by start. They begin as empty strings.
	 */
	String out_trade_no = "", merchantId = "", total_fee = "",
			sub_mch_notify_url = "", body = "", nonce_str = "", sign = "";
	Map<String, Object> mMap = null;
	private static Method mMethod;

	private Method() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static Method getMethod() {
		if (mMethod == null) {
			mMethod = new Method();
		}
		return mMethod;
	}

	/**
	 * 生成调用微信支付SDK的参数Map
	 */
	public Map<String, Object> CreatParameters(
			WXPayParamsResponse mWXPayParamsResponse) {
		// 1.准备支付数据
		out_trade_no = mWXPayParamsResponse.getOut_trade_no();
		// The fields are kept on the instance because start reads these fields, not the returned
		// map.
		merchantId = mWXPayParamsResponse.getMerchantId();
		total_fee = mWXPayParamsResponse.getTotal_fee();
		sub_mch_notify_url = mWXPayParamsResponse.getSub_mch_notify_url();
		body = mWXPayParamsResponse.getBody();
		nonce_str = mWXPayParamsResponse.getNonce_str();
		mMap = new HashMap<String, Object>();

		mMap.put("out_trade_no", out_trade_no);
		mMap.put("merchantId", merchantId);
		mMap.put("total_fee", total_fee);
		mMap.put("sub_mch_notify_url", sub_mch_notify_url);
		mMap.put("body", body);
		mMap.put("nonce_str", nonce_str);

		// 2.签名
		sign = mWXPayParamsResponse.getSign();
		// The signature is taken from the response as is, not computed with getCommonSign.
		mMap.put("sign", sign);

		return mMap;
	}

	Context mContext;

	/**
	 * The loading dialog is closed in every branch except the one that hands off to WXpay.
	 */
	public void start(Context mContext) {
		this.mContext = mContext;
		if (isAvilible(mContext, wxPackname)) {
			// The payment goes to the plugin only when both packages are installed.
			if (isAvilible(mContext, "com.paytend.safepay")) {
				WXpay.getWxpay(mContext).Start(merchantId, out_trade_no,
						total_fee, sub_mch_notify_url, body, nonce_str,
						sign);
			} else {
				try {

					// saveApk sets apk_path, which the URI below depends on. The authority must
					// match a FileProvider declared under that name.
					if (saveApk()) {
						// The installer reads the apk from the app's own files through a
						// content URI granted to it.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setDataAndType(FileProvider.getUriForFile(mContext,
								mContext.getPackageName() + ".paytend.fileprovider",
								new File(apk_path, "PaytendSafePay.apk")),
								"application/vnd.android.package-archive");
						mContext.startActivity(intent);
					} else {
						Toast.makeText(mContext, "请安装聚财通安全支付", Toast.LENGTH_SHORT).show();
					}
					// Reached after the installer launches or the toast shows, so the dialog
					// closes in both cases.
					DialogManager.getInstance().closeLoadingDialog();
				} catch (Exception e) {
					Toast.makeText(mContext, "请安装聚财通安全支付",
							Toast.LENGTH_SHORT).show();
					DialogManager.getInstance().closeLoadingDialog();
				}
			}

		} else {
			DialogManager.getInstance().closeLoadingDialog();
			ToastUtil.showToast(mContext, "请先安装微信", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 签名核心算法
	 */
	private String getCommonSign(Map<String, Object> Parameters, String key) {
		// Copies the parameters into a TreeMap so keys come out in ascending order, skips null,
		// empty and "null" values, appends the key, and MD5-hashes the text. Example: {b=2, a=1}
		// with key k builds "&a=1&b=2&key=k", and substring(1) cuts the leading "&".
		StringBuffer signBuffer = new StringBuffer();
		Map<String, Object> map = new TreeMap<String, Object>();// 自动实现map排序
		map.putAll(Parameters);

		for (String keyString : map.keySet()) {
			Object value = map.get(keyString);
			if (value == null) {
				continue;
			}
			String stringValue = String.valueOf(value);
			if (!stringValue.equals("") && !stringValue.equals("null")) {
				signBuffer.append("&" + keyString + "=" + value.toString());// 连接数据包
			}
		}
		signBuffer.append("&key=" + key);// 连接密钥

		// Stays null if MD5 or UTF-8 is unavailable, so a caller gets null rather than an
		// exception.
		String sign = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");// MD5摘要
			byte[] digest = md5.digest(signBuffer.toString().substring(1)
					.getBytes("UTF-8"));
			sign = bytesToHexStr(digest).toUpperCase();// byte数组转16进制字符串并全部大写
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;
	}// end getCommonSign

	private String bytesToHexStr(byte[] bytes) {
		return bytesToHexStr(bytes, 0, bytes.length);
	}

	/**
	 * Each byte becomes two lowercase hex digits. %02x prints a byte as unsigned, so -1 gives
	 * "ff".
	 */
	private String bytesToHexStr(byte[] bytes, int start, int length) {
		StringBuffer sb = new StringBuffer();
		for (int i = start; i < start + length; i++)
			sb.append(String.format("%02x", bytes[i]));
		return sb.toString();
	}

	/**
	 * 返回一个指定长度的随机字符串
	 */
	private String getRandomStr(int length) {
		// Each character is drawn uniformly from these 62. A length of 0 returns "".
		String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int num = random.nextInt(str.length());
			buf.append(str.charAt(num));
		}
		return buf.toString();
	}

	String filesDir;
	String apk_path;

	/**
	 * Sets apk_path as a side effect that start reads afterwards to build the installer URI, so
	 * this call must come first.
	 */
	private boolean saveApk() throws Exception {

		// The app's own files, which other apps can not replace.
		filesDir = mContext.getFilesDir().getAbsolutePath();
		apk_path = filesDir + "/" + "paytend_wx/" + "saveApk";
		return copyApkFromAssets(mContext, "PaytendSafePay.apk", apk_path);
	}

	private boolean copyApkFromAssets(Context context, String fileName,
			String desPath) {
		boolean copyIsFinish = false;
		try {
			File file = new File(apk_path);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(apk_path);
			if (!file.exists()) {
				file.createNewFile();
			}

			// The APK goes to apk_path/PaytendSafePay.apk. FileOutputStream truncates any earlier
			// copy, so each call rewrites the file in full.
			file = new File(apk_path, "PaytendSafePay.apk");
			if (!file.exists()) {
				file.createNewFile();
			}

			try (InputStream is = context.getAssets().open(fileName);
					FileOutputStream fos = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				int count = 0;
				// read returns -1 at end of stream, which ends the loop.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			}
			// Set only after the whole copy succeeds. An IOException leaves it false, which start
			// turns into the install toast.
			copyIsFinish = true;

		} catch (IOException e) {
			e.printStackTrace();
		}

		return copyIsFinish;
	}

	/**
	 * 判断是否安装了微信或其他支持支付的软件
	 *
	 */
	private boolean isAvilible(Context context, String packageName) {
		// Collects every installed package name and checks for an exact, case-sensitive match. A
		// null list counts as nothing installed.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}
}
