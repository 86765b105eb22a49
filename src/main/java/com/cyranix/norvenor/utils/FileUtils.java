/*
 * Resolves the image cache directory and creates it on demand. The root is external storage when
 * it is mounted, otherwise the app's private cache directory.
 */
package com.cyranix.norvenor.utils;

import android.os.Environment;

import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.config.AppConfig;

import java.io.File;

/**
 * 缓存目录
 */
public class FileUtils {

	/**
	 * 图片缓存目录：有SD卡时为SD卡/com.cyranix.norvenor/NorveNor/iamgeCache，否则在应用的缓存目录下；不存在时创建
	 */
	public static String getImageCache() {
		File root;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = new File(Environment.getExternalStorageDirectory(), AppConfig.ROOT_CACHE);
		} else {
			root = new File(BaseApplication.getInstance().getCacheDir(), AppConfig.ROOT_CACHE);
		}
		File dir = new File(new File(root, AppConfig.APP_CACHE), AppConfig.IMAGE_CACHE);
		// The result is ignored: mkdirs returns false for a directory that already exists, and the
		// path is returned either way.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
