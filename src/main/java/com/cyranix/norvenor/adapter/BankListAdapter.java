/*
 * Supplies the rows of a bank picker from a list of BankListBean items, each row showing the
 * bank's icon resource and its name. The adapter keeps the list by reference, so the list's size
 * and contents when Android asks for rows decide what the picker shows.
 */
package com.cyranix.norvenor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.mode.BankListBean;

import java.util.List;

public class BankListAdapter extends BaseAdapter {
	private Context context;
	private List<BankListBean> listBackBean;

	public BankListAdapter(Context context, List<BankListBean> bankListBean) {
		this.context = context;
		this.listBackBean = bankListBean;

	}

	@Override
	public int getCount() {
		return listBackBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBackBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each position inflates a new row from spinner_bank. Nothing from an earlier row carries
		// over, and the icon and name are both set from the item at this position.
		BankListBean bankListBean = listBackBean.get(position);

		View view = LayoutInflater.from(context).inflate(R.layout.spinner_bank,
				null);
		ImageView imv = (ImageView) view
				.findViewById(R.id.spinner_bank_name_imv_bank);
		TextView tv_bank = (TextView) view
				.findViewById(R.id.spinner_bank_name_tv_name);
		imv.setImageResource(bankListBean.getBankIcon());
		tv_bank.setText(bankListBean.getBankName());
		return view;
	}

}
