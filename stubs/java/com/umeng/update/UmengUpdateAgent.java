/*
 * Stand-in for Umeng's update SDK (com.umeng.update.UmengUpdateAgent). There is no update server here:
 * update() offers the version named by the system property norvenor.update.version (size in bytes
 * from norvenor.update.size, change log from norvenor.update.log) when it is newer than the app's
 * versionName (numeric compare part by part), and otherwise answers "no update" (status 1) with the
 * app's own version. The answer reaches the listener on the main thread. startDownload only says
 * that the download started; nothing is fetched.
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static boolean updateAutoPopup = true;

	/** The stand-in asks no server, so the kind of network makes no difference. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** true: the agent shows the new version itself (here as a toast) besides telling the listener. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void update(final Context context) {
		final UmengUpdateListener updateListener = listener;
		final boolean popup = updateAutoPopup;
		final int status;
		final UpdateResponse response = new UpdateResponse();
		String current = versionName(context);
		String offered = System.getProperty("norvenor.update.version");
		if (offered != null && compareVersion(offered, current) > 0) {
			status = 0;
			response.version = offered;
			response.target_size = System.getProperty("norvenor.update.size", "0");
			response.updateLog = System.getProperty("norvenor.update.log", "");
		} else {
			status = 1;
			response.version = current;
			response.target_size = "0";
			response.updateLog = "";
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (status == 0 && popup) {
					Toast.makeText(context, "发现新版本 " + response.version, Toast.LENGTH_LONG).show();
				}
				if (updateListener != null) {
					updateListener.onUpdateReturned(status, response);
				}
			}
		});
	}

	/** The user cannot mark a version as ignored with this stand-in, so no version is ignored. */
	public static boolean isIgnore(Context context, UpdateResponse response) {
		return false;
	}

	public static void startDownload(Context context, UpdateResponse response) {
		Toast.makeText(context, "正在下载新版本 " + response.version, Toast.LENGTH_LONG).show();
	}

	private static String versionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Compares dotted versions part by part as numbers ("1.10" > "1.9"); a missing part counts as 0. */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int diff = part(pa, i) - part(pb, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		String digits = parts[i].replaceAll("\\D.*", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}
}
