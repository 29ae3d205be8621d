/*
 * Application subclass that hands its two startup hooks to YDMergeSDK: attachBaseContext first,
 * then onCreate.
 */
package com.pelrovia.supersdk.api;

import android.app.Application;
import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;

public class YDMergeApp extends Application {

    public YDMergeApp() {
        // Never runs; references the hotfix class so it is not preverified away
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, before onCreate, so patch setup happens
        // as early as this class allows.
        YDMergeSDK.appAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YDMergeSDK.appOnCreate(this);
    }
}
