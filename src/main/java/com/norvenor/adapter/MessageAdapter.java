/*
 * Binds Message items to item_message rows using a ViewHolder. list and inflater come from
 * TBaseAdapter.
 */
package com.norvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.TBaseAdapter;
import com.norvenor.mode.Message;
import com.norvenor.utils.Utils;

import java.util.List;

/**
 * 消息中心的适配器：标题、时间、内容
 */
public class MessageAdapter extends TBaseAdapter<Message> {

	public MessageAdapter(Context mContext, List<Message> list) {
		super(mContext, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Message model = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the root layout params from the item layout are not
			// applied.
			convertView = inflater.inflate(R.layout.item_message, null);
			holder = new ViewHolder();
			// The holder is tagged on the row, so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(model.title);
		holder.tv_time.setText(Utils.getDateStrSeconds(model.createTime));
		holder.tv_content.setText(model.content);
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_time, tv_content;
	}
}
