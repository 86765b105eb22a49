/*
 * Binds each TradeInfo to a money-record row with the trade type text, the creation time and the
 * signed amount, and opens a detail screen for the tapped record. Views are cached in a tagged
 * holder, and every bind sets all three texts, the selected state and a new click listener.
 */
package com.norvenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.TradeRecordDetailActivity;
import com.norvenor.base.TBaseAdapter;
import com.norvenor.mode.TradeInfo;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 我的资金记录的适配器
 * 
 */
public class TradeRecordAdapter extends TBaseAdapter<TradeInfo> {

	public TradeRecordAdapter(Context mContext, List<TradeInfo> list) {
		super(mContext, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TradeInfo model = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_money_record_list, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(model.tradeType.getText());
		holder.tv_time.setText(Utils.getDateStrSeconds(model.createTime));
		// The pattern 0.00 always prints two decimals, so -100 shows as -100.00 and 12.5 as 12.50.
		holder.tv_amount.setText(new DecimalFormat("0.00").format(model.tradeAmount));
		// Selected is true only for a strictly positive amount, so 0 and -100 leave it false; it
		// is set on every bind so a recycled row does not keep the old state.
		holder.tv_amount.setSelected(model.tradeAmount > 0);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TradeRecordDetailActivity.class);
				intent.putExtra("data", model);
				Utils.toLeftAnim(mContext, intent, false);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_time, tv_amount;
	}
}
