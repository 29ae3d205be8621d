/*
 * Two static context helpers: one unwraps nested ContextWrapper layers until it reaches an
 * Activity, and the other checks whether the device's API level is at least Honeycomb.
 */
package com.solvolix.deep19196.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.ylwl.fixpatch.AntilazyLoad;

public class TelephoneUtil {

    public TelephoneUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 逐层拆开 ContextWrapper，找到其中的 Activity；找不到时返回 null
     */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A Context that is neither an Activity nor a wrapper ends the search, because it has
            // no base context to descend into.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            // Each pass peels one wrapper; a ContextThemeWrapper around an Activity yields the
            // Activity on the next pass.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
