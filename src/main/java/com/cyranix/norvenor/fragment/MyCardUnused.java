/*
 * Lists the device's unused cards from Const.CARDUNUSER in a paged XListView, using the same
 * refresh, load-more and page-stepping scheme as the expired-card list. When the launching
 * intent's "type" extra is "t", the screen acts as a card picker: tapping a card hands its id,
 * category, money and rate back with result code 20 and finishes the host activity. Item clicks
 * read cardsList, which getCardUnuser fills and onRefresh replaces.
 */
package com.cyranix.norvenor.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.activity.NorveNorActivity;
import com.cyranix.norvenor.activity.MyCardsActvity;
import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.activity.SureBuyActivity;
import com.cyranix.norvenor.adapter.MyCardAdapter;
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

@SuppressLint("NewApi") public class MyCardUnused extends Fragment implements XListView.IXListViewListener{
	private MyCardsActvity mycardactivity;
	private List<CardListBean> cardsList;
	private CardsBean cardsBean;
	private MyCardAdapter cardsAdapter;
	private XListView mListView;
	private Handler mHandler;
	private int pager;//加载第几页
	
	private String isClick;//为"t"时可点击选择卡券
	/**
	 * Set only on an item click; it carries the tapped card's category into the result intent.
	 */
	private String getCardName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mycard_fg_unuse, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mycardactivity = (MyCardsActvity) getActivity();
		pager = 1;
		mListView = (XListView) getActivity().findViewById(R.id.mycards_fg_unuse_listview);
		cardsList = new ArrayList<CardListBean>();
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		
		getCardUnuser();
		// The "type" extra comes from the host activity's intent. Any other value, including a
		// missing extra, leaves the list without an item listener, so taps do nothing.
		isClick = getActivity().getIntent().getStringExtra("type");
		if ("t".equals(isClick)) {
			listViewOnClick();
		}
		
	}
	
	private void listViewOnClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions run one ahead of cardsList indexes: position 1 reads cardsList.get(0),
				// and every field below uses the same shifted index.
				getCardName = cardsList.get(position-1).getCategory();
				int getId = cardsList.get(position-1).getQuanId();
				Intent intent = new Intent(getActivity(), SureBuyActivity.class);
				intent.putExtra("cardId", getId);
				intent.putExtra("cardName", getCardName);
				intent.putExtra("cardMoney", cardsList.get(position-1).getMoney());
				intent.putExtra("cardRate", cardsList.get(position-1).getRate());
				// The caller receives result code 20 with the cardId, cardName, cardMoney and
				// cardRate extras; finishing the host right after ends the selection.
				getActivity().setResult(20, intent);
				getActivity().finish();
			}
		});
	}
	
	//获取未使用的卡接口
	private void getCardUnuser() {
		boolean isNetConnection = IsNet.isNetworkConnected(getActivity());
		if (isNetConnection) {
			try {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);//设备标识
				// pageIndex is Des3.encode of the decimal page string. An exception here is only
				// printed, with no toast and pager unchanged.
				params.addQueryStringParameter("pageIndex", Des3.encode(pager+""));
				XutilsGet.getResultJsonStr(getActivity(), Const.CARDUNUSER, params, new XutilsGet.IOAuthCallBack() {
					public void getIoReturnJson(String returnJsonStr) {
						// Each raw response body is logged at error level before the empty check.
						Log.e("MyCardUnuser", returnJsonStr);
						if ("".equals(returnJsonStr)) {
							Toast.makeText(getActivity(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
							// Stepping back lets the next load-more retry the same page: a failed
							// page 2 leaves pager at 1, and the next onLoadMore asks for 2 again.
							pager -= 1;
						}else{
							MyCardBean myCardBean = JSON.parseObject(returnJsonStr, MyCardBean.class);
							if ("200".equals(myCardBean.getCode())) {
								cardsBean = myCardBean.getData();
								List<CardListBean> list = new ArrayList<CardListBean>();
								list = cardsBean.getList();
								cardsList.addAll(list);
								// Page 1 needs a fresh adapter because onRefresh has swapped in a
								// new cardsList object; later pages only notify the existing
								// adapter.
								if (pager == 1) {
									cardsAdapter = new MyCardAdapter(getActivity(), cardsList);
									mListView.setAdapter(cardsAdapter);
								} else {
									cardsAdapter.notifyDataSetChanged();
								}
								// The check is on the accumulated list, so this toast appears only
								// when nothing has loaded at all, for example when page 1 returns
								// an empty list.
								if (cardsList.size() == 0) {
									Toast.makeText(getActivity(), "您还没有可使用的卡券！", Toast.LENGTH_SHORT).show();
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
				// Replacing the list drops all earlier pages; the item listener reads this new
				// list once it is assigned.
				cardsList = new ArrayList<CardListBean>();
				pager = 1;
				cardsList.clear();
				getCardUnuser();
				// The indicator stops right after the request is sent, without waiting for its
				// response.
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
				// cardsBean is null until the first "200" response, so there is no next page
				// before it and pager stays at the first; getPageSize is used as the last page number.
				if (cardsBean == null || pager>cardsBean.getPageSize()) {
					// With a page size of 2, a load-more from page 2 makes pager 3, which is past
					// the end, so it is set back to 2 and no request is sent.
					pager = cardsBean == null ? 1 : cardsBean.getPageSize();
					Toast.makeText(getActivity(), "木有更多数据了！", Toast.LENGTH_SHORT).show();
				}else{
					getCardUnuser();
				}
				stopLoad();
			}
		},2000);
		
	}
	
}
