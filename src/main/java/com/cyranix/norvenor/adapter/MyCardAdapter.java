/*
 * Shows the user's coupons from CardListBean items, each row giving the category, an expiry line
 * and the coupon kind. Items whose type equals the cash-coupon text get the cash background and
 * white text. Every other type is shown as an interest-rate coupon with red name and kind text and
 * grey expiry text.
 */
package com.cyranix.norvenor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.mode.CardListBean;

import java.util.List;

@SuppressLint({ "InflateParams", "ResourceAsColor" })
public class MyCardAdapter extends BaseAdapter {

	private Context context;
	// Holds the item of the row most recently built and is overwritten on each getView call.
	private CardListBean cards;
	private List<CardListBean> cardsList;

	public MyCardAdapter(Context context, List<CardListBean> cardsList) {
		this.context = context;
		this.cardsList = cardsList;
	}

	@Override
	public int getCount() {
		return cardsList.size();
	}

	@Override
	public Object getItem(int position) {
		return cardsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		cards = cardsList.get(position);

		View view = LayoutInflater.from(context).inflate(
				R.layout.mycard_listview_item, null);
		LinearLayout linlayout = (LinearLayout) view
				.findViewById(R.id.mycard_listview_item_linlayout);
		// The row's container carries its position as a tag, so the position can be read back from
		// that view.
		linlayout.setTag(position);
		TextView tv_name = (TextView) view
				.findViewById(R.id.mycard_listview_item_name);
		TextView tv_limit = (TextView) view
				.findViewById(R.id.mycard_listview_item_limit);
		TextView tv_type = (TextView) view
				.findViewById(R.id.mycard_listview_item_type);
		// The end time is appended to the fixed valid-until prefix exactly as the bean returns it,
		// with no formatting.
		tv_limit.setText("有效日期至" + cards.getEndTime());

		// Calling equals on the literal means a null type falls into the interest-rate branch
		// instead of throwing.
		if ("现金券".equals(cards.getQuanType())) {
			tv_name.setText(cards.getCategory());
			tv_type.setText("现金券");
			linlayout.setBackgroundResource(R.drawable.card_xj);
			tv_name.setTextColor(Color.WHITE);
			tv_limit.setTextColor(Color.WHITE);
			tv_type.setTextColor(Color.WHITE);
		} else {
			tv_name.setText(cards.getCategory());
			tv_type.setText("加息券");
			linlayout.setBackgroundResource(R.drawable.card_jx);
			// The red is rgb(235, 84, 91) for the name and kind, and the expiry line uses grey
			// rgb(85, 85, 85).
			tv_name.setTextColor(Color.rgb(235, 84, 91));
			tv_limit.setTextColor(Color.rgb(85, 85, 85));
			tv_type.setTextColor(Color.rgb(235, 84, 91));
		}

		return view;
	}
}
