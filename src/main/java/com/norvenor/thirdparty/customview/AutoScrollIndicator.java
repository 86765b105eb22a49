/*
 * Shows a row of equal-size dot views, one per page, inside the inflated indicator layout, and
 * marks one of them as selected. A caller first calls init with the page count to rebuild the
 * dots, with the first dot selected. It then calls resetView whenever the current page changes.
 * The list field keeps the dots in order, so a page index maps straight to its dot.
 */
package com.norvenor.thirdparty.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollIndicator extends LinearLayout {
	private LinearLayout linear_parent;
	private View contentView;
	private Context mContext;
	private List<TextView> list = new ArrayList<TextView>();

	public AutoScrollIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_indicator, this);
		linear_parent = (LinearLayout) contentView
				.findViewById(R.id.linear_parent);

	}

	public void init(int count) {

		// Clearing both the layout and the list keeps them in step, so a repeated init replaces
		// the dots instead of adding more.
		linear_parent.removeAllViews();

		list.clear();
		for (int i = 0; i < count; i++) {

			TextView tv_item = new TextView(mContext);
			LayoutParams paramsItem = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			paramsItem.width = getResources().getDimensionPixelSize(R.dimen.scroll_point);
			paramsItem.height = getResources().getDimensionPixelSize(R.dimen.scroll_point);
			paramsItem.leftMargin = 4;
			paramsItem.rightMargin = 4;
			tv_item.setLayoutParams(paramsItem);
			tv_item.setBackgroundResource(R.drawable.auto_scroll_view_indicator);

			linear_parent.addView(tv_item);

			list.add(tv_item);

			if (i == 0) {
				tv_item.setSelected(true);
			}
		}
	}

	public void resetView(int index, int count) {
		for (int i = 0; i < list.size(); i++) {
			if (i == index) {
				list.get(i).setSelected(true);
			} else {
				list.get(i).setSelected(false);
			}
		}
	}
}
