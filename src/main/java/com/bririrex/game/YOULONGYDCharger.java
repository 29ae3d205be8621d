/*
 * Routes both fixed and unfixed payment requests to the shared YOULONGYDWrapper instance; the
 * unfixed path there reports an unknown result without calling the SDK.
 */
package com.bririrex.game;

import android.content.Context;

import com.bririrex.game.model.SGPayParam;

public class YOULONGYDCharger extends SGChargerCommon {

    private static YOULONGYDCharger uniqueInstance = null;

    public static YOULONGYDCharger instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new YOULONGYDCharger();
        }
        return uniqueInstance;
    }

    @Override
    public void payUnFixed(Context paramContext, SGPayParam param) {
        YOULONGYDWrapper.instance().payUnFixed(paramContext, param);
    }

    @Override
    public void payFixed(Context paramContext, SGPayParam param) {
        YOULONGYDWrapper.instance().payFixed(paramContext, param);
    }
}
