/*
 * Creates an order on the server in the background and reports the outcome to the caller's
 * ActionCallBack. deepCreateOrder stores the callback, cancels any unfinished earlier task and
 * builds a BaseAsyncTask. That task's RequestCallBack sends the PayOrderInfo fields through
 * RequestApi, then maps the reply to result code 1 with the DeepCreateResponse, or code 2 with the
 * remind text. The task reads the callback field only when its response arrives, so if an earlier
 * task still delivers a result, it goes to the newest callback.
 */
package com.solvolix.deep19196.control.deep;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.bean.response.DeepCreateResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class DeepCreateOrderControl extends BaseControl {
    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public DeepCreateOrderControl(Context context) {
        super(context);
        // Boolean.FALSE unboxes to false, so this branch never runs; it only leaves a reference to
        // AntilazyLoad in the constructor.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void deepCreateOrder(final PayOrderInfo mPayOrderInfo, ActionCallBack mActionCallBack) {
        this.mActionCallBack = mActionCallBack;

        // Cancel before reassigning mBaseAsyncTask, because once the field is replaced the old
        // task can no longer be reached by cancelTask.
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    // The amount is turned into a String by concatenating it with "" before it is
                    // sent.
                    return RequestApi.deepCreateOrder(DeepCreateResponse.class, mPayOrderInfo.getOrder(),
                        mPayOrderInfo.getUserName(), mPayOrderInfo.getAmount()+"", mPayOrderInfo.getExtra(),
                            mPayOrderInfo.getServerNum());

                } catch (Exception e) {
                    // Any exception from the request or its parsing is replaced by a
                    // BaseYLException with a fixed message; the original cause is not attached.
                    throw new BaseYLException("\u521b\u5efa\u8ba2\u5355\u5931\u8d25\uff01");
                }
            }

            @Override
            public void onResponse(int status, String remind, Object obj) {
                // Status 1 only means the request went through. The body's state must also equal
                // "1" for code 1; a null body or any other state reports code 2 with remind.
                if (status == 1) {
                    // 校验返回结果
                    final DeepCreateResponse mResult = (DeepCreateResponse) obj;
                    if (mResult != null && mResult.getState().equals("1")) {
                        // 获取成功
                        if (DeepCreateOrderControl.this.mActionCallBack != null) {
                            DeepCreateOrderControl.this.mActionCallBack.onActionResult(1, mResult);
                        }
                    } else {
                        if (DeepCreateOrderControl.this.mActionCallBack != null) {
                            DeepCreateOrderControl.this.mActionCallBack.onActionResult(2, remind);
                        }
                    }
                } else {

                    if (DeepCreateOrderControl.this.mActionCallBack != null) {
                        DeepCreateOrderControl.this.mActionCallBack.onActionResult(2, remind);
                    }
                }
            }
        });

        // Where TelephoneUtil.hasHoneycomb() is true, the task runs on the shared thread pool
        // instead of the serial default executor, so it does not queue behind other AsyncTasks.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * Only a task that exists and has not reached FINISHED is cancelled; with no task this does
     * nothing.
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
            mBaseAsyncTask.onCancel();
    }
}
