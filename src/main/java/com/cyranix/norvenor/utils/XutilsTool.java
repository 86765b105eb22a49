/*
 * Wraps one shared xUtils HttpUtils and BitmapUtils pair behind a lazily created singleton,
 * loading images into views and sending GET requests whose bodies always pass through deCode
 * before use. Except for the overload taking HttpCallBack, each getData overload reads the decoded
 * JSON "code" field. "200" has the body parsed by fastjson with the caller's TypeReference and
 * handed to an adapter-backed list or a callback. For "2", three overloads open LoginActivity and
 * clear AppConfig.user_token, while the HttpObjCallBack overload hands null to its callback. Two
 * overloads keep their request handler for closeHandler, and getDialogData stores the Activity
 * that the progress dialog's back-key listener finishes.
 */
package com.cyranix.norvenor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.activity.LoginActivity;
import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.bean.AppBaenSingle;
import com.cyranix.norvenor.bean.AppBean;
import com.cyranix.norvenor.bean.AppListBean;
import com.cyranix.norvenor.config.AppConfig;
import com.cyranix.norvenor.constant.Des3;
import com.cyranix.norvenor.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XutilsTool {
	/**
	 * One client for every request, so a cache expiry set on it stays in force for all later
	 * calls.
	 */
	private HttpUtils httpUtils;
	private BitmapUtils bitmapUtils;
	private static XutilsTool xutilsTool;
	/**
	 * Set only by the HttpCallBack and HttpListCallBack overloads, so it holds whichever of those
	 * requests started last.
	 */
	private HttpHandler httpHandler;
	/**
	 * Assigned only in getDialogData and read only on the intType 5 path of getData.
	 */
	private Activity context;

	/**
	 * A 5000 ms connection timeout and 3000 ms GET cache expiry; images are cached in
	 * FileUtils.getImageCache() with the launcher icon shown while loading.
	 */
	private XutilsTool() {
		httpUtils = new HttpUtils(5000);
		httpUtils.configCurrentHttpCacheExpiry(3000);
		bitmapUtils = new BitmapUtils(BaseApplication.getInstance()
				.getApplicationContext(), FileUtils.getImageCache());
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static XutilsTool getInstance() {
		if (xutilsTool == null) {
			xutilsTool = new XutilsTool();
		}
		return xutilsTool;
	}

	/**
	 * Passes null for both the display config and the load callback.
	 */
	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri,
			BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	public <T extends View> void display(T container, String uri,
			BitmapDisplayConfig displayConfig, BitmapLoadCallBack<T> callBack) {
		bitmapUtils.display(container, uri, displayConfig, callBack);
	}

	/**
	 * 请求列表数据
	 * 
	 * @param intType
	 *            为2时显示进度框
	 * @param url
	 * @param adapter
	 *            BaseAdapter
	 * @param list
	 * @param type
	 * @param xListView
	 */
	public <T> void getData(final int intType, final String url,
			final BaseAdapter adapter, final List<T> list,
			final TypeReference<AppListBean<T>> type,
			final ListView xListView) {
		// The dialog opened here is closed in both onSuccess and onFailure when intType is 2.
		if (intType==2) {
			DialogUtil.getInstance().getProgressDialog(xListView.getContext()).show();
		}
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// Stays "" if the decoded body is not JSON, so neither branch below runs and
				// nothing is added.
				String code = "";
				Log.i("info",url+">>>>>>");
				Log.i("info",deCode(responseInfo.result)+"<<<<<<");
				try {
					code = new JSONObject(deCode(responseInfo.result)).optString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code.equals("2")) {
					Intent intent  = new Intent(BaseApplication.getInstance().getApplicationContext(), LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("code", "2");
					// FLAG_ACTIVITY_NEW_TASK is set because the start comes from the application
					// context, not an Activity.
					BaseApplication.getInstance().startActivity(intent);
					AppConfig.user_token="";
				} else if(code.equals("200")) {
					AppListBean<T> appBen = com.alibaba.fastjson.JSONObject
							.parseObject(deCode(responseInfo.result), type);
					// Only a non-empty data list is appended; entries are added to what is already
					// in list, so a refresh needs the caller to clear it first.
					if (appBen != null && appBen.getCode().equals("200")
							&& appBen.getData() != null
							&& appBen.getData().size() > 0) {
						list.addAll(appBen.getData());
						adapter.notifyDataSetChanged();
					}
				}
				if (intType==2) {
					DialogUtil.getInstance().closeProgressDialog();
				}
				// Runs after every success outcome so the XListView header and footer stop
				// spinning; plain ListViews skip it.
				if (xListView instanceof XListView) {
					((XListView) xListView).stopRefresh();
					((XListView) xListView).stopLoadMore();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				BaseApplication.getInstance().showToast("网络异常");
				if (xListView instanceof XListView) {
					((XListView) xListView).stopRefresh();
					((XListView) xListView).stopLoadMore();
				}

				if (intType==2) {
					DialogUtil.getInstance().closeProgressDialog();
				}
			}
		});
	}

	/**
	 * 单个数据
	 * 
	 * @param url
	 * @param adapter
	 * @param list
	 * @param type
	 * @param xListView
	 */
	public <T> void getData(final String url, final BaseAdapter adapter,
			final List<T> list, final TypeReference<AppBaenSingle<T>> type,
			final ListView xListView) {
		// Sets expiry to 500 ms on the shared client and does not restore 3000, so every later
		// request of any overload uses 500.
		httpUtils.configCurrentHttpCacheExpiry(500);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("info",url+">>>>>>");
				Log.i("info",deCode(responseInfo.result)+"<<<<<<");
				  String code ="";
				try {
					code = new JSONObject(deCode(responseInfo.result)).optString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code.equals("2")) {
					Intent intent  = new Intent(BaseApplication.getInstance().getApplicationContext(), LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("code", "2");
					BaseApplication.getInstance().startActivity(intent);
					AppConfig.user_token="";
				}else if (code.equals("200")) {	
					AppBaenSingle<T> appBen = com.alibaba.fastjson.JSONObject
							.parseObject(deCode(responseInfo.result), type);
					if (appBen != null && appBen.getCode().equals("200")
							&& appBen.getData() != null && appBen.getData().getList() != null) {
						// Appends the list nested inside the single data object, which may be
						// empty.
						list.addAll(appBen.getData().getList());
						adapter.notifyDataSetChanged();
					}
				}
				if (xListView instanceof XListView) {
					((XListView) xListView).stopRefresh();
					((XListView) xListView).stopLoadMore();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				BaseApplication.getInstance().showToast("网络异常");
				if (xListView instanceof XListView) {
					((XListView) xListView).stopRefresh();
					((XListView) xListView).stopLoadMore();
				}
			}
		});
	}

	/**
	 * No code check here: the callback gets the whole decoded body and failures are forwarded
	 * unchanged.
	 */
	public void getData(final String url, final HttpCallBack callBack) {
		httpHandler = httpUtils.send(HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						callBack.onSuccess(deCode(responseInfo.result));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure(error, msg);
					}
				});
	}

	public <T> void getData(String url, final TypeReference<AppListBean<T>> type,
			final HttpListCallBack<T> callBack) {
		// Overwrites the stored handler, so closeHandler cancels this request only until another
		// of these overloads runs.
		httpHandler = httpUtils.send(HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("info",url);
						  String code ="";
							try {
								code = new JSONObject(deCode(responseInfo.result)).optString("code");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (code.equals("2")) {
								Intent intent  = new Intent(BaseApplication.getInstance().getApplicationContext(), LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("code", "2");
								BaseApplication.getInstance().startActivity(intent);
								AppConfig.user_token="";
							}else if (code.equals("200")) {	
								AppListBean<T> appBen = com.alibaba.fastjson.JSONObject
										.parseObject(deCode(responseInfo.result), type);
								// A bean code other than "200" shows the server message without
								// calling back; a network failure likewise only shows a toast.
								if (appBen != null && appBen.getCode().equals("200")) {
									callBack.onSuccess(appBen.getData());
								}else if(appBen!=null){
									BaseApplication.getInstance().showToast(appBen.getMessage());
								}
							}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						BaseApplication.getInstance().showToast("网络异常");
					}
				});
	}

	public <T> void getData(final int intType, final String url,
			final TypeReference<AppBean<T>> type,
			final HttpObjCallBack<T> callBack) {
		// intType 5 installs a back-key listener that dismisses the dialog and finishes the stored
		// Activity; returning false lets the dialog handle the key as well.
		if (intType == 5) {
			DialogUtil.getInstance().setOnKeyListener(
					new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getAction() == KeyEvent.ACTION_DOWN) {
								dialog.dismiss();
								context.finish();
							}
							return false;
						}
					});
			// Uses the Activity stored by getDialogData, which must be set before this path runs.
			DialogUtil.getInstance().getProgressDialog(context).show();
		}
		// Not kept in httpHandler, which the list that opened the detail screen cancels in its onStop
		httpUtils.send(HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						Log.i("info",url+">>>>>>");
						Log.i("info",deCode(responseInfo.result)+"项目详情");
						
						String code = "";
						String data = "";
						String dataString = deCode(responseInfo.result);
						Log.i("info",code+"---->");
						try {
							code = new JSONObject(dataString).optString("code");
							// data is read as a string, so a missing or empty data field skips
							// parsing in the "200" branch.
							data = new JSONObject(dataString).optString("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// On "2" this overload does not open LoginActivity; it hands null to the
						// callback, so callers must accept null.
						if (code.equals("2")) {
							
							callBack.onSuccess(null);
							if (intType == 5) {
								DialogUtil.getInstance().closeProgressDialog();
							}
						} else if (code.equals("200")
								&& !TextUtils.isEmpty(data)) {
							AppBean<T> appBen = com.alibaba.fastjson.JSONObject
									.parseObject(
											deCode(responseInfo.result), type);
							if (appBen.getCode().equals("200")
									&& appBen != null ) {
								callBack.onSuccess(appBen.getData());
							}else{
								BaseApplication.getInstance().showToast(appBen.getMessage());
							}
							if (intType == 5) {
								DialogUtil.getInstance().closeProgressDialog();
							}
						} else {
							// Any other code closes the dialog whatever intType is and does not
							// call back.
							DialogUtil.getInstance().closeProgressDialog();
							
						}
						
						// Runs after the branches above: a message containing 登录 is shown and the
						// callback gets null, which can follow an earlier onSuccess call for the
						// same response.
						try {
							String msg= new JSONObject(deCode(responseInfo.result)).optString("message");
							if (msg.contains("登录")) {
								BaseApplication.getInstance().showToast(new JSONObject(deCode(responseInfo.result)).optString("message"));
								callBack.onSuccess(null);
							}
							
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					
						BaseApplication.getInstance().showToast("网络异常");
						if (intType == 5) {
							DialogUtil.getInstance().closeProgressDialog();
						}
					}
				});
	}

	public <T> void getDialogData(final String url,
			final TypeReference<AppBean<T>> type,
			final HttpObjCallBack<T> callBack, Context context) {
		// The cast throws ClassCastException if context is not an Activity.
		this.context = (Activity) context;
		getData(5, url, type, callBack);
	}

	/**
	 * 关闭HttpHandler
	 */
	public void closeHandler() {
		// Does nothing before either handler-storing overload has run; requests from other
		// overloads cannot be cancelled here.
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}

	/**
	 * 请求成功返回String（已解密data）
	 */
	public static interface HttpCallBack {
		void onSuccess(String content);

		void onFailure(HttpException error, String msg);
	}

	/**
	 * 请求成功返回解析后的对象
	 * 
	 * @param <T>
	 * 
	 */
	public static interface HttpObjCallBack<T> {
		/**
		 * May be called with null when the response signals a login problem.
		 */
		void onSuccess(T t);
	}

	/**
	 * 请求成功返回解析后的列表
	 * 
	 * @param <T>
	 * 
	 */
	public static interface HttpListCallBack<T> {
		void onSuccess(List<T> list);

	}

	/**
	 * Returns "" when Des3.decode throws; callers then get a JSONException from new
	 * JSONObject(""), which they catch, leaving code "".
	 */
	public static String deCode(String str) {
		String code = "";
		try {
			code = Des3.decode(str);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return code;
	}

	/**
	 * Any exception from Des3.encode is discarded and "" is returned.
	 */
	public static String enCode(String str) {
		String code = "";
		try {
			code = Des3.encode(str);
		} catch (Exception e1) {
		}
		return code;
	}
}
