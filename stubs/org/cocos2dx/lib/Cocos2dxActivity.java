/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (org.cocos2dx.lib); not part of the project.
 * There is no GL view and no native engine: the "GL thread" is the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /** Runs the task on the UI thread (now, if called from it). */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
