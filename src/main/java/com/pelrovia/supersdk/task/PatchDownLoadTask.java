/*
 * Downloads a file from downLoadUrl to YLPatchFix.apk under localPath on an AsyncTask thread and
 * reports the outcome through the callback. The background loop sends what 0 on any exception and
 * what 1 at the end of the stream to an inner Handler, which maps them to REQUEST_FAIL and
 * REQUEST_SUCCESS in callBack.onResponse.
 */
package com.pelrovia.supersdk.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.callback.YLRequestCallBack;
import com.pelrovia.supersdk.constants.YDResponseConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PatchDownLoadTask extends AsyncTask {
	private YLRequestCallBack callBack;
	private String downLoadUrl;
	private String localPath;
	private boolean intercept = false;

	public PatchDownLoadTask(String localPath, String downLoadUrl,
			YLRequestCallBack callBack) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.localPath = localPath;
		this.downLoadUrl = downLoadUrl;
		this.callBack = callBack;
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		try {
			URL url = new URL(downLoadUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.connect();
			connection.getContentLength();
			InputStream input = connection.getInputStream();
			File path = new File(localPath);
			if (!path.exists()) {
				path.mkdirs();
			}
			String apk_path = localPath + File.separator
					+ "YLPatchFix.apk";
			File file = new File(apk_path);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream output = new FileOutputStream(file);
			byte data[] = new byte[1024];
			// setIntercept(true) stops the loop after the chunk just written without sending a
			// message, so the callback receives no response in that case.
			while (true) {
				int count = input.read(data);
				if (count <= 0) {
					handler.sendEmptyMessage(1);
					break;
				}
				output.write(data, 0, count);
				if (intercept) {
					break;
				}
			}
			output.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
		return null;
	}

	/**
	 * Created during construction with the no-argument Handler constructor, which binds it to the
	 * constructing thread's Looper, so onResponse runs on that thread rather than the background
	 * one.
	 */
	private Handler handler = new Handler() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				callBack.onResponse(YDResponseConstants.REQUEST_FAIL, "", null);
				break;
			case 1:
				callBack.onResponse(YDResponseConstants.REQUEST_SUCCESS, "", null);
				break;
			default:
				break;
			}
		}
	};

}
