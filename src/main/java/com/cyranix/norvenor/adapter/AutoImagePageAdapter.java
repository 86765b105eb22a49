/*
 * Supplies one full-size ImageView per banner to a ViewPager. Each picture is loaded from its URL
 * through XutilsTool as the page is built, and the view is removed when the pager drops it.
 * Replacing the data copies the new list, and because getItemPosition always answers
 * POSITION_NONE, the pager rebuilds every page. The page-change callbacks do nothing.
 */
package com.cyranix.norvenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyranix.norvenor.bean.Banner;
import com.cyranix.norvenor.utils.XutilsTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页banner轮播：每页一张图片
 */
public class AutoImagePageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private List<Banner> banners;
	private Context context;

	public AutoImagePageAdapter(List<Banner> banners, Context context) {
		this.banners = banners;
		this.context = context;
	}

	/**
	 * 换成新的banner数据
	 */
	public void notifyDataSetChanged(List<Banner> banners) {
		// The copy means later changes to the caller's list do not reach the pager; a null list
		// throws here.
		this.banners = new ArrayList<Banner>(banners);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the ImageView itself, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		XutilsTool.getInstance().display(imageView, banners.get(position).getBannerPicUrl());
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据换过后所有页重建
		return POSITION_NONE;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
