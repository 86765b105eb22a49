/*
 * Shows the notice list. Its views are injected by ViewUtils.inject, and initView binds a
 * NoticeAdapter to the shared list. loadData hands page 1 of URL_INDEX_NOTICE to XutilsTool along
 * with the adapter, the list, the list view and a type reference for AppListBean<Notice>, so that
 * helper fills the list that the adapter shows. Returning to the screen and pulling down both
 * clear the list and then load again. Pulling up does nothing.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;
import com.cyranix.norvenor.adapter.NoticeAdapter;
import com.cyranix.norvenor.bean.AppListBean;
import com.cyranix.norvenor.bean.Notice;
import com.cyranix.norvenor.utils.Urls;
import com.cyranix.norvenor.utils.XutilsTool;
import com.cyranix.norvenor.view.XListView;
import com.cyranix.norvenor.view.XListView.IXListViewListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
* 公告
 */
public class NoticeActivity extends Activity implements IXListViewListener{
	@ViewInject(R.id.notice_listview)
	private XListView listview;
	private NoticeAdapter noticeAdapter;
	private ArrayList<Notice> list;
	@ViewInject(R.id.titlebarlayout_imgbtn_back)
	private ImageButton imgbtn_back;
	@ViewInject(R.id.titlebarlayout_tv_theme)
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication) getApplication()).addActivity(this);
		setContentView(R.layout.notice);
		// The @ViewInject fields stay null until this call, so initView must come after it.
		ViewUtils.inject(this);
		initView();
	}
	
 	private void loadData(){
 		// The empty anonymous TypeReference subclass keeps the full generic type
 		// AppListBean<Notice>, which fastjson needs to parse the response.
 		XutilsTool.getInstance().getData(1, Urls.URL_INDEX_NOTICE, noticeAdapter, list, new TypeReference<AppListBean<Notice>>(){
 			
 		}, listview);
 	}
	
	@Override
	protected void onResume() {
		// Reloads every time the screen returns to the foreground, replacing the notices shown.
		list.clear();
		// onResume also runs after onCreate, so this is where the first load happens.
		loadData();
		super.onResume();
	}

	private void initView(){
		list=new ArrayList<Notice>();
		noticeAdapter = new NoticeAdapter(list, this);
		listview.setAdapter(noticeAdapter);
		listview.setXListViewListener(this);

		imgbtn_back.setVisibility(View.VISIBLE);
		tv_title.setText("公告");

		imgbtn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onRefresh() {
		// Pull-down follows the same clear-then-load path as onResume.
		list.clear();
		loadData();
	}

	@Override
	public void onLoadMore() {
		
	}

}
