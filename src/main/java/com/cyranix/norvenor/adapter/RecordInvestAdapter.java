package com.cyranix.norvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.bean.RecordInvest;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 散标投资记录：投资人手机、投资金额、投资时间
 */
public class RecordInvestAdapter extends BaseAdapter {
	private ArrayList<RecordInvest> recordInvests;
	private Context context;

	public RecordInvestAdapter(ArrayList<RecordInvest> recordInvests, Context context) {
		this.recordInvests = recordInvests;
		this.context = context;
	}

	@Override
	public int getCount() {
		return recordInvests.size();
	}

	@Override
	public Object getItem(int position) {
		return recordInvests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invest_record, parent, false);
		}
		RecordInvest recordInvest = recordInvests.get(position);
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(recordInvest.getPhone());
		((TextView) convertView.findViewById(R.id.tv_money))
				.setText(new DecimalFormat("###,###,##0.00").format(recordInvest.getTenderMoney()) + "元");
		((TextView) convertView.findViewById(R.id.tv_time)).setText(recordInvest.getCreateTime());
		return convertView;
	}
}
