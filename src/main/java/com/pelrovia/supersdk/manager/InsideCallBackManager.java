/*
 * Stores one YDAuthCallBack in a lazily created singleton. setAuthCallBack replaces any previous
 * callback. Before the first set, and after reset(), the getter returns null, so a caller must
 * check for null before invoking it.
 */
package com.pelrovia.supersdk.manager;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.callback.YDAuthCallBack;

public class InsideCallBackManager {
    private static InsideCallBackManager mCallBackManager;

    public static InsideCallBackManager getInstance() {
        if (mCallBackManager == null) {
            mCallBackManager = new InsideCallBackManager();
        }
        return mCallBackManager;
    }

    private InsideCallBackManager() {
        // 引用补丁类，防止类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private YDAuthCallBack authCallBack;

    public YDAuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    public void setAuthCallBack(YDAuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }

    /**
     * clear the auth callback
     */
    public void reset(){
        authCallBack = null;
    }
}
