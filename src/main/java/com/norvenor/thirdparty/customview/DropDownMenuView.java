/*
 * Builds a list of tappable menu rows from TextValueObj items and reports which one is chosen.
 * refreshView inflates one row per item into the inflated parent and keeps each row's TextView in
 * viewList. A click selects only the clicked view and passes that item's value and text to the
 * given IndexInteface.
 */
package com.norvenor.thirdparty.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.interfaces.IndexInteface;
import com.norvenor.mode.TextValueObj;
import com.norvenor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenuView extends LinearLayout {
	private View contentView;
	private Context mContext;
	private LinearLayout view_parent;
	private List<TextView> viewList = new ArrayList<>();

	public DropDownMenuView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initData(attrs);
	}

	private void initData(AttributeSet attrs) {
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_drop_down_menu, this);
		view_parent = (LinearLayout)contentView.findViewById(R.id.view_parent);
	}

	public void refreshView(List<TextValueObj> list,
			final IndexInteface indexInteface, int textSize, int selectedIndex) {
		view_parent.removeAllViews();
		viewList.clear();
		for (int i = 0; i < list.size(); i++) {
			TextValueObj obj = list.get(i);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.item_menu_drop_down, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_menu_item);
			// Zero or a negative size keeps the text size from the item layout; a positive size is
			// applied in pixels.
			if (textSize > 0) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			textView.setText(obj.text);
			textView.setTag(obj);

			viewList.add(textView);

			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// When Utils.isFastClick returns true the click is dropped, so neither the
					// selection nor the callback changes.
					if (!Utils.isFastClick(v)) {
						for (TextView view : viewList) {
							if (view == v) {
								view.setSelected(true);
							} else {
								view.setSelected(false);
							}
						}
						TextValueObj obj = (TextValueObj) v.getTag();
						indexInteface.callBack(obj.value, obj.text);
					}

				}
			});
			// An index outside the list, such as -1, leaves every row unselected. Setting the
			// initial selection does not fire the callback.
			if (i == selectedIndex) {
				textView.setSelected(true);
			}

			view_parent.addView(view);
		}

	}
}
