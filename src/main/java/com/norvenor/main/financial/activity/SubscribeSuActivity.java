/*
 * Shows the confirmation after a subscription, using the InvestSuccessModel that the subscribe
 * screen stored in the shared global before it sent the order. The product name and amount come
 * from that model. The subscription time is the current clock, and the start-of-interest time is
 * exactly one day later. Two buttons open the full trade record list or the investment record list
 * filtered to the current product type.
 */
package com.norvenor.main.financial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.MyInvestRecordActivity;
import com.norvenor.activity.TradeRecordActivity;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.ProductType;
import com.norvenor.mode.InvestSuccessModel;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;

/**
 * 认购成功
 * 
 */

public class SubscribeSuActivity extends BaseActivity {

	private TextView tv_subsuicon /** 标题图片*/
	, tv_invest_record/** 投资记录  */
	, tv_details/** 交易明细  */
	, tv_invest_title/**  项目名称*/
	, tv_invest_money/**  认购金额*/
	, tv_invest_time/** 认购时间  */
	, tv_start_time/** 起息时间  */
	;
	private InvestSuccessModel successModel;//逻辑传递

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_subscribe_success);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		
		tv_subsuicon = findById(R.id.tv_subsuicon);
		
		tv_invest_record = findById(R.id.tv_invest_record);
		tv_details = findById(R.id.tv_details);
		
		tv_invest_title = findById(R.id.invest_title);
		tv_invest_money = findById(R.id.tv_invest_money);
		tv_invest_time = findById(R.id.tv_invest_time);
		tv_start_time = findById(R.id.start_time);
		
		tv_invest_record.setOnClickListener(this);
		tv_details.setOnClickListener(this);
		getLeftTV().setOnClickListener(this);
		setTitleStr("认购成功");
	}

	@Override
	public void initDataAfterOnCreate() {
		//成功数据分享
		successModel = global.getSuccessModel();
		tv_invest_title.setText(successModel.productName);
		// Two decimals with no grouping, for example 1500 becomes "1500.00元".
		tv_invest_money.setText(new DecimalFormat("0.00").format(successModel.investAmount)+"元");
		tv_invest_time.setText(Utils.getDateStr(System.currentTimeMillis()));		
		// Adds 86,400,000 ms, exactly 24 hours, to the same current time used above.
		tv_start_time.setText(Utils.getDateStr(System.currentTimeMillis()+(24*60*60*1000)));
		
		tv_subsuicon.setLayoutParams(Utils.getParamL_H(tv_subsuicon, screen_width, 0.595833));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_details:// 交易明细
			Utils.toLeftAnim(mContext, new Intent(mContext, TradeRecordActivity.class), true);
			break;
		case R.id.tv_invest_record:// 投资记录
			intent = new Intent(mContext, MyInvestRecordActivity.class);
			// The product type filters the record list to current-product investments.
			intent.putExtra("productType", ProductType.CURRENT_TIME.getValue());
			Utils.toLeftAnim(mContext, intent, true);
			break;
		default:
			break;
		}

		super.onClick(v);
	}
}
