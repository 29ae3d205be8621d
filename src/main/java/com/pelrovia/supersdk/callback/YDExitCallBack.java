/*
 * Single-method callback invoked when the user confirms leaving the game.
 */
package com.pelrovia.supersdk.callback;

/**
 * 退出游戏回调，用户确认退出时调用
 */
public interface YDExitCallBack {

    public void onExit();
}
