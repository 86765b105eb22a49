/*
 * Produces a fixed set of six rows from the roll_list_item layout, alternating two backgrounds by
 * position. It takes a list of strings through AppBaseAdapter but reports its count as 6 whatever
 * the list holds.
 */
package com.cyranix.norvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.adapter.common.AppBaseAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MyCardsListAdapter extends AppBaseAdapter<String> {

	public MyCardsListAdapter(List<String> list, Context context) {
		super(list, context);
	}

	@Override
	public int getCount() {
		return 6;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		
		// The holder is created and stored as the tag only when a new view is inflated, and
		// recycled views reuse it.
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.roll_list_item, parent,false);
			ViewHoulde viewHoulde = new ViewHoulde(convertView);
			
			convertView.setTag(viewHoulde);
		}
		ViewHoulde tag = (ViewHoulde) convertView.getTag();
		
		// Even positions get bbb and odd positions get aaa, so rows 0, 2 and 4 share one
		// background. Both branches set the background because a recycled view keeps its old one.
		if (position%2==0) {
			convertView.setBackgroundResource(R.drawable.bbb);
		}else {
			convertView.setBackgroundResource(R.drawable.aaa);
		}
		
		return convertView;
	}

	static class ViewHoulde {
		@ViewInject(R.id.roll_list_item_title)
		TextView itemTitle;
		@ViewInject(R.id.roll_list_item_content)
		TextView itemContent;
		@ViewInject(R.id.roll_list_item_right_content)
		TextView itemRigetContent;
		
		public ViewHoulde(View view) {
			ViewUtils.inject(this, view);
		}
	}

}
