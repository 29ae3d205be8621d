package com.pelrovia.supersdk.components;

import android.app.Activity;
import android.content.Intent;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.face.IAppLife;
import com.pelrovia.supersdk.manager.ComponentFactory;

/**
 * Forwards activity lifecycle events to the component made by initComponent(5). Until init() runs,
 * or if the factory returns null, every call here does nothing.
 */
public class YDAppLife {

    private static YDAppLife instance;

    /**
     * Lazy and unsynchronized, so first use should come from one thread. The constructor is
     * public, so other instances can still exist.
     */
    public static YDAppLife getInstance() {
        if (instance == null) {
            instance = new YDAppLife();
        }
        return instance;
    }

    private IAppLife floatViewComponent;

    public YDAppLife() {
        // The body never runs because Boolean.FALSE unboxes to false. The class still references
        // AntilazyLoad, and construction prints nothing.
        if (Boolean.FALSE) { // 必须是false
            System.out.println(AntilazyLoad.class);
        }
    }

    public void init() {
        // Each call replaces the component. The cast throws if the returned object is not an
        // IAppLife.
        floatViewComponent = (IAppLife) ComponentFactory.getInstance().initComponent(5);
    }

    public void onCreate(Activity mContext) {
        if (floatViewComponent != null) {
            floatViewComponent.onCreate(mContext);
        }
    }

    public void onResume(Activity mContext) {
        if (floatViewComponent != null) {
            floatViewComponent.onResume(mContext);
        }
    }

    public void onPause(Activity mContext) {
        if (floatViewComponent != null) {
            floatViewComponent.onPause(mContext);
        }
    }

    public void onStop(Activity mContext) {
        if (floatViewComponent != null) {
            floatViewComponent.onStop(mContext);
        }
    }

    public void onRestart(Activity mContext) {
        if (floatViewComponent != null) {
            floatViewComponent.onRestart(mContext);
        }
    }

    public void onStart(Activity mContext) {
        if (floatViewComponent != null) {
            floatViewComponent.onStart(mContext);
        }
    }

    public void onNewIntent(Activity mContext, Intent intent) {
        if (floatViewComponent != null) {
            floatViewComponent.onNewIntent(mContext, intent);
        }
    }

    public void onActivityResult(Activity mContext, int requestCode, int resultCode, Intent data) {
        if (floatViewComponent != null) {
            floatViewComponent.onActivityResult(mContext, requestCode, resultCode, data);
        }
    }

    public void onDestroy(Activity mContext) {
        if (floatViewComponent != null) {
            floatViewComponent.onDestroy(mContext);
        }
    }

}
