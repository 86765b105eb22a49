/*
 * Shows the device's expired cards in a paged XListView with pull-to-refresh and load-more.
 * getCardExpired requests the page held in pager from Const.CARDEXPIRED and appends each
 * successful page to cardsList; the adapter is created on page 1 and only notified on later pages.
 * onRefresh and onLoadMore run their work two seconds later on a main-thread Handler, then stop
 * the list's header and footer. cardsBean keeps the last successful page's data, and its page size
 * bounds onLoadMore.
 */
package com.cyranix.norvenor.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.activity.NorveNorActivity;
import com.cyranix.norvenor.activity.MyCardsActvity;
import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.adapter.MyCardExpiredAdapter;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.Des3;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.cyranix.norvenor.mode.CardListBean;
import com.cyranix.norvenor.mode.CardsBean;
import com.cyranix.norvenor.mode.MyCardBean;
import com.cyranix.norvenor.view.XListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public class MyCardExpired extends Fragment implements XListView.IXListViewListener{
	private MyCardsActvity mycardactivity;
	private List<CardListBean> cardsList;
	private CardsBean cardsBean;
	private MyCardExpiredAdapter cardsAdapter;
	private XListView mListView;
	private Handler mHandler;
	private int pager;//加载第几页
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mycard_fg_expired, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mycardactivity = (MyCardsActvity) getActivity();
		// Pages start at 1; onRefresh resets to 1, onLoadMore increments and a failed page steps back.
		pager = 1;
		mListView = (XListView) getActivity().findViewById(R.id.mycards_fg_expired_listview);
		cardsList = new ArrayList<CardListBean>();
		// Enabling pull-load lets the list call onLoadMore, and registering this fragment routes
		// both refresh and load-more here.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// The Handler is created on the main thread in this lifecycle callback, so the delayed
		// runnables in onRefresh and onLoadMore run there and may touch the views.
		mHandler = new Handler();
		getCardExpired();
	}
	
	//获取已过期的卡接口
	private void getCardExpired() {
		boolean isNetConnection = IsNet.isNetworkConnected(getActivity());
		if (isNetConnection) {
			try {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);//设备标识
				// pageIndex is sent as Des3.encode of the decimal page number, for example the
				// string "2" for page 2. An exception while building or sending the request is
				// only printed: pager stays unchanged and no toast appears.
				params.addQueryStringParameter("pageIndex", Des3.encode(pager+""));
				XutilsGet.getResultJsonStr(getActivity(), Const.CARDEXPIRED, params, new XutilsGet.IOAuthCallBack() {
					public void getIoReturnJson(String returnJsonStr) {
						// Every raw response body is written to the log at error level before it
						// is checked.
						Log.e("MyCardExpired", returnJsonStr);
						if ("".equals(returnJsonStr)) {
							Toast.makeText(getActivity(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
							// Stepping pager back after a failure lets the next load-more ask for
							// the same page again. A failed page 3 leaves pager at 2, and the next
							// onLoadMore raises it back to 3.
							pager -= 1;
						}else{
							MyCardBean myCardBean = JSON.parseObject(returnJsonStr, MyCardBean.class);
							if ("200".equals(myCardBean.getCode())) {
								cardsBean = myCardBean.getData();
								List<CardListBean> list = new ArrayList<CardListBean>();
								list = cardsBean.getList();
								// Rows are appended, so after a refresh has replaced cardsList it
								// holds only the pages fetched since then.
								cardsList.addAll(list);
								// The first page sets a new adapter over cardsList; a later page
								// only tells it that rows were added.
								if (pager == 1) {
									cardsAdapter = new MyCardExpiredAdapter(getActivity(), cardsList);
									mListView.setAdapter(cardsAdapter);
								} else {
									cardsAdapter.notifyDataSetChanged();
								}
							}else{
								Toast.makeText(getActivity(), myCardBean.getMessage(), Toast.LENGTH_SHORT).show();
								pager -= 1;
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(getActivity(), "请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 往list数据传送结束后，停止下拉或上拉和改变头部的文本
	 */
	private void stopLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// A new list object is assigned before the request. With pager at 1, the response
				// builds a new adapter over it, because the old adapter still references the
				// previous list.
				cardsList = new ArrayList<CardListBean>();
				pager = 1;
				cardsList.clear();
				getCardExpired();
				// stopLoad runs as soon as the request is issued, not when its response arrives,
				// so the indicator ends about two seconds after the gesture.
				stopLoad();
			}
		},2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				pager += 1;
				// getPageSize is treated as the last page number. Until a page has loaded,
				// cardsBean is null and there is no next page; pager stays at the first.
				if (cardsBean == null || pager>cardsBean.getPageSize()) {
					// With a page size of 3, a load-more from page 3 raises pager to 4, which is
					// past the end, so pager returns to 3 and no request is sent. From page 2,
					// pager becomes 3 and page 3 is fetched.
					pager = cardsBean == null ? 1 : cardsBean.getPageSize();
					Toast.makeText(getActivity(), "木有更多数据了！", Toast.LENGTH_SHORT).show();
				}else{
					getCardExpired();
				}
				stopLoad();
			}
		},2000);
	}
	
}
