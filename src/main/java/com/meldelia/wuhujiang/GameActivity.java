package com.meldelia.wuhujiang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bririrex.game.SGGameProxy;
import com.meldelia.wuhujiang.message.SDKHelper;
import com.meldelia.wuhujiang.platform.SDKAbstract;
import com.meldelia.wuhujiang.youai.platform.ChannelLinYouHuDongPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's only activity. It creates the channel platform, initialises it with itself and
 * forwards the lifecycle, activity results and the back key to it.
 */
public class GameActivity extends Cocos2dxActivity {

    private static GameActivity sGameActivity;

    /** The running game; ended by the channel's exit flow or the game's own exit prompt. */
    public static GameScene myGameScene;

    private SDKAbstract platform;

    public static GameActivity getGameActivity() {
        return sGameActivity;
    }

    /** The channel platform, whose public methods the game's Lua scripts call. */
    public SDKAbstract getPlatform() {
        return platform;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sGameActivity = this;
        myGameScene = new GameScene(this);
        platform = new ChannelLinYouHuDongPlatform();
        platform.initSDK(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The platform has no start hook; the SG framework gets it directly.
        SGGameProxy.instance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform.resume();
        SDKHelper.onGameActivityResumed();
    }

    @Override
    protected void onPause() {
        SDKHelper.onGameActivityPaused();
        platform.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        platform.stop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        platform.restart();
    }

    @Override
    protected void onDestroy() {
        platform.destroy();
        if (sGameActivity == this) {
            sGameActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The platform has no new-intent hook; the SG framework gets it directly.
        SGGameProxy.instance().onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return platform.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The game's own exit prompt, for channels without an exit view. Confirming ends the game and
     * the process; cancelling goes back to the game.
     */
    public void onAskToExitGame() {
        new AlertDialog.Builder(this)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        myGameScene.deallocInstance();
                        // Nobody else ends the process on this path (the channel's exit view
                        // does it on its own path).
                        System.exit(0);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
