/*
 * Lets the user request a withdrawal. On start it shows the balance cached under available_amount
 * and fetches trade/cashInfo to list the bank card, fee, remaining daily count and daily limit. On
 * submit it checks the typed amount, posts it to trade/cash and opens the returned URL in
 * H5PayActivity with type DRAW_MONEY. The activity is added to the DRAW_MONEY stack during data
 * setup and removed in onDestroy, and H5PayActivity clears that stack once the payment page
 * reports success.
 */
package com.norvenor.main.trade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.OperationType;
import com.norvenor.enums.PayType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.InvestItemModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.customview.NormalItemView;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现
 */
public class DrawMoneyActivity extends BaseActivity {
	private LinearLayout view_info;
	private View view_parent;
	private TextView tv_remain_money, tv_submit;
	private NormalItemView normal_et_money;
	private LayoutInflater inflater;
	/**
	 * remain_money comes from the cached available_amount preference, and draw_money from the last
	 * submitted input.
	 */
	private double remain_money, draw_money;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_draw_money);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		view_info = findById(R.id.view_info);
		view_parent = findById(R.id.view_parent);
		tv_remain_money = findById(R.id.tv_remain_money);
		normal_et_money = findById(R.id.normal_et_money);
		tv_submit = findById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		setTitleStr("提现");
		getLeftTV().setOnClickListener(this);
	}

	@Override
	public void initDataAfterOnCreate() {
		inflater = LayoutInflater.from(mContext);
		view_parent.setLayoutParams(Utils.getParamL_H(view_parent,
				screen_width, 0.665625));

		// 获取可提现余额
		String drawMoneyAmount = SharePreManager.getString("available_amount",
				"0");
		// Falls back to "0" when nothing is cached, so the balance shows 0.00 and every nonzero
		// amount fails the balance check. The pattern groups thousands, so 12345.6 shows as
		// 12,345.60.
		remain_money = Double.parseDouble(drawMoneyAmount);
		tv_remain_money.setText(new DecimalFormat("###,###,##0.00")
				.format(remain_money));
		global.addStack(OperationType.DRAW_MONEY, this);

		requestData(HttpMethod.GET, "trade/cashInfo", "",
				requestCallBack);
	}

	@Override
	protected void onDestroy() {
		global.removeStack(OperationType.DRAW_MONEY, this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:// 提交
			// A fast repeat click returns here and so also skips super.onClick. The validation
			// failures below use break and still reach it.
			if (Utils.isFastClick(v))
				return;
			// The checks run in order and stop at the first hit. With a balance of 50, input 80
			// reports the balance error, not the 100 floor. The leading-zero check rejects any
			// longer input that starts with 0, such as 05 or 0.5.
			String draw_money_str = normal_et_money.getContextText();
			// The decimal field also takes a lone ".", which is no amount.
			if (TextUtils.isEmpty(draw_money_str) || ".".equals(draw_money_str)) {
				toShow("提现金额不能为空！");
				return;
			}
			// 判断第一个char是不为0
			String indexz = draw_money_str.charAt(0) + "";
			// 将draw_money_str转换成double
			draw_money = Double.parseDouble(draw_money_str);
			// 判断draw_money>remain_money
			if (draw_money > remain_money) {
				toShow("您输入的提现金额大于可提现金额！");
				break;
			} else if (draw_money == 0) {
				toShow("提现金额不能为0！");
				break;
			} else if ("0".equals(indexz) && draw_money_str.length() > 1) {
				toShow("提现金额输入格式不正确！");
				break;
			} else if (draw_money < 100) {
				toShow("提现金额不能少于100元！");
				break;
			}

			// The input string is sent as typed, not the parsed double.
			params.put("amount", draw_money_str);
			params.put("drawCashTerminal", "android");
			params.put("payChannelCode", PayType.UMPAY.getValue());
			requestData(HttpMethod.POST, "trade/cash",
					getString(R.string.submit_ing), requestCallBackDrawMoney);
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	private TRequestCallBack requestCallBackDrawMoney = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean success) {
			if (success) {
				// On success, the server's url and the DRAW_MONEY type value go to H5PayActivity,
				// which reads them back as its url and type extras.
				intent = new Intent(mContext, H5PayActivity.class);
				intent.putExtra("url", jData.optString("url"));
				intent.putExtra("type",
						OperationType.DRAW_MONEY.getValue());
				Utils.toLeftAnim(mContext, intent, false);
			} else {
				toShow(msg);
			}
		}
	};

	private TRequestCallBack requestCallBack = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean success) {
			if (success) {
				// Adds the four info rows in order, and only the last passes false instead of
				// true. The card line joins bankName with the last digits, for example
				// bankName(****1234).
				view_info.addView(Utils.itemViewLarge(new InvestItemModel(
						"提现到银行卡", jData.optString("bankName") + "(****"
								+ jData.optString("bankCardLastNo") + ")", ""),
						true, inflater, mContext));
				view_info
						.addView(Utils.itemViewLarge(new InvestItemModel(
								"提现手续费", new DecimalFormat("0.00")
										.format(jData.optDouble("cashFee", 0.0))
										+ "元", ""), true, inflater, mContext));
				view_info.addView(Utils.itemViewLarge(new InvestItemModel(
						"本日剩余提现次数", jData.optString("leftCashCount") + "次", ""),
						true, inflater, mContext));
				// availableForCash is read without a fallback, unlike cashFee, which shows 0.00
				// when absent.
				view_info.addView(Utils.itemViewLarge(new InvestItemModel(
						"本日可提现额度",
						new DecimalFormat("0.00").format(jData
								.optDouble("availableForCash")) + "元", ""),
						false, inflater, mContext));
			} else {
				toShow(msg);
			}
		}
	};
}
