/*
 * Wraps a RequestCallBack in an AsyncTask. onPreExecute forwards to the callback. doInBackground
 * checks the cancel flag and the network, calls the callback's work and grades its result.
 * onPostExecute turns that grade into a code and a message for onResponse. mResult and mErrorMsg
 * are written on the worker thread and read on the main thread afterwards.
 */
package com.solvolix.deep19196.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.util.CheckUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/***
 * 在后台执行回调的业务请求，并把结果码（1 成功，2 请求失败，3 无网络或已取消）回传给回调。
 * 用flag标记线程是否已被取消，已取消时不再执行业务请求。
 */
public class BaseAsyncTask extends AsyncTask<Void, Void, Integer> {

    // 访问此线程的业务逻辑线程
    private RequestCallBack mCallBack = null;
    // 访问的结果
    private Object mResult;
    // BaseYLException 的提示信息
    private String mErrorMsg;
    // 上下文
    private Context mContext;

    /**
     * Set by onCancel and by both onCancelled hooks, and checked once before the request starts.
     */
    private boolean mInterrupt = false;

    public BaseAsyncTask(Context context, RequestCallBack callback) {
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
            int runState = 1;

            // 判断是否取消了
            if (mInterrupt) {
                // A task cancelled before this point skips the request. AsyncTask then calls
                // onCancelled instead of onPostExecute, so onResponse is not called.
                return 3;
            }
            if (CheckUtil.checkNetworkConnection(mContext)) {
                if (null != mCallBack) {
                    mResult = mCallBack.doInBackground();
                    // Only a ResultWrapper is graded: state "1" keeps the code at 1, and any other
                    // state makes it 2. Any other result type, null included, counts as success.
                    if (mResult instanceof ResultWrapper) {
                        ResultWrapper wrapper = (ResultWrapper) mResult;
                        if (!"1".equals(wrapper.getState())) {
                            runState = 2;
                        }
                    }
                }
            } else {
                runState = 3;
            }
            return runState;
        } catch (BaseYLException e) {
            mErrorMsg = e.getMessage();
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        String message = "";
        int errocde = 1;
        int runState = result;
        if (runState == 1) {
            errocde = 1;
            message = "";

        } else if (runState == 2) {
            errocde = 2;
            message = "网络加载失败，请稍后重试";
            // The message is chosen in order: the exception message, then the wrapper's
            // getErrcMsg, then the default text. Example: a wrapper with state "0" and errcMsg "x"
            // leads to onResponse(2, "x", wrapper).
            if (mErrorMsg != null) {
                message = mErrorMsg;
            } else if (mResult instanceof ResultWrapper && ((ResultWrapper) mResult).getErrcMsg() != null) {
                message = ((ResultWrapper) mResult).getErrcMsg();
            }
        } else if (runState == 3) {
            errocde = 3;
            message = "您的网络未连接，请先连接网络";
        } else {
            errocde = 0;
            message = "";
        }
        if (mCallBack != null) {
            mCallBack.onResponse(errocde, message, mResult);
        }
    }

    public void onCancel() {
        this.mInterrupt = true;
        // cancel(true) also interrupts the worker thread if the task is already running.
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
