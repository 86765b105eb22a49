/*
 * Confirms an investment in one product. It reads the product's terms from the launching intent,
 * loads the user's balance and shows expected earnings. The amount field, the coupon returned from
 * CouponActvity and the coupon delete button each recompute earnings through cauclulateInerest,
 * using couponRate where a coupon may apply, and keep the result in expectationEarnings. Buying
 * runs a chain of checks and a confirmation dialog, then sends a trade/invest request whose reply
 * opens a payment page. A recharge-success event reloads the user info so the balance check sees
 * the new amount.
 */
package com.norvenor.main.trade;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.CouponActvity;
import com.norvenor.activity.NormalHtmlActivity;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.CustomDialog;
import com.norvenor.enums.AgreementType;
import com.norvenor.enums.CouponType;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.OperationType;
import com.norvenor.enums.ProductType;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.CallBackInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.identity.BindBankIntroduceActivity;
import com.norvenor.main.identity.IdentityAuthActivity;
import com.norvenor.mode.Coupon;
import com.norvenor.mode.InvestSuccessModel;
import com.norvenor.mode.PersonalInfo;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

//确认投资
public class InvestActivity extends BaseActivity {
	private TextView tv_show_agreement, tv_buy_agreement, tv_userCard,
			tv_selected_card, tv_remaining_money, tv_cast_money,
			tv_earn_money, tv_recharge, tv_buy;
	private ImageView iv_delete_card;
	/**
	 * productRate holds a daily fraction, not a percent; expectationEarnings keeps the last
	 * computed figure, which the buy step passes on to the success model.
	 */
	private double productRate, bidRemainAmount, expectationEarnings;
	private EditText et_invest_amount;
	private PersonalInfo personalInfo;
	private long minInvestAmount;
	/**
	 * Both counts come from the intent; when monthNum is nonzero the earnings calculation ignores
	 * dayNum entirely.
	 */
	private int monthNum, dayNum;
	private String productId, productName;
	private ProductType productType = ProductType.REGULAR_PLAN;
	private Coupon coupon;
	/**
	 * 24 * 3600 * 1000 is 86,400,000, which fits in an int, so the product does not overflow
	 * before it is widened to long.
	 */
	private final static long ONE_DAY_MILL = 24 * 3600 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_invest);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initViewAfterOnCreate() {
		tv_show_agreement = findById(R.id.tv_show_agreement);
		tv_buy_agreement = findById(R.id.tv_buy_agreement);
		tv_userCard = findById(R.id.tv_userCard);
		iv_delete_card = findById(R.id.iv_delete_card);
		tv_selected_card = findById(R.id.tv_selected_card);
		tv_remaining_money = findById(R.id.tv_remaining_money);
		tv_cast_money = findById(R.id.surebuy_tv_cast_money);
		tv_earn_money = findById(R.id.tv_earn_money);
		tv_recharge = findById(R.id.tv_recharge);
		tv_buy = findById(R.id.tv_buy);
		et_invest_amount = findById(R.id.et_invest_amount);
		tv_show_agreement.setOnClickListener(this);
		tv_userCard.setOnClickListener(this);
		iv_delete_card.setOnClickListener(this);
		tv_selected_card.setOnClickListener(this);
		tv_recharge.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
		tv_buy_agreement.setOnClickListener(this);

		et_invest_amount.addTextChangedListener(textWatcher);

		tv_selected_card.setVisibility(View.GONE);
		iv_delete_card.setVisibility(View.GONE);
		setTitleStr("确认投资");
		getLeftTV().setOnClickListener(this);
		// Registered here and unregistered in onDestroy, so recharge events reach this screen only
		// while it is alive.
		eventBus.register(this);
		global.addStack(OperationType.INVESTMENT, this);
	}

	@Override
	public void initDataAfterOnCreate() {
		tv_buy_agreement.setSelected(true);
		// A missing type extra falls back to 1.
		productType = ProductType.getType(intent.getIntExtra("type",1));
		minInvestAmount = intent.getLongExtra("minInvestAmount", 0);
		productId = intent.getStringExtra("productId");
		productName = intent.getStringExtra("productName");
		// The annual percent becomes a daily fraction over a 365-day year: a rate of 7.3 gives 7.3
		// / 36500 = 0.0002 per day.
		productRate = intent.getDoubleExtra("rate", 0.00) / 36500;
		monthNum = intent.getIntExtra("months", 0);
		dayNum = intent.getIntExtra("days", 0);
		bidRemainAmount = intent.getDoubleExtra("bidRemainAmount", 0);
		tv_show_agreement.setText(productType == ProductType.REGULAR_PLAN ? "《定期宝盒产品投资服务协议》"
				: "《项目直投投资服务协议》");
		tv_earn_money.setText("0.00");
		et_invest_amount.setHint("起投金额" + minInvestAmount + "元");
		// Until this reply arrives personalInfo stays null, and the buy step then skips its
		// balance check.
		requestData(HttpMethod.POST, "user/userInfo", "",requestCallBackInfo);
	}

	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		global.removeStack(OperationType.INVESTMENT, this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_buy_agreement:
			tv_buy_agreement.setSelected(!tv_buy_agreement.isSelected());
			break;
		case R.id.tv_show_agreement:
			// params is also used by the buy request, which clears it first, so these agreement
			// keys are not sent along with an investment.
			params.put("reqProduct", productType == ProductType.REGULAR_PLAN ? AgreementType.MB.getValue() : AgreementType.SB.getValue());
			params.put("viewTerminal", "android");
			requestData(HttpMethod.GET,"product/productAgreement", "",requestCallBackAgreement);
			break;
		case R.id.tv_recharge://充值
			// Identity is checked before the bank card; each missing step opens its own setup
			// screen and stops there.
			if (!SharePreManager.getBoolean("has_identification", false)) {
				toShow("请先绑定银行卡");
				Utils.toLeftAnim(mContext,new Intent(mContext, IdentityAuthActivity.class),false);
				return;
			}else if (!SharePreManager.getBoolean("has_bind_card", false)) {
				toShow("请先绑定银行卡");
				Utils.toLeftAnim(mContext,new Intent(mContext, BindBankIntroduceActivity.class),false);
				return;
			}else{
            	Utils.toLeftAnim(mContext,new Intent(mContext, RechargeActivity.class),false);
			}
			break;
		case R.id.tv_userCard:// 选择卡券
			// The decimal field also takes a lone ".", which is no amount.
			if (TextUtils.isEmpty(et_invest_amount.getText().toString()) || ".".equals(et_invest_amount.getText().toString())) {
				toShow("请填写投资金额");
				return;
			}
			intent = new Intent(mContext, CouponActvity.class);
			// Request code 3 is the one onActivityResult handles to read back the chosen coupon.
			intent.putExtra("investAmount", Double.valueOf(et_invest_amount.getText().toString()));
			intent.putExtra("productId", productId);
			Utils.toLeftAnimForResult(mContext, intent, 3);
			break;
		case R.id.iv_delete_card:
			tv_selected_card.setVisibility(View.GONE);
			iv_delete_card.setVisibility(View.GONE);
			coupon = null;
			// With no coupon left, earnings fall back to the bare product rate.
			expectationEarnings = cauclulateInerest(productRate);
			tv_earn_money.setText(new DecimalFormat(
					"###,###,##0.00")
					.format(expectationEarnings));
			break;
		case R.id.tv_buy:// 购买
			if (Utils.isFastClick(v))
				return;
			final String money = et_invest_amount.getText().toString();

			if (TextUtils.isEmpty(money) || ".".equals(money)) {
				toShow("请输入投资金额");
				return;
			}

			// The zero test also catches inputs such as "0.00"; with a minimum of 100, an entry of
			// 50 stops here.
			if (Double.valueOf(money) == 0 || Double.valueOf(money) < minInvestAmount) {
				toShow("投资金额不能小于" + minInvestAmount);
				return;
			}
			// 判断余额哪个的够不够
			if (personalInfo != null && (Double.valueOf(money) > personalInfo.availableAmount)) {
				toShow("余额不足，请充值!");
				return;
			}

			if (!tv_buy_agreement.isSelected()) {
				toShow("请同意投资协议");
				return;
			}
			final SpannableStringBuilder style = new SpannableStringBuilder("投资金额" + money + "元");
			// The prefix 投资金额 is four characters, so the span from 4 to 4 + length colours exactly
			// the amount: for "500" that is characters 4 to 7.
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_normal)), 4, money.length() + 4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			new CustomDialog.Builder(mContext).setTitle("确认投资").setMessage(style).callBack(new CallBackInterface() {
				@Override
				public void dialogCallback(boolean result) {
					if (result) {
						// Stored in global before the request so the success screen can read it;
						// its earnings are the last computed expectationEarnings.
						global.setSuccessModel(new InvestSuccessModel(productName, Double.valueOf(money), 0, expectationEarnings, productType));
                                params.clear();
                                if (coupon != null) {
                                   // The coupon id is sent only when one is selected.
                                   params.put("couponId", coupon.couponId);
                                        }
                                params.put("amount", money);
									params.put("productId", productId);
									requestData(HttpMethod.POST, "trade/invest",getString(R.string.submit_ing), requestCallBack);
					}
				}
			}).createDialog().show();
			break;
		}
		super.onClick(v);
	}

	/**
	 * 选券Code requestCode
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled selection leaves any earlier coupon and its earnings in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				coupon = (Coupon) data.getSerializableExtra("data");
				String description = "";
				// Only these two coupon types get a description; any other type shows its text
				// with an empty suffix.
				if (coupon.couponType == CouponType.INVEST_PACKET) {
					description = coupon.couponAmount + "元";
				} else if (coupon.couponType == CouponType.RAISE_INTEREST) {
					description = "+" + coupon.couponAmount + "%";
				}
				// An invest packet leaves the rate unchanged, so for it only the label changes; a
				// raise-interest coupon raises the daily rate through couponRate.
				expectationEarnings = cauclulateInerest(couponRate());
				tv_earn_money.setText(new DecimalFormat("###,###,##0.00").format(expectationEarnings));
				tv_selected_card.setVisibility(View.VISIBLE);
				iv_delete_card.setVisibility(View.VISIBLE);
				tv_selected_card.setText(coupon.couponType.getText() + "  " + description);
				break;
			}
		}
	}

	/**
	 * 计算收益
	 */
	private double cauclulateInerest(double rate) {
		String amountText = et_invest_amount.getText().toString();
		if (TextUtils.isEmpty(amountText) || ".".equals(amountText)) {
			return 0;
		}
		double amount = Double.valueOf(amountText);
		// US symbols: the month's figure is read back with Double.valueOf, which takes only a "."
		DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		double interest = 0;
		Calendar calendar = Calendar.getInstance();
		// With no months this is simple daily interest: 10000 at 0.0002 for 30 days gives 60.
		if (monthNum == 0) {
			interest = amount * rate * dayNum;
		} else {
			// 一个月一个月的算
			for (int i = 0; i < monthNum; i++) {
				// Each month from today is measured on the calendar in real days, so month lengths
				// differ: 10000 at 0.0002 over a 31-day and then a 30-day month gives 62 + 60 =
				// 122.
				long startTime = calendar.getTimeInMillis();
				calendar.add(Calendar.MONTH, 1);
				long endTime = calendar.getTimeInMillis();
				// Each month's interest is rounded to at most two decimals, using DecimalFormat's
				// default half-even mode, before it is added, so the total is a sum of rounded
				// months.
				String interestMonth = decimalFormat.format(amount* rate * (endTime - startTime) / ONE_DAY_MILL);
				interest += Double.valueOf(interestMonth);
			}
		}
		return interest;
	}

	/**
	 * The daily rate: a selected raise-interest coupon adds its percent, e.g. +1% adds 1 / 36500 per
	 * day; an invest packet leaves the product's rate.
	 */
	private double couponRate() {
		return coupon != null && coupon.couponType == CouponType.RAISE_INTEREST ? productRate + coupon.couponAmount / 36500.0 : productRate;
	}

	/**
	 * EtidttextView变化监听
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// An empty field or a lone "." shows 0.00 without changing expectationEarnings; an
			// amount that parses to zero leaves the label as it was.
			if (TextUtils.isEmpty(et_invest_amount.getText().toString()) || ".".equals(et_invest_amount.getText().toString())) {
				tv_earn_money
						.setText(new DecimalFormat("###,###,##0.00")
								.format(0));
			} else {
				if (Double.parseDouble(et_invest_amount.getText().toString()) != 0) {
					expectationEarnings = cauclulateInerest(couponRate());
					tv_earn_money
							.setText(new DecimalFormat("###,###,##0.00")
									.format(expectationEarnings));
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * EventBus
	 */
	@Subscribe
	public void onEvent(final UpdateTypeModel typeModel) {
		// Only a recharge success triggers a refresh; this screen ignores every other update type.
		if (typeModel.updateType == UpdateType.RECHARGE_SUCCESS) {
			requestData(HttpMethod.POST, "user/userInfo", "",requestCallBackInfo);
		}
	}

	/**
	 * 请求投资协议回调
	 */
	private TRequestCallBack requestCallBackAgreement = new TRequestCallBack() {

		@Override
		public void callBack(final JSONObject jData, JSONArray jArray,String msg, boolean success) {
			if (success) {
				intent = new Intent(mContext, NormalHtmlActivity.class);
				intent.putExtra("title", productType == ProductType.REGULAR_PLAN ? "定期宝盒投资协议" : "项目直投投资协议");
				// The returned viewURL opens in NormalHtmlActivity, with a title chosen by product
				// type.
				intent.putExtra("url", jData.optString("viewURL"));
				Utils.toLeftAnim(mContext, intent, false);
			} else {
				toShow(msg);
			}
		}
	};
	/**
	 * 请求投资回调
	 */
	private TRequestCallBack requestCallBack = new TRequestCallBack() {

		@Override
		public void callBack(final JSONObject jData, JSONArray jArray,
				String msg, boolean success) {
			if (success) {
				// A tester account ends with a toast; every other account goes to H5PayActivity
				// with the returned url and the INVESTMENT type value.
				if (jData.optBoolean("isTester")) {/**是否为测试用户*/
					toShow("当前用户为系统预留测试账户：投标成功!");
				} else {
					intent = new Intent(mContext, H5PayActivity.class);
					intent.putExtra("url", jData.optString("url"));
					intent.putExtra("type", OperationType.INVESTMENT.getValue());
					Utils.toLeftAnim(mContext, intent, false);
				}
			} else {
				toShow(msg);
			}
		}
	};
	
	/**
	 * 个人信息回调
	 */
	private TRequestCallBack requestCallBackInfo = new TRequestCallBack() {

		@Override
		public void callBack(final JSONObject jData, JSONArray jArray,String msg, boolean success) {
			if (success) {
				personalInfo = PersonalInfo.parse(jData);// 个人信息
				// The reply is saved through Utils.saveUserInfo and then announced as
				// PERSONAL_INFO_SUCCESS; this screen receives that event too but ignores it, so
				// the refresh does not loop.
				Utils.saveUserInfo(personalInfo, global);
				tv_remaining_money.setText(new DecimalFormat("###,###,##0.00").format(personalInfo.availableAmount));
				// The remaining bid amount comes from the intent and is shown only once the user
				// info has loaded.
				tv_cast_money.setText(new DecimalFormat("###,###,##0.00").format(bidRemainAmount));
				eventBus.post(new UpdateTypeModel(false,UpdateType.PERSONAL_INFO_SUCCESS));
			} else {
				toShow(msg);
			}
		}
	};
}
