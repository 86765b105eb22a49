package com.cyranix.norvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.bean.Notice;

import java.util.ArrayList;

/**
 * 公告列表：标题、发布时间、内容
 */
public class NoticeAdapter extends BaseAdapter {
	private ArrayList<Notice> notices;
	private Context context;

	public NoticeAdapter(ArrayList<Notice> notices, Context context) {
		this.notices = notices;
		this.context = context;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
		}
		Notice notice = notices.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(notice.getArticleTitle());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(notice.getPublishTime());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(notice.getArticleContent());
		return convertView;
	}
}
