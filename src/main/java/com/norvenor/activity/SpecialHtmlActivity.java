/*
 * Shows the page named by the intent's url in a pull-to-refresh WebView. In appStyle mode it hides
 * the title bar, disables pulling, loads the page at once and checks for app updates. In that mode
 * the back key walks back through web history, and at the start of the history it needs a second
 * press within 2 seconds to finish. Otherwise the screen sets an empty title and wires the left
 * button, which returns to MainActivity when the page was opened from a notice.
 */
package com.norvenor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.UpgradeDialog;
import com.norvenor.main.MainActivity;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshWebView;
import com.norvenor.utils.Utils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

@SuppressLint("SetJavaScriptEnabled")
public class SpecialHtmlActivity extends BaseActivity implements PullToRefreshBase.OnPullRefreshListener<WebView> {
	private String url;
	/**
	 * Time of the last back press that showed the exit hint.
	 */
	private long exitTime;
	private UpgradeDialog upgradeDialog;
	private boolean fromNotice;
	private boolean appStyle;
	/**
	 * Set when the installed version is older than global.forceVersion(); passed to the upgrade
	 * dialog.
	 */
	private boolean force_upgrade;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_webview);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		webView = findById(R.id.webview);
		webView.setOnRefreshListener(this);
		WebSettings setting = webView.getRefreshableView().getSettings();
		// The page may rely on scripts, hence the lint suppression on the class.
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("utf-8");
		webView.setRefreshing();

		upgradeDialog = new UpgradeDialog(mContext);
	}

	@Override
	public void initDataAfterOnCreate() {
		fromNotice = intent.getBooleanExtra("fromNotice", false);
		appStyle = intent.getBooleanExtra("appStyle", false);

		url = intent.getStringExtra("url");

		if (appStyle) {
			goneTitleBar();
			webView.setMode(PullToRefreshBase.Mode.DISABLED);
			loadurl();
			checkUpgrade();
		} else {
			setTitleStr("");
			getLeftTV().setOnClickListener(this);
		}
	}

	/**
	 * 
	 * 重写键盘返回键
	 * 
	 * @param event
	 * @return
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only a back-key press in appStyle is intercepted; key releases and all other keys go to
		// the default handling.
		if (!appStyle || event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(event);
		}
		if (webView.getRefreshableView().canGoBack()) {
			webView.getRefreshableView().goBack();
		} else {
			// A first press shows the hint and records the time; a second press within 2000 ms
			// finishes. A later press shows the hint again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				toShow(R.string.exit_app);
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		}
		return true;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
		loadurl();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
		// There is nothing more to load on pull-up, so it only sends an empty message 0 to the
		// shared handler.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			if (fromNotice) {
				// Coming from a notice, the screen opens MainActivity instead of only animating
				// back.
				Utils.toRightAnim(mContext, new Intent(mContext, MainActivity.class), true);
			} else {
				Utils.toRightAnim(mContext);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 加载URL
	 * 
	 */
	private void loadurl() {
		webView.getRefreshableView().loadUrl(url);
		// The client is replaced on every load. Returning true after view.loadUrl keeps followed
		// links inside this WebView, SSL errors cancel the load, and a finished page ends the
		// refresh indicator.
		webView.getRefreshableView().setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler,
					SslError error) {
				handler.cancel();// 证书无效时停止加载
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				webView.onRefreshComplete();
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * 
	 * 检查版本
	 * 
	 */
	private void checkUpgrade() {
		if (!TextUtils.isEmpty(global.forceVersion())) {
			String currentVersion = Utils.getVersion(mContext);
			// A lower current version marks the update as forced.
			if (Utils.compareVersion(currentVersion, global.forceVersion()) < 0) {
				force_upgrade = true;
			}
		}
		// 自动检查更新
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateResponse) {
				// 如果版本更新
				if (updateResponse != null)
					// 如果没有被忽略
					if (!UmengUpdateAgent.isIgnore(mContext, updateResponse))
						// 0：有可用更新
						if (updateStatus == 0) {
							// Builds the dialog text from the new version and its size, with
							// target_size parsed as a long and formatted by Formatter into a
							// readable size.
							String apk_info = getString(
									R.string.apk_info_args,
									updateResponse.version,
									Formatter.formatFileSize(
											mContext,
											Long.valueOf(updateResponse.target_size)));
							upgradeDialog.showDialog(apk_info, updateResponse.updateLog, force_upgrade, updateResponse);
						}
			}
		});
		// Auto popup is off so the result reaches the listener above, which shows UpgradeDialog
		// instead; the listener is registered before update is called.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.update(mContext);
	}
}
