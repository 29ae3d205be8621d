package com.solvolix.deep19196.callback.function;

import com.solvolix.deep19196.base.BaseYLException;

/**
 * BaseAsyncTask 的业务回调：onPreExecute 与 onResponse 在主线程，doInBackground 在后台线程。
 */
public interface RequestCallBack {

    void onPreExecute();

    Object doInBackground() throws BaseYLException;

    /**
     * @param status 1 成功，2 请求失败（remind 为服务器或异常的提示），3 无网络或已取消
     */
    void onResponse(int status, String remind, Object obj);
}
