/*
 * Hosts the payment web page for binding a card, recharging, withdrawing, investing, subscribing
 * or re-signing the agreement, with the operation chosen by the type extra. Every page start shows
 * a loading dialog. When a finished page's URL contains ret_code=0000, the client records an
 * update type and a message, clears that operation's stack (except for re-signing) and signals
 * noticeHandler. The handler then dismisses the dialog, broadcasts the update, shows the message
 * and moves on. Any other finished URL only dismisses the dialog and leaves the user on the web
 * page.
 */
package com.norvenor.main.trade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.LoadingDialog;
import com.norvenor.enums.OperationType;
import com.norvenor.enums.UpdateType;
import com.norvenor.main.financial.activity.SubscribeSuActivity;
import com.norvenor.main.identity.BindBankSuActivity;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.utils.THandler;
import com.norvenor.utils.Utils;

/**
 * 支付、投资、充值等操作调用的H5页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class H5PayActivity extends BaseActivity {
	private WebView webView;
	private String url, info;
	private OperationType operationType;
	private UpdateType updateType;
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_h5_pay);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		webView = findById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		// 支持缩放
		webSettings.setSupportZoom(true);
		// 支持手势缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);

		setTitleStr("");
		getLeftTV().setOnClickListener(this);
	}

	@Override
	public void initDataAfterOnCreate() {
		loadingDialog = new LoadingDialog(mContext);
		url = intent.getStringExtra("url");
		// The type extra defaults to 1 when absent and is mapped back to an OperationType. That
		// value drives both onPageFinished and toSuccessPage.
		operationType = OperationType.getType(intent.getIntExtra("type", 1));
		webView.loadUrl(url);
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(url);
	}

	// 显示加载进度
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Shown on every page start. It is dismissed either when a page finishes without the
			// success code or by noticeHandler.
			loadingDialog.showDialog("处理中,请稍候..");

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 返回码为0000表示操作成功
			if (url.contains("ret_code=0000")) {
				// Success is read only from the finished page's URL text. Card binding waits 2000
				// ms and re-signing waits 1500 ms before noticeHandler runs, and the other cases
				// post at once. Re-signing sets no updateType.
				switch (operationType) {
				case BIND_CARD://绑卡
					global.clearStatcks(OperationType.BIND_CARD);
					updateType = UpdateType.BIND_CARD_SUCCESS;
					// Caches the bound-card flag in preferences as well as broadcasting the
					// update.
					SharePreManager.setBoolean("has_bind_card", true);
					noticeHandler.sendEmptyMessageDelayed(0, 2000);
					info="绑卡成功";
					break;

				case RECHARGE://充值
					global.clearStatcks(OperationType.RECHARGE);
					updateType=UpdateType.RECHARGE_SUCCESS;
					noticeHandler.sendEmptyMessage(0);
					info="充值成功";
					break;
					
				case DRAW_MONEY://提现
					global.clearStatcks(OperationType.DRAW_MONEY); 
					updateType=UpdateType.DRAW_MONEY_SUCCESS; 
					noticeHandler.sendEmptyMessage(0); 
					info="提现申请成功";
					break;
					
				case INVESTMENT://投资
					global.clearStatcks(OperationType.INVESTMENT);
					updateType=UpdateType.INVEST_SUCCESS;
					noticeHandler.sendEmptyMessage(0);
					info="投资成功";
					break;

				case CURRENT_INVEST://活益投资
					global.clearStatcks(OperationType.CURRENT_INVEST);
					updateType=UpdateType.INVEST_SUCCESS; 
					noticeHandler.sendEmptyMessage(0);
					info="认购成功";
					break;

				case SIGN_AGREEMENT://快捷协议补签
					noticeHandler.sendEmptyMessageDelayed(0, 1500);
					info="快捷协议补签成功";
					global.setSigned(true);
					break;
					
				default:
					break;
				}
			} else 
				loadingDialog.dismiss();
			super.onPageFinished(view, url);
		}
	}
	
	/**
	 * Picks the next screen from operationType: a success activity for five of the types, while
	 * re-signing only calls toRightAnim with no target. Unlisted types do nothing.
	 */
	private void toSuccessPage(){
		switch (operationType) {
		case BIND_CARD://绑卡
			Utils.toLeftAnim(mContext, new Intent(mContext,BindBankSuActivity.class), true);
			break;
		case RECHARGE://充值
			Utils.toLeftAnim(mContext, new Intent(mContext,RechargeSuActivity.class), true);
			break;
		case DRAW_MONEY://提现
			Utils.toLeftAnim(mContext, new Intent(mContext,DrawMoneySuActivity.class), true);
			break;
		case INVESTMENT://投资
			Utils.toLeftAnim(mContext, new Intent(mContext,InvestSuActivity.class), true);
			break;
		case CURRENT_INVEST://活益计划认购
			Utils.toLeftAnim(mContext, new Intent(mContext,SubscribeSuActivity.class), true);
			break;
		case SIGN_AGREEMENT://快捷协议补签
			Utils.toRightAnim(mContext);
			break;
		default:
			break;
		}
	}
	
	private THandler noticeHandler=new THandler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs after the delay chosen in onPageFinished, then dismisses the dialog,
			// broadcasts, shows info and leaves through toSuccessPage, in that order.
			loadingDialog.dismiss();
			// Signing the agreement has no update type of its own.
			if (updateType != null) {
				eventBus.post(new UpdateTypeModel(true, updateType));
			}
			toShow(info);
			toSuccessPage();
			super.handleMessage(msg);
		}
	};

}
