/*
 * Encrypts and decrypts strings with DES (ECB mode, PKCS5 padding) under a key built from the
 * constant. It converts UTF-8 text to Base64 and back, so decode(encode(s)) gives back s. Each
 * direction returns "" on any failure rather than throwing.
 */
package com.solvolix.deep19196.util;

import android.util.Base64;

import com.ylwl.fixpatch.AntilazyLoad;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 本地保存的密码用 DES（固定密钥）加密，再 Base64 成文本
 */
public class DesUtil {

    private static final String KEY = "yl19196k";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    public DesUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // DESKeySpec takes the first 8 bytes of the key bytes; a fresh Cipher is built on each
        // call, so no cipher state is shared between calls.
        cipher.init(mode, factory.generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    /**
     * 加密，失败（含 null）时返回 ""
     */
    public static String encode(String data) {
        try {
            // A null input throws inside the try and ends as "". Padding rounds up to whole 8-byte
            // blocks: a 6-byte password becomes 8 bytes (12 Base64 characters), and an 8-byte one
            // becomes 16 bytes.
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line, and decode reads it with the same flag.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解密，失败（含 null 或非本类加密的文本）时返回 ""
     */
    public static String decode(String data) {
        try {
            // Malformed Base64, a wrong key or bad padding all throw here and return "".
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
