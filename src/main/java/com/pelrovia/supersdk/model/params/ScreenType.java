/*
 * Integer constants for the configured screen orientation; the class holds no state, so only the
 * two static fields matter.
 */
package com.pelrovia.supersdk.model.params;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 游戏画面类型（yd_game_config.json 的 ScreenType）
 */
public class ScreenType {

    /**
     * 横屏
     */
    public static final int SCREEN_LAND = 1;

    /**
     * 竖屏
     */
    public static final int SCREEN_PORT = 0;

    public ScreenType() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
