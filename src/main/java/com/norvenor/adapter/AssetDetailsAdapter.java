/*
 * Binds each TextValueObj to a row showing its text and an image loaded from its url, and makes
 * the image open an image browser. Rows are reused through a ViewHolder kept in the view tag, so
 * each getView call sets every value again and replaces the click listener.
 */
package com.norvenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.ImageBrowserActivity;
import com.norvenor.base.TBaseAdapter;
import com.norvenor.mode.TextValueObj;
import com.norvenor.utils.Utils;

import java.util.List;

/**
 * 理财项目描述的适配器
 * 
 */
public class AssetDetailsAdapter extends TBaseAdapter<TextValueObj> {

	public AssetDetailsAdapter(Context mContext, List<TextValueObj> list) {
		super(mContext, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TextValueObj model = list.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_asset_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Layout params are rebuilt on every bind from screen_width and the 0.75 factor, so a
		// recycled view gets them again whichever row it came from.
		holder.iv_img.setLayoutParams(Utils.getParamL_H(holder.iv_img, screen_width, 0.75));
		holder.tv_name.setText(model.text);
		imageLoader.displayImage(model.url, holder.iv_img, Utils.getBigImgOption());
		holder.iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or null url only shows a short toast and starts no activity.
				if (TextUtils.isEmpty(model.url)) {
					Toast.makeText(mContext, "暂无信息！", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mContext, ImageBrowserActivity.class);
					intent.putExtra("data", position);
					// The whole list is stored on global before the start call, and the position
					// extra indexes into that same list.
					global.setList(list);
					Utils.toFadeIn(mContext, intent, false);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {

		public ViewHolder(View convertView) {
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		}

		TextView tv_name;
		ImageView iv_img;
	}
}
