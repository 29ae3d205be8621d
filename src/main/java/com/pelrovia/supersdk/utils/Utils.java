/*
 * Reads channel values from an empty marker entry in the installed APK, and checks whether the
 * platform is at least Honeycomb. getChannelFromApk opens the APK at ApplicationInfo.sourceDir as
 * a zip file. It takes the first entry whose name starts with CHANNEL_PREFIX and splits the rest
 * of the name into at most three values. Errors are logged and leave the defaults in place.
 */
package com.pelrovia.supersdk.utils;

import android.content.Context;
import android.os.Build;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utils {

    /**
     * 渠道打包工具写入 APK 的空文件名前缀：META-INF/ylchannel_{introduction}_{sourceid}_{other}
     * （META-INF 中的文件不参与 v1 签名校验，分包时可直接加入）
     */
    private static final String CHANNEL_PREFIX = "META-INF/ylchannel_";

    public Utils() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 从 APK 的渠道文件中读取渠道信息。返回的表总有 introduction、sourceid、other 三个键，
     * 没有渠道文件或读取失败时值为 ""。
     */
    public static Map<String, String> getChannelFromApk(Context context) {
        // The three keys are filled with "" up front, so callers can read them without null checks
        // even when no entry matches or the zip cannot be read.
        Map<String, String> channel = new HashMap<String, String>();
        channel.put("introduction", "");
        channel.put("sourceid", "");
        channel.put("other", "");
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    // The split has a limit of 3, so the last value keeps any further underscores.
                    // For example, the suffix "abc_12_x_y" gives introduction "abc", sourceid "12"
                    // and other "x_y". A suffix of just "abc" sets only introduction.
                    String[] parts = name.substring(CHANNEL_PREFIX.length()).split("_", 3);
                    channel.put("introduction", parts[0]);
                    if (parts.length > 1) {
                        channel.put("sourceid", parts[1]);
                    }
                    if (parts.length > 2) {
                        channel.put("other", parts[2]);
                    }
                    // Only the first matching entry in zip order is used.
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.e("Utils.getChannelFromApk: " + e.getMessage());
        } finally {
            // The zip is closed in every case. An error while closing is swallowed, so the
            // returned map is unaffected.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                }
            }
        }
        return channel;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
