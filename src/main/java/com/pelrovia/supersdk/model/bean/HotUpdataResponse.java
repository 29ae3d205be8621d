/*
 * Reply to the hot-update query, filled by field name from JSON on top of the common state and
 * errcMsg fields from ResultWrapper. It offers only getters, and fields the parser does not set
 * keep Java defaults: null for the strings and 0 for mandatoryUpdate, which therefore reads as not
 * mandatory.
 */
package com.pelrovia.supersdk.model.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 热更新接口的应答，字段名即 JSON 键名。
 * updataState: "0" 无更新，"1" 补丁，"2" 资源，"3" 全部；mandatoryUpdate: 1 强制更新
 */
public class HotUpdataResponse extends ResultWrapper {

    private String updataState;
    private String superver;
    private String sdkver;
    private String downloadUrl;
    private String md5;
    private int mandatoryUpdate;

    public HotUpdataResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getUpdataState() {
        return updataState;
    }

    public String getSuperver() {
        return superver;
    }

    public String getSdkver() {
        return sdkver;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public int getMandatoryUpdate() {
        return mandatoryUpdate;
    }
}
