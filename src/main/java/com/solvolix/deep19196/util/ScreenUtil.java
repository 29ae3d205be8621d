/*
 * Reads two screen facts from a Context's resources: whether the current configuration is
 * landscape, and how many whole pixels a density-independent length takes.
 */
package com.solvolix.deep19196.util;

import android.content.Context;
import android.content.res.Configuration;

import com.ylwl.fixpatch.AntilazyLoad;

public class ScreenUtil {

    public ScreenUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * @return true 横屏，false 竖屏
     */
    public static boolean getCurrentOrientation(Context context) {
        // Only ORIENTATION_LANDSCAPE gives true; portrait and an undefined orientation both give
        // false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * density + 0.5f);
    }
}
