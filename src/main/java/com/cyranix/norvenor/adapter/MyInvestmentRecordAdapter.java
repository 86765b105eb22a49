/*
 * Lists the user's investment records. For each MyInvestmentBean a row shows the project name, the
 * amount invested, the paid and unpaid figures and the creation time. Every row is inflated fresh
 * and filled from the item at its position, which is held in a field for the duration of the call.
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
import com.cyranix.norvenor.mode.MyInvestmentBean;

import java.util.List;

public class MyInvestmentRecordAdapter extends BaseAdapter {
	private Context context;
	private List<MyInvestmentBean> myInvasement;
	/**
	 * Holds the item of the row most recently built and is overwritten on each getView call.
	 */
	private MyInvestmentBean myInvestmentBean;

	public MyInvestmentRecordAdapter(Context context,
			List<MyInvestmentBean> myInvasement) {
		this.context = context;
		this.myInvasement = myInvasement;
	}

	@Override
	public int getCount() {
		return myInvasement.size();
	}

	@Override
	public Object getItem(int position) {
		return myInvasement.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		myInvestmentBean = myInvasement.get(position);
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_investmentrecord_listview, null);
		TextView tv_mame = (TextView) view
				.findViewById(R.id.my_investmentrecord_listview_item_tv_name);
		TextView tv_investmoney = (TextView) view
				.findViewById(R.id.my_investmentrecord_listview_item_tv_investmoney);
		TextView tv_principal_and_interest = (TextView) view
				.findViewById(R.id.my_investmentrecord_listview_item_tv_principal_and_interest);
		TextView tv_interest = (TextView) view
				.findViewById(R.id.my_investmentrecord_listview_item_tv_interest);
		TextView tv_time = (TextView) view
				.findViewById(R.id.my_investmentrecord_listview_item_tv_time);
		tv_mame.setText(myInvestmentBean.getProjectName());
		// Appending an empty string turns each numeric value into text exactly as Java prints it,
		// with no grouping or rounding, so the shown form follows the getter's type.
		tv_investmoney.setText(myInvestmentBean.getTenderMoney() + "");
		tv_principal_and_interest.setText(myInvestmentBean.getInvestPaid() + "");
		tv_interest.setText(myInvestmentBean.getInvestUnpaid() + "");
		// The creation time is shown exactly as the bean returns it.
		tv_time.setText(myInvestmentBean.getCreateTime());
		return view;
	}

}
