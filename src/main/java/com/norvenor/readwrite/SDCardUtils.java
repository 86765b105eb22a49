/*
 * Chooses a storage root and creates logs and cache folders under it, keeping the log folder in a
 * static field. The root is the app's external files directory when external storage is mounted,
 * and internal files otherwise. writeLogs looks the folder up lazily, so initPath need not be
 * called first, and it overwrites the named file with the UTF-8 content.
 */
package com.norvenor.readwrite;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 日志与缓存目录：外部存储可用时放在应用的外部文件目录，否则放在应用内部目录
 */
public class SDCardUtils {
	private static File logPath;// 日志目录

	/**
	 * 建立日志与缓存目录
	 */
	public static void initPath(Context mContext) {
		File root = null;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				root = mContext.getExternalFilesDir(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (root == null) {
			root = mContext.getFilesDir();
		}
		logPath = new File(root, "logs");
		logPath.mkdirs();
		new File(root, "cache").mkdirs();
	}

	private static File getLogPath(Context mContext) {
		if (logPath == null) {
			initPath(mContext);
		}
		return logPath;
	}

	/**
	 * 把content写入日志目录下的fileName
	 */
	public static void writeLogs(String fileName, String content, Context mContext) {
		File dir = getLogPath(mContext);
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			// String.valueOf turns a null content into the text "null" instead of throwing.
			out.write(String.valueOf(content).getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
