/*
 * Fills each row of the notice list from a Notice, inflating the item_message layout only when the
 * list has no recycled row to reuse.
 */
package com.cyranix.norvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.adapter.common.AppBaseAdapter;
import com.cyranix.norvenor.bean.Notice;

import java.util.ArrayList;

/**
 * 公告列表：标题、发布时间、内容
 */
public class NoticeAdapter extends AppBaseAdapter<Notice> {
	public NoticeAdapter(ArrayList<Notice> notices, Context context) {
		super(notices, context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_message, parent, false);
		}
		// The row views are looked up again on every call, so a reused row simply has its three
		// texts overwritten.
		Notice notice = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(notice.getArticleTitle());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(notice.getPublishTime());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(notice.getArticleContent());
		return convertView;
	}
}
