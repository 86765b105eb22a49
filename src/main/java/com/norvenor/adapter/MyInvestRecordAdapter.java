/*
 * Binds each InvestRecord to a row whose layout depends on isCurrent, and opens a detail screen
 * for the record when the row is tapped. Rows are reused through a tagged ViewHolder, so both
 * branches of the isCurrent test set the same properties: column gravity, view_normal visibility,
 * status tip, principal text and time. If one branch skipped any of them, a recycled row would
 * keep values from the other kind of record. Amounts are formatted with two decimals and passed
 * through Utils.getInvetStringSpan with the context before display.
 */
package com.norvenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.MyInvestRecordDetailActivity;
import com.norvenor.base.TBaseAdapter;
import com.norvenor.mode.InvestRecord;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 我的投资记录
 * 
 */
public class MyInvestRecordAdapter extends TBaseAdapter<InvestRecord> {

	public MyInvestRecordAdapter(Context mContext, List<InvestRecord> investRecords) {
		super(mContext, investRecords);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InvestRecord model = list.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_invest_record, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.view_normal = convertView.findViewById(R.id.view_normal);
			holder.Linear_left = (LinearLayout) convertView.findViewById(R.id.Linear_left);
			holder.Linear_right = (LinearLayout) convertView.findViewById(R.id.Linear_right);
			holder.tv_mame = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_buy_title = (TextView) convertView.findViewById(R.id.tv_buy_title);
			holder.tv_investmoney = (TextView) convertView.findViewById(R.id.tv_investmoney);
			holder.tv_principal_and_interest = (TextView) convertView.findViewById(R.id.tv_principal_and_interest);
			holder.tv_status_tip = (TextView) convertView.findViewById(R.id.tv_status_tip);
			holder.tv_interest = (TextView) convertView.findViewById(R.id.tv_interest);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Current records center both columns, hide view_normal and show the model's ready-made
		// strings currentStatusStr and timeStr instead of numbers.
		if (model.isCurrent) {
			holder.Linear_left.setGravity(Gravity.CENTER);
			holder.Linear_right.setGravity(Gravity.CENTER);
			holder.view_normal.setVisibility(View.GONE);
			holder.tv_status_tip.setText(model.detailStatus.getText() + "状态");
			holder.tv_principal_and_interest.setText(model.currentStatusStr);
			holder.tv_time.setText(model.timeStr);
		} else {
			// Other records align the columns to the outer edges, show view_normal again, and
			// display the amount already paid back and the occurTime timestamp.
			holder.Linear_left.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			holder.Linear_right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			holder.view_normal.setVisibility(View.VISIBLE);
			holder.tv_status_tip.setText("已收本息");
			holder.tv_principal_and_interest.setText(Utils.getInvetStringSpan((new DecimalFormat("#0.00").format(model.hasPayAmount) + "元"), mContext));
			holder.tv_time.setText(Utils.getDateStrSeconds(model.occurTime));
		}

		// These fields are set the same way for both kinds of record; #0.00 always gives two
		// decimals and at least one integer digit, e.g. 5 becomes 5.00元 and 0.5 becomes 0.50元.
		holder.tv_buy_title.setText(model.detailStatus.getText() + "金额");
		holder.tv_mame.setText(model.projectName);
		holder.tv_investmoney.setText(Utils.getInvetStringSpan((new DecimalFormat("#0.00").format(model.investAmount) + "元"), mContext));
		holder.tv_interest.setText(Utils.getInvetStringSpan((new DecimalFormat("#0.00").format(model.unPayAmount) + "元"), mContext));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyInvestRecordDetailActivity.class);
				// The full model is passed as the data extra, so the detail screen gets the record
				// itself rather than a key to look it up.
				intent.putExtra("data", model);
				Utils.toLeftAnim(mContext, intent, false);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_mame, tv_buy_title, tv_investmoney, tv_principal_and_interest, tv_status_tip, tv_interest, tv_time;
		LinearLayout Linear_left, Linear_right;
		ImageView iv_more;
		View view_normal;
	}
}
