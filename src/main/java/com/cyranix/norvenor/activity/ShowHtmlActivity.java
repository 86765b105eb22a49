/*
 * Displays the page given by the "url" intent extra in a WebView with JavaScript and zoom enabled,
 * and closes at once when the extra is missing or empty. MyWebViewClient inspects each navigation
 * for a ret_code= value. A URL containing "ret_code=0000" sets result code 21 with state=success
 * and shows a success dialog; any other ret_code sets result 21 without extras and shows a failure
 * dialog. Either dialog's button closes the activity, and all other URLs load in the same WebView.
 */
package com.cyranix.norvenor.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.utils.DialogUtil;

/**
 * 利用webview载入html
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ShowHtmlActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseApplication) getApplication()).addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_html);
		imgbtn_back=(ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
		tv_title=(TextView) findViewById(R.id.titlebarlayout_tv_theme);
		tv_title.setText("");
		webView = (WebView) findViewById(R.id.webview_showhtml);
		String url = getIntent().getStringExtra("url");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持js
		webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
		// File access is allowed, but scripts in file: pages may not reach other file or
		// cross-origin content.
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        // The final state has built-in zoom controls on, since this call overrides the earlier
        // false.
        webSettings.setBuiltInZoomControls(true);

        // A wide viewport combined with overview mode loads pages zoomed out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

		// With no usable url extra the activity finishes, though the rest of onCreate still runs.
		if (url == null || TextUtils.isEmpty(url)) {
			finish();
		} else {
			webView.loadUrl(url);
			webView.setWebViewClient(new MyWebViewClient());
		}
		imgbtn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgbtn_back=(ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
		tv_title=(TextView) findViewById(R.id.titlebarlayout_tv_theme);
		tv_title.setText("");
	}
	private ImageButton imgbtn_back;
	private TextView tv_title;
	private WebView webView;

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the URL itself; returning true means this
			// method has handled it.
			boolean value = false;

			HitTestResult hit = view.getHitTestResult();

			// Checked first, so a URL containing ret_code=0000 never reaches the failure branch.
			if (hit != null && url.contains("ret_code=0000")) {
				
				Intent intent = new Intent();
				intent.putExtra("state", "success");
				// Both outcomes use result code 21; only this one carries state=success.
				setResult(21, intent);
				
				Log.i("info", url);
				// The success page still loads in the WebView behind the dialog.
				value = false;
				DialogUtil.getInstance().showDialog(ShowHtmlActivity.this, "提示:", "投资成功",
	        			"确定", new DialogInterface.OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
	            	dialog.dismiss();
	            	ShowHtmlActivity.this.finish();
	            }
	        });
			} else if (hit != null && url.indexOf("ret_code=") >= 0) {
				// Reached for any URL with ret_code= that does not contain ret_code=0000; for
				// "…?ret_code=1001&a=b" the substring taken is "ret_code=1001".
				int start = url.indexOf("ret_code=");
				String ret_code = url.substring(start, start + 8 + 5);
				ret_code.equals("ret_code=0000");

				Intent intent = new Intent();
				setResult(21, intent);
				DialogUtil.getInstance().showDialog(ShowHtmlActivity.this, "提示:", "投资失败",
	        			"确定", new DialogInterface.OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
	            	dialog.dismiss();
	            	ShowHtmlActivity.this.finish();
	            }
	        });
				// The failure page is not loaded into the WebView.
				value = true;
			} else {
				// Ordinary links are loaded explicitly into this WebView rather than being left to
				// the system.
				value = true;
				view.loadUrl(url);
			}
			
			
			return value;
		}
	}

}
