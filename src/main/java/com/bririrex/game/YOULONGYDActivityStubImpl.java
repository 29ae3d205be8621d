/*
 * Forwards each activity lifecycle event to YDMergeSDK after the base class has handled it, and on
 * creation shows a splash dialog whose callback starts the wrapper's SDK authentication. The
 * activity passed to onCreate is kept in a static field so that onNewIntent, which receives only
 * an Intent, can still hand the SDK an activity. A single instance is created on the first call to
 * instance() and reused afterwards.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;

import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;
import com.pelrovia.supersdk.api.YDMergeSDK;

public class YOULONGYDActivityStubImpl extends SGActivityStubBase {

    /**
     * Created on the first instance() call and returned by every later call.
     */
    private static YOULONGYDActivityStubImpl uniqueInstance = null;

    /**
     * Holds the activity from the most recent onCreate and stays null until onCreate has run;
     * onNewIntent reads it.
     */
    private static Activity scontext = null;

    public static YOULONGYDActivityStubImpl instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new YOULONGYDActivityStubImpl();
        }
        return uniqueInstance;
    }

    @Override
    public void onCreate(final Activity context) {
        super.onCreate(context);
        scontext = context;
        YDMergeSDK.onCreate(context);

        // SDK authentication is deferred until the splash dialog reports its result, so
        // YOULONGYDWrapper.init runs only after the splash, with the same activity.
        SplashDialog.show(context, SGVar.orientation, new SplashDialog.ICallBack() {
            @Override
            public void onResult() {
                YOULONGYDWrapper.instance().init(context);
            }
        });
    }

    @Override
    public void onStart(Activity context) {
        super.onStart(context);
        SGLog.e("onStart----------start");
        YDMergeSDK.onStart(context);
    }

    @Override
    public void onRestart(Activity context) {
        super.onRestart(context);
        SGLog.e("onRestart----------start");
        YDMergeSDK.onRestart(context);
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);
        SGLog.e("onresume----------start");
		YDMergeSDK.onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        SGLog.e("onpause----------start");
        YDMergeSDK.onPause(context);
    }

    @Override
    public void onStop(Activity context) {
        super.onStop(context);
        SGLog.e("onStop----------start");
        YDMergeSDK.onStop(context);
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        SGLog.e("ondestroy----------start");
        YDMergeSDK.onDestroy(context);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored activity is used here because this callback receives no activity of its own.
        YDMergeSDK.onNewIntent(scontext,intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        YDMergeSDK.onActivityResult(activity, requestCode, resultCode, data);
    }
}
