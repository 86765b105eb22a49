/*
 * Confirms a purchase in one project. The project id, rate, type and month count come from the
 * launching Intent, and loadData fetches the user's balance and the project's remaining amount.
 * The smaller of those two becomes the most the user may enter. As the amount is typed, a watcher
 * trims its format and shows the expected income, which getMoney builds period by period with
 * getMonthDays and cauclulate. A buy tap is accepted at most once per two seconds and is confirmed
 * in a dialog. It then sends a GET whose reply carries a page URL, opened with request code 76.
 * The coupon picker uses request code 75, and both results return through onActivityResult.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.bean.AppBean;
import com.cyranix.norvenor.bean.SureBuy;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.utils.DialogUtil;
import com.cyranix.norvenor.utils.Urls;
import com.cyranix.norvenor.utils.VeDate;
import com.cyranix.norvenor.utils.XutilsTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认投资页面
 */
public class SureBuyActivity extends Activity implements OnKeyListener {
	private CheckBox checkBox;
	/** 投资协议 **/
	private TextView tv_agreement;
	
	/**
	 * Shows the chosen coupon's name, or the default coupon prompt whenever no coupon applies.
	 */
	private TextView userCard;
	private RelativeLayout relativeLayoutRecharge;
	// 返回按钮,标题
	private ImageButton imgbtn_back;
	private TextView tv_title;
	
	//要显示总剩余金额，总投资本金，预期收益金额控件
	private TextView tv_remaining_money,tv_cast_money,tv_earn_money;
	// 添加资金按钮
	private Button btn_addmoney;
	// 确认投资按钮
	private Button btn_surebuy;
	// 使用优惠券RelativeLayout
	private RelativeLayout surebuySercard;
	// 输入金额框
	private EditText et_cost;
	// 优惠券显示框
	private RelativeLayout relayout_usercard;
	// 总资产
	private double remaining_money;
	// 该标的最低投资金额，默认100元
	private double minMoney = 100;
	/** 当月天数 **/
	private int mDayOfMonth;
	// 最大投资金额
	private double maxMoney;
	// 项目Id
	private int projectID;
	// 项目利率
	private double projectRate;
	// 优惠卷的Id
	private int cardId;
	// 月数
	private int moonthNum;
	// 优惠券名字
	private String cardName;
	// 优惠券利率
	private double cardRate;
	// 优惠券金额
	private double cardMoney;
	
	/**
	 * Time of the last accepted buy tap, checked against a two-second window; it is set to 0 when
	 * the confirm dialog is cancelled so the next tap passes at once.
	 */
	private long lastClick;
	/** true：从充值页面返回后重新加载数据 **/
	private boolean isResume;
	
	// 项目类型
	private int type;
	// 进度条
	private ProgressDialog progressDialog;
	// 格式化钱，用逗号区分
	private DecimalFormat decimalFormat = new DecimalFormat("###,###,###.##");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication) getApplication()).addActivity(this);
		setContentView(R.layout.surebuy);
		SimpleDateFormat oSdf = new SimpleDateFormat("yyyy-MM-dd");// 获取当月天数
		Calendar cal = new GregorianCalendar();
		// Formatting today as year-month and parsing it back gives midnight on the first of the
		// current month, so getActualMaximum returns that month's length, for example 30 for a
		// 30-day month.
		oSdf = new SimpleDateFormat("yyyy-MM");
		try {
			cal.setTime(oSdf.parse(oSdf.format(new Date())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mDayOfMonth = cal.getActualMaximum(Calendar.DATE);
		isResume = false;
		// Missing extras fall back to project 0, rate 0, type -1 and one month.
		projectID = getIntent().getIntExtra("projectID", 0);
		projectRate = getIntent().getDoubleExtra("projectRate", 0);
		type = getIntent().getIntExtra("type", -1);
		moonthNum = getIntent().getIntExtra("moonthNum", 1);
		// 初始化view
		initView();
		// 获取网络数据
		loadData();
		// The agreement box starts ticked, so buying needs no extra tap unless the user clears it.
		checkBox.setChecked(true);
	}
	
	private void loadData() {
		// The callback receives the parsed SureBuy from XutilsTool; maxMoney and moneyStr stay
		// unset until this first succeeds.
		XutilsTool.getInstance().getDialogData(String.format(Urls.URL_SUREBUY, projectID),new TypeReference<AppBean<SureBuy>>(){}, new XutilsTool.HttpObjCallBack<SureBuy>() {
					@Override
					public void onSuccess(SureBuy obj) {
						if (obj != null) {
							Log.i("info", "" + obj);
							// An empty balance string keeps the previous remaining_money instead
							// of resetting it.
							if (!TextUtils.isEmpty(obj.getAvailableMoneyStr())) {
								remaining_money = Double.parseDouble(obj.getAvailableMoneyStr());
							}
							// The balance is stored as text under "myMoney" for other screens to
							// read.
							SharedPreferences.Editor editor = NorveNorActivity.userSharedPreference.edit();
							editor.putString("myMoney", remaining_money + "");
							editor.commit();
							// The smaller limit wins and picks the message a too-large amount will
							// show. With a balance of 1200.5 and 1000 left in the project,
							// maxMoney is 1000 and the message cites the project limit. With a
							// balance of 800.75 it is 800 and the message asks for a top-up.
							if (remaining_money >= obj.getFinancingAmount()) {
								maxMoney = obj.getFinancingAmount();
								maxMoney = Math.floor(maxMoney);
								moneyStr = "您输入的金额大于该标的可投金额，请重新输入！";
							} else {
								maxMoney = remaining_money;
								maxMoney = Math.floor(maxMoney);
								moneyStr = "余额不足，请充值！";
							}
							tv_remaining_money.setText(obj.getAvailableMoneyStr());
							tv_cast_money.setText(obj.getFinancingAmount()+ "");
							
						} else {
							NorveNorActivity.userSharedPreference.edit().putString("accessToken", "").commit();
							startActivity(new Intent(SureBuyActivity.this,LoginActivity.class));
							SureBuyActivity.this.finish();
						}
					}
				}, this);
	}
	
	
	
	/**
	 * 初始化view,和监听事件
	 */
	private void initView() {
		// 协议复选框
		checkBox = (CheckBox) findViewById(R.id.chekBox);
		// 投资协议
		tv_agreement = (TextView) findViewById(R.id.investment_plan_agreement);
		
		userCard = (TextView) findViewById(R.id.userCard);
		relativeLayoutRecharge = (RelativeLayout) findViewById(R.id.surebuy_recharge);
		
		imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
		tv_title.setText("确认购买");
		
		surebuySercard = (RelativeLayout) findViewById(R.id.surebuy_relayout_usercard);
		// 总资产
		tv_remaining_money = (TextView) findViewById(R.id.surebuy_tv_remaining_money);
		// 总投资本金
		tv_cast_money = (TextView) findViewById(R.id.surebuy_tv_cast_money);
		// 预期金额
		tv_earn_money = (TextView) findViewById(R.id.surebuy_tv_earn_money);
		// 添加充值
		btn_addmoney = (Button) findViewById(R.id.surebuy_btn_addmoney);
		// 购买按钮
		btn_surebuy = (Button) findViewById(R.id.surebuy_btn_buy);
		// 投资的金额
		et_cost = (EditText) findViewById(R.id.surebuy_et_cost);
		// 优惠券显示框
		relayout_usercard = (RelativeLayout) findViewById(R.id.surebuy_relayout_usercard);
		tv_earn_money.setText("0.00");
		// 显示特殊文字
		tv_agreement.setText(Html.fromHtml("购买视为同意<a href=\"\">《MB投资计划》</a>"));
		// Type 1 switches the agreement text, and its click handler below then opens nothing.
		if(type==1){
			tv_agreement.setText(Html.fromHtml("购买视为同意<a href=\"\">《散标投资计划》</a>"));
		}
		onClickListener();
	}

	/**
	 * 添加监听事件
	 */
	private void onClickListener() {
		tv_agreement.setFocusable(true);
		tv_agreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type != 1) {
					startActivity(new Intent(getApplicationContext(),
							DialogActivity.class));
				}
			}
		});

		// 标题栏上的返回按钮的实现
		imgbtn_back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		// 投资金额编辑框按回车时隐藏软键盘
		et_cost.setOnKeyListener(this);
		// 限制输入格式并计算预期收益
		et_cost.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 限制2位小数
				if (s.toString().contains(".")) {
					// Keeps at most two decimals. For "12.345" the length is 6 and the point is at
					// 2, so 6-1-2=3 digits follow it and the text is cut to "12.34". Each setText
					// here re-enters this watcher with the shortened text.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						et_cost.setText(s);
						et_cost.setSelection(s.length());
					}
				}
				// 小数点在第一位，在前面加个0
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_cost.setText(s);
					et_cost.setSelection(2);
				}
				// 第一位是0且第二位不是小数点时，只保留0
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_cost.setText(s.subSequence(0, 1));
						et_cost.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit drops the chosen coupon, so a coupon must be picked again after the
				// amount changes.
				userCard.setText("使用优惠券");
				cardId = 0;

				if (!TextUtils.isEmpty(s) && !s.toString().equals(".")) {

					// An amount above maxMoney is not clamped; only the caret moves, and the buy
					// tap rejects the value later.
					if (Double.parseDouble(s.toString()) > maxMoney) {
						et_cost.setSelection(et_cost.getText().toString()
								.length());
						
					}
				}
				// Caps the field at ten characters.
				if (s.length() > 10) {
					et_cost.setText(s.subSequence(0, 10));
					et_cost.setSelection(et_cost.length());
				}
				// Expected income is always shown with two decimals, so an empty field shows
				// "0.00".
				if (TextUtils.isEmpty(et_cost.getText().toString())) {
					tv_earn_money
							.setText(new DecimalFormat("###,###,##0.00").format(0));
				} else {
					tv_earn_money
							.setText(new DecimalFormat("###,###,##0.00").format(getMoney(projectRate)));
				}
			}
		});

		// 使用优惠券跳转实现
		surebuySercard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SureBuyActivity.this,
						MyCardsActvity.class);
				// The picker's reply is matched by request code 75 in onActivityResult.
				intent.putExtra("type", "t");
				startActivityForResult(intent, 75);
			}
		});
		// 投资资金不足，跳转到充值页面
		relativeLayoutRecharge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 从本地读取判断认证是否成功
				int userBank = NorveNorActivity.userSharedPreference.getInt(
						"userBK", 0);
				String userAuthentication = NorveNorActivity.userSharedPreference
						.getString("userAuthentication", "");
				// 判断用户是否绑定了银行卡
				if (userBank == 0) {
					// 判断用户是否进行了身份认证
					if ("".equals(userAuthentication)) {
						BaseApplication.getInstance().showToast("请先进行身份认证");
						Intent intent = new Intent(getApplicationContext(),
								IdentityAuthenticationActivity.class);
						startActivity(intent);
					} else {
						BaseApplication.getInstance().showToast("请先绑定银行卡");
						Intent intent = new Intent(getApplicationContext(),
								BindingBankNoticeActivity.class);
						startActivity(intent);
					}
					return;
				} else {
					// 当绑卡成功
					Intent intent = new Intent(getApplicationContext(),
							PayMoneyActivity.class);
					startActivity(intent);
				}
			}
		});

		// 添加现金
		btn_addmoney.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Makes onResume reload the balance once after the top-up screen closes.
				isResume = true;
				Intent intent = new Intent(getApplicationContext(),
						PayMoneyActivity.class);
				startActivity(intent);
			}
		});
		// 购买
		btn_surebuy.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				long current = System.currentTimeMillis();
				// Taps within two seconds of the last accepted one are ignored.
				if (current - lastClick > 2 * 1000) {
					lastClick = System.currentTimeMillis();
					if (!IsNet.isNetworkConnected(SureBuyActivity.this)) {
						BaseApplication.getInstance().showToast("网络无连接，请检查你的网络连接！");
					} else if (!checkBox.isChecked()) {
						BaseApplication.getInstance().showToast("必须同意投资协议。！");
					} else if (TextUtils.isEmpty(et_cost.getText().toString())) {
						BaseApplication.getInstance().showToast("请输入投资金额");
					} else if (Double.parseDouble(et_cost.getText().toString()) != 0
							&& !(Double.parseDouble(et_cost.getText()
									.toString()) < minMoney)) {
						if (Double.parseDouble(et_cost.getText().toString()) > maxMoney) {
							BaseApplication.getInstance().showToast(moneyStr);
							
						} else {
							// The amount is normalised through Double, so "100" is shown as
							// "100.0".
							String moneyString = String.valueOf(Double.parseDouble(et_cost.getText().toString()));
							 SpannableStringBuilder style=new SpannableStringBuilder("投入金额"+moneyString+"元\r\n是否确定购买");   
						     // The span starts at 4, the length of the four-character prefix, so
						     // it colours just the amount digits red.
						     style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.showred)),4,moneyString.length()+4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							DialogUtil.getInstance().showDialog(SureBuyActivity.this, "是否确认购买",style, "确认", 
									new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
											String url;
											// Without a coupon the coupon slot carries an encoded
											// empty string; otherwise it carries the coupon id.
											// The project id, IMEI and encoded amount fill the
											// other slots of URL_SUREBUY_PAGE.
											if (cardId == 0) {
												url = String.format(
														Urls.URL_SUREBUY_PAGE,
														projectID,NorveNorActivity.IMEI,XutilsTool.enCode(""),XutilsTool.enCode(et_cost.getText().toString()));
											} else {
												url = String.format(
														Urls.URL_SUREBUY_PAGE,
														projectID,NorveNorActivity.IMEI,XutilsTool.enCode(cardId+""),XutilsTool.enCode(et_cost.getText().toString()));
											}
											// 屏蔽用户操作
											/** 进度条 **/
											progressDialog = DialogUtil
													.getInstance()
													.getProgressDialog(
															SureBuyActivity.this);
											// The dialog cannot be cancelled by the back key or by
											// touching outside it, so the user is blocked until
											// the request finishes.
											progressDialog
													.setCancelable(false);
											progressDialog
													.setCanceledOnTouchOutside(false);
											progressDialog
													.setOnKeyListener(null);
											progressDialog.show();
											lastClick = System.currentTimeMillis();
											HttpUtils httpUtils = new HttpUtils();
											// A cache expiry of 0 keeps this GET from being
											// answered out of the xUtils cache.
											httpUtils.configCurrentHttpCacheExpiry(0);
											Log.i("info", url);
											Intent intent = new Intent(SureBuyActivity.this,ShowHtmlActivity.class);
											intent.putExtra("url", url);
											httpUtils.send(HttpRequest.HttpMethod.GET, url,
													new RequestCallBack<String>() {
														@Override
														public void onFailure(
																HttpException arg0,
																String arg1) {
															// A failed request only closes the progress dialog
															// and shows no message.
															progressDialog.dismiss();
														}
														@Override
														public void onSuccess(
																ResponseInfo<String> arg0) {
															progressDialog.dismiss();
															// The body is decoded with XutilsTool.deCode before
															// it is parsed as JSON.
															String jsonString = XutilsTool
																	.deCode(arg0.result);
															Log.i("info",
																	XutilsTool
																			.deCode(arg0.result));
															try {
																JSONObject jsonObject = new JSONObject(
																		jsonString);
																// Success is the string "200" in "code". Its "data"
																// value is a page URL, opened with request code 76,
																// whose result decides the outcome. Any other code
																// shows the server's "message".
																if (jsonObject.opt("code").equals("200") ) {
																	String url = jsonObject.optString("data");
																	Intent intent = new Intent(SureBuyActivity.this,ShowHtmlActivity.class);
																	intent.putExtra("url", url);
																	startActivityForResult(intent, 76);
																} else {
																	BaseApplication.getInstance().showToast(jsonObject.optString("message"));
																}
															} catch (JSONException e) {
																// A malformed reply is only logged; the progress
																// dialog has already been closed.
																e.printStackTrace();
															}
														}
													});
										}
									},  "取消", new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface dialog,int which) {
											// Cancelling clears the debounce so the user can retry
											// immediately.
											lastClick=0;
											dialog.dismiss();
										}
									});
															
						}
					} else {
						BaseApplication.getInstance().showToast(
								"投资金额必须不小于" + minMoney);
					}
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("info","   requestCode-->"+requestCode+"===resultCode-->"+resultCode);
		//点击使用优惠券跳转
		if(requestCode==75&&resultCode==20){
			userCard.setText("使用优惠券");
			if(TextUtils.isEmpty(et_cost.getText().toString())){
				BaseApplication.getInstance().showToast("请输入一个正确的投资的金额");
			}else{
				cardId = data.getIntExtra("cardId", 0);
				cardName = data.getStringExtra("cardName");
				cardMoney = data.getDoubleExtra("cardMoney", -1);
				cardRate = data.getDoubleExtra("cardRate", -1);
				// Income is first shown unformatted at the project rate alone; only a rate coupon
				// below replaces it.
				tv_earn_money.setText(getMoney(projectRate)+"");
				// Money coupons need a minimum investment by face value. Above 0 and under 30
				// needs 100, under 50 needs 1000, and 50 or more needs 5000. Failing the check
				// resets cardId so the purchase goes ahead without the coupon.
				if(cardMoney<30&&cardMoney>0){
					if (Double.parseDouble(et_cost.getText().toString())>=100) {
						userCard.setText(cardName);
					}else{
						BaseApplication.getInstance().showToast("投资金额必须不小于100元，才可以使用该优惠卷");
						cardId=0;
					}
				}else if(cardMoney<50&&cardMoney>0){
					if (Double.parseDouble(et_cost.getText().toString())>=1000) {
						userCard.setText(cardName);
					}else{
						BaseApplication.getInstance().showToast("投资金额必须不小于1000元，才可以使用该优惠卷");
						cardId=0;
					}
				}else if(cardMoney>=50&&cardMoney>0){
					if (Double.parseDouble(et_cost.getText().toString())>=5000) {
						userCard.setText(cardName);
					}else{
						BaseApplication.getInstance().showToast("投资金额必须不小于5000元，才可以使用该优惠卷");
						cardId=0;
					}
				}else if(cardMoney==0){
					userCard.setText(cardName);
					tv_earn_money.setText(""+getMoney(projectRate+cardRate));
				}
			}
		}
		// Result code 21 comes from the payment page. Either outcome clears the amount and closes
		// this screen; only the toast differs.
		if (requestCode==76 && resultCode==21){
			String state = data.getStringExtra("state");
			et_cost.setText("");
			if ("success".equals(state)){
				BaseApplication.getInstance().showToast("投资成功");
				finish();
			}else {
				BaseApplication.getInstance().showToast("投资失败");
				finish();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 如果充值页面返回
		if (isResume) {
			loadData();
			isResume = false;
		}
	}

	// 点击键盘回车符号隐藏键盘
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Enter hides the keyboard and is consumed; other keys return false and pass through.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			handled = true;
		}
		return (handled);
	}

	// 触摸屏幕时隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view handled, so taps on empty space
		// hide the keyboard.
		InputMethodManager imeManager = (InputMethodManager) SureBuyActivity.this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imeManager.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		return super.onTouchEvent(event);
	}
	private String moneyStr;

    /**
	 * 获取收益的总钱数
	 */
	private double getMoney(double projectRate) {
		// The projectRate parameter shadows the field, so callers can pass the project rate plus a
		// coupon rate.
		long days = 0;
		double totalMoney = 0;
		// 点击购买的日期
		Calendar c = Calendar.getInstance();
		String Date1 = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());// 当前日期
		// 每个月的日期
		for (int i = 0; i < moonthNum; i++) {
			// 获取本期的截止日期
			String Date2 = getMonthDays( c);
			days = VeDate.getDays(Date1,Date2) + 1;
			Log.i("info", "days--->"+days);
			double qianwan = Double.parseDouble(new DecimalFormat("########0.00").format(cauclulate(days, projectRate)));
			totalMoney += qianwan;
			c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
			Date1 = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		}
		return totalMoney;
	}
	/**
	 * 根据日期的天数计算收益
	 * 
	 * @param days
	 */
	private double cauclulate(long days,double projectRate) {
		// Income is amount × annual percent ÷ 36500 × days, treating the rate as a percentage over
		// 365 days. For example 10000 at 7.3 for 30 days gives 10000×7.3/36500×30 = 60.
		return Double.parseDouble(et_cost.getText().toString())
				* projectRate / 36500.0 * days;
	}
	/**
	 * 将日期推后一个月再减一天，返回该日期
	 * 
	 * @param c
	 */
	private String getMonthDays(Calendar c) {
		// Mutates the caller's Calendar, which getMoney relies on to advance through the periods.
		// From the 15th this yields the 14th of the next month. Calendar.add pins the day to the
		// target month's length, so the 31st becomes the 30th and then the 29th in a 30-day month.
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
		Log.i("info", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + c.getTime());
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
