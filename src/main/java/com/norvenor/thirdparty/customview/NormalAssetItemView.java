/*
 * A labelled asset row whose title, icon and content come from AssetItemView XML attributes, with
 * optional info and detail links. The constructor inflates the layout and reads the attributes
 * once. setContentText later replaces the content with a number shown to two decimals. Each link
 * stores an integer tag that onClick switches on: the detail link opens FinancialDetailActivity
 * for the experience-invest product type, and the info link does nothing yet.
 */
package com.norvenor.thirdparty.customview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.enums.ProductType;
import com.norvenor.main.financial.activity.FinancialDetailActivity;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;

public class NormalAssetItemView extends LinearLayout implements
		View.OnClickListener {
	private static final int TAG_OTHER_INFO = 1;
	private static final int TAG_DETAIL_INFO = 2;

	private View contentView;
	private TextView tv_title;
	private TextView tv_info;
	private TextView tv_detail;
	private TextView tv_content;
	private boolean isOtherInfo = false;

	private Context mContext;

	public NormalAssetItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initData(attrs);

	}

	private void initData(AttributeSet attrs) {
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.normal_asset_item_view, this);
		tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		tv_content = (TextView) contentView.findViewById(R.id.tv_content);
		tv_info = (TextView) contentView.findViewById(R.id.tv_info);
		tv_detail = (TextView) contentView.findViewById(R.id.tv_detail);

		TypedArray textStyle = getContext().obtainStyledAttributes(attrs,
				R.styleable.AssetItemView);

		CharSequence titleText = textStyle.getText(R.styleable.AssetItemView_assetTitle);
		CharSequence contentText = textStyle.getText(R.styleable.AssetItemView_assetContent);
		Drawable titleIcon = textStyle.getDrawable(R.styleable.AssetItemView_assetIcon);
		// Each link keeps the visibility set in the layout unless its flag is true. Only then does
		// it get a tag and this view as its listener, so onClick only receives tagged views.
		if (textStyle.hasValue(R.styleable.AssetItemView_showInfo)
				&& textStyle.getBoolean(R.styleable.AssetItemView_showInfo, false)) {
			tv_info.setVisibility(View.VISIBLE);
			tv_info.setOnClickListener(this);
			tv_info.setTag(TAG_OTHER_INFO);
		}
		if(textStyle.hasValue(R.styleable.AssetItemView_showDetail)
				&& textStyle.getBoolean(R.styleable.AssetItemView_showDetail, false)) {
		tv_detail.setVisibility(View.VISIBLE);
			tv_detail.setOnClickListener(this);
			tv_detail.setTag(TAG_DETAIL_INFO);

		}
		if (tv_title != null) {
			tv_title.setText(titleText);
			tv_title.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null,
					null, null);
		}

		if (tv_content != null) {
			tv_content.setText(contentText);
		}
		// recycle returns the TypedArray to the framework, so it must come after the last read
		// from textStyle.
		textStyle.recycle();
	}

	public void setContentText(Double value){
		if(tv_content != null){
			// For example, 1234.5 shows as 1234.50. DecimalFormat rounds half-even, so 0.125 shows
			// as 0.12.
			tv_content.setText(new DecimalFormat("0.00").format(value));
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is read back through its string form, so the Integer stored in initData parses
		// to 1 or 2 here.
		switch (Integer.valueOf(v.getTag().toString())) {

			case TAG_OTHER_INFO :
				//TODO 暂时不做处理
				break;

			case TAG_DETAIL_INFO:
				Intent intent = new Intent(mContext, FinancialDetailActivity.class);
				intent.putExtra("type", ProductType.EXPERIENCE_INVEST.getValue());
				Utils.toLeftAnim(mContext, intent, false);
				break;
		}

	}
}
