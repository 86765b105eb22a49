/*
 * Shows the outcome of a withdrawal request. It fetches user/cashInfo and fills cashAmount,
 * cashFee, realAmount and residualAmount, each formatted to two decimals with 元 appended, using
 * 0.00 when a field is missing. From here the user can open the trade records or post a switch
 * back to the account tab.
 */
package com.norvenor.main.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.TradeRecordActivity;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现成功
 * 
 */
public class DrawMoneySuActivity extends BaseActivity {
	private TextView tv_img, tv_amount, tv_details, tv_account,
			tv_handling_recharge, tv_valid_amount, tv_draw_money_limit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_drawmoney_success);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_img = findById(R.id.tv_img);
		tv_amount = findById(R.id.tv_amount);
		tv_handling_recharge = findById(R.id.tv_handling_recharge);
		tv_valid_amount = findById(R.id.tv_valid_amount);
		tv_draw_money_limit = findById(R.id.tv_draw_money_limit);
		tv_details = findById(R.id.tv_details);
		tv_account = findById(R.id.tv_account);
		tv_details.setOnClickListener(this);
		tv_account.setOnClickListener(this);
		getLeftTV().setOnClickListener(this);
		setTitleStr("提现成功");
	}

	@Override
	public void initDataAfterOnCreate() {
		// Sets the header image's size from the screen width.
		tv_img.setLayoutParams(Utils.getParamR_H(tv_img, screen_width,
				0.522916));
		requestData(HttpMethod.GET, "user/cashInfo", "",
				requestCallBack);
	}

	private TRequestCallBack requestCallBack = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean success) {
			if (success) {
				tv_amount.setText(new DecimalFormat("0.00").format(jData
						.optDouble("cashAmount", 0.0))
						+ "元");
				tv_handling_recharge.setText(new DecimalFormat("0.00")
						.format(jData.optDouble("cashFee", 0.0))
						+ "元");
				tv_valid_amount.setText(new DecimalFormat("0.00").format(jData
						.optDouble("realAmount", 0.0))
						+ "元");
				// Only the remaining amount groups thousands, so 1234567.5 shows as 1,234,567.50.
				tv_draw_money_limit.setText(new DecimalFormat("#,###,##0.00")
						.format(jData.optDouble("residualAmount", 0.0))
						+ "元");
			} else {
				toShow(msg);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the trade records through toLeftAnim with true as its last argument, the same
		// value H5PayActivity passes when it opens this page.
		case R.id.tv_details:// 交易记录
			Utils.toLeftAnim(mContext,
					new Intent(mContext, TradeRecordActivity.class), true);
			break;

		case R.id.tv_account:// 返回我的账户
			// Posts a CHANGE_MINE_TAB update whose flag is false, where H5PayActivity posts true,
			// then closes this page with a fade.
			eventBus.post(new UpdateTypeModel(false,UpdateType.CHANGE_MINE_TAB)); 
			Utils.toFadeOut(mContext);
			break;

		default:
			break;
		}
		super.onClick(v);
	}
}
