/*
 * Downloads a zip from the BundleInfo's URL into its path on an AsyncTask thread, then extracts it
 * into that same path. Every step is reported through the supplied Handler as a
 * YDResponseConstants status message. Each read during the download posts a progress percentage,
 * and the end of the stream posts download complete. Calling setIntercept(true) ends the loop
 * after the current chunk and posts an intercept status instead of unzipping. Any exception,
 * including an entry path rejected by entryFile, posts an exception status.
 */
package com.pelrovia.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.constants.YDResponseConstants;
import com.pelrovia.supersdk.constants.YDSuperConstants;
import com.pelrovia.supersdk.model.bean.BundleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BundleDownLoadThread extends AsyncTask {
	private BundleInfo info;
	private Context context;
	/**
	 * Written by setIntercept from another thread and read by the download loop between chunks.
	 */
	private boolean intercept = false;

	public BundleDownLoadThread(Context context, BundleInfo info,
			Handler handler) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		this.info = info;
		this.handler = handler;
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	private Handler handler;

	@Override
	protected Object doInBackground(Object[] params) {
		try {
			URL url = new URL(info.getDownLoadUrl());
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.connect();
			int lengthOfFile = connection.getContentLength();
			InputStream input = connection.getInputStream();
			File path = new File(info.getPath());
			if (!path.exists()) {
				path.mkdirs();
			}
			String zip_path = info.getPath() + File.separator
					+ YDSuperConstants.YL_FIX_ZIP_NAME;
			File file = new File(zip_path);
			// An existing archive from an earlier run is deleted so the new download starts from
			// an empty file.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream output = new FileOutputStream(file);
			byte data[] = new byte[1024];
			int total = 0;
			do {
				int count = input.read(data);
				total += count;
				Message msg = handler.obtainMessage();
				// Percentage of the content length read so far, e.g. 512 of 2048 bytes gives 25.
				msg.obj = (int) ((total / (float) lengthOfFile) * 100);
				msg.what = YDResponseConstants.STATUS_REFRESH_PROGRESS;
				handler.sendMessage(msg);
				// A non-positive read ends the download, and the progress message above has
				// already been sent for it.
				if (count <= 0) {
					handler.sendEmptyMessage(YDResponseConstants.STATUS_DOWNLOAD_COMPOLETE);
					break;
				}
				output.write(data, 0, count);
			} while (!intercept);
			output.close();
			input.close();
			if (intercept) {
				handler.sendEmptyMessage(YDResponseConstants.STATUS_INTERCEPT);
				return null;
			}
			FileInputStream fis = new FileInputStream(file);
			ZipInputStream zipis = new ZipInputStream(fis);
			ZipEntry zipEntry = zipis.getNextEntry();
			byte[] buff = new byte[1048576];
			while (zipEntry != null) {
				// 以ZIP包的根目录为父目录建立子目录或者文件
				if (!zipEntry.isDirectory()) {
					String fileName = zipEntry.getName();
					File newFile = entryFile(info.getPath(), fileName);
					// 创建文件（zip 里可以没有它的目录条目）
					newFile.getParentFile().mkdirs();
					newFile.createNewFile();

					FileOutputStream fos = new FileOutputStream(newFile);
					int len;
					while ((len = zipis.read(buff)) > 0) {
						fos.write(buff, 0, len);
					}
					fos.close();
				} else {
					// 对于目录，则创建文件夹
					String dirName = zipEntry.getName();
					entryFile(info.getPath(), dirName).mkdir();
				}

				// 读取下一个条目
				zipEntry = zipis.getNextEntry();
			}
			zipis.close();
			handler.sendEmptyMessage(YDResponseConstants.STATUS_UNZIP_COMPOLETE);
		} catch (NullPointerException e) {
			System.out.println("未找到相应的zip文件");
			handler.sendEmptyMessage(YDResponseConstants.STATUS_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(YDResponseConstants.STATUS_EXCEPTION);
		}
		return null;
	}

	private static File entryFile(String base, String name) throws IOException {
		// Rejects entry names that leave the base folder once resolved: with base /sdcard/b, the
		// name ../x resolves to /sdcard/x, which neither equals /sdcard/b nor starts with
		// /sdcard/b/, so an IOException is thrown. The trailing separator in the prefix keeps a
		// sibling such as /sdcard/bx from passing.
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
}
