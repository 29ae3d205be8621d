/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;

/** Lifecycle plug-in of a channel adapter; the base does nothing. */
public class SGActivityStubBase {
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
