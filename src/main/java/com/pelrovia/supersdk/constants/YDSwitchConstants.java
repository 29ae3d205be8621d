/*
 * Holds two compile-time switches, a release marker and a framework log flag, both final so every
 * reader sees fixed values.
 */
package com.pelrovia.supersdk.constants;

import com.ylwl.fixpatch.AntilazyLoad;

public class YDSwitchConstants {
    /**
     * 是否是对外发布版，1表示不是，其他表示是外发版
     */
    public static final int RELEASE_SWITCH = 1;

    /**
     * 框架的Log开关
     */
    public static final boolean LOG_SWITCH = true;

    public YDSwitchConstants() {
        // 防止类被预校验打上 CLASS_ISPREVERIFIED 标记
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
