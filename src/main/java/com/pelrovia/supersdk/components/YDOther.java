/*
 * Wraps the TYPE_OTHER component for exit handling, host application setup, and several string
 * lookups. Each getter returns null until init() yields a component. Callers such as YDAuth read
 * getSDKVersion and getFixSDKVersion, so they receive nulls if init() has not run here.
 */
package com.pelrovia.supersdk.components;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.callback.YDExitCallBack;
import com.pelrovia.supersdk.constants.YDSuperConstants;
import com.pelrovia.supersdk.face.IOther;
import com.pelrovia.supersdk.manager.ComponentFactory;

public class YDOther {

    private static YDOther instance;

    public static YDOther getInstance() {
        if (instance == null) {
            instance = new YDOther();
        }
        return instance;
    }

    private IOther otherComponent;

    public YDOther() {
        if (Boolean.FALSE) { // 必须是false
            System.out.println(AntilazyLoad.class);
        }
    }

    public void init() {
        // The cast throws if the TYPE_OTHER component is not an IOther.
        otherComponent = (IOther) ComponentFactory.getInstance().initComponent(YDSuperConstants.TYPE_OTHER);
    }

    /**
     * callBack is passed on unchanged. With no component it is never invoked, so a caller waiting
     * on it gets no answer.
     */
    public void exit(Context context, YDExitCallBack callBack) {
        if (otherComponent != null) {
            otherComponent.exit(context, callBack);
        }
    }

    public String getGameId() {
        return otherComponent == null ? null : otherComponent.getGameId();
    }

    public String getSDKVersion() {
        return otherComponent == null ? null : otherComponent.getSDKVersion();
    }

    public String getFixSDKVersion() {
        return otherComponent == null ? null : otherComponent.getFixSDKVersion();
    }

    public String getUserName() {
        return otherComponent == null ? null : otherComponent.getUserName();
    }

    public String getToken() {
        return otherComponent == null ? null : otherComponent.getToken();
    }
    
    /**
     * Does nothing before init(), so the component's setup only happens if init() has already run.
     */
    public void application() {
        if (otherComponent != null) {
            otherComponent.application();
        }
    }
}
