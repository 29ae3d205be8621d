/*
 * One no-argument method, so the implementer learns only that exit was confirmed.
 */
package com.solvolix.deep19196.callback;

/**
 * 退出游戏回调，用户在退出框中确认退出时调用。
 */
public interface ExitCallBack {

    void onExit();
}
