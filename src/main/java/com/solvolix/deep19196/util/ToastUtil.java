/*
 * Shows a Toast from any thread: on the main thread it is shown at once, and from any other thread
 * the same call is posted to the main looper.
 */
package com.solvolix.deep19196.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 提示：在主线程显示（其他线程调用时投递到主线程）
 */
public class ToastUtil {

    public ToastUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static void showToast(String msg, Context context) {
        // The two-argument form fixes the duration to LENGTH_SHORT and takes its arguments in the
        // opposite order to the three-argument form.
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String msg, final int duration) {
        // Comparing loopers tells whether the caller is on the main thread; a background thread
        // without a looper gets null from myLooper and takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            // Posting defers the Toast until the main loop runs the Runnable, so from another
            // thread it appears only after this method has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
