package com.solvolix.deep19196.constant;

/**
 * 资源包文件名。
 */
public class FileConstants {

    /** 资源包复制到 getFilesDir() 下的文件名 */
    public static final String YL_RES_URI = "YLSYRes.apk";

    /** 资源包在 assets 中的文件名 */
    public static final String YL_RES_NAME = "yl_sdk_res.apk";
}
