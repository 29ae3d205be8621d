/*
 * Copies an asset or an existing file to a destination path through the shared copy helper. That
 * helper creates missing parent folders, overwrites the target and closes both streams. A separate
 * method gives the external-storage folder for profile photos, and PhotoUtil also uses copy to
 * save a picked image.
 */
package com.solvolix.deep19196.util;

import android.content.Context;
import android.os.Environment;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制与照片目录
 */
public class FileUtil {

    public FileUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 把 assets 中的文件复制到 outPath（覆盖）
     */
    public static void assetFile2Out(Context context, String assetName, String outPath) throws IOException {
        // The asset stream is opened here and closed by copy; a missing asset throws IOException
        // before anything is written.
        copy(context.getAssets().open(assetName), outPath);
    }

    /**
     * 把文件 inPath 复制到 outPath（覆盖）
     */
    public static void inputFile2Out(Context context, String inPath, String outPath) throws IOException {
        copy(new FileInputStream(inPath), outPath);
    }

    /**
     * 头像照片（拍照、裁剪）存放的目录：外部存储下的 19196/photo，不存在时创建
     */
    public static String getPhotoPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "19196" + File.separator + "photo");
        if (!dir.exists()) {
            // The path is returned either way; if the folders could not be created, that shows up
            // only when something writes there.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 把输入流写到 outPath（上级目录不存在时创建），写完关闭两端
     */
    static void copy(InputStream in, String outPath) throws IOException {
        File out = new File(outPath);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = null;
        try {
            // FileOutputStream truncates an existing file, so the target is overwritten, not
            // appended to.
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } finally {
            // The input is closed even when opening the output fails, so callers hand over
            // ownership of the stream they pass in.
            in.close();
            if (os != null) {
                os.close();
            }
        }
    }
}
