/*
 * Installs one shared handler as the process-wide default for uncaught exceptions. It logs the
 * throwable under its tag and then passes it to whichever handler was the default before init.
 */
package com.solvolix.deep19196.base;

import android.content.Context;
import android.util.Log;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 未捕获异常处理：记录日志后交给原来的默认处理器。
 */
public class BaseCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "YLSY_Crash";

    private static BaseCrashHandler mBaseCrashHandler;

    // 安装之前的默认处理器
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static BaseCrashHandler getInstance() {
        if (mBaseCrashHandler == null) {
            mBaseCrashHandler = new BaseCrashHandler();
        }
        return mBaseCrashHandler;
    }

    private BaseCrashHandler() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 设为默认处理器。重复调用时不会把自己记成"原来的处理器"。
     */
    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // If this handler stored itself as the previous one, uncaughtException would keep calling
        // itself.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        // When there was no previous handler, the exception is only logged and nothing else
        // handles it.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
