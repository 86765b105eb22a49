// Stand-in for the older version's vendored XListView: a ListView with pull-down refresh and
// pull-up / tap "load more". Written from its callers (HomePage, FinancialActivity, NoticeActivity,
// MoneyRecord, MyInvestmentrecord, MyCard*): IXListViewListener, setPullLoadEnable,
// setXListViewListener, stopRefresh, stopLoadMore. Its header and footer are built in code.
package com.cyranix.norvenor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The list's own header (added first, in the constructor, so it is position 0) grows as the user
 * pulls the top of the list down; released past its full height it starts a refresh, which lasts
 * until stopRefresh(). The footer (added with the adapter) reads "查看更多": a tap on it, or a
 * pull up past the end of the list, starts loading more until stopLoadMore(). Neither is an item
 * that the list's item-click listener sees.
 */
public class XListView extends ListView {
	/** The finger moves this many pixels for one pixel of header or footer. */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int PULL_LOAD_MORE_DELTA_DP = 50;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private float mLastY = -1;

	private LinearLayout mHeaderView;
	/** Its height is the part of the header that shows. */
	private LinearLayout mHeaderContainer;
	private TextView mHeaderHint;
	private int mHeaderHeight;
	private boolean mPullRefreshing;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private int mPullLoadDelta;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mFooterAdded;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA_DP * density);

		mHeaderView = new LinearLayout(context);
		mHeaderContainer = new LinearLayout(context);
		mHeaderContainer.setGravity(Gravity.BOTTOM);
		mHeaderHint = hint(context, "下拉刷新");
		mHeaderContainer.addView(mHeaderHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterHint = hint(context, "查看更多");
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
		mFooterHint.setVisibility(View.GONE);
	}

	private static TextView hint(Context context, String text) {
		TextView hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		hint.setTextColor(Color.parseColor("#555555"));
		hint.setText(text);
		return hint;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes in once, before the first adapter, so that it is the list's last row
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
			mFooterView.setPadding(0, 0, 0, 0);
		}
		mFooterHint.setText("查看更多");
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			// The header shuts at once here; the library's XListView scrolls it shut.
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		params.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(params);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) delta);
		if (!mPullRefreshing) {
			mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
		}
		setSelection(0);
	}

	private void updateFooterHeight(float delta) {
		int bottom = Math.max(0, mFooterView.getPaddingBottom() + (int) delta);
		mFooterView.setPadding(0, 0, 0, bottom);
		if (!mPullLoading) {
			mFooterHint.setText(bottom > mPullLoadDelta ? "松开载入更多" : "查看更多");
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getPaddingBottom() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			mLastY = -1;
			if (getHeaderVisibleHeight() > 0) {
				if (getHeaderVisibleHeight() > mHeaderHeight && !mPullRefreshing) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// a refresh keeps the header open at its full height until stopRefresh()
				setHeaderVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
			}
			if (mFooterView.getPaddingBottom() > 0) {
				if (mFooterView.getPaddingBottom() > mPullLoadDelta) {
					startLoadMore();
				}
				mFooterView.setPadding(0, 0, 0, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
