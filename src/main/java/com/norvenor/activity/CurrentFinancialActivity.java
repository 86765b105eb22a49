/*
 * Builds the screen for a demand-deposit product: it fills the page from three server requests
 * (product basics, the user's holdings and recent sale records) and routes taps to subscription,
 * redemption, calculator and info screens. The basic-data callback stores the remaining amount,
 * product id and countdown times in fields that onClick and the countdown timer later read. A
 * failed basic-data load sets initPageFailure, and that flag stops later subscribe taps. Event-bus
 * updates for login, investment or withdrawal reload the basics and holdings, and a countdown that
 * ends reloads the basics. The handler and the selected state of iv_action together drive the
 * expand and collapse of the activity icon.
 */
package com.norvenor.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.CustomDialog;
import com.norvenor.enums.HttpMethod;
import com.norvenor.interfaces.CallBackInterface;
import com.norvenor.interfaces.JsonInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.financial.activity.GainCalculatorActivity;
import com.norvenor.main.financial.activity.SubscribeActivity;
import com.norvenor.main.identity.BindBankIntroduceActivity;
import com.norvenor.main.identity.IdentityAuthActivity;
import com.norvenor.main.user.LoginActivity;
import com.norvenor.mode.CurrentInvestment;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.mode.UserHoldingAmount;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.customview.HalfCircleProgressView;
import com.norvenor.utils.THandler;
import com.norvenor.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活期宝盒
 */
public class CurrentFinancialActivity extends BaseActivity {

	private TextView tv_product_name;
	private TextView tv_remain_amount;
	private TextView tv_total_invest;
	private TextView tv_total_income;
	private TextView tv_guarantee;
	private TextView tv_random_access;
	private TextView tv_current_holdings;
	private TextView tv_yesterday_income;
	private TextView tv_accumulated_income;
	private TextView tv_product_introduction;
	private TextView tv_asset_intelligence;
	private TextView tv_common_problem;
	private TextView tv_immediate_subscription;
	private LayoutInflater inflater;
	private LinearLayout linear_record_parent;// 最近投资记录 线性布局父布局
	private LinearLayout linear_record;// 最近投资记录 线性布局
	private TextView tv_header;// 投资记录标题
	private UserHoldingAmount userHoldingAmount;// 用户持有金额
	private HalfCircleProgressView view_progress; // 半圆形进度条
	private ImageView iv_scroll;// 下滑动画
	private ImageView iv_action;// 活动
	private ImageView iv_gain_calculator;// 收益计算器

	/**
	 * Set only when the basic-data request succeeds; stays null until then, which is why the
	 * calculator and asset-detail taps check it first.
	 */
	private CurrentInvestment currentInvestment;
	private TextView tv_award;// 收益
	private String award;// 收益
	private TextView tv_residual_amount;// 剩余额度
	private TextView tv_residual_desc;// 剩余额度标题

	/**
	 * Error message from the last failed basic-data request, shown again when the user taps
	 * subscribe on a page that failed to load.
	 */
	private String info;
	private String productId;
	public double aldYldTdy;// 年化利率
	/**
	 * These are millisecond units for the countdown; 24*60*60*1000 = 86,400,000, which still fits
	 * in an int, and onTick widens them to long when it multiplies them with long values.
	 */
	public static final int daysTime = 24 * 60 * 60 * 1000; // 天
	public static final int hoursTime = 60 * 60 * 1000; // 小时
	public static final int minutesTime = 60 * 1000; // 分钟
	public static final int secondsTime = 1000; // 秒

	/**
	 * systemTime and nextDemandPshTime both come from the server, so the countdown length is their
	 * difference and does not depend on the device clock.
	 */
	private long systemTime;// 系统时间
	private long nextDemandPshTime;// 下次投放时间
	private long days;// 天数
	private long hours;// 小时
	private long minutes;// 分钟
	private long seconds;// 秒
	/**
	 * Picks the page state: -1 means the next issue is not yet on sale, 0 means sold out
	 * (countdown or reminder), and any positive value is the amount still open to subscribe. It
	 * keeps its old value (0.0 at first) when a load fails.
	 */
	private double currentLeftAmount;// 活期剩余金额
	/**
	 * Stays 0 unless the holdings request succeeds; it is passed as-is to the subscribe and
	 * redemption screens.
	 */
	private double currentHold;// 当前活期持有额
	private int dayCount;

	private CountDownTimer timer;
	private TextView tv_rate;// 年化利率
	private TextView tv_rate0;// 年化利率
	private View view_rate;// 年化利率
	private TextView tv_yuan;// 元
	private int userGetAwardSurDays;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base class's onCreate runs.
		setContentView(R.layout.act_current_financial);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {

		tv_product_name = findById(R.id.tv_product_name);
		iv_gain_calculator = findById(R.id.iv_gain_calculator);
		linear_record_parent = findById(R.id.linear_record_parent);
		iv_action = findById(R.id.iv_action);
		linear_record = findById(R.id.linear_record);// 最近投资记录
		tv_header = findById(R.id.tv_header);
		tv_rate = findById(R.id.tv_rate);
		view_progress = findById(R.id.view_progress);
		tv_remain_amount = findById(R.id.tv_remain_amount);// 持续天数
		tv_total_invest = findById(R.id.tv_total_invest);// 总投资
		tv_total_income = findById(R.id.tv_total_income);// 累计收益
		tv_guarantee = findById(R.id.tv_guarantee);// 保障
		tv_random_access = findById(R.id.tv_random_access);// 随存随取
		tv_current_holdings = findById(R.id.tv_current_holdings);// 当前持有
		tv_yesterday_income = findById(R.id.tv_yesterday_income);// 昨日收益
		tv_accumulated_income = findById(R.id.tv_accumulated_income);// 累计收益
		tv_product_introduction = findById(R.id.tv_product_introduction);// 产品介绍
		tv_asset_intelligence = findById(R.id.tv_asset_intelligence);// 资产详情
		tv_product_introduction = findById(R.id.tv_product_introduction);// 产品介绍

		tv_common_problem = findById(R.id.tv_common_problem);// 常见问题

		tv_residual_desc = findById(R.id.tv_residual_desc);// 活期剩余额度title
		tv_residual_amount = findById(R.id.tv_residual_amount);// 活期剩余额度
		tv_yuan = findById(R.id.tv_yuan);// 元

		iv_scroll = findById(R.id.iv_scroll);

		tv_immediate_subscription = findById(R.id.tv_immediate_subscription);// 立即申购，去申购
		tv_award = findById(R.id.tv_award);// 收益

		view_rate = findById(R.id.view_rate);
		tv_rate0 = findById(R.id.tv_rate0);

		// Every listener here points to this activity, so all taps are handled in the single
		// onClick switch below.
		tv_rate.setOnClickListener(this);
		tv_guarantee.setOnClickListener(this);
		tv_random_access.setOnClickListener(this);
		tv_product_introduction.setOnClickListener(this);
		tv_asset_intelligence.setOnClickListener(this);
		tv_common_problem.setOnClickListener(this);
		tv_immediate_subscription.setOnClickListener(this);
		iv_gain_calculator.setOnClickListener(this);
		iv_action.setOnClickListener(this);
		getRightThemeTV("赎回").setOnClickListener(this);
		setTitleStr("活期宝盒");
		getLeftTV().setOnClickListener(this);

		// Registration lets onEvent receive refresh events; onDestroy removes it again.
		eventBus.register(this);
	}

	@Override
	public void initDataAfterOnCreate() {
		inflater = LayoutInflater.from(mContext);

		// Asks for the first page of 10 records; the record callback's check for a length of 10
		// matches this page size.
		params.put("currentPageNumber", 1);
		params.put("pageSize", 10);
		requestData(HttpMethod.GET, "product/demandProductList", null,
				currentRecordsRequestCallBack);

		requestData(HttpMethod.POST, "product/demandBasicData", "",
				requestCallBackBasicData);
		// Holdings need a logged-in user; a guest sees "--" until a USER_LOGIN event triggers the
		// load.
		if (global.isLogin()) {

			requestData(HttpMethod.POST, "user/userDemandBasicData", "",
					requestCallBackCurrentHoldings);
		} else {
			tv_current_holdings.setText("--");
			tv_yesterday_income.setText("--");
			tv_accumulated_income.setText("--");

		}
		// The frame animation is taken from resources and must be started by hand, or only its
		// first frame would show.
		AnimationDrawable anim = (AnimationDrawable) mContext.getResources()
				.getDrawable(R.drawable.scroll_down_frame);
		iv_scroll.setImageDrawable(anim);
		anim.start();

		// The selected state marks the activity icon as expanded; the handler message sent 3
		// seconds later collapses it and clears the flag.
		iv_action.setSelected(true);
		tHandler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * Starts as true, so subscribe taps before the first basic-data response are stopped as if
	 * loading had failed.
	 */
	private boolean initPageFailure = true; // 初始化结果(true：失败，false：成功)

	private TRequestCallBack requestCallBackBasicData = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean success) {
			initPageFailure = !success;

			if (success) {
				currentInvestment = CurrentInvestment.parse(jData);

				tv_product_name.setText(currentInvestment.productName);
				tv_product_name.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.point_one, 0, 0, 0);

				aldYldTdy = currentInvestment.aldYldTdy;
				// A positive rate is shown with grouping and at most two decimals, so 1234.5
				// becomes "1,234.5" and 8 becomes "8"; zero or a negative rate switches to the
				// alternate tv_rate0 view.
				if (aldYldTdy > 0) {
					view_rate.setVisibility(View.VISIBLE);
					tv_rate0.setVisibility(View.GONE);
					tv_rate.setText(new DecimalFormat("###,###,##0.##")
							.format(aldYldTdy));
				} else {
					view_rate.setVisibility(View.GONE);
					tv_rate0.setVisibility(View.VISIBLE);
				}
				dayCount = currentInvestment.dayCount;
				String dayCountStr = "持续" + dayCount + "日不赎回";
				// The span helper gets the full sentence and the number part, which is the
				// substring it picks out inside the text.
				tv_remain_amount.setText(Utils.getStringSpan(dayCountStr,
						dayCount + "", mContext));

				award = new DecimalFormat("###,###,##0.##")
						.format(currentInvestment.award);
				String awardStr = "立奖" + award + "%收益";
				tv_award.setText(Utils.getStringSpan(awardStr,
						award + "%", mContext));
				tv_total_invest
						.setText(new DecimalFormat("###,###,##0.##")
								.format(currentInvestment.totalInvestDemandDeposits));
				tv_total_income
						.setText(new DecimalFormat("###,###,##0.##")
								.format(currentInvestment.totalUserProfit));
				currentLeftAmount = currentInvestment.currentLeftAmount;
				nextDemandPshTime = currentInvestment.nextDemandPshTime;
				systemTime = currentInvestment.systemTime;
				// -1 and a sold-out issue with no next release time give the same reminder state.
				// A sold-out issue with a release time starts the countdown and leaves the amount
				// view visible so the timer can write into it.
				if (currentLeftAmount == -1) {
					tv_residual_desc.setText("下一期即将发售");
					tv_immediate_subscription.setText("认购提醒");
					tv_yuan.setVisibility(View.GONE);
					tv_residual_amount.setVisibility(View.GONE);

				} else if (currentLeftAmount == 0) {
					if (nextDemandPshTime == 0) {
						tv_residual_desc.setText("下一期即将发售");
						tv_immediate_subscription.setText("认购提醒");
						tv_yuan.setVisibility(View.GONE);
						tv_residual_amount.setVisibility(View.GONE);
					} else {
						tv_residual_desc.setText("下一期倒计时");
						tv_yuan.setVisibility(View.GONE);
						// The length is server release time minus server time; for example,
						// 1,000,000 minus 940,000 gives a 60,000 ms countdown.
						startCountDownTime(nextDemandPshTime - systemTime);
						tv_immediate_subscription.setText("认购提醒");
					}
				} else {
					tv_residual_desc.setText("剩余额度");
					tv_immediate_subscription.setText("即刻认购");
					tv_yuan.setVisibility(View.VISIBLE);
					tv_residual_amount.setVisibility(View.VISIBLE);
					tv_residual_amount.setTextSize(19f);
					tv_residual_amount
							.setText(new DecimalFormat("###,###,##0.##")
									.format(currentLeftAmount));
				}
				productId = currentInvestment.productId;
				// The percent is raiseProportion times 100 divided by 1.333333; for example, 0.5
				// gives 50 / 1.333333 ≈ 37.5.
				view_progress.setPercent((float) (currentInvestment.raiseProportion * 100 / 1.333333));
				// setPercent runs first so that getPercent returns the target, and the animation
				// then redraws the arc from 0 up to that value over 1.5 seconds.
				ObjectAnimator progressAnim = ObjectAnimator.ofFloat(
						view_progress, "percent", 0f,
						view_progress.getPercent());
				progressAnim.setDuration(1500);
				progressAnim.start();

			} else {
				toShow(msg);
				info = msg;
				// On failure the page falls back to the open-for-sale layout, showing the stored
				// currentLeftAmount ("0" if nothing was ever loaded).
				tv_residual_desc.setText("剩余额度");
				tv_residual_amount.setText(new DecimalFormat("###,###,##0.##")
						.format(currentLeftAmount));
				tv_immediate_subscription.setText("即刻认购");
				tv_yuan.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Stores currentHold and userGetAwardSurDays for the subscribe and redemption intents, and
	 * formats the three holding figures with the same two-decimal pattern.
	 */
	private TRequestCallBack requestCallBackCurrentHoldings = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean success) {
			if (success) {
				userHoldingAmount = UserHoldingAmount.parse(jData);
				currentHold = userHoldingAmount.currentHold;
				userGetAwardSurDays = userHoldingAmount.userGetAwardSurDays;
				tv_current_holdings
						.setText(new DecimalFormat("###,###,##0.##")
								.format(currentHold));
				tv_yesterday_income
						.setText(new DecimalFormat("###,###,##0.##")
								.format(userHoldingAmount.earningsYsd));
				tv_accumulated_income.setText(new DecimalFormat("###,###,##0.##")
						.format(userHoldingAmount.totalUserProfit));

			} else {
				toShow(msg);
			}
		}
	};

	/**
	 * Handles the reply to the reminder request sent when nothing is left to subscribe.
	 */
	private TRequestCallBack requestCallBackSubscribe = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean success) {
			if (success) {
				toShow("认购提醒已设置成功！");
			} else {
				toShow(msg);
			}
		}
	};

	// 延时收起活动图标
	private THandler tHandler = new THandler() {
		@Override
		public void handleMessage(Message msg) {
			// The pivot at the top-right corner makes the -45° rotation tip the icon away from
			// that corner; clearing selected means the next tap rotates it back and does not open
			// the page.
			iv_action.setPivotX(iv_action.getWidth());
			iv_action.setPivotY(0);
			ObjectAnimator
					.ofFloat(iv_action, "rotation", 0f, -45f).start();
			iv_action.setSelected(false);
			super.handleMessage(msg);
		};
	};

	@Override
	public void onClick(View v) {
		// Each case that finishes with break reaches super.onClick at the end; cases that exit
		// through return never reach it.
		switch (v.getId()) {
		case R.id.tv_rate:
		case R.id.tv_immediate_subscription:
			// 认购申请
			if (!global.isLogin()) {
				// Checks run in a fixed order, login, then identity check, then bank card, and
				// only the first unmet one shows its dialog. Confirming a dialog opens the
				// matching setup screen.
				new CustomDialog.Builder(mContext)
						.setTitle("友情提示")
						.setMessage("请您先登录？")
						.callBack(new CallBackInterface() {
							@Override
							public void dialogCallback(boolean result) {
								if (result) {
									Utils.bottomToCurrent(mContext, new Intent(
											mContext, LoginActivity.class));
								}
							}
						}).createDialog().show();
				return;

			} else if (!SharePreManager.getBoolean("has_identification", false)) {

				new CustomDialog.Builder(mContext)
						.setTitle("友情提示")
						.setMessage("请您先进行个人认证?")
						.callBack(new CallBackInterface() {
							@Override
							public void dialogCallback(boolean result) {
								if (result) {
									Utils.toLeftAnim(mContext, new Intent(
											mContext, IdentityAuthActivity.class),false);
								}
							}
						}).createDialog().show();
				return;

			} else if (!SharePreManager.getBoolean("has_bind_card", false)) {

				new CustomDialog.Builder(mContext)
						.setTitle("友情提示")
						.setMessage("请您先绑定银行卡?")
						.callBack(new CallBackInterface() {
							@Override
							public void dialogCallback(boolean result) {
								if (result) {
									Utils.toLeftAnim(mContext, new Intent(
											mContext,
											BindBankIntroduceActivity.class),false);
								}
							}
						}).createDialog().show();
				return;

			} else {
				// A page that failed to load cannot be used for subscribing; the stored error is
				// shown again.
				if (initPageFailure) {
					toShow(info);
					return;
				} else {
					// Both -1 (not yet on sale) and 0 (sold out) land here and send a reminder
					// request rather than opening the subscribe screen.
					if (currentLeftAmount <= 0) {
						requestData(HttpMethod.POST, "user/subscribe", "",
								requestCallBackSubscribe);
						return;
					} else {
						// The subscribe screen gets the product and both amounts, so it can work
						// with the user's holding and the remaining amount without loading them
						// again.
						intent = new Intent(mContext, SubscribeActivity.class);
						intent.putExtra("productId", productId);
						intent.putExtra("productName",
								currentInvestment.productName);
						intent.putExtra("currentHold", currentHold);
						intent.putExtra("currentLeftAmount", currentLeftAmount);
						Utils.toLeftAnim(mContext, intent,false);
					}
				}
			}
			break;
		// The calculator needs the product id and rate from basic data, so it is refused until
		// that data exists.
		case R.id.iv_gain_calculator:
			// 收益计算器
			if (currentInvestment == null) {
				toShow("基础数据获取失败");
				return;
			} else {
				intent = new Intent(mContext, GainCalculatorActivity.class);
				intent.putExtra("demandProductId",
						currentInvestment.demandProductId);
				intent.putExtra("aldYldTdy", currentInvestment.aldYldTdy);
				Utils.toLeftAnim(mContext, intent,false);
			}

			break;
		case R.id.iv_action:
			// When expanded, a tap opens the activity page. When collapsed, the tap rotates the
			// icon back from -45° to 0, marks it expanded, and schedules the next auto-collapse.
			if (iv_action.isSelected()) {
				intent = new Intent(mContext, Html38Activity.class);
				intent.putExtra(
						"url",
						"http://wap.app.example/activity/huoqizhuandaqian/index.html?account="
								+ global.loginName() + "&pass="
								+ global.loginPass() + "&fromApp=android");
				Utils.toLeftAnim(mContext, intent,false);
			} else {
				iv_action.setPivotX(iv_action.getWidth());
				iv_action.setPivotY(0);
				ObjectAnimator
						.ofFloat(iv_action, "rotation", -45f, 0f).start();
				iv_action.setSelected(true);
				tHandler.sendEmptyMessageDelayed(0, 3000);
			}
			break;
		// The guarantee case has no body and falls through, so it opens the same asset-detail
		// screen as tv_asset_intelligence.
		case R.id.tv_guarantee:
			// 安全保障
		case R.id.tv_asset_intelligence:
			// 资产详情
			if (currentInvestment == null) {
				toShow("基础数据获取失败");
				return;
			} else {
				intent = new Intent(mContext, AssetDetailsActivity.class);
				intent.putExtra("data", currentInvestment.demandProductId);
				Utils.toLeftAnim(mContext, intent,false);
			}
			
			break;
		// Redemption uses the same three checks, in the same order, as subscribing.
		case R.id.tv_random_access:
		case R.id.tv_orange_right:
			// 随存随取
			if (!global.isLogin()) {
				new CustomDialog.Builder(mContext)
						.setTitle("友情提示")
						.setMessage("请您先登录？")
						.callBack(new CallBackInterface() {
							@Override
							public void dialogCallback(boolean result) {
								if (result) {
									Utils.bottomToCurrent(mContext, new Intent(
											mContext, LoginActivity.class));
								}
							}
						}).createDialog().show();
				return;

			} else if (!SharePreManager.getBoolean("has_identification", false)) {

				new CustomDialog.Builder(mContext)
						.setTitle("友情提示")
						.setMessage("请您先进行个人认证?")
						.callBack(new CallBackInterface() {
							@Override
							public void dialogCallback(boolean result) {
								if (result) {
									Utils.toLeftAnim(mContext, new Intent(
											mContext, IdentityAuthActivity.class),false);
								}
							}
						}).createDialog().show();
				return;

			} else if (!SharePreManager.getBoolean("has_bind_card", false)) {

				new CustomDialog.Builder(mContext)
						.setTitle("友情提示")
						.setMessage("请您先绑定银行卡?")
						.callBack(new CallBackInterface() {
							@Override
							public void dialogCallback(boolean result) {
								if (result) {
									Utils.toLeftAnim(mContext, new Intent(
											mContext,
											BindBankIntroduceActivity.class),false);
								}
							}
						}).createDialog().show();
				return;

			} else {
				// currentHold and userGetAwardSurDays are 0 here if the holdings request has not
				// succeeded.
				intent = new Intent(mContext, RedemptionActivity.class);
				intent.putExtra("data", currentHold);
				intent.putExtra("userGetAwardSurDays", userGetAwardSurDays);
				Utils.toLeftAnim(mContext, intent,false);
			}

			break;
		case R.id.tv_product_introduction:
			// 产品介绍
			intent = new Intent(mContext, ProductIntroductionActivity.class);
			Utils.toLeftAnim(mContext, intent,false);
			break;
		case R.id.tv_common_problem:
			// 常见问题
			intent = new Intent(mContext, CommonProblemActivity.class);
			Utils.toLeftAnim(mContext, intent,false);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * Builds one row per record from item_current_record and hides the section when the list is
	 * missing or empty.
	 */
	private TRequestCallBack currentRecordsRequestCallBack = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean success) {
			if (success) {

				final JSONArray jsonArray = jData.optJSONArray("list");

				if (jsonArray != null && jsonArray.length() > 0) {
					tv_header.setLayoutParams(Utils.getParamL_WH(tv_header,
							screen_width, 0.78, 0.096618));
					Utils.JSonArray(jsonArray, new JsonInterface() {
						@Override
						public void parse(JSONObject jData, int index) {
							View view = inflater.inflate(
									R.layout.item_current_record, null);
							TextView textView = (TextView) view
									.findViewById(R.id.tv_text);
							TextView tv_line = (TextView) view
									.findViewById(R.id.tv_line);
							TextView tv_time = (TextView) view
									.findViewById(R.id.tv_time);
							TextView tv_minute = (TextView) view
									.findViewById(R.id.tv_minute);
							textView.setText(jData.optString("productName")
									+ " 募集金额 " + jData.optString("planAmount"));
							tv_time.setText("["
									+ jData.optString("mbTime", "") + "]");
							tv_minute.setText(jData.optInt("soldCycle", 0)
									+ "分钟售罄");

							// Both branches hide the divider on the last row only: for a full page
							// of 10 that is index 9, which is also length - 1.
							if (jsonArray.length() == 10) {
								if (index == 9) {
									tv_line.setVisibility(View.GONE);
								}
							} else {
								if (index == jsonArray.length() - 1) {
									tv_line.setVisibility(View.GONE);
								}
							}
							// Rows are appended without clearing linear_record; this request is
							// sent only once, from initDataAfterOnCreate.
							linear_record.addView(view);
						}
					});
					linear_record_parent.setVisibility(View.VISIBLE);
				} else {
					linear_record_parent.setVisibility(View.GONE);
				}

			} else {
				toShow(msg);
			}
		}
	};

	// 消息通知刷新
	@Subscribe
	public void onEvent(UpdateTypeModel typeModel) {
		// Withdrawal, investment and login all change the user's figures and the remaining amount,
		// so both basic data and holdings are requested again; other update types are ignored.
		switch (typeModel.updateType) {
		case DRAW_MONEY_SUCCESS:// 取款成功
		case INVEST_SUCCESS:// 投标成功
		case USER_LOGIN:// 用户登录
			// 基础数据
			requestData(HttpMethod.POST, "product/demandBasicData", null,
					requestCallBackBasicData);
			// 当前活期持有
			requestData(HttpMethod.POST, "user/userDemandBasicData", "",
					requestCallBackCurrentHoldings);
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops onTick and onFinish from touching views or sending requests
		// after the activity is gone.
		eventBus.unregister(this);
		if (null != timer) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Any running countdown is cancelled first, so a reload that starts a new countdown never
	 * leaves two timers writing to the same view.
	 */
	private void startCountDownTime(long time) {
		if (null != timer) {
			timer.cancel();
		}
		// Ticks once per second and writes the remaining time into tv_residual_amount.
		timer = new CountDownTimer(time, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The time is split by successive remainders; for example, 90,061,000 ms gives 1
				// day, 1 hour, 1 minute and 1 second, shown as 01天01小时01分01秒.
				days = millisUntilFinished / daysTime;
				hours = (millisUntilFinished - days * daysTime) / hoursTime;
				minutes = (millisUntilFinished - days * daysTime - hours
						* hoursTime)
						/ minutesTime;
				seconds = (millisUntilFinished - days * daysTime - hours
						* hoursTime - minutes * minutesTime)
						/ secondsTime;

				// Values under 10 get a leading zero so each field shows at least two digits; days
				// of 100 or more show all their digits.
				String strDay = days < 10 ? "0" + days : days + "";
				String strHour = hours < 10 ? "0" + hours : hours + "";
				String strMinute = minutes < 10 ? "0" + minutes : minutes + "";
				String strSecond = seconds < 10 ? "0" + seconds : seconds + "";

				// The countdown text is longer than an amount, so it uses 14sp; the normal 19sp is
				// restored on finish and in the open-for-sale branch.
				tv_residual_amount.setTextSize(14f);

				tv_residual_amount.setText(strDay + "天" + strHour + "小时"
						+ strMinute + "分" + strSecond + "秒");

			}

			@Override
			public void onFinish() {
				// When the countdown ends the basic data is requested again, so the page switches
				// to the new issue's remaining amount or to the reminder state.
				requestData(HttpMethod.POST, "product/demandBasicData", "",
						requestCallBackBasicData);
				tv_residual_amount.setTextSize(19f);
			}
		};
		timer.start();
	}

}
