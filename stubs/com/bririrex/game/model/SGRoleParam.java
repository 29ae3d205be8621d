/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.model;

/** Role data handed to the user plug-in on create / upgrade / report. */
public class SGRoleParam {
    private String roleName;
    private String roleId;
    private String roleLevel;
    private String optType;
    private String desc;
    private String extendStr;
    private String extra1;
    private String extra2;

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtendStr(String extendStr) {
        this.extendStr = extendStr;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }
}
