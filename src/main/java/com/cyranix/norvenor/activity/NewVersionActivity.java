/*
 * Opens the address passed in the "newversion" extra. An address ending in .apk is handed to the
 * system with ACTION_VIEW, and this screen finishes at once without ever setting a layout. Any
 * other address loads in an in-app WebView with JavaScript on, with the page title shown in the
 * title bar and the back button closing the screen.
 */
package com.cyranix.norvenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyranix.norvenor.BaseApplication;

/**
 * 显示一个网页（新版本、协议）；安装包地址交给系统下载
 */
public class NewVersionActivity extends Activity {
	private ImageButton imgbtn_back;
	private TextView tv_title;
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication) getApplication()).addActivity(this);
		String url = getIntent().getStringExtra("newversion");
		// The check is case-sensitive, so an address ending in .APK goes to the WebView instead.
		if (url.endsWith(".apk")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			finish();
			return;
		}
		setContentView(R.layout.activity_show_html);
		imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
		// Stays blank until the page reports its title through onReceivedTitle.
		tv_title.setText("");
		webView = (WebView) findViewById(R.id.webview_showhtml);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开，标题用网页的标题
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				tv_title.setText(title);
			}
		});
		webView.loadUrl(url);
		imgbtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
