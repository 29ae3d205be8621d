/*
 * One plugin entry filled from JSON by field name: the component type number and the fully
 * qualified name of the class that implements it.
 */
package com.pelrovia.supersdk.model;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * assets/yd_plugin_config.json 中的一项：组件类型（YDSuperConstants.TYPE_*）与实现类的完整类名。
 * 字段名即 JSON 键名，例如 {"type":1,"plugnName":"com.pelrovia.supersdk.plugin.DeepAuth"}
 */
public class PlugnConfig {

    private int type;
    private String plugnName;

    public PlugnConfig() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public int getType() {
        return type;
    }

    public String getPlugnName() {
        return plugnName;
    }
}
