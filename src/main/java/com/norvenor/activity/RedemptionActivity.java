/*
 * Lets the user redeem holdings. Setup sends two requests, one for the redeemable amount and one
 * for this month's redemption terms, and their callbacks fill currentHold, hasRedeemedCount and
 * poundageRate. onClick later reads those fields, and until the answers arrive they stay at zero.
 * The amount comes either from a redeem-all toggle or from typing. On confirm the amount is
 * validated, a fee is computed, and a dialog asks before the redemption is posted. A successful
 * redemption posts a DRAW_MONEY_SUCCESS update on the event bus.
 */
package com.norvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.CustomDialog;
import com.norvenor.enums.AgreementType;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.CallBackInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.RedeemChance;
import com.norvenor.mode.TextValueObj;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedemptionActivity extends BaseActivity {
	private TextView tv_safety_img;// 安全
	private TextView tv_current_amount;// 可赎回金额
	private EditText et_redemption_amount;// 赎回金额
	private TextView tv_redemption_agreement;// 同意赎回协议按钮
	private TextView tv_redemption_agreement_tip;// 同意赎回协议内容
	private TextView tb_redemption_confirm;// 确定按钮
	private TextView tv_redemption_description;// 描述
	private TextView tv_show_agreement;// 展示赎回协议

	private int freeCount;
	/**
	 * Redemptions already made this month. Once this reaches 3, the confirm step charges a fee.
	 */
	private int hasRedeemedCount;
	/**
	 * Redeemable amount from the server. It is the upper bound for typed input and is the value
	 * written into the field when redeem-all is on.
	 */
	private double currentHold;

	private String redemption_description;
	private double poundageRate;
	/**
	 * Fee shown in the confirm dialog. It is assigned only when hasRedeemedCount is at least 3;
	 * otherwise it keeps its initial 0.
	 */
	private double poundage;
	private RedeemChance redeemChance;
	/**
	 * Days left until the award interest, read from the launching intent and shown in the confirm
	 * dialog.
	 */
	public int userGetAwardSurDays;

	private TRequestCallBack requestCallBackRedeemmoney = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean isSuccess) {
			if (isSuccess) {
				currentHold = Double.parseDouble(jData
						.optString("availableDrawDndAmt"));
				// Formats with grouping and two decimals, so 12345.6 shows as "12,345.60".
				tv_current_amount.setText(new DecimalFormat("###,###,##0.00")
						.format(currentHold));
			} else {
				toShow(msg);
			}
		}
	};

	private TRequestCallBack requestCallBackRedeemChance = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean isSuccess) {
			if (isSuccess) {
				// Stores the counts and the rate so the confirm step can compute the fee from
				// them.
				redeemChance = RedeemChance.parse(jData);

				hasRedeemedCount = redeemChance.hasRedeemedCount;
				freeCount = redeemChance.freeCount;
				poundageRate = redeemChance.poundageRate;
				String str1 = freeCount + "次";
				String str2 = hasRedeemedCount + "次";
				// Turns the rate into a percentage, so 0.005 becomes "0.5%".
				String str3 = poundageRate * 100 + "%";
				redemption_description = "您本月可免费赎回" + str1 + "，超过3次将收取每笔" + str3
						+ "手续费，不足1元按1元收取，您本月已赎回次数" + str2 + "。";
				// Passes each inserted value with its length to Utils.getStringSpan, which builds
				// the styled text from the full sentence.
				tv_redemption_description.setText(Utils.getStringSpan(
						redemption_description, mContext, new TextValueObj[] {
								new TextValueObj(str1, str1.length()),
								new TextValueObj(str2, str2.length()),
								new TextValueObj(str3, str3.length()) }));
			} else {
				toShow(msg);
			}
		}
	};

	private TRequestCallBack requestCallBackRedeem = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean isSuccess) {
			if (isSuccess) {
				// Lets event-bus subscribers react to the finished redemption before this screen
				// calls Utils.toRightAnim.
				eventBus.post(new UpdateTypeModel(false, UpdateType.DRAW_MONEY_SUCCESS));
				Utils.toRightAnim(mContext);
				toShow("赎回成功");
			} else {
				toShow(msg);
			}
		}
	};

	private TRequestCallBack requestCallBackAgreement = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jsonArray, String msg,
				boolean isSuccess) {
			if (isSuccess) {
				// Opens the agreement page returned by the server in NormalHtmlActivity under a
				// fixed title.
				intent = new Intent(mContext, NormalHtmlActivity.class);
				intent.putExtra("title", "债权回购确认书");
				intent.putExtra("url", jData.optString("viewURL"));
				Utils.toLeftAnim(mContext, intent, false);
			} else {
				toShow(msg);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place for anything the base
		// class does there.
		setContentView(R.layout.act_redemption);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_safety_img = findById(R.id.tv_safety_img);
		tv_current_amount = findById(R.id.tv_current_amount);
		et_redemption_amount = findById(R.id.et_redemption_amount);
		tv_redemption_agreement = findById(R.id.tv_redemption_agreement);
		tv_redemption_agreement_tip = findById(R.id.tv_redemption_agreement_tip);
		tb_redemption_confirm = findById(R.id.tb_redemption_confirm);
		tv_redemption_description = findById(R.id.tv_redemption_description);
		tv_show_agreement = findById(R.id.tv_show_agreement);

		// Asks for the redeemable amount at once; requestCallBackRedeemmoney fills currentHold and
		// the label.
		requestData(HttpMethod.POST, "product/availableDrawDndAmt", "",
				requestCallBackRedeemmoney);

		// The amount field listens for clicks so that tapping it can undo a redeem-all fill.
		et_redemption_amount.setOnClickListener(this);
		tb_redemption_confirm.setOnClickListener(this);
		tv_redemption_agreement.setOnClickListener(this);
		tv_show_agreement.setOnClickListener(this);

		setTitleStr("赎回");
		getLeftTV().setOnClickListener(this);
	}

	@Override
	public void initDataAfterOnCreate() {
		tv_redemption_agreement_tip.setSelected(true);

		// Falls back to 0 when the extra is absent.
		userGetAwardSurDays = intent.getIntExtra("userGetAwardSurDays", 0);
		tv_safety_img.setLayoutParams(Utils.getParamL_H(tv_safety_img,
				screen_width, 0.484375));

		requestData(HttpMethod.POST, "user/userRedeemChance", "",
				requestCallBackRedeemChance);
	}

	/**
	 * 
	 * 点击事件
	 * 
	 * @param v
	 *            触发
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_show_agreement:
			// Parameters for the agreement request; the confirm step clears params before it adds
			// its own keys.
			params.put("reqProduct", AgreementType.HQHG.getValue());
			params.put("viewTerminal", "android");
			requestData(HttpMethod.GET, "product/productAgreement", "",
					requestCallBackAgreement);
			break;
		case R.id.et_redemption_amount:
			// Tapping the field while redeem-all is on clears both the field and the toggle, so a
			// typed amount is never sent flagged as redeem-all.
			if (tv_redemption_agreement.isSelected()) {
				et_redemption_amount.setText("");
				tv_redemption_agreement.setSelected(false);
			}
			break;
		case R.id.tv_redemption_agreement: // 同意赎回，金额显示可输入金额
			tv_redemption_agreement.setSelected(!tv_redemption_agreement.isSelected());
			if (tv_redemption_agreement.isSelected()) {
				// Double.toString writes the full hold, for example 1500.5 becomes "1500.5".
				et_redemption_amount.setText(Double.toString(currentHold));
			} else {
				et_redemption_amount.setText("");
			}
			break;
		case R.id.tb_redemption_confirm: // 点击确认赎回
			final String money = et_redemption_amount.getText().toString();
			// A lone decimal point is no amount yet, as an empty field.
			if (TextUtils.isEmpty(money) || ".".equals(money)) {
				toShow("请输入赎回金额");
				return;
			}
			// Any zero spelling, such as "0.00", is rejected here.
			if (Double.valueOf(money) == 0) {
				toShow("赎回金额不能为0");
				return;
			}
			if (Double.valueOf(money) > currentHold) {
				toShow("您输入的金额大于可赎回金额");
				return;
			}

			if (hasRedeemedCount >= 3) {
				// Fee is amount times rate with a floor of 1. With a rate of 0.005, an amount of
				// 100 gives 0.5, which is raised to 1; an amount of 500 gives 2.5.
				if (Double.valueOf(money) * poundageRate < 1) {
					poundage = 1;
				} else {
					poundage = Double.valueOf(money) * poundageRate;
				}
			}

			// The amount is shown exactly as typed. The fee drops trailing zeros, so 2.5 shows
			// "2.5" and 1 shows "1".
			new CustomDialog.Builder(mContext)
					.setTitle("友情提示")
					.setMessage(
							"赎回金额" + money + "元，手续费"
									+ new DecimalFormat("###,###,##0.##").format(poundage)
									+ "元，离奖息还有" + userGetAwardSurDays + "天，"
									+ "是否需要赎回？")
					.callBack(new CallBackInterface() {

						@Override
						public void dialogCallback(boolean isOK) {
							if (isOK) {
								// Clearing first keeps keys from an earlier agreement request out
								// of the redeem call.
								params.clear();
								params.put("redeemMoney", money);
								params.put("source", "ANDROID");
								// "1" tells the server the whole hold is being redeemed.
								params.put("redeemAllFlag", tv_redemption_agreement.isSelected() ? "1" : "0");
								requestData(HttpMethod.POST, "product/redeem", "", requestCallBackRedeem);
							}
						}
					}).createDialog().show();

			break;
		default:
			break;
		}
		// Hands every click on to the base class as well; the validation failures above return
		// before reaching this call.
		super.onClick(v);
	}
}
