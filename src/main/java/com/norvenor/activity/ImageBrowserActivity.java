/*
 * Full-screen image pager. A single url extra becomes a one-item list; otherwise the list comes
 * from global.getList(), and the data extra picks the start page. Each page is an ImageView loaded
 * through imageLoader, and a tap on it closes the activity. tv_index shows position/size and is
 * hidden when there is only one image.
 */
package com.norvenor.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.mode.TextValueObj;
import com.norvenor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：url 单张图片；否则浏览global里的图片列表，data为开始的位置
 * 点击图片关闭
 */
public class ImageBrowserActivity extends BaseActivity {

	private ViewPager view_pager;
	private TextView tv_index;
	private List<TextValueObj> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_image_browser);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		view_pager = findById(R.id.view_pager);
		tv_index = findById(R.id.tv_index);
	}

	@Override
	public void initDataAfterOnCreate() {
		String url = intent.getStringExtra("url");
		if (url != null) {
			list = new ArrayList<TextValueObj>();
			// Wrapped in TextValueObj so both sources share one list type; the pager reads only
			// url.
			list.add(new TextValueObj("", url));
		} else {
			list = global.getList();
		}
		// ViewPager.setCurrentItem clamps an out-of-range index to the existing pages.
		int index = intent.getIntExtra("data", 0);

		view_pager.setAdapter(new ImagePagerAdapter());
		view_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		view_pager.setCurrentItem(index);
		// Sets the label even when no page-change event fires, as when the start page is 0.
		showIndex(view_pager.getCurrentItem());
	}

	private void showIndex(int position) {
		if (list.size() > 1) {
			// For example, the second of five images shows 2/5.
			tv_index.setText((position + 1) + "/" + list.size());
		} else {
			tv_index.setVisibility(View.GONE);
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.toFadeOut(mContext);
				}
			});
			// Each image loads only when its page is built, and the pager drops far pages again in
			// destroyItem.
			imageLoader.displayImage(list.get(position).url, imageView, Utils.getBigImgOption());
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
