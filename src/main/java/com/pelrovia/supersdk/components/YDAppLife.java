/*
 * Keeps one shared lifecycle forwarder whose component is fetched from ComponentFactory by init()
 * and then reused by every hook. Each hook passes the Activity, and any extra arguments, straight
 * to that component. The host has to call init() before the hooks for them to reach anything.
 * Calling init() again replaces the component with whatever the factory returns at that time.
 */
package com.pelrovia.supersdk.components;

import android.app.Activity;
import android.content.Intent;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.constants.YDSuperConstants;
import com.pelrovia.supersdk.face.IAppLife;
import com.pelrovia.supersdk.manager.ComponentFactory;

/**
 * Forwards activity lifecycle events to the TYPE_APPLIFE component. Until init() runs,
 * or if the factory returns null, every call here does nothing.
 */
public class YDAppLife {

    /**
     * Created on the first getInstance() call and returned unchanged afterwards. The constructor
     * is public, so an instance built directly has its own component, which is unset until its own
     * init() runs.
     */
    private static YDAppLife instance;

    public static YDAppLife getInstance() {
        if (instance == null) {
            instance = new YDAppLife();
        }
        return instance;
    }

    private IAppLife appLifeComponent;

    public YDAppLife() {
        // Boolean.FALSE unboxes to false, so this body never runs. The constructor only references
        // the AntilazyLoad class.
        if (Boolean.FALSE) { // 必须是false
            System.out.println(AntilazyLoad.class);
        }
    }

    public void init() {
        // The cast throws if the factory returns something other than an IAppLife. A null result
        // passes the cast and leaves every hook inert.
        appLifeComponent = (IAppLife) ComponentFactory.getInstance().initComponent(YDSuperConstants.TYPE_APPLIFE);
    }

    public void onCreate(Activity mContext) {
        if (appLifeComponent != null) {
            appLifeComponent.onCreate(mContext);
        }
    }

    public void onResume(Activity mContext) {
        if (appLifeComponent != null) {
            appLifeComponent.onResume(mContext);
        }
    }

    public void onPause(Activity mContext) {
        if (appLifeComponent != null) {
            appLifeComponent.onPause(mContext);
        }
    }

    public void onStop(Activity mContext) {
        if (appLifeComponent != null) {
            appLifeComponent.onStop(mContext);
        }
    }

    public void onRestart(Activity mContext) {
        if (appLifeComponent != null) {
            appLifeComponent.onRestart(mContext);
        }
    }

    public void onStart(Activity mContext) {
        if (appLifeComponent != null) {
            appLifeComponent.onStart(mContext);
        }
    }

    public void onNewIntent(Activity mContext, Intent intent) {
        if (appLifeComponent != null) {
            appLifeComponent.onNewIntent(mContext, intent);
        }
    }

    /**
     * requestCode, resultCode and data are passed on unchanged, with no filtering by request code
     * here.
     */
    public void onActivityResult(Activity mContext, int requestCode, int resultCode, Intent data) {
        if (appLifeComponent != null) {
            appLifeComponent.onActivityResult(mContext, requestCode, resultCode, data);
        }
    }

    public void onDestroy(Activity mContext) {
        if (appLifeComponent != null) {
            appLifeComponent.onDestroy(mContext);
        }
    }

}
