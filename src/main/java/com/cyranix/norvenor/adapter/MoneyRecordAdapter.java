/*
 * Fills the rows of an account money-record list. For each MoneyRecordListBean a row shows a label
 * for its type code, its creation time and a signed amount. The current item is kept in the
 * moneyRecord field, which each getView call overwrites before reading it.
 */
package com.cyranix.norvenor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.mode.MoneyRecordListBean;

import java.util.List;

@SuppressLint("InflateParams")
public class MoneyRecordAdapter extends BaseAdapter {
	private Context context;
	private List<MoneyRecordListBean> moneyRecordlist;
	/**
	 * Holds the item of the row most recently built, so it is only meaningful within a single
	 * getView call.
	 */
	private MoneyRecordListBean moneyRecord;

	public MoneyRecordAdapter(Context context,
			List<MoneyRecordListBean> moneyRecordListList) {
		this.context = context;
		this.moneyRecordlist = moneyRecordListList;
	}

	@Override
	public int getCount() {
		return moneyRecordlist.size();
	}

	@Override
	public Object getItem(int position) {
		return moneyRecordlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated anew, so a type code outside 1 to 22 leaves the kind label as the
		// layout defines it.
		moneyRecord = moneyRecordlist.get(position);
		View view = LayoutInflater.from(context).inflate(
				R.layout.moneyrecord_listview_item, null);
		TextView tv_kind = (TextView) view
				.findViewById(R.id.moneyrecord_listview_item_tv_kind);
		TextView tv_date = (TextView) view
				.findViewById(R.id.moneyrecord_listview_item_tv_date);
		TextView tv_money = (TextView) view
				.findViewById(R.id.moneyrecord_listview_item_tv_money);
		// Each type code maps to one fixed label, for example 1 to a recharge and 8 to a
		// successful withdrawal. Codes 8 and 12 produce the same label.
		if (1 == moneyRecord.getType()) {
			tv_kind.setText("用户充值");
		} else if (2 == moneyRecord.getType()) {
			tv_kind.setText("归还本金");
		} else if (3 == moneyRecord.getType()) {
			tv_kind.setText("支付利息");
		} else if (4 == moneyRecord.getType()) {
			tv_kind.setText("担保费划款");
		} else if (5 == moneyRecord.getType()) {
			tv_kind.setText("满标借款划款");
		} else if (6 == moneyRecord.getType()) {
			tv_kind.setText("现金券激活");
		} else if (7 == moneyRecord.getType()) {
			tv_kind.setText("其他奖励");
		} else if (8 == moneyRecord.getType()) {
			tv_kind.setText("提现成功");
		} else if (9 == moneyRecord.getType()) {
			tv_kind.setText("投资结束退款");
		} else if (10 == moneyRecord.getType()) {
			tv_kind.setText("债权转让转出");
		} else if (11 == moneyRecord.getType()) {
			tv_kind.setText("提现失败");
		} else if (12 == moneyRecord.getType()) {
			tv_kind.setText("提现成功");
		} else if (13 == moneyRecord.getType()) {
			tv_kind.setText("投资申请成功");
		} else if (14 == moneyRecord.getType()) {
			tv_kind.setText("投资成功");
		} else if (15 == moneyRecord.getType()) {
			tv_kind.setText("债权购买");
		} else if (16 == moneyRecord.getType()) {
			tv_kind.setText("项目还款");
		} else if (17 == moneyRecord.getType()) {
			tv_kind.setText("担保费支付");
		} else if (18 == moneyRecord.getType()) {
			tv_kind.setText("借款费支付");
		} else if (19 == moneyRecord.getType()) {
			tv_kind.setText("返还担保费");
		} else if (20 == moneyRecord.getType()) {
			tv_kind.setText("提前还款");
		} else if (21 == moneyRecord.getType()) {
			tv_kind.setText("赎回");
		} else if (22 == moneyRecord.getType()) {
			tv_kind.setText("邀请投资奖励");
		}

		tv_date.setText(moneyRecord.getCreateTime());
		// Only direction 1 gets a plus sign, and every other value, including 0, gets a minus. For
		// example, money 200 with direction 2 shows -200.
		if(moneyRecord.getDirection()==1){
			tv_money.setText("+"+moneyRecord.getMoney());
		}else{
			tv_money.setText("-"+moneyRecord.getMoney());
		}
		return view;
	}

}
