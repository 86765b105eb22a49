/*
 * Shows one plan's details, chosen by the integer projectID extra, and decides where the invest
 * button leads. Each onResume fetches the plan through XutilsTool, fills the text views and
 * animates MySinkingView to the funded fraction. Login, real-name and bank-card flags come from
 * the shared "user" preferences that LoginActivity writes, and are read again on each invest tap
 * so a login made in between is seen. The progress, projectRate and moonthNum fields set by the
 * load feed the fully-funded check and the extras passed to SureBuyActivity.
 */
package com.cyranix.norvenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;
import com.cyranix.norvenor.bean.AppBean;
import com.cyranix.norvenor.bean.MbPlanInfo;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.utils.DialogUtil;
import com.cyranix.norvenor.utils.Urls;
import com.cyranix.norvenor.utils.XutilsTool;
import com.cyranix.norvenor.view.MySinkingView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * 计划详情页面
 *
 */
public class MBPlanDetailsActivity extends Activity {
	private ImageButton imgbtn_back;//后退按钮
	
	private TextView tv_rate,tv_time,tv_reimbursement,tv_starttime,tv_title;//宝贝收益,投资期限，兑付方式,发布时间，title

	private Button btn_investment;//立即投资按钮

	private ProgressDialog progressDialog;

	/**
	 * Taken from the launching intent, 0 when the extra is absent, and formatted into the
	 * plan-info URL on every load.
	 */
	private int projectID;
	private String userToken;//获取保存的登录信息

	private String userAuthentication;
	private int userBank=0;//是否绑定银行卡

	private float percent;

	/**
	 * Funding progress in percent from the server; it stays 0 until a load succeeds, so a tap
	 * before that is not treated as fully funded.
	 */
	private double progress;

	private MySinkingView mSinkingView;//波浪view

	private TextView tv_safeguardway,tv_nowmoney,tv_totlemoney;

	private double projectRate;

	/**
	 * Whole months of the financing term, truncated from the server value (6.9 becomes 6), passed
	 * on to SureBuyActivity.
	 */
	private int moonthNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//设置没有标题
		((BaseApplication)getApplication()).addActivity(this);
		setContentView(R.layout.mbplandetails);
		userAuthentication = NorveNorActivity.userSharedPreference.getString("userAuthentication", "");
		userBank=NorveNorActivity.userSharedPreference.getInt("userBK", 0);
		//获取保存的登录信息
		userToken=NorveNorActivity.userSharedPreference.getString("accessToken","");
		projectID=getIntent().getIntExtra("projectID", 0);
		initView();
	}
	@Override
	protected void onResume() {
		// Loading in onResume rather than onCreate refreshes the figures whenever the user comes
		// back, for example from SureBuyActivity.
		loadData();
		super.onResume();
	}

	/**
	 * 数据请求
	 */
	private void loadData() {
		XutilsTool.getInstance().getDialogData(String.format(Urls.URL_MB_PLAN_INFO,projectID) , new TypeReference<AppBean<MbPlanInfo>>(){}, new XutilsTool.HttpObjCallBack<MbPlanInfo>() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onSuccess(MbPlanInfo obj) {
				SimpleDateFormat sdf=new SimpleDateFormat ("yyyy年MM月dd日");
				if (obj!=null) {
					tv_rate.setText(obj.getYearRevenue()+"%");
					projectRate=obj.getYearRevenue();

					tv_time.setText((int)obj.getFinancingLimit()+"个月");
					moonthNum=(int)obj.getFinancingLimit();
					tv_reimbursement.setText(obj.getRepaymentMethodStr());

					// Amount left to raise is the financing amount minus the amount already held,
					// e.g. 500000 - 120000 = 380000, shown as "380,000" by the pattern below,
					// which keeps up to two decimals and drops trailing zeros.
					double have=(obj.getFinancingAmount()-obj.getHaveAmount()); 
					String tyMoney=((int)have/1000>0?have/1000+"万":(int)have+"元");
					tv_starttime.setText("发布时间:"+obj.getLineTime());
					tv_nowmoney.setText(new DecimalFormat("###,###,###.##").format(have));
					tv_totlemoney.setText(new DecimalFormat("###,###,###.##").format(obj.getFinancingAmount()));
					progress = obj.getProgress();
					// Server progress is a percentage, scaled to 0..1 for the view and capped at
					// 1, so 35 becomes 0.35 and 120 becomes 1.
					animateProgress((float)obj.getProgress()>=100?1:(float)obj.getProgress()/100);
				}
			}
		}, MBPlanDetailsActivity.this);
	}

	/**
	 * A background thread fills the view from 0 upward in 0.01 steps every 40 ms, about 100 steps
	 * or four seconds, then sets the final fraction, so the wave rises to full before settling at
	 * the real value.
	 */
	private void animateProgress(final float progress) {

		Thread thread = new Thread(new Runnable() {
			public void run() {
				float percent=0f;
				while (percent <= 1f) {
					mSinkingView.setPercent(percent);
					percent+=0.01f;
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				percent=progress;
				mSinkingView.setPercent(progress);
			}
		});
		thread.start();

	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		imgbtn_back=(ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);//后退按钮
		imgbtn_back.setVisibility(View.VISIBLE);
		mSinkingView =  (MySinkingView)findViewById(R.id.sinking);
		tv_title=(TextView) findViewById(R.id.titlebarlayout_tv_theme);//title
		tv_title.setText("计划详情");

		//保障方式
		tv_safeguardway = (TextView)findViewById(R.id.mbplandetails_tv_safeguard);
		//投资期限
		tv_time = (TextView)findViewById(R.id.mbplandetails_tv_time);
		//宝贝收益
		tv_rate = (TextView)findViewById(R.id.mbplandetails_tv_rate);
		//兑付方式
		tv_reimbursement = (TextView)findViewById(R.id.mbplandetails_tv_reimbursement);
		
		//已投 
		tv_nowmoney=(TextView)findViewById(R.id.mbplandetails_tv_nowmoney);
		
		//总额度
		tv_totlemoney=(TextView)findViewById(R.id.mbplandetails_tv_totalmoney);
		
		//发布时间
		tv_starttime = (TextView)findViewById(R.id.mbplandetails_tv_starttime);

		//立即投资
		btn_investment = (Button)findViewById(R.id.mbplandetails_btn_investment);

		// Only the first four characters, "100%", are coloured red; SPAN_EXCLUSIVE_INCLUSIVE makes
		// text inserted right after that range red as well.
		String safeguardway="100%本金保障";
		Spannable styleStr = new SpannableStringBuilder(safeguardway);
		//设置红色字体
		styleStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.showred)), 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
		//给TextView设置内容
		tv_safeguardway.setText(styleStr);

		onClickListener();
	}

	/**
	 * 事件处理
	 */
	private void onClickListener() {
		imgbtn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_investment.setOnClickListener(new OnClickListener() {//立即投资


			@Override
			public void onClick(View arg0) {
				// The flags are read again here because the user may have logged in, verified or
				// bound a card on another screen since onCreate.
				userAuthentication = NorveNorActivity.userSharedPreference.getString("userAuthentication", "");
				userBank=NorveNorActivity.userSharedPreference.getInt("userBK", 0);
				//获取保存的登录信息
				userToken=NorveNorActivity.userSharedPreference.getString("accessToken","");
				//检测网络是否可用
				boolean isNetConnection = IsNet.isNetworkConnected(MBPlanDetailsActivity.this);
				if (isNetConnection == false){
					BaseApplication.getInstance().showToast("网络无连接，请检查你的网络连接！");
				}else{
					// The checks run in order: network, login, fully funded, bank card, then
					// real-name status; the first one that fails decides which message or dialog
					// appears.
					if (TextUtils.isEmpty(userToken)) {
						DialogUtil.getInstance().showDialog(MBPlanDetailsActivity.this, "友情提示", "您当前未登录，是否登录？", "确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								startActivity(new Intent(getApplicationContext(),LoginActivity.class));
								dialog.dismiss();
							}
						}, "取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});
					}else{
					if(progress>=100){
						BaseApplication.getInstance().showToast("该标已投满");
					}else{
						// A bound card (userBK of 1) is enough to go to purchase confirmation,
						// carrying the plan id, annual rate and month count from the last load.
						if (userBank==1) {
							//跳转认购确认页面
							Intent intent=new Intent(MBPlanDetailsActivity.this, SureBuyActivity.class);
							intent.putExtra("projectID", projectID);
							intent.putExtra("projectRate", projectRate);
							intent.putExtra("moonthNum", moonthNum);
							startActivity(intent);
						}else{
							// Without a stored userAuthentication value the user is sent to
							// identity verification first; with one, only card binding remains.
							if (TextUtils.isEmpty(userAuthentication)) {
								DialogUtil.getInstance().showDialog(MBPlanDetailsActivity.this, "友情提示", "请先进行实名认证?", "确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										startActivity(new Intent(getApplicationContext(),IdentityAuthenticationActivity.class));
										dialog.dismiss();
									}
								}, "取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
									}
								});
							} else {
								//绑卡
								DialogUtil.getInstance().showDialog(MBPlanDetailsActivity.this, "友情提示", "请先绑定银行卡?", "确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										//跳转绑卡
										startActivity(new Intent(getApplicationContext(),	BindingBankNoticeActivity.class));
										dialog.dismiss();
									}
								}, "取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
									}
								});
							}
						}

					}
				}}}
		});

	}

}
