/*
 * Authorization plugin that gathers the configured values from YDMergeSDK into a string map under
 * the channel SDK's own key names, calls YLSYGame.authorization, and relays its success or failure
 * to the caller's callback unchanged. isAuthed asks the channel SDK directly through
 * YLSYGame.isInited instead of keeping a flag here, so it reflects the channel's state.
 */
package com.pelrovia.supersdk.plugin;

import android.content.Context;

import com.pelrovia.supersdk.api.YDMergeSDK;
import com.pelrovia.supersdk.callback.YDAuthCallBack;
import com.pelrovia.supersdk.face.IAuth;
import com.solvolix.deep19196.callback.AuthCallBack;
import com.solvolix.deep19196.main.YLSYGame;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;

/**
 * 授权组件（type 1）：交给渠道SDK YLSYGame.authorization。
 * 渠道SDK的键名与 supersdk 不同：Screentype（小写 t）、Version（supersdk 为 AppVersion）。
 */
public class DeepAuth implements IAuth {

    public DeepAuth() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void auth(Context context, final YDAuthCallBack callBack) {
        HashMap<String, String> authMessage = new HashMap<String, String>();
        // Numeric settings go through String.valueOf, so a screen type of 1 is sent as "1".
        authMessage.put("Screentype", String.valueOf(YDMergeSDK.getScreenType()));
        authMessage.put("FullScreen", String.valueOf(YDMergeSDK.getFullScreen()));
        authMessage.put("Switch", String.valueOf(YDMergeSDK.getAccountSwitch()));
        // String settings are put as returned; if a getter returns null, the map holds null for
        // that key.
        authMessage.put("Pid", YDMergeSDK.getPId());
        authMessage.put("PKey", YDMergeSDK.getPKey());
        authMessage.put("Version", YDMergeSDK.getAppVersion());
        authMessage.put("Introduction", YDMergeSDK.getIntroduction());
        authMessage.put("SourceId", YDMergeSDK.getSourceId());
        authMessage.put("Other", YDMergeSDK.getOther());
        // 热更新下载的资源包；为 null 时渠道SDK使用 assets 中自带的资源包
        authMessage.put("ResApkPath", YDMergeSDK.getFixResDir(context));

        // The anonymous callback forwards each result unchanged; callBack must not be null, since
        // either result dereferences it.
        YLSYGame.authorization(context, authMessage, new AuthCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onAuthSuccess() {
                callBack.onAuthSuccess();
            }

            @Override
            public void onAuthFailed() {
                callBack.onAuthFailed();
            }
        });
    }

    @Override
    public boolean isAuthed() {
        return YLSYGame.isInited();
    }
}
