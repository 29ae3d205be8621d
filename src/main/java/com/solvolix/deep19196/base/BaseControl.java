/*
 * Gives each control class a single BaseAsyncTask slot. startTask cancels any unfinished task and
 * starts a new one for the given callback, and cancelTask stops the current one. The nested
 * Request maps the three result codes of RequestCallBack onto an ActionCallBack with codes 1 and
 * 2, and can show a toast on failure.
 */
package com.solvolix.deep19196.base;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 操作类的基类。一个操作类同时只保留一个请求：startTask 先取消未完成的上一个。
 */
public abstract class BaseControl {
    protected Context mContext;

    private BaseAsyncTask mBaseAsyncTask;

    public BaseControl(Context context) {
        // 防止类被预校验打上 CLASS_ISPREVERIFIED 标记
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mContext = context;
    }

    protected void startTask(RequestCallBack callBack) {
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, callBack);
        // On Honeycomb and later, plain execute() runs tasks one at a time on a shared serial
        // executor. The thread pool lets requests from different controls run side by side.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // A finished task is left alone. An unfinished one is flagged and cancelled, after which
        // its onResponse no longer runs.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

    /**
     * 常用的请求回调：成功回调 1（数据由 onSuccess 给出），失败回调 2（提示信息）。
     * toastOnFail 为 true 时，失败先由操作类自己提示（调用方不提示的界面）。
     */
    protected abstract class Request implements RequestCallBack {
        private final ActionCallBack mActionCallBack;
        private final boolean mToastOnFail;

        protected Request(ActionCallBack actionCallBack, boolean toastOnFail) {
            mActionCallBack = actionCallBack;
            mToastOnFail = toastOnFail;
        }

        @Override
        public void onPreExecute() {
        }

        /**
         * 成功时在主线程执行，返回交给回调的数据（默认为应答本身）。
         */
        protected Object onSuccess(Object obj) {
            return obj;
        }

        @Override
        public void onResponse(int status, String remind, Object obj) {
            if (status == 1) {
                Object data = onSuccess(obj);
                if (mActionCallBack != null) {
                    mActionCallBack.onActionResult(1, data);
                }
            } else {
                if (mToastOnFail) {
                    ToastUtil.showToast(remind, mContext);
                }
                if (mActionCallBack != null) {
                    mActionCallBack.onActionResult(2, remind);
                }
            }
        }
    }
}
