/*
 * Plugin contract for receiving an Activity's lifecycle events; each method gets the activity
 * concerned, and onNewIntent and onActivityResult also get the intent and the result codes.
 */
package com.pelrovia.supersdk.face;

import android.app.Activity;
import android.content.Intent;

/**
 * 插件组件 type 5：Activity 生命周期
 */
public interface IAppLife {

    public void onCreate(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onRestart(Activity activity);

    public void onStart(Activity activity);

    public void onNewIntent(Activity activity, Intent intent);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onDestroy(Activity activity);
}
