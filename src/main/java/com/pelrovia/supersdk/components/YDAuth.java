/*
 * Wraps the TYPE_AUTH component. The caller's callback is stored in InsideCallBackManager, and
 * results reach it through a wrapper. On success, the wrapper first reports to the stored callback
 * and then asks ControlManager for a patch update. That request uses the SDK and fix-SDK versions
 * from YDOther and the deep channel from YDMergeSDK. init() must run first. If YDOther has not
 * been initialised, those version strings arrive as null.
 */
package com.pelrovia.supersdk.components;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.api.YDMergeSDK;
import com.pelrovia.supersdk.callback.YDAuthCallBack;
import com.pelrovia.supersdk.constants.YDSuperConstants;
import com.pelrovia.supersdk.face.IAuth;
import com.pelrovia.supersdk.manager.ComponentFactory;
import com.pelrovia.supersdk.manager.ControlManager;
import com.pelrovia.supersdk.manager.InsideCallBackManager;

public class YDAuth {

    private static YDAuth instance;

    public static YDAuth getInstance() {
        if (instance == null) {
            instance = new YDAuth();
        }
        return instance;
    }

    private IAuth authComponent;


    public YDAuth() {
        if (Boolean.FALSE) { // 必须是false
            System.out.println(AntilazyLoad.class);
        }
    }

    public void init() {
        authComponent = (IAuth) ComponentFactory.getInstance().initComponent(YDSuperConstants.TYPE_AUTH);
    }

    /**
     * With no component, the callback is neither stored nor ever invoked.
     */
    public void auth(final Context context, final YDAuthCallBack callBack) {
        if (authComponent != null) {
            InsideCallBackManager.getInstance().setAuthCallBack(callBack);
            YDAuthCallBack tempCallBack = new YDAuthCallBack() {
                {
                    if (Boolean.FALSE) { // 必须是false
                        System.out.println(AntilazyLoad.class);
                    }
                }
                @Override
                public void onAuthSuccess() {
                    // The callback is read from InsideCallBackManager when the result arrives, not
                    // taken from the callBack parameter. If auth() is called again before this
                    // result arrives, the result goes to the newer callback.
                    InsideCallBackManager.getInstance().getAuthCallBack().onAuthSuccess();
                    // The update runs only after the caller has already been told of success, so a
                    // failure here cannot change that report.
                    ControlManager.getInstance().updataPatch(context,"1.1", YDOther.getInstance().getSDKVersion(),"1.1"
                            , YDOther.getInstance().getFixSDKVersion(), YDMergeSDK.getDeepChannel());

                }

                @Override
                public void onAuthFailed() {
                    InsideCallBackManager.getInstance().getAuthCallBack().onAuthFailed();
                }
            };
            // Any next channel other than "pelrovia" fails at once without calling the component.
            // A null next channel throws here.
            if(YDMergeSDK.getNextChannel().equals("pelrovia")){
                authComponent.auth(context, tempCallBack);
            }else{
                // The callback stored at the start of auth() is the one told of the failure, even
                // though the component never runs.
                InsideCallBackManager.getInstance().getAuthCallBack().onAuthFailed();
            }

        }
    }

    /**
     * Reports false whenever init() produced no component.
     */
    public boolean isAuthed() {
        return authComponent == null ? false : authComponent.isAuthed();
    }

}
