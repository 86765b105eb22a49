// Stand-in for the vendored Auto Scroll ViewPager sample's ImagePagerAdapter: one ImageView per
// banner, loaded with Universal Image Loader; a tap opens the banner's link. Written from the
// callers (HomePageFrag) and NormalHtmlActivity's extras.
package com.norvenor.thirdparty.autoviewpager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvenor.activity.NormalHtmlActivity;
import com.norvenor.mode.Banner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * With the infinite loop on, the count is Integer.MAX_VALUE and position p shows banner
 * p % size. Tapping a banner with a link opens NormalHtmlActivity with extras "url" (the link)
 * and "title" (the banner's name).
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private List<Banner> banners;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<Banner> banners) {
		this.context = context;
		this.banners = banners;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	private int getPosition(int position) {
		return isInfiniteLoop ? position % banners.size() : position;
	}

	@Override
	public int getCount() {
		if (banners.isEmpty()) {
			return 0;
		}
		return isInfiniteLoop ? Integer.MAX_VALUE : banners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Banner banner = banners.get(getPosition(position));
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(banner.path, imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(banner.url)) {
					return;
				}
				Intent intent = new Intent(context, NormalHtmlActivity.class);
				intent.putExtra("url", banner.url);
				intent.putExtra("title", banner.title);
				context.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
