// Stand-in for xUtils 2 HttpUtils: sends a request on a worker thread (see HttpHandler) and calls
// its RequestCallBack on the main thread. Answers are not cached: configCurrentHttpCacheExpiry is
// taken from the callers and every request goes to the network.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	private static final int DEFAULT_TIMEOUT = 15000;
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "xutils-http");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final int timeout;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT);
	}

	/** connTimeout: milliseconds to connect, and again to read the answer. */
	public HttpUtils(int connTimeout) {
		timeout = connTimeout;
	}

	/** Nothing is cached, so every expiry comes to the same. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		String fullUrl = params == null ? url : params.appendTo(url);
		HttpHandler<T> handler = new HttpHandler<T>(method.name(), fullUrl, timeout, callBack);
		WORKERS.execute(handler);
		return handler;
	}
}
