/*
 * Adapts the framework's IOther interface to the channel SDK's YLSYGame. Exit, SDK versions and
 * the current user's name and token are forwarded to YLSYGame, while the game id comes from
 * YDSuperSDKManager. The class keeps no state of its own. getUserName and getToken read
 * YLSYGame.getUserInfo on every call, so their results follow login and logout without any caching
 * here.
 */
package com.pelrovia.supersdk.plugin;

import android.content.Context;

import com.pelrovia.supersdk.callback.YDExitCallBack;
import com.pelrovia.supersdk.face.IOther;
import com.pelrovia.supersdk.manager.YDSuperSDKManager;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.ExitCallBack;
import com.solvolix.deep19196.main.YLSYGame;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 其他组件（type 6）：退出框、版本、当前用户。
 * 不能调用 YDMergeSDK.getGameId/getUserName/getToken：它们又回到本组件，会无限递归。
 */
public class DeepOther implements IOther {

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; the statement only makes this
     * class's code refer to AntilazyLoad.
     */
    public DeepOther() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void exit(Context context, final YDExitCallBack callBack) {
        // The channel's exit callback is bridged to the framework callback; callBack is captured
        // by the anonymous class, and it is only invoked when YLSYGame calls onExit.
        YLSYGame.exit(context, new ExitCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onExit() {
                callBack.onExit();
            }
        });
    }

    @Override
    public String getGameId() {
        // The game id is taken from the framework manager rather than from YLSYGame.
        return YDSuperSDKManager.getInstance().getGameId();
    }

    @Override
    public String getSDKVersion() {
        return YLSYGame.getSDKVersion();
    }

    @Override
    public String getFixSDKVersion() {
        return YLSYGame.getFixSDKVersion();
    }

    @Override
    public String getUserName() {
        UserInfo userInfo = YLSYGame.getUserInfo();
        // When nobody is logged in getUserInfo gives null, and the method returns null instead of
        // throwing; getToken behaves the same way.
        return userInfo == null ? null : userInfo.getUserName();
    }

    @Override
    public String getToken() {
        UserInfo userInfo = YLSYGame.getUserInfo();
        return userInfo == null ? null : userInfo.getToken();
    }

    /**
     * 渠道SDK在 Application.onCreate 中没有要做的事
     */
    @Override
    public void application() {
    }
}
