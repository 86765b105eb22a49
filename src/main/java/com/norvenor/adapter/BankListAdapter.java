/*
 * Binds each BankModel to a bank spinner row with the icon loaded from icon_url, the bank name and
 * the daily limit as text. Views are looked up once when a row is first inflated and kept in a
 * tagged holder for reuse.
 */
package com.norvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.TBaseAdapter;
import com.norvenor.mode.BankModel;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 银行卡列表的适配器
 * 
 */
public class BankListAdapter extends TBaseAdapter<BankModel> {

	public BankListAdapter(Context context, List<BankModel> bankListBean) {
		super(context, bankListBean);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankModel model = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_bank, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_bank);
			holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.tv_amount_limit = (TextView) convertView.findViewById(R.id.tv_amount_limit);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(model.icon_url, holder.iv_icon, Utils.getBigImgOption());
		holder.tv_bank_name.setText(model.bank_name);
		// The pattern 0.## keeps at most two decimals and drops trailing zeros, so a dailyLimit of
		// 50000.0 shows as 单日限额 50000 元 and 1234.5 as 单日限额 1234.5 元.
		holder.tv_amount_limit.setText("单日限额 " + new DecimalFormat("0.##").format(model.dailyLimit) + " 元");
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_bank_name, tv_amount_limit;
	}
}
