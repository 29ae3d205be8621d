/*
 * Shows toasts. The two-argument overload shows a short toast. The three-argument overload shows a
 * long toast and cancels it after duration milliseconds, so it can only be cut shorter than the
 * long length, never made longer.
 */
package com.pelrovia.supersdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ylwl.fixpatch.AntilazyLoad;

public class YDToastUtil {

    public YDToastUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param duration 显示时长，毫秒
     */
    public static void showToast(Context context, String msg, int duration) {
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
        // The cancel is posted to the main looper, so it runs on the UI thread whichever thread
        // called. For example, a duration of 1500 hides the toast after about 1.5 seconds.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
