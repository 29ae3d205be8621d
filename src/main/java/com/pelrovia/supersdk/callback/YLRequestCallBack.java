/*
 * Contract for a request task: a setup hook, background work that may throw YDMergeException, and
 * a response hook.
 */
package com.pelrovia.supersdk.callback;

import com.pelrovia.supersdk.api.YDMergeException;

public interface YLRequestCallBack {

    public Object doInBackground()throws YDMergeException;

    public void onPreExecute();

    public void onResponse(int state, String toast,Object resp);
}
