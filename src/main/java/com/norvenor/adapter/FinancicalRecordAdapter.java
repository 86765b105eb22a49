/*
 * Binds each RecordInvest to an investment-record row with the phone number, the amount in 元 and
 * the time formatted by Utils.getDateStrSeconds. The three TextViews are looked up once on first
 * inflation and reused from the tagged holder for recycled rows.
 */
package com.norvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.TBaseAdapter;
import com.norvenor.mode.RecordInvest;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 理财详情 - 投资记录
 * 
 */
public class FinancicalRecordAdapter extends TBaseAdapter<RecordInvest> {

	public FinancicalRecordAdapter(Context context, List<RecordInvest> bankListBean) {
		super(context, bankListBean);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordInvest model = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_invest_record, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_phone.setText(model.phoneNumber);
		// The pattern #.# keeps at most one decimal and drops a trailing zero, so 1500.0 becomes
		// 1500元 and 99.56 becomes 99.6元.
		holder.tv_money.setText(new DecimalFormat("#.#").format(model.investAmount) + "元");
		holder.tv_time.setText(Utils.getDateStrSeconds(model.investTime));
		return convertView;
	}

	class ViewHolder {
		TextView tv_phone, tv_money, tv_time;
	}
}
