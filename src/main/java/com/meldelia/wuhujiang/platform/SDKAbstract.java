package com.meldelia.wuhujiang.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Base of a channel platform. The game's Lua scripts call these methods (Bundles carry their
 * arguments); GameActivity forwards the activity lifecycle to them. The platform answers Lua through
 * sendDataToLua.
 */
public abstract class SDKAbstract {

    public SDKAbstract() {
    }

    /** The channel's number, sent to Lua as "sdktype". */
    public abstract int getSDKType();

    /** Called once from GameActivity.onCreate with the activity. */
    public abstract void initSDK(Context activity);

    public abstract void loginGame(Bundle params);

    /** params: "luaCallbackFunction" (int) receives the login data. */
    public abstract void showLoginScene(Bundle params);

    public abstract void showPayScene(Bundle params);

    public abstract void switchAccount(Bundle params);

    /** Back key from GameActivity; true if handled. */
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    // Hooks with nothing to do in the base; platforms override them and call super.

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void restart() {
    }

    public void destroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void enterChannelCenter(Bundle params) {
    }

    public void setSwitchCallback(Bundle params) {
    }

    public void showChannelCenterSprite(Bundle params) {
    }

    public void loginServer(Bundle params) {
    }

    public void onRoleLevelUp(int level) {
    }

    public void onRoleCreate(Bundle params) {
    }

    /**
     * Sends the map as one JSON object string to the Lua function, on the GL thread. The function
     * is not released here: a login function retained once may receive more than one login.
     */
    public static void sendDataToLua(Cocos2dxActivity act, final int luaFunctionId,
            HashMap<String, String> data) {
        final String json = new JSONObject(data).toString();
        act.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, json);
            }
        });
    }
}
