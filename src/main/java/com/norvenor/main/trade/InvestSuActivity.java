/*
 * Shows the outcome of an investment from the InvestSuccessModel that InvestActivity placed in
 * global before sending its invest request, and links to the investment record and trade record
 * lists. The model is read once in initDataAfterOnCreate, so it must be set before this screen
 * starts.
 */
package com.norvenor.main.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.MyInvestRecordActivity;
import com.norvenor.activity.TradeRecordActivity;
import com.norvenor.base.BaseActivity;
import com.norvenor.mode.InvestSuccessModel;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;

//投资成功
public class InvestSuActivity extends BaseActivity {
	private TextView tv_img, tv_invest_record, tv_details, tv_product_name,
			tv_invest_money, tv_invest_time, tv_invest_earning;
	private InvestSuccessModel successModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_invest_success);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_img = findById(R.id.tv_img);
		tv_invest_record = findById(R.id.tv_invest_record);
		tv_details = findById(R.id.tv_details);
		tv_product_name = findById(R.id.tv_product_name);
		tv_invest_money = findById(R.id.tv_invest_money);
		tv_invest_time = findById(R.id.tv_invest_time);
		tv_invest_earning = findById(R.id.tv_invest_earning);
		tv_invest_record.setOnClickListener(this);
		tv_details.setOnClickListener(this);
		getLeftTV().setOnClickListener(this);
		setTitleStr("投资成功");
	}

	@Override
	public void initDataAfterOnCreate() {
		successModel = global.getSuccessModel();
		// The image's layout is sized from the screen width by the factor 0.673958 through
		// Utils.getParamR_H.
		tv_img.setLayoutParams(Utils.getParamR_H(tv_img, screen_width, 0.673958));
		tv_product_name.setText(successModel.productName);
		// A positive experience amount is shown first with the 体验金 label, followed by the invested
		// amount; otherwise only the amount in yuan is shown.
		if (successModel.experienceAmount > 0) {//体验金
			tv_invest_money.setText(new DecimalFormat("0.00").format(successModel.experienceAmount) + "(体验金) "+ new DecimalFormat("0.00").format(successModel.investAmount));
		} else {
			tv_invest_money.setText(new DecimalFormat("0.00").format(successModel.investAmount) + "元");
		}
		tv_invest_earning.setText(new DecimalFormat("0.00").format(successModel.expectation_earnings) + "元");
		// The time shown is the device clock when this screen opens, not a time taken from any
		// server reply.
		tv_invest_time.setText(Utils.getDateStr(System.currentTimeMillis()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_invest_record://投资明细
			intent=new Intent(mContext, MyInvestRecordActivity.class);
			// The stored product type's value is passed on as productType.
			intent.putExtra("productType", successModel.productType.getValue());
			Utils.toLeftAnim(mContext,intent,true);
			break;
		case R.id.tv_details://查看详单
			Utils.toLeftAnim(mContext,new Intent(mContext, TradeRecordActivity.class),true);
			break;
		}
		super.onClick(v);
	}
}
