// Stand-in for the vendored Android-PullToRefresh PullToRefreshWebView: a WebView in the
// pull-to-refresh container, built in code. Written from the callers (NormalHtmlActivity,
// SpecialHtmlActivity).
package com.norvenor.thirdparty.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		WebView webView = getRefreshableView();
		float contentHeight = (float) Math.floor(webView.getContentHeight() * getResources().getDisplayMetrics().density);
		return webView.getScrollY() >= contentHeight - webView.getHeight();
	}
}
