/*
 * Runs a YLRequestCallBack's work on an AsyncTask. onPreExecute forwards to the callback on the UI
 * thread. doInBackground checks the cancel flag and the network, calls the callback's
 * doInBackground and reduces the outcome to a YDResponseConstants code. onPostExecute turns that
 * code into an error code and message for the callback's onResponse, and the callback's raw result
 * is carried from the background step to the UI step in mResult. onCancel sets the flag and
 * cancels the AsyncTask, after which AsyncTask calls onCancelled instead of onPostExecute, so
 * onResponse is not called.
 */
package com.pelrovia.supersdk.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.api.YDMergeException;
import com.pelrovia.supersdk.callback.YLRequestCallBack;
import com.pelrovia.supersdk.constants.YDResponseConstants;
import com.pelrovia.supersdk.model.bean.ResultWrapper;
import com.pelrovia.supersdk.utils.CheckUtil;

/***
 * 在后台执行回调的业务请求，并把结果码（1 成功，2 请求失败，3 无网络或已取消）回传给回调。
 * 用flag标记线程是否已被取消，已取消时不再执行业务请求。
 */
public class BaseAsyncTask extends
		AsyncTask<Void, Void, Integer> {

	// 访问此线程的业务逻辑线程
	private YLRequestCallBack mCallBack = null;
	// 访问的结果
	private Object mResult;
	// 上下文
	private Context mContext;
	
	/**
	 * Checked only once, at the start of doInBackground, so setting it later does not stop a
	 * callback that is already running.
	 */
	private boolean mInterrupt = false;;

	public BaseAsyncTask(Context context,
			YLRequestCallBack callback) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mCallBack = callback;
		this.mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (null != mCallBack) {
			mCallBack.onPreExecute();
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		
		try {
			int runState = YDResponseConstants.REQUEST_SUCCESS;
			
			// 判断是否取消了
			if (mInterrupt) {
				runState = YDResponseConstants.REQUEST_CANCEL;
				return runState;
			}
			if (CheckUtil.checkNetworkConnection(mContext)) {
				if (null != mCallBack) {
					mResult = mCallBack.doInBackground();
					// Only a ResultWrapper is inspected: a state other than "1" marks failure,
					// while any other result type, including null, stays a success.
					if (mResult instanceof ResultWrapper) {
						ResultWrapper wrapper = (ResultWrapper) mResult;
						if (!wrapper.getState().equals("1")) {
							runState = YDResponseConstants.REQUEST_FAIL;
						}
					}
				}
			} else {
				runState = YDResponseConstants.REQUEST_CANCEL;
			}
			return runState;
		} catch (YDMergeException e) {
			return YDResponseConstants.REQUEST_FAIL;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		String message = "";
		int errocde = YDResponseConstants.REQUEST_SUCCESS;
		int runState = result;
		if (runState == YDResponseConstants.REQUEST_SUCCESS) {
			errocde = YDResponseConstants.REQUEST_SUCCESS;
			message = "";

		} else if (runState == YDResponseConstants.REQUEST_FAIL) {
			errocde = YDResponseConstants.REQUEST_FAIL;
			message = "网络加载失败，请稍后重试";
			// Replaces the generic text with the wrapper's own error message; when there is no
			// wrapper, as after a YDMergeException leaves mResult null, the generic text stays.
			if (mResult != null && mResult instanceof ResultWrapper) {
				ResultWrapper wrapper = (ResultWrapper) mResult;
				message = wrapper.getErrcMsg();
			}
		} else if (runState == YDResponseConstants.REQUEST_CANCEL) {
			errocde = YDResponseConstants.REQUEST_CANCEL;
			message = "您的网络未连接，请先连接网络";
		} else {
			errocde = 0;
			message = "";
		}
		if (mCallBack != null) {
			mCallBack.onResponse(errocde, message, mResult);
		}
	}

	public boolean ismInterrupt() {
		return mInterrupt;
	}

	public void setmInterrupt(boolean mInterrupt) {
		this.mInterrupt = mInterrupt;
	}

	public void onCancel() {
		this.mInterrupt = true;
		this.cancel(true);
	}

	@Override
	protected void onCancelled() {
		this.mInterrupt = true;
		super.onCancelled();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCancelled(Integer result) {
		this.mInterrupt = true;
		super.onCancelled(result);
	}
}
