/*
 * Shows the page given in the "url" extra in a WebView inside a pull-to-refresh wrapper, where
 * each pull-down loads the page again. The title comes from the "title" extra, with a fixed
 * fallback when it is empty. The back key and the left title button both step back through the
 * WebView history first, and they leave the screen only when there is no history.
 */
package com.norvenor.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshWebView;
import com.norvenor.utils.Utils;

/** 通用的加载外部链接界面 */
@SuppressLint("SetJavaScriptEnabled")
public class NormalHtmlActivity extends BaseActivity implements PullToRefreshBase.OnPullRefreshListener<WebView> {
	private String	url;
	private String	title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_webview);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initViewAfterOnCreate() {
		webView = findById(R.id.webview);
		// Only pull-down is enabled, which is the gesture that loads the page.
		webView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		webView.setOnRefreshListener(this);
		WebSettings setting = webView.getRefreshableView().getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("utf-8");
		webView.setRefreshing();
	}
	@Override
	public void initDataAfterOnCreate() {
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			setTitleStr("月光宝盒");
		}
		else {
			setTitleStr(title);
		}
		getLeftTV().setOnClickListener(this);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key release only. With no history it plays the exit animation and
		// still passes the event to the base class.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (webView.getRefreshableView().canGoBack()) {
					webView.getRefreshableView().goBack(); // goBack()表示返回WebView的上一页面
					return true;
				}
				Utils.toRightAnim(mContext);
			}
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_left:
				if (webView.getRefreshableView().canGoBack()) {
					webView.getRefreshableView().goBack(); // goBack()表示返回WebView的上一页面
					return;
				}
				Utils.toRightAnim(mContext);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
		loadurl();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
		// Pull-up loads nothing and only posts an empty message to the handler.
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * 加载应用页面
	 */
	private void loadurl() {
		// A new WebViewClient is attached on every refresh, right after loadUrl is called.
		webView.getRefreshableView().loadUrl(url);// 新请求
		webView.getRefreshableView().setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links load in this same WebView instead of opening another app.
				view.loadUrl(url);
				return false;
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// An SSL error cancels the load.
				handler.cancel();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// The refresh indicator ends when the page finishes loading.
				webView.onRefreshComplete();
				super.onPageFinished(view, url);
			}
		});
	}
}
