/*
 * Role-reporting plugin that forwards to YLSYGame.submitUserGameRole, reordering the arguments and
 * turning the level into text.
 */
package com.pelrovia.supersdk.plugin;

import android.content.Context;

import com.pelrovia.supersdk.face.IGetInfo;
import com.solvolix.deep19196.main.YLSYGame;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 角色信息组件（type 4）：交给渠道SDK YLSYGame.submitUserGameRole（区服名称是最后一个参数）。
 */
public class DeepGetInfo implements IGetInfo {

    public DeepGetInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void setUserGameRole(Context context, String serverId, String serverName, String roleId,
                                String roleName, int roleLevel) {
        // Server id comes first and server name last, with the level between role name and server
        // name, e.g. level 12 is sent as "12".
        YLSYGame.submitUserGameRole(context, serverId, roleId, roleName, String.valueOf(roleLevel), serverName);
    }
}
