/*
 * Static helpers that copy files out of the app's assets and write logs to storage. assetFile2sd
 * copies one asset to a path. unZip extracts an asset archive into a folder and resolves every
 * entry through entryFile, so no entry is written outside that folder. writeCharToLogFile appends
 * one delimited line to a per-day log file, and a private recursive routine copies a file or a
 * directory tree.
 */
package com.pelrovia.supersdk.utils;

import android.content.Context;
import android.os.Environment;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.constants.YDSuperConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

	public FileUtil() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 将assets 指定文件放到用户sd卡下
	 * 
	 * @param context
	 * @param srcPath
	 *            assets路径
	 * @param destPath
	 *            用户sd卡路径
	 */
	public static void assetFile2sd(Context context, String srcPath,
			String destPath) {
		try {
			File file = new File(destPath);
			// The parent folder is created first because FileOutputStream does not create missing
			// directories.
			File folder = new File(file.getParent());
			folder.mkdirs();
			// 创建目标文件，读取assets目录下的指定文件
			try (OutputStream os = new FileOutputStream(destPath);
					InputStream is = context.getAssets().open(srcPath)) {
				// 将文件流写入沙盒的sd卡
				byte[] buffer = new byte[1024];
				int count;
				while ((count = is.read(buffer)) > 0) {
					os.write(buffer, 0, count);
				}
				os.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解压缩功能. 将assets中的压缩包解压到目标文件夹
	 * 
	 * @param context
	 * @param zipFile
	 *            被解压文件
	 * @param folderPath
	 *            指定解压目录
	 * @param isReWrite
	 *            目标文件重名时候是否重写
	 * @throws java.io.IOException
	 */
	public static void unZip(Context context, String zipFile, String folderPath,
			boolean isReWrite) throws IOException {
		File desDir = new File(folderPath);
		if (!desDir.exists()) {
			desDir.mkdirs();
		}
		InputStream is = context.getAssets().open(zipFile);
		ZipInputStream zis = new ZipInputStream(is);
		ZipEntry zipEntry = zis.getNextEntry();
		byte[] buffer = new byte[1024 * 1024];
		while (zipEntry != null) {
			if (zipEntry.isDirectory()) {
				File desFile = entryFile(folderPath, zipEntry.getName());
				// When isReWrite is false, an existing directory or file is left as it is; for a
				// file, its data is skipped, since getNextEntry moves past the unread entry.
				if (isReWrite || !desFile.exists()) {
					desFile.mkdirs();
				}
			} else {
				File desFile = entryFile(folderPath, zipEntry.getName());
				if (isReWrite || !desFile.exists()) {
					desFile.createNewFile();
					FileOutputStream fos = new FileOutputStream(desFile);
					int len;
					while ((len = zis.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
					fos.close();
				}
			}
			zipEntry = zis.getNextEntry();
		}
		zis.close();
	}

	private static File entryFile(String base, String name) throws IOException {
		// Same containment check as in the bundle downloader: the canonical target must equal the
		// base or start with the base plus a separator, e.g. base /a/b with name ../c gives /a/c
		// and is refused with an IOException.
		String dirPath = new File(base + File.separator).getCanonicalPath();
		File target = new File(base + File.separator + name);
		String targetPath = target.getCanonicalPath();
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath
				+ File.separator;
		if (!targetPath.equals(dirPath) && !targetPath.startsWith(prefix)) {
			throw new IOException("zip entry outside target folder: " + name);
		}
		return target;
	}

	/**
	 * @Description 将日志写入日志文件
	 * @param title
	 *            日志标题
	 * @param content
	 *            日志内容
	 */
	public static void writeCharToLogFile(String title, String content) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dayFormatter = new SimpleDateFormat("yyyy-MM-dd");
		String time = formatter.format(new Date());
		String time_day = dayFormatter.format(new Date());
		try {
			FileOutputStream fos = null;
			// Each entry is the title, the timestamp and the content separated by six vertical
			// bars, ending in a newline.
			String charStr = title + "||||||" + time
					+ "||||||" + content + "\n";
			String PATH;
			File file;
			// Uses external storage when it is mounted and the download cache directory otherwise;
			// both paths end in a folder named by the current day, so each day gets its own
			// Log.txt.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 如果外部存储可用
				PATH = Environment.getExternalStorageDirectory().toString()
						+ File.separator + YDSuperConstants.YL_FOLDER_PATH
						+ File.separator + YDSuperConstants.YL_LOG_PATH
						+ File.separator + YDSuperConstants.PACKAGE_NAME
						+ File.separator + time_day + File.separator
						+ "Log.txt";
			} else {
				// 如果外部存储不可用
				PATH = Environment.getDownloadCacheDirectory().toString()
						+ File.separator + YDSuperConstants.YL_FOLDER_PATH
						+ File.separator + YDSuperConstants.YL_LOG_PATH
						+ File.separator + YDSuperConstants.PACKAGE_NAME
						+ File.separator + time_day + File.separator
						+ "Log.txt";
			}
			file = new File(PATH);
			if (!file.exists()) {
				File file_path = new File(file.getParent());
				file_path.mkdirs();
				file.createNewFile();
			}
			// Opened in append mode so that earlier entries of the same day are kept.
			fos = new FileOutputStream(file, true);
			fos.write(charStr.getBytes());
			fos.close();
		} catch (Exception e) {
		}
	}

	private void FileDirectoryCopy(String oldPath, String newPath) {
		File oldfile = new File(oldPath);
		File newfile = new File(newPath);
		// A file is copied with a buffer sized to its full length, using one read and one write.
		byte[] buffer = new byte[(int) oldfile.length()];
		if (oldfile.isFile()) {
			try {
				// 创建文件的输入输出流对象
				FileInputStream fileInputStream = new FileInputStream(oldfile);
				FileOutputStream fileOutputStream = new FileOutputStream(
						newfile);
				fileInputStream.read(buffer);
				fileOutputStream.write(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (oldfile.isDirectory()) {
			if (!newfile.exists()) {
				newfile.mkdir();
			}
			// 遍历文件目录路径数组，将所有文件加入files数组中
			String[] files = oldfile.list();
			// Children are copied recursively with paths joined by "/", and each target directory
			// is created before its contents.
			for (int i = 0; i < files.length; i++) {
				// 递归进行复制
				FileDirectoryCopy(oldPath + "/" + files[i], newPath + "/"
						+ files[i]);
			}
		}
	}
}
