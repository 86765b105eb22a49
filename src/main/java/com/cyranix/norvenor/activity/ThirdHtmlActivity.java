/*
 * Loads the payment-custody page from the "url" extra and watches each navigation for a result
 * code. The "type" extra picks both the title and which originating screen's static handler hears
 * of success; anything but "1" or "2" is treated as withdrawal. On ret_code=0000 it marks the card
 * as bound for type "1", sends message 1 to that handler if set, and shows a success dialog. Any
 * other ret_code shows a failure dialog, and the dialog's button closes this screen.
 */
package com.cyranix.norvenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.utils.DialogUtil;

/**
 * 资金托管方的页面：type为"1"绑定银行卡、"2"充值、"3"提现。
 * 页面跳转到带ret_code=0000的地址即为成功：通知发起的页面关闭（其handler的消息1），提示后关闭本页；
 * 其他ret_code为失败，提示后关闭本页
 */
public class ThirdHtmlActivity extends Activity {
	private ImageButton imgbtn_back;
	private TextView tv_title;
	private WebView webView;
	private String type;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication) getApplication()).addActivity(this);
		setContentView(R.layout.activity_show_html);
		type = getIntent().getStringExtra("type");
		imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
		tv_title.setText(getName());
		webView = (WebView) findViewById(R.id.webview_showhtml);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ThirdWebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		imgbtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * A null or unknown type falls through to the withdrawal label, matching getHandler.
	 */
	private String getName() {
		if ("1".equals(type)) {
			return "绑定银行卡";
		} else if ("2".equals(type)) {
			return "充值";
		}
		return "提现";
	}

	/**
	 * 发起本页的界面的handler
	 */
	private Handler getHandler() {
		if ("1".equals(type)) {
			// The caller checks for null before sending.
			return BinddingBankActivity.handler;
		} else if ("2".equals(type)) {
			return PayMoneyActivity.handler;
		}
		return WithdrawalActivity.handler;
	}

	private void showResult(String msg) {
		DialogUtil.getInstance().showDialog(ThirdHtmlActivity.this, "提示:", msg, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
	}

	class ThirdWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Success is tested first because "ret_code=0000" also contains "ret_code=", which
			// would otherwise be read as failure.
			if (url.contains("ret_code=0000")) {
				if ("1".equals(type)) {
					// 绑卡成功：投资时不再要求绑卡
					NorveNorActivity.userSharedPreference.edit().putInt("userBK", 1).commit();
				}
				Handler handler = getHandler();
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
				showResult(getName() + "成功");
				return true;
			} else if (url.contains("ret_code=")) {
				showResult(getName() + "失败");
				return true;
			}
			// Other addresses load in this same WebView, and returning true stops the default
			// handling.
			view.loadUrl(url);
			return true;
		}
	}
}
