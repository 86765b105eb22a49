/*
 * Fills each investment-record row with the investor's phone, the amount and the time, reusing a
 * recycled row when one is given.
 */
package com.cyranix.norvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.adapter.common.AppBaseAdapter;
import com.cyranix.norvenor.bean.RecordInvest;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 散标投资记录：投资人手机、投资金额、投资时间
 */
public class RecordInvestAdapter extends AppBaseAdapter<RecordInvest> {
	public RecordInvestAdapter(ArrayList<RecordInvest> recordInvests, Context context) {
		super(recordInvests, context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_invest_record, parent, false);
		}
		// The amount below is formatted with grouping and two decimals and then suffixed with 元,
		// so 12345.6 becomes 12,345.60元.
		RecordInvest recordInvest = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(recordInvest.getPhone());
		((TextView) convertView.findViewById(R.id.tv_money))
				.setText(new DecimalFormat("###,###,##0.00").format(recordInvest.getTenderMoney()) + "元");
		((TextView) convertView.findViewById(R.id.tv_time)).setText(recordInvest.getCreateTime());
		return convertView;
	}
}
