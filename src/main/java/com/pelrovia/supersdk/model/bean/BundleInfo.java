/*
 * Plain mutable holder describing one hot-update download: its update state, the super and SDK
 * version strings, the download URL, a checksum and a local path. Every field starts null and
 * changes only through its setter; nothing here validates or derives values, so callers must keep
 * the fields consistent with each other.
 */
package com.pelrovia.supersdk.model.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 一次热更新下载的信息：更新类型、版本、下载地址、本地解压目录
 */
public class BundleInfo {

    private String updataState;
    private String superVersion;
    private String sdkVersion;
    private String downLoadUrl;
    private String md5;
    private String path;

    public BundleInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getUpdataState() {
        return updataState;
    }

    public void setUpdataState(String updataState) {
        this.updataState = updataState;
    }

    public String getSuperVersion() {
        return superVersion;
    }

    public void setSuperVersion(String superVersion) {
        this.superVersion = superVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
