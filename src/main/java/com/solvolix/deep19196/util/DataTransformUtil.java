/*
 * Provides small static helpers: date formatting, a random lowercase letter, converting hours to
 * milliseconds and second timestamps to day strings, and reading an older account file from
 * external storage as text.
 */
package com.solvolix.deep19196.util;

import android.os.Environment;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 日期、时间和旧数据的转换
 */
public class DataTransformUtil {

    private static final Random RANDOM = new Random();

    public DataTransformUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static String getFormatDateTime(Date date, String pattern) {
        // A new SimpleDateFormat is built on every call, so no formatter state is shared; the
        // device's default locale and time zone apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 一个随机的小写字母
     */
    public static String getRandomCharacter() {
        // nextInt(26) gives 0 to 25, so the result is always one of a to z.
        return String.valueOf((char) ('a' + RANDOM.nextInt(26)));
    }

    /**
     * 若干小时对应的毫秒数
     */
    public static long getOneHourToLong(int hours) {
        // The long literals force long arithmetic: 2 hours gives 7,200,000. With int arithmetic,
        // 600 hours (2,160,000,000) would overflow.
        return hours * 60L * 60L * 1000L;
    }

    /**
     * 秒级时间戳转成 yyyy-MM-dd
     */
    public static String getDateToString(long seconds) {
        // The seconds are multiplied in long. For example, 86400 is one day after the epoch and
        // prints 1970-01-02 in a UTC time zone.
        return getFormatDateTime(new Date(seconds * 1000L), "yyyy-MM-dd");
    }

    /**
     * 读取外部存储根目录下旧版保存的账号文件 yx19196.txt（JSON 文本），读不到时返回 ""
     */
    public static String readOldUserDataString() {
        File file = new File(Environment.getExternalStorageDirectory(), "yx19196.txt");
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads 1 KB at a time until read returns -1, so the whole file is held in memory
            // before being decoded as UTF-8.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8").trim();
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
