// Stand-in for xUtils 2 HttpHandler: one GET request, run on a worker thread by HttpUtils with the
// JDK's HttpURLConnection; its callback is called on the main thread. cancel() drops the
// connection, and the callback is then never called.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final String method;
	private final String url;
	private final int timeout;
	private final RequestCallBack<T> callBack;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public HttpHandler(String method, String url, int timeout, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.timeout = timeout;
		this.callBack = callBack;
	}

	public void cancel() {
		cancelled = true;
		HttpURLConnection open = connection;
		if (open != null) {
			open.disconnect();
		}
	}

	@Override
	public void run() {
		// xUtils 2 calls the callback's onStart before sending and onLoading as data arrives; this
		// stub calls neither, only onSuccess or onFailure, once, at the end.
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String body = in == null ? "" : read(in);
			if (status < 300) {
				@SuppressWarnings("unchecked")
				T result = (T) body;
				deliver(new ResponseInfo<T>(result, status), null, null);
			} else {
				deliver(null, new HttpException(status, connection.getResponseMessage()), body);
			}
		} catch (IOException e) {
			deliver(null, new HttpException(e), e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void deliver(final ResponseInfo<T> info, final HttpException error, final String msg) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled || callBack == null) {
					return;
				}
				if (info != null) {
					callBack.onSuccess(info);
				} else {
					callBack.onFailure(error, msg);
				}
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
