package com.pelrovia.supersdk.components;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.api.YDMergeSDK;
import com.pelrovia.supersdk.constants.YDSuperConstants;
import com.pelrovia.supersdk.face.IGetInfo;
import com.pelrovia.supersdk.manager.ComponentFactory;

public class YDGetInfo {

    private static YDGetInfo instance;

    public static YDGetInfo getInstance() {
        if (instance == null) {
            instance = new YDGetInfo();
        }
        return instance;
    }

    private IGetInfo getInfoComponent;

    public YDGetInfo() {
        if (Boolean.FALSE) { // 必须是false
            System.out.println(AntilazyLoad.class);
        }
    }

    public void init() {
        // The cast throws if the TYPE_GET_INFO component is not an IGetInfo.
        getInfoComponent = (IGetInfo) ComponentFactory.getInstance().initComponent(YDSuperConstants.TYPE_GET_INFO);
    }

    /**
     * Skipped silently when there is no component or the next channel is not "pelrovia". The
     * caller gets no signal either way.
     */
    public void setUserGameRole(Context mContext, String serverId, String serverName, String RoleId,
                                String RoleName, int RoleLevel) {
        if (getInfoComponent != null) {
            if(YDMergeSDK.getNextChannel().equals("pelrovia"))
                getInfoComponent.setUserGameRole(mContext, serverId, serverName, RoleId, RoleName, RoleLevel);
        }
    }
}
