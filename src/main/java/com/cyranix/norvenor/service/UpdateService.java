/*
 * Started service that asks the server for the latest version, downloads the package on a worker
 * thread and then launches the system installer. onStartCommand builds the target file from the
 * titleId extra and sends an asynchronous request through XutilsGet. When the reply has code 200,
 * it hands the url to download(). The result is posted back to the main thread through handler,
 * which either starts the install intent or shows a failure toast. In both cases this start is
 * then ended with stopSelf(startId).
 */
package com.cyranix.norvenor.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.activity.NorveNorActivity;
import com.cyranix.norvenor.config.Global;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.XutilsGet;
import com.cyranix.norvenor.mode.VersionBean;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本：向服务器取最新版本的下载地址，下载到Global.downloadDir下的“应用名.apk”，完成后打开安装
 */
public class UpdateService extends Service {
	/**
	 * Created along with the service on the main thread, so Runnables posted from the download
	 * thread run there.
	 */
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		// Binding yields no interface; the service is driven only by start commands.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		int titleId = intent.getIntExtra("titleId", 0);
		// titleId is a string resource id whose text names the file. For example, a title "X"
		// gives X.apk under Global.downloadDir.
		final File apkFile = new File(Global.downloadDir, getString(titleId) + ".apk");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
		XutilsGet.getResultJsonStr(this, Const.UPDATA, params, new XutilsGet.IOAuthCallBack() {
			@Override
			public void getIoReturnJson(String returnJsonStr) {
				// An empty reply means the request itself failed. Any code other than the string
				// "200" is also treated as failure.
				if ("".equals(returnJsonStr) || !"200".equals(JSON.parseObject(returnJsonStr).getString("code"))) {
					BaseApplication.getInstance().showToast("服务器连接失败！");
					// stopSelf(startId) ends the service only if no later start command has
					// arrived since this one.
					stopSelf(startId);
					return;
				}
				final String url = JSON.parseObject(returnJsonStr, VersionBean.class).getData().getUrl();
				// Network I/O must stay off the main thread, so download runs on a new thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final boolean done = download(url, apkFile);
						// Returns to the main thread before starting the installer or showing the
						// toast.
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (done) {
									Intent install = new Intent(Intent.ACTION_VIEW);
									install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
									// Required because the activity is started from a service
									// context, not from an activity.
									install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(install);
								} else {
									BaseApplication.getInstance().showToast("下载失败");
								}
								stopSelf(startId);
							}
						});
					}
				}).start();
			}
		});
		// If the process is killed, the system does not restart the service, and an unfinished
		// download is dropped.
		return START_NOT_STICKY;
	}

	/**
	 * Copies the response body into apkFile in 8 KB chunks. Any exception yields false, and a
	 * partly written file may remain.
	 */
	private static boolean download(String url, File apkFile) {
		try {
			// Creates the download directory if it is missing. mkdirs returns false when the
			// directory already exists, which is fine here.
			apkFile.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			connection.disconnect();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
