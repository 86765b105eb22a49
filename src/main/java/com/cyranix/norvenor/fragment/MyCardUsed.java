/*
 * Shows the user's used coupon codes in a list with pull-to-refresh and load-more, fetching one
 * page at a time from Const.CARDUSER. onActivityCreated sets up the list and requests page 1.
 * onRefresh starts again from page 1 with a fresh list, and onLoadMore moves to the next page
 * unless it is past cardsBean.getPageSize(). Each successful response is appended to cardsList,
 * and pager is shared state that is stepped back by one when a response fails. Both list callbacks
 * run after a 2-second delay on mHandler, then stop the list's refresh and load indicators.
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

@SuppressLint("NewApi") public class MyCardUsed extends Fragment  implements XListView.IXListViewListener{

	private XListView mListView;
	private MyCardsActvity mycardactivity;
	private List<CardListBean> cardsList;
	/**
	 * onLoadMore increments this before a request and a failed response decrements it, so a failed
	 * page 3 leaves it at 2 and the next load-more asks for page 3 again.
	 */
	private int pager;// 当前页码，从1开始
	/**
	 * Data of the last successful response; it is null until page 1 loads, and onLoadMore reads
	 * its getPageSize() as the last page.
	 */
	private CardsBean cardsBean;
	/**
	 * Created only when page 1 arrives; later pages notify this same adapter.
	 */
	private MyCardAdapter cardsAdapter;
	private Handler mHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mycard_fg_use,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mycardactivity = (MyCardsActvity) getActivity();
		pager = 1;
		
		// The list is looked up in the activity's view tree, which already holds this fragment's
		// inflated layout by the time onActivityCreated runs.
		mListView = (XListView)getActivity().findViewById(R.id.mycards_fg_use_listview);
	    cardsList = new ArrayList<CardListBean>();
	    // Shows the load-more footer; the listener routes pull and load gestures to onRefresh and
	    // onLoadMore below.
	    mListView.setPullLoadEnable(true);
	    mListView.setXListViewListener(this);
	    // Created on the main thread here, so the delayed runnables posted to it also run there
	    // and may touch views.
	    mHandler = new Handler();
		// 初始化
		getCardUser();
	}
	
	/**
	 * 获取已用券码
	 */
	private void getCardUser(){
		// Without a connection no request is sent and only a toast is shown.
		boolean isNetConnection = IsNet.isNetworkConnected(getActivity());
		if(isNetConnection){
			try {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
				// The page number is turned into a string and then passed through Des3.encode, so
				// page 2 is sent as Des3.encode("2").
				params.addQueryStringParameter("pageIndex", Des3.encode(pager+""));
            	XutilsGet.getResultJsonStr(getActivity(), Const.CARDUSER, params,
                new XutilsGet.IOAuthCallBack() {

                    @Override
                    public void getIoReturnJson(String returnJsonStr) {
                    	Log.e("MyCardUser",returnJsonStr);
                        // An empty reply counts as a failed request: a toast is shown and pager is
                        // stepped back.
                        if("".equals(returnJsonStr)){
                        	//返回失败
                        	Toast.makeText(getActivity(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
                        	pager -= 1;
                        }else{
                        	MyCardBean myCardBean = JSON.parseObject(returnJsonStr,MyCardBean.class);
                        	// Only code "200" counts as success; any other code shows the server's
                        	// message and steps pager back.
                        	if("200".equals(myCardBean.getCode())){
                        		cardsBean = myCardBean.getData();
                        		List<CardListBean> onCards = new ArrayList<CardListBean>();
                        		onCards = cardsBean.getList();
                        		// Each page is appended to cardsList; the first sets a new adapter
                        		// over it, a later one only tells the adapter that rows were added.
                        		cardsList.addAll(onCards);
                        		if(pager == 1){
                        			cardsAdapter = new MyCardAdapter(getActivity(),cardsList);
                        			mListView.setAdapter(cardsAdapter);
                        		}else{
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
			Toast.makeText(getActivity(), "请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Called in both delayed runnables right after getCardUser is invoked.
	 */
	private void stopLoad(){
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }
	
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// Page 1 gets a fresh list, and because pager is 1 its response builds a new
            	// adapter over it, so the old rows leave the view.
            	cardsList = new ArrayList<CardListBean>();
            	pager=1;
            	cardsList.clear();
            	getCardUser();
                stopLoad();
            }
        }, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with getPageSize() 3 and pager 3, pager becomes 4, which is greater
                // than 3, so it is reset to 3 and only the toast is shown.
                pager += 1;
                // getPageSize is compared with the page number, so the last page requested is the
                // one equal to it; past that, the page is set back to it and no request is sent.
                // Before the first page has loaded (cardsBean null) there is none past it either.
                if(cardsBean == null || pager > cardsBean.getPageSize()){
                	pager = cardsBean == null ? 1 : cardsBean.getPageSize();
                	Toast.makeText(getActivity(), "木有更多数据了！", Toast.LENGTH_SHORT).show();
                }else{
                	getCardUser();
                }
                stopLoad();
            }
        }, 2000);
		
	}

}
