/*
 * Checked exception whose message says why an SDK request failed; RequestApi throws it for bad
 * status and network errors.
 */
package com.pelrovia.supersdk.api;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * SDK内部请求失败时抛出的异常（见 YLRequestCallBack.doInBackground）
 */
public class YDMergeException extends Exception {

    public YDMergeException(String message) {
        super(message);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
