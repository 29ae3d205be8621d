/*
 * Holds a single UpdataPatchControl, created on the first updataPatch call with that call's
 * context. Later calls reuse it, so any context passed afterwards is ignored. Each call forwards
 * its five version and channel strings unchanged.
 */
package com.pelrovia.supersdk.manager;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.control.UpdataPatchControl;

public class ControlManager {
    private UpdataPatchControl updataPatchControl;
    private static ControlManager mControlManager;

    public static ControlManager getInstance() {
        if (mControlManager == null) {
            mControlManager = new ControlManager();
        }
        return mControlManager;
    }

    private ControlManager() {
        // 引用补丁类，防止类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void updataPatch(Context context,  String superVersion,
            String jarVersion,
            String uSuperVersion,
            String uJarVersion,
            String deepChannel) {
        // Created lazily, so no patch controller exists until an update is first requested.
        if (updataPatchControl == null) {
            updataPatchControl = new UpdataPatchControl(context);
        }
        updataPatchControl.updataPatch( superVersion, jarVersion, uSuperVersion, uJarVersion, deepChannel);
    }
}
