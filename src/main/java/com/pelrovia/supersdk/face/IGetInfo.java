/*
 * Plugin contract that passes the current role's server, identity, name and level to the channel.
 */
package com.pelrovia.supersdk.face;

import android.content.Context;

/**
 * 插件组件 type 4：上报角色信息
 */
public interface IGetInfo {

    public void setUserGameRole(Context context, String serverId, String serverName, String roleId,
                                String roleName, int roleLevel);
}
