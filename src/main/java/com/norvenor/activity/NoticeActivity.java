/*
 * Shows a notice whose HTML text arrives in the data extra. Html.fromHtml renders it into a
 * TextView under a fixed title.
 */
package com.norvenor.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;

/**
 * 公告详情：data为公告内容（html）
 */
public class NoticeActivity extends BaseActivity {

	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_notice);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_content = findById(R.id.tv_content);
		setTitleStr("公告详情");
		getLeftTV().setOnClickListener(this);
	}

	@Override
	public void initDataAfterOnCreate() {
		String content = intent.getStringExtra("data");
		// Without the extra, the body simply stays empty.
		if (content != null) {
			tv_content.setText(Html.fromHtml(content));
		}
	}
}
