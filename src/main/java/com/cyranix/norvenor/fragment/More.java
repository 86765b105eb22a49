/*
 * Builds the "more" screen: once the host activity exists it reads the installed versionName,
 * looks up the row views and attaches their click handlers. The feedback row opens
 * FeedBackActivity. The follow and service rows show dialogs through DialogUtil, and the service
 * dialog can place a phone call. The update row first checks connectivity, then calls
 * upDateVersion, which sends the device identifier to Const.UPDATA and compares the server's
 * version string with the installed one. On a mismatch, a confirm dialog passes the download URL
 * to NewVersionActivity.
 */
package com.cyranix.norvenor.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.activity.FeedBackActivity;
import com.cyranix.norvenor.activity.NorveNorActivity;
import com.cyranix.norvenor.activity.NewVersionActivity;
import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.cyranix.norvenor.mode.NewVersionBean;
import com.cyranix.norvenor.mode.VersionBean;
import com.cyranix.norvenor.utils.DialogUtil;
import com.lidroid.xutils.http.RequestParams;

@SuppressLint("NewApi") public class More extends Fragment{
	private TextView tv_title;//标题
	private RelativeLayout relayout_feedback,relayout_update,relayout_fousmb,relayout_exit;//意见反馈,检查更新,关注公众号,退出
	private LinearLayout linlayout_services;//联系客服
	private NorveNorActivity moonboxactivity;
	/**
	 * version is read once in onActivityCreated; getVersion and versionUrl are filled by the
	 * update response, and the confirm button reads versionUrl later, after the callback has
	 * returned.
	 */
	private String version,versionUrl,getVersion;//当前版本
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_more, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast assumes this fragment is only hosted by NorveNorActivity; any other host throws
		// ClassCastException here.
		moonboxactivity = (NorveNorActivity) getActivity();
		//获取当前版本
		try {
			// getPackageInfo for the app's own package with flags 0 supplies versionName; if it
			// throws, the trace is printed and version keeps its previous value, null on first
			// creation.
			PackageManager manager = moonboxactivity.getPackageManager();
	        PackageInfo info = manager.getPackageInfo(moonboxactivity.getPackageName(), 0);
	        version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// initView runs here because its lookups go through getActivity().findViewById, which only
		// finds the fragment's views once they sit in the activity's hierarchy.
		initView();
	}
	
	//初始化控件
	private void initView() {
		tv_title = (TextView) getActivity().findViewById(R.id.fg_more_tv_theme);
		tv_title.setText("更多");
		relayout_feedback = (RelativeLayout) getActivity().findViewById(R.id.fg_more_relayout_feedback);//意见反馈
		relayout_update = (RelativeLayout) getActivity().findViewById(R.id.fg_more_relayout_update);//检查更新
		relayout_fousmb = (RelativeLayout) getActivity().findViewById(R.id.fg_more_relayout_focusmb);//关注公众号
		relayout_exit = (RelativeLayout) getActivity().findViewById(R.id.fg_more_relayout_exit);//退出
		linlayout_services = (LinearLayout) getActivity().findViewById(R.id.fg_more_linlayout_services);//联系客服
		// Listeners are attached after every row field has been assigned, because onClickListener
		// dereferences those fields directly.
		onClickListener();
	}

	//点击监听
	private void onClickListener() {
		//意见反馈
		relayout_feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), FeedBackActivity.class);
				startActivity(intent);
			}
		});
		
		//检查更新
		relayout_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Connectivity is checked before any request; with no network only a toast appears
				// and upDateVersion is not called.
				boolean isNetConnection = IsNet.isNetworkConnected(getActivity());
				if (isNetConnection) {
					//检查是否为最新版接口
					upDateVersion();
				}else{
					Toast.makeText(getActivity(), "请连接网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//关注公众号
		relayout_fousmb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog's single button only dismisses it; this row triggers nothing else.
				DialogUtil.getInstance().showDialog(getActivity(), "提示", "你可以在微信/微博 搜索框中搜索月光宝盒MB公众号点击关注！", "确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		});
		
		//联系客服
		linlayout_services.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtil.getInstance().showDialog(getActivity(), "客户专享受热线", "400-000-0000", "拨打", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call without the dialer's confirmation step,
						// which on Android requires the CALL_PHONE permission; the dialog is
						// dismissed after startActivity returns.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"400-000-0000"));   
						getActivity().startActivity(intent);
						dialog.dismiss();
					}
				}, "取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		});
		
	}
	
	//是否最新版本
	private void upDateVersion() {
		RequestParams params = new RequestParams();
		// The request carries only the device identifier from NorveNorActivity.IMEI, under the
		// imsi key.
		params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);//设备标识
		XutilsGet.getResultJsonStr(getActivity(), Const.UPDATA, params, new XutilsGet.IOAuthCallBack() {
			public void getIoReturnJson(String returnJsonStr) {
				// An empty string is how this callback signals a failed request, so it is checked
				// before any JSON parsing.
				if ("".equals(returnJsonStr)) {
					Toast.makeText(getActivity(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
				}else {
					// The code field is read from a generic JSON object first, so the VersionBean
					// mapping runs only for a "200" reply; any other code ends the callback
					// silently.
					String getcode = JSON.parseObject(returnJsonStr).getString("code");
					if ("200".equals(getcode)) {
						VersionBean versionBean = JSON.parseObject(returnJsonStr, VersionBean.class);
						NewVersionBean newVersionBean = versionBean.getData();
						getVersion = newVersionBean.getVersion();
						versionUrl = newVersionBean.getUrl();
						// Versions match only on exact string equality, so an installed "1.2"
						// against a server "1.2.0" counts as new and shows the dialog.
						if (version.equals(getVersion)) {
							Toast.makeText(getActivity(), "已更新至最新版本！", Toast.LENGTH_SHORT).show();
						}else{
							DialogUtil.getInstance().showDialog(getActivity(), "更新提示", "发现新版本，请更新？", "确认",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent i = new Intent(getActivity(), NewVersionActivity.class);
									// The confirm handler reads the versionUrl field when tapped,
									// so it passes the URL from the latest response under the
									// "newversion" extra.
									i.putExtra("newversion", versionUrl);
									startActivity(i);
									dialog.dismiss();
								}
							},"取消",new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						}
					}
				}
			}
		});
	}

}
