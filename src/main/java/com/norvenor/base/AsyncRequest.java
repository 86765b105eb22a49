/*
 * Wraps one HTTP call made through the AsyncHttpClient taken from Global. The constructor stores
 * the method, url, parameters, loading text and callback, and doWork sends the request with a JSON
 * response handler. The handler shows the loading dialog on start and hides it on finish. It turns
 * the server's code/message/data reply or any transport failure into one callBack call with an
 * object, an array, a message and a success flag, except for code 499, which logs the user out
 * instead. A successful login request also copies the stored cookies into the WebView cookie
 * manager.
 */
package com.norvenor.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.cyranix.norvenor.activity.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norvenor.dialogs.LoadingDialog;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.user.LoginActivity;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.readwrite.Global;
import com.norvenor.readwrite.SDCardUtils;
import com.norvenor.utils.Const;
import com.norvenor.utils.Utils;

import de.greenrobot.event.EventBus;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求
 * 
 */
public class AsyncRequest {

	protected Context mContext;
	protected EventBus eventBus;
	private AsyncHttpClient client;
	// 网络请求的类型，post或者get
	private HttpMethod httpMethod;
	// 链接地址
	private String action_url;
	// 网络请求的参数,需要一个中转，这里用hashMap
	private HashMap<String, Object> params;
	// 正在加载时显示的文字
	private String toastText;
	// 请求结果的回调
	private TRequestCallBack requestCallBack;
	// 等待框
	private LoadingDialog loadingDialog;
	// Toast
	private Toast toast;

	private Global global;

	/**
	 * The client and the toast come from the Global instance, while each request creates its own
	 * LoadingDialog with the given context.
	 */
	public AsyncRequest(Context mContext, HttpMethod httpMethod, String action_url, HashMap<String, Object> params, String toast, TRequestCallBack requestCallBack) {
		this.mContext = mContext;
		global = Global.getInstance(mContext);
		this.httpMethod = httpMethod;
		this.client = global.getClient();
		this.action_url = action_url;
		this.params = params;
		this.toastText = toast;
		this.requestCallBack = requestCallBack;
		loadingDialog = new LoadingDialog(mContext);
		this.toast = Global.getInstance(mContext).getToast();
		eventBus = EventBus.getDefault();
	}

	/** 执行请求 */
	public void doWork() {
		// Any HttpMethod other than POST is sent as GET.
		RequestParams requestParams = Utils.addRequestParams(params, mContext);
		if (httpMethod == HttpMethod.POST) {
			client.post(action_url, requestParams, jsonHttpResponseHandler);
		} else {
			client.get(action_url, requestParams, jsonHttpResponseHandler);
		}
	}

	private JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {

		@Override
		public void onStart() {
			showLoading(toastText);
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			String message = null;
			String data = null;
			// code stays -1 when the body is null or has no code, which falls to the failure
			// branch; data is only read in case 200, which needs a non-null response.
			int code = -1;
			if (response != null) {
				message = response.optString("message");
				data = response.optString("data", "");
				code = response.optInt("code", -1);
			}
			switch (code) {
			// 请求成功
			case 200:
				// Cookies are copied only when the url contains the login path, and this happens
				// before the callback runs.
				if (action_url.contains(Const.URL.LOGIN_URL)) {
					saveCookies();
				}
				// 根据data的类型回调：对象{}、数组[]或字符串
				if (data.startsWith("{")) {
					requestCallBack.callBack(response.optJSONObject("data"), new JSONArray(), message, true);
				} else if (data.startsWith("[")) {
					requestCallBack.callBack(new JSONObject(), response.optJSONArray("data"), message, true);
				} else {
					// A string data value, or an empty string when data is missing, goes in the
					// message slot instead of message, e.g. {"code":200,"data":"ok"} calls back
					// with "ok" and an empty object and array.
					requestCallBack.callBack(new JSONObject(), new JSONArray(), data, true);
				}
				break;

			// 登录失效，退出登录并跳转登录页
			case 499:
				// No callback is made for 499: listeners are told the user logged out, the
				// persisted cookies are cleared, and the login screen is opened.
				eventBus.post(new UpdateTypeModel(false, UpdateType.USER_LOGOUT));
				global.getPersistentCookieStore().clear();
				Utils.bottomToCurrent(mContext, new Intent(mContext, LoginActivity.class));
				break;
			// 请求失败
			default:
				requestCallBack.callBack(new JSONObject(), new JSONArray(), message, false);
				break;
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			switch (statusCode) {
			case 404:
				requestCallBack.callBack(new JSONObject(), new JSONArray(), "404：无法访问服务器", false);
				break;
			case 500:
				requestCallBack.callBack(new JSONObject(), new JSONArray(), "500：服务器内部错误", false);
				break;
			case 403:
				requestCallBack.callBack(new JSONObject(), new JSONArray(), "403：没有接口访问权限", false);
				break;
			default:
				// Timeouts and socket errors, including a SocketException wrapped as the cause,
				// all map to one retry message; other codes report the throwable message followed
				// by the status code.
				if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException || throwable.getCause() instanceof SocketException) {
					requestCallBack.callBack(new JSONObject(), new JSONArray(), "请求超时异常，请重试", false);
				} else {
					requestCallBack.callBack(new JSONObject(), new JSONArray(), throwable.getMessage() + " :" + statusCode, false);
				}
				break;
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
			switch (statusCode) {
			case 405:
				requestCallBack.callBack(new JSONObject(), new JSONArray(), "方法不被允许（405 : Method Not Allowed）", false);
				break;
			default:
				writeErrorLogs(responseString); // 将错误信息写到SD卡，
				requestCallBack.callBack(new JSONObject(), new JSONArray(), throwable.getMessage() + " :" + statusCode, false);
				break;
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			requestCallBack.callBack(new JSONObject(), new JSONArray(), throwable.getMessage() + " :" + statusCode, false);
		}

		@Override
		public void onFinish() {
			hideLoading();
			super.onFinish();
		}
	};

	private void writeErrorLogs(final String info) {
		new Thread() {
			@Override
			public void run() {
				// The log is written on a new thread, in a file named by the current time in
				// milliseconds plus .txt.
				SDCardUtils.writeLogs(System.currentTimeMillis() + ".txt", info, mContext);
				super.run();
			}
		}.start();
	}

	public void saveCookies() {
		// A fixed cookie with domain Const.BASE_URL and path / is added to the persistent store
		// before the store is read back.
		BasicClientCookie newCookie = new BasicClientCookie("cookiesare", "awesome");
		newCookie.setVersion(1);
		newCookie.setDomain(Const.BASE_URL);
		newCookie.setPath("/");
		global.getPersistentCookieStore().addCookie(newCookie);

		List<Cookie> cookies = global.getPersistentCookieStore().getCookies();
		if (cookies.size() > 0) {
			// CookieSyncManager.createInstance has to run before the getInstance call below; the
			// WebView cookies are wiped and rebuilt from the store, each one set under its own
			// domain as name=value;awesome=domain.
			CookieSyncManager.createInstance(mContext);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.setAcceptCookie(true);
			for (int i = 0; i < cookies.size(); i++) {
				String cookieString = cookies.get(i).getName() + "=" + cookies.get(i).getValue() + ";awesome=" + cookies.get(i).getDomain();
				cookieManager.setCookie(cookies.get(i).getDomain(), cookieString);
			}
			CookieSyncManager.getInstance().sync();
		}
	}

	private void showToast(String text) {
		if (!TextUtils.isEmpty(text)) {
			toast.setText(text);
			toast.show();
		}
	}

	/** 显示等待框 */
	protected void showLoading(String text) {
		// A non-empty text goes through showDialog, an empty string uses the default loading
		// string and also calls show, and null shows nothing, so a request built with a null toast
		// runs without a dialog.
		if (loadingDialog != null) {
			if (!TextUtils.isEmpty(text)) {
				loadingDialog.showDialog(text);
			} else if ("".equals(text)) {
				loadingDialog.showDialog(mContext.getString(R.string.loading));
				loadingDialog.show();
			}
		}
	}

	/** 隐藏等待框 */
	protected void hideLoading() {
		// Dismiss is called only when the dialog is showing, so finishing a request that never
		// showed one does nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
