/*
 * Static wrapper around one private SharedPreferences file. init must run before any getter or
 * setter, because the field stays null until then. Each setter uses commit, which writes
 * synchronously, so the value is on disk when the call returns but the calling thread waits for
 * the write.
 */
package com.norvenor.readwrite;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvenor.utils.Const;

/**
 * 偏好设置读写，文件名为 Const.SHARED_PREFERENCES_NAME
 */
public class SharePreManager {
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(Const.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public static void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public static void setInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public static String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static void setString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
