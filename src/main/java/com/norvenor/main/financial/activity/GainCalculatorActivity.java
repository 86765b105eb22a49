/*
 * Estimates earnings for an amount held over a number of days and compares them with fixed-rate
 * alternatives, beside a chart of recent rates fetched from data/weekRate. initDataAfterOnCreate
 * reads a product id and a rate from the intent, posts the rate request and watches the amount
 * field. The callback fills yList and the x-axis labels, derives the chart bounds and step, and
 * resizes the comparison bars. The calculate button reads both fields and writes five earnings
 * using rRate from the intent, not the fetched rates.
 */
package com.norvenor.main.financial.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.thirdparty.customview.RateView;
import com.norvenor.thirdparty.customview.RateViewBottom;
import com.norvenor.utils.AnimationUtils;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GainCalculatorActivity extends BaseActivity {
	private RateView rateView;
	private RateViewBottom bottomView;
	private EditText subscribe_amount;
	private EditText subscribe_day;
	private TextView tv_amount;
	private TextView start_calculate;
	private TextView box_rate;
	private TextView box_earning;
	private TextView bank_financing_earning;
	private TextView baby_earning;
	private TextView bank_deposit_earning;
	private TextView bank_current_earning;
	private LinearLayout layout_refresh;
	private LinearLayout layout_rate;
	private ImageView imv_refresh_icon;
	private ImageView imv_refresh;

	private int subDays;
	private double subAmount;
	private ArrayList<Double> yList;
	private Animation myAnimation;
	/**
	 * Chart bounds and step passed to rateView; these defaults stand until a response recomputes
	 * them.
	 */
	private int maxRate = 9;
	private int minRate = 7;
	private int sValue = 1;

	private TextView tv_box;
	private TextView tv_financial;
	private TextView tv_baby;
	private TextView tv_deposit;
	private TextView tv_current;

	/**
	 * Defaults to 0 and is used as a yearly percentage: earnings are rRate * amount / 36500 *
	 * days.
	 */
	private double rRate;
	private String date;
	private String demandProductId;
	private ArrayList<String> xRawDatas;
	private ArrayList<String> xDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_gain_calculator);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		// 稳盈宝宝的图表
		rateView = findById(R.id.rateview);
		bottomView = findById(R.id.rateviewbottom);
		layout_refresh = findById(R.id.layout_refresh);
		layout_refresh.setVisibility(View.VISIBLE);
		imv_refresh_icon = findById(R.id.imv_refresh_icon);
		imv_refresh = findById(R.id.refresh);
		layout_rate = findById(R.id.layout_rate);
		layout_rate.setVisibility(View.GONE);
		// 输入交易额
		subscribe_amount = findById(R.id.et_subscribe_amount);
		subscribe_day = findById(R.id.et_subscribe_day);
		tv_amount = findById(R.id.tv_amount);
		// 开始计算按钮
		start_calculate = findById(R.id.start_calculate);
		// 宝盒的收益和利率
		box_rate = findById(R.id.calculator_box);
		box_earning = findById(R.id.calculator_box_earning);
		// 银行固定净值类理财收益
		bank_financing_earning = findById(R.id.calculator_bank_financing_earning);
		// 宝宝类收益
		baby_earning = findById(R.id.calculator_baby_earning);
		// 活期存款
		bank_deposit_earning = findById(R.id.calculator_bank_deposit_earning);
		// 银行活期理财
		bank_current_earning = findById(R.id.calculator_bank_current_earning);

		tv_box = findById(R.id.tv_box);
		tv_financial = findById(R.id.tv_financial);
		tv_baby = findById(R.id.tv_baby);
		tv_deposit = findById(R.id.tv_deposit);
		tv_current = findById(R.id.tv_current);

		setTitleStr("收益计算器");
		// 返回键
		getLeftTV().setOnClickListener(this);
		start_calculate.setOnClickListener(this);
		imv_refresh.setOnClickListener(this);

	}

	@Override
	public void initDataAfterOnCreate() {
		// 获取宝盒Id
		demandProductId = intent.getStringExtra("demandProductId");
		// 盈多多的日涨幅
		rRate = intent.getDoubleExtra("aldYldTdy", 0);

		imv_refresh_icon.setLayoutParams(Utils.getParamL_H(imv_refresh_icon, screen_width, 0.255868));
		rateView.setLayoutParams(Utils.getParamL_H(rateView, screen_width, 0.339195));
		bottomView.setLayoutParams(Utils.getParamL_H(bottomView, screen_width, 0.142131));

		yList = new ArrayList<Double>();
		xRawDatas = new ArrayList<String>();
		xDatas = new ArrayList<String>();

		// Today's date as MM/dd becomes the last bottom-axis label in the callback.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MM/dd");
		date = sDateFormat.format(new Date());

		params.put("demandProductId", demandProductId);
		requestData(HttpMethod.POST, "data/weekRate", null, requestCallBack);

		subscribe_amount.addTextChangedListener(amountTextWatcher);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			requestData(HttpMethod.POST, "data/weekRate", null, requestCallBack);
			break;
		case R.id.start_calculate:
			// The decimal field also takes a lone ".", which is no amount.
			if (!TextUtils.isEmpty(subscribe_amount.getText().toString().trim()) && subscribe_amount.getText().toString().trim().length() != 0
					&& !".".equals(subscribe_amount.getText().toString().trim())) {
				if (!TextUtils.isEmpty(subscribe_day.getText().toString().trim()) && subscribe_day.getText().toString().trim().length() != 0) {
					// Both fields are parsed only after the emptiness checks above pass.
					subDays = Integer.parseInt(subscribe_day.getText().toString().trim());
					subAmount = Double.parseDouble(subscribe_amount.getText().toString().trim());
					// Above 3000 days nothing is written and the click stops here.
					if (subDays > 3000) {
						toShow("超出计算器计算范围！");
						return;
					} else if (subDays >= 90) {
						box_earning.setText(new DecimalFormat("###,###,##0.00").format(rRate * subAmount / 36500 * subDays) + "+"
								+ new DecimalFormat("###,###,##0.00").format((subAmount * 2 / 365) / 100 * 90 * (subDays / 90)));
					} else {
						box_earning.setText(new DecimalFormat("###,###,##0.00").format(rRate * subAmount / 36500 * subDays) + "+" + "0.00");
					}
					// The alternatives use the same formula with fixed yearly rates of 4, 3, 1 and
					// 0.3 percent.
					bank_financing_earning.setText(new DecimalFormat("###,###,##0.00").format((4 * subAmount / 36500 * subDays)));
					baby_earning.setText(new DecimalFormat("###,###,##0.00").format(3 * subAmount / 36500 * subDays));
					bank_deposit_earning.setText(new DecimalFormat("###,###,##0.00").format(1 * subAmount / 36500 * subDays));
					bank_current_earning.setText(new DecimalFormat("###,###,##0.00").format(0.3 * subAmount / 36500 * subDays));
					AnimationUtils.showProgress(tv_box, tv_financial, tv_baby, tv_deposit, tv_current);
				} else {
					toShow("请输入认购天数！");
					return;
				}
			} else {
				toShow("请输入认购金额！");
				return;
			}
			break;

		}
		// Input errors return earlier and skip this call.
		super.onClick(v);

	}

	private TextWatcher amountTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(subscribe_amount.getText().toString().trim()) && subscribe_amount.getText().toString().trim().length() != 0
					&& !".".equals(subscribe_amount.getText().toString().trim())) {
				subAmount = Double.parseDouble(subscribe_amount.getText().toString().trim());
				// Previews the bonus for one 90-day block at 2% a year; for example, 10000 gives
				// 10000*2/100/365*90 ≈ 49.32.
				Double jx = subAmount * 2 / 100 / 365 * 90;
				tv_amount.setText(new DecimalFormat("###,###,##0.00").format(jx));
			} else {
				tv_amount.setText("0.00");
			}

		}
	};

	private TRequestCallBack requestCallBack = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
			if (!success) {
				toShow(msg);
				return;
			}
			// Swaps the refresh placeholder for the rate panel once data has arrived.
			layout_refresh.setVisibility(View.GONE);
			layout_rate.setVisibility(View.VISIBLE);
			List<String> rates = new ArrayList<String>();
			List<Double> xList = new ArrayList<Double>();
			JSONArray array = jData.optJSONArray("rates");
			if (array != null && array.length() > 0) {
				// Entries are read from last to first, which reverses the server's order.
				for (int i = array.length() - 1; i >= 0; i--) {
					rates.add(array.optString(i));
				}
			}
			for (String rate : rates) {
				// Each entry is split at its first colon into a date part and a rate. An entry
				// with no colon makes indexOf return -1, and substring then throws.
				String dateAfterSplit = rate.substring(0, rate.indexOf(":"));
				String rateAfterSplit = rate.substring(rate.indexOf(":") + 1, rate.length());
				// Drops the first five characters of the date and turns dashes into slashes for
				// the label.
				String xAfterSplit = dateAfterSplit.substring(5);
				xRawDatas.add(xAfterSplit.replaceAll("-", "/"));
				xList.add(Double.valueOf(rateAfterSplit));
			}
			// The first reversed entry is left out of yList but kept in xRawDatas, so xRawDatas
			// holds one more label than yList has points.
			for (int i = 1; i < xList.size(); i++) {
				yList.add(xList.get(i));
			}
			// 取数组里的最大元素和最小元素
			if (yList != null && yList.size() > 0) {
				double m = yList.get(0);
				double n = yList.get(0);
				for (double rate : yList) {
					if (rate > m) {
						m = rate;
					}
					if (rate < n) {
						n = rate;
					}
				}
				// The maximum is truncated and raised by one, except that exactly 9 stays 9; for
				// example, 8.4 gives 9 and 10.2 gives 11.
				if (m == 9) {
					maxRate = (int) m;
				} else {
					maxRate = (int) m + 1;
				}

				minRate = (int) n;
			}

			// 最大值不足9时取9，最小值不小于7时取7
			if (maxRate <= 9) {
				maxRate = 9;
			}
			if (minRate >= 7) {
				minRate = 7;
			}
			// 如果最大的count值到最小的count值间正好相隔5间隔，sValue值置为2
			if (maxRate - minRate > 4 && maxRate - minRate < 6) {
				sValue = 2;
			} else if (maxRate - minRate >= 6 && maxRate - minRate < 9) {
				sValue = 3;
			} else {// 如果最大的count值到最小的count值间正好相隔多间隔，sValue值置为1
				sValue = 1;
			}

			// 当最大值>9，最小值>=7时
			if (maxRate > 9 && minRate >= 7) {
				minRate = 7;
			}
			// 当最大值<=9，最小值<7时
			if (maxRate <= 9 && minRate < 7) {
				maxRate = 9;
			}
			// X轴坐标
			xDatas.add(xRawDatas.get(1));
			xDatas.add(xRawDatas.get((xRawDatas.size() - 1) / 2 + 1));
			xDatas.add(date);
			rateView.setData(yList, xRawDatas, maxRate, sValue, minRate);
			rateView.invalidate();

			bottomView.setData(yList, xDatas);
			bottomView.invalidate();
			// 动态设置宝盒四个图的宽度
			int boxRateInt = yList.get(yList.size() - 1).intValue();
			tv_financial.setLayoutParams(Utils.getParamR_W(tv_financial, screen_width, (4.0 / boxRateInt)));
			tv_baby.setLayoutParams(Utils.getParamR_W(tv_baby, screen_width, (3.0 / boxRateInt)));
			tv_deposit.setLayoutParams(Utils.getParamR_W(tv_deposit, screen_width, (1.0 / boxRateInt)));
			tv_current.setLayoutParams(Utils.getParamR_W(tv_current, screen_width, (0.3 / boxRateInt)));

			// Shows the latest rate, the last element of yList, followed by a percent sign.
			box_rate.setText(String.valueOf(yList.get(yList.size() - 1)) + "%");

		}
	};

}
