/*
 * Builds a row for each UseBankListBean, showing the bank icon, the bank name and "尾号" followed by
 * the last four digits of a card number. Every getView call inflates the sp_usebank layout anew,
 * looks up its three views and fills them from the bean at that position.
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
import com.cyranix.norvenor.mode.UseBankListBean;

import java.util.List;

public class UseBankListAdapter extends BaseAdapter {
	/**
	 * This list backs getCount and getItem, and getItemId simply returns the position.
	 */
	private List<UseBankListBean> useBankListBean;
	private Context context;

	public UseBankListAdapter(Context context,
			List<UseBankListBean> useBankListBean) {
		this.context = context;
		this.useBankListBean = useBankListBean;
	}

	@Override
	public int getCount() {
		return useBankListBean.size();
	}

	@Override
	public Object getItem(int position) {
		return useBankListBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		UseBankListBean usebank = useBankListBean.get(position);

		// With a null root, the layout params declared on sp_usebank's top view are not applied.
		// The lint warnings this raises are suppressed above.
		View view = LayoutInflater.from(context).inflate(R.layout.sp_usebank, null);
        ImageView imv = (ImageView) view.findViewById(R.id.spinner_usebank_imv_bank);
        TextView tv_bank =  (TextView) view.findViewById(R.id.spinner_usebank_tv_name);
        TextView tv_num =  (TextView) view.findViewById(R.id.spinner_usebank_tv_num);

        imv.setImageResource(usebank.getBankIcon());
        tv_bank.setText(usebank.getBankName());
        String cardNo = "6200000000000001234";
        // last four digits of the card number
        String num = cardNo.substring(cardNo.length()-4, cardNo.length());
        // For the 19-character string above, the substring takes characters 15 to 18, so the row
        // shows "尾号" and those four digits.
        tv_num.setText("尾号"+num);

		return view;

	}


}
