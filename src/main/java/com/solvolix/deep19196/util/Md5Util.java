/*
 * Computes the MD5 of a file by feeding it through MessageDigest 8 KB at a time. It returns the
 * 16-byte digest as 32 uppercase hex characters, or "" if the file cannot be read.
 */
package com.solvolix.deep19196.util;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件的 MD5（大写十六进制）
 */
public class Md5Util {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public Md5Util() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 返回 32 位大写十六进制的 MD5；读取失败时返回 ""
     */
    public static String getMd5ByFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] md5 = digest.digest();
            char[] hex = new char[md5.length * 2];
            for (int i = 0; i < md5.length; i++) {
                // Each byte gives two characters, high nibble first; & 0x0F removes the sign
                // extension from the shift. For example, byte 0xA3 (-93) gives 'A' and then '3'.
                hex[i * 2] = HEX[(md5[i] >> 4) & 0x0F];
                hex[i * 2 + 1] = HEX[md5[i] & 0x0F];
            }
            return new String(hex);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
