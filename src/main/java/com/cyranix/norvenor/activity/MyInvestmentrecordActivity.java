/*
 * Lists the user's investment records page by page in a pull-to-refresh list. getInvestmentrecord
 * sends the device id and the current page number, passed through Des3.encode, to the
 * investment-record endpoint. On a "200" code it appends that page's items to myInvasement and
 * rebinds a new adapter over the whole list. A pull-down starts again from page 1 with a fresh
 * list. A pull-up advances pager, and stops once pager would pass the page limit from the last
 * successful response. Both pull actions run after a 2-second delay on mHandler and end with
 * stopLoad.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;
import com.cyranix.norvenor.adapter.MyInvestmentRecordAdapter;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.Des3;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.cyranix.norvenor.constant.XutilsGet.IOAuthCallBack;
import com.cyranix.norvenor.mode.InvestmentRecordBean;
import com.cyranix.norvenor.mode.MyInvestmentBean;
import com.cyranix.norvenor.mode.MyInvestmentRecordBean;
import com.cyranix.norvenor.view.XListView;
import com.cyranix.norvenor.view.XListView.IXListViewListener;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/*
 * 个人中心--投资记录
 * */
public class MyInvestmentrecordActivity extends Activity implements IXListViewListener{
	private ImageButton imgbtn_back;
	private TextView tv_title;
	private XListView listview;
	private MyInvestmentRecordAdapter myAdapter;
	private Handler mHandler;
	/**
	 * Holds the rows from every page loaded since the last refresh; the adapter is always built
	 * over this whole list.
	 */
	private List<MyInvestmentBean> myInvasement;
	/**
	 * Page number sent with each request, starting at 1.
	 */
	private int pager=1;//页数
	/**
	 * Data from the last successful response. It stays null until the first success, and
	 * onLoadMore reads its getPageSize value as the last page number.
	 */
	private InvestmentRecordBean investmentRecordBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication) getApplication()).addActivity(this);
		setContentView(R.layout.my_investmentrecord);

		pager=1;//页数
		initView();

		getInvestmentrecord();
	}
	
	private void getInvestmentrecord(){
		// Without a connection no request is sent and only a toast is shown.
		boolean isNet=IsNet.isNetworkConnected(MyInvestmentrecordActivity.this);
		if(isNet==true){//有网络
			try {
				RequestParams params=new RequestParams();
				params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
				params.addQueryStringParameter("page", Des3.encode(pager+""));
				XutilsGet.getResultJsonStr(MyInvestmentrecordActivity.this,Const.INVESTMENTRECORD, params, new IOAuthCallBack(){
					
					@Override
					public void getIoReturnJson(String returnJsonStr) {
						Log.e("MyInvestmentrecordActivity",returnJsonStr);
						// An empty response string is treated as a failed connection.
						if("".equals(returnJsonStr)){
							Toast.makeText(MyInvestmentrecordActivity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
						}else{
							MyInvestmentRecordBean myInvestmentRecordBean=JSON.parseObject(returnJsonStr, MyInvestmentRecordBean.class);
							if("200".equals(myInvestmentRecordBean.getCode())){//请求成功
								investmentRecordBean=myInvestmentRecordBean.getData();
								List<MyInvestmentBean> onPagerInvest=new ArrayList<MyInvestmentBean>();
								onPagerInvest=investmentRecordBean.getList();
								
								// Appending rather than replacing is what lets load-more pages
								// pile up under the earlier ones.
								myInvasement.addAll(onPagerInvest);
								
								myAdapter=new MyInvestmentRecordAdapter(MyInvestmentrecordActivity.this,myInvasement);
								listview.setAdapter(myAdapter);
								// The count covers all loaded pages, so this message appears only
								// when nothing at all has been loaded.
								if(myInvasement.size()==0){
									Toast.makeText(MyInvestmentrecordActivity.this, "您还没有投资记录！", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(MyInvestmentrecordActivity.this, "数据获取失败！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(MyInvestmentrecordActivity.this, "请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initView(){
		imgbtn_back=(ImageButton)findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
		
		tv_title=(TextView)findViewById(R.id.titlebarlayout_tv_theme);
		tv_title.setText("投资记录");
		
		listview=(XListView)findViewById(R.id.my_investmentrecord_listview);
		myInvasement=new ArrayList<MyInvestmentBean>();
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		mHandler=new Handler();
		
		imgbtn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	
	
	private void stopLoad(){
		listview.stopRefresh();
		listview.stopLoadMore();
	}


	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//下拉刷新
				myInvasement=new ArrayList<MyInvestmentBean>();
				pager=1;//页数
				myInvasement.clear();
				getInvestmentrecord();
				// stopLoad runs as soon as getInvestmentrecord returns, right after the request
				// call is made.
				stopLoad();
			}
		}, 2000);
		
	}


	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//上拉加载
				if (investmentRecordBean == null) {
					stopLoad();
					return;
				}
				pager++;
				// Example: getPageSize returns 3 and pager is 3. Incrementing gives 4, which is
				// greater than 3, so pager is put back to 3, the no-more-data toast shows and no
				// request is sent.
				if(pager>investmentRecordBean.getPageSize()){
					pager=investmentRecordBean.getPageSize();
					Toast.makeText(MyInvestmentrecordActivity.this, "木有更多数据了！", Toast.LENGTH_SHORT).show();
				}else{
					getInvestmentrecord();
				}
				stopLoad();
			}
		}, 2000);
		
	}
}
