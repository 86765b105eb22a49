/*
 * Shows the user's funds records in a paged pull-to-refresh list. getRecord asks the server for
 * page pager, sending the IMEI held by NorveNorActivity and the page number passed through
 * Des3.encode. It parses the reply into MoneyRecordBean and, on code "200", appends that page to
 * moneyRecordlist and rebinds the list view. onRefresh and onLoadMore, called by the XListView,
 * each wait 2000 ms on mHandler, reset or advance pager, call getRecord and stop both loading
 * indicators. An empty reply or a non-200 code ends in a toast.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.adapter.MoneyRecordAdapter;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.Des3;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.cyranix.norvenor.mode.MoneyRecordBean;
import com.cyranix.norvenor.mode.MoneyRecordListBean;
import com.cyranix.norvenor.mode.MyMoneyRecordBean;
import com.cyranix.norvenor.view.XListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MoneyRecordActivity extends Activity implements XListView.IXListViewListener {
	private ImageButton imgbtn_back;// 返回按钮
	private TextView tv_title;// 主题名称
	private XListView listview;// 自定义带有拉动刷新功能的ListView
	private MoneyRecordAdapter moneyAdapter;// 资金记录Adapter
	/**
	 * Holds every page fetched so far; each successful response appends to it, and refresh
	 * replaces it with a new empty list.
	 */
	private List<MoneyRecordListBean> moneyRecordlist;// 资金记录
	/**
	 * Data from the most recent successful response; onLoadMore reads its page count from here and
	 * does nothing more until it is non-null.
	 */
	private MyMoneyRecordBean myMoneyReacrdBean;// 资金记录列表
	private Handler mHandler;// 用于刷新的Handler变量
	/**
	 * One-based page index sent as pageIndex; refresh resets it to 1 and load-more advances it.
	 */
	private int pager;// 页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 将activity添加到application中
		((BaseApplication) getApplication()).addActivity(this);
		setContentView(R.layout.moneyrecord);
		pager = 1;// 页码设为1
		// getRecord runs before initView, yet its callback uses moneyRecordlist and listview,
		// which only initView assigns, so both fields must be set by the time the response is
		// handled.
		getRecord();// 获取资金记录
		initView();
	}

	/**
	 * 获取资金记录
	 */
	private void getRecord() {
		// 调用isNetworkConnected()判断是否有网
		boolean isNetConnection = IsNet.isNetworkConnected(this);
		if (isNetConnection == true) {
			try {
				// RequestParams 是传参的封装，传参方法 第一个参数 ：传参名字，第二个参数：传参内容
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
				// The page number is sent as the Des3 encoding of its decimal string, e.g. page 2
				// is sent as the encoding of "2".
				params.addQueryStringParameter("pageIndex",
						Des3.encode(String.valueOf(pager)));// 要加密的字段
				XutilsGet.getResultJsonStr(MoneyRecordActivity.this,
						Const.MONEYRECORD, params, new XutilsGet.IOAuthCallBack() {
							@Override
							public void getIoReturnJson(String returnJsonStr) {
								Log.e("MoneyRecordActivity", returnJsonStr);
								// An empty string is how the callback reports that no reply
								// arrived; it is checked before any JSON parsing.
								if ("".equals(returnJsonStr)) {
									Toast.makeText(MoneyRecordActivity.this,
											"服务器连接失败！", Toast.LENGTH_SHORT)
											.show();
								} else {
									// 将查询资金记录解析成Bean类
									MoneyRecordBean moneyRecordBean = JSON
											.parseObject(returnJsonStr,
													MoneyRecordBean.class);
									// The code is compared as the string "200"; any other value
									// shows the server's own message instead.
									if ("200".equals(moneyRecordBean.getCode())) {
										// 获取资金记录
										myMoneyReacrdBean = moneyRecordBean
												.getData();

										List<MoneyRecordListBean> oneMoneyRecordList = new ArrayList<MoneyRecordListBean>();
										// 获取资金记录列表
										oneMoneyRecordList = myMoneyReacrdBean
												.getList();
										// 将记录列表添加到资金记录中
										moneyRecordlist.addAll(oneMoneyRecordList);
										// 获取Adapter
										moneyAdapter = new MoneyRecordAdapter(
												MoneyRecordActivity.this,
												moneyRecordlist);
										// listview显示指定Adapter
										listview.setAdapter(moneyAdapter);

										// 判断如果没有资金记录提示
										if (moneyRecordlist.size() == 0) {
											Toast.makeText(
													MoneyRecordActivity.this,
													"您还没有资金记录！",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(
												MoneyRecordActivity.this,
												moneyRecordBean.getMessage(),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(MoneyRecordActivity.this, "请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
		// imgbtn_back显示
		imgbtn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
		// tv_title赋值
		tv_title.setText("资金记录");
		// 自定义listview为xListView
		listview = (XListView) findViewById(R.id.moneyrecord_listview);
		moneyRecordlist = new ArrayList<MoneyRecordListBean>();
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		mHandler = new Handler();
		// 监听事件
		onClickListener();
	}

	/**
	 * 监听事件
	 */
	private void onClickListener() {
		// imgbtn_back监听事件
		imgbtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 结束当前activity
				finish();
			}
		});
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators, whichever gesture started them.
	 */
	private void stopLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// After 2000 ms, drops the accumulated records, restarts at page 1 and refetches; stopLoad
		// runs as soon as getRecord returns.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				moneyRecordlist = new ArrayList<MoneyRecordListBean>();
				pager = 1;// 页码设为1
				// 清空列表
				moneyRecordlist.clear();
				// 重新获取资金记录
				getRecord();
				// 停止刷新
				stopLoad();
			}
		}, 2000);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Without a successful response there is no page count to compare against, so
				// load-more only stops the indicator.
				if (myMoneyReacrdBean == null) {
					stopLoad();
					return;
				}
				pager = pager + 1;
				// 判断页码是否大于获取到的记录总页数
				if (pager > myMoneyReacrdBean.getPageSize()) {
					pager = myMoneyReacrdBean.getPageSize();
					Toast.makeText(MoneyRecordActivity.this, "木有更多数据了！",
							Toast.LENGTH_SHORT).show();
				} else {
					// 重新获取资金记录
					getRecord();
				}
				// 停止刷新
				stopLoad();
			}
		}, 2000);
	}
}
