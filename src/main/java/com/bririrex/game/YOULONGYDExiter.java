/*
 * Hands exit handling to YDMergeSDK and relays the SDK's exit notification to the game's callback.
 * has3rdExitView reports true for every activity.
 */
package com.bririrex.game;

import android.app.Activity;

import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGExiterInf;
import com.pelrovia.supersdk.api.YDMergeSDK;
import com.pelrovia.supersdk.callback.YDExitCallBack;

public class YOULONGYDExiter implements SGExiterInf {

    private static YOULONGYDExiter uniqueInstance = null;

    public static YOULONGYDExiter instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new YOULONGYDExiter();
        }
        return uniqueInstance;
    }

    @Override
    public void exit(Activity paramActivity, final SGExitCallbackInf callBack) {
        YDMergeSDK.exit(paramActivity, new YDExitCallBack() {

            @Override
            public void onExit() {
                // The game's callback runs only when the SDK calls onExit, so nothing reaches the
                // game if the SDK never does.
                callBack.onExit();
            }
        });
    }

    @Override
    public boolean has3rdExitView(Activity activity) {
        return true;
    }
}
