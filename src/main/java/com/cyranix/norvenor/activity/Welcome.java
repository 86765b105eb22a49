/*
 * Shows three onboarding pages in a ViewPager and leaves for NorveNorActivity when the enter image
 * is tapped. onCreate inflates the three page layouts into one list that an anonymous PagerAdapter
 * both counts and serves. Each page's view is also its page key. MyOnPageChangeListener redraws
 * the three dot images on each page selection and stores the position in currIndex.
 */
package com.cyranix.norvenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;

import java.util.ArrayList;

/**
 * Onboarding screen: three pages in a ViewPager, with three dot images marking the current page
 * and a button that leaves for NorveNorActivity.
 */
@SuppressLint("InflateParams")
public class Welcome extends Activity {

	private ViewPager mViewPager;// 页卡内容
	private ImageView  mPage0,mPage1,mPage2,imv_btn;// 页码指示图片与进入按钮
	/**
	 * Starts at 0 to match the pager's first page and is overwritten on every page selection.
	 */
	private int currIndex = 0;// 当前页卡编号

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseApplication) getApplication()).addActivity(this);
		setContentView(R.layout.welcome);
		mViewPager = (ViewPager) findViewById(R.id.activity_main_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mPage0 = (ImageView) findViewById(R.id.activity_main_pager0);
		mPage1 = (ImageView) findViewById(R.id.activity_main_pager1);
		mPage2 = (ImageView) findViewById(R.id.activity_main_pager2);
		imv_btn =(ImageView) findViewById(R.id.activity_main_btn);

		LayoutInflater mLi = LayoutInflater.from(this);
		// Inflated with no parent because instantiateItem adds each view to the pager itself.
		View view1 = mLi.inflate(R.layout.pager0, null);
		View view2 = mLi.inflate(R.layout.pager1, null);
		View view3 = mLi.inflate(R.layout.pager2, null);
		// Final so the anonymous adapter below can capture it; its order (pager0, pager1, pager2)
		// is the page order.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the view itself as the key, so a view matches a key only
				// when they are the same object.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			// Removes the view at the same list index that instantiateItem added, so a page's view
			// can be attached again later without being rebuilt.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			// Reuses the prebuilt view for this position instead of inflating a new one.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		mViewPager.setAdapter(mPagerAdapter);
		imv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(Welcome.this, NorveNorActivity.class);
				startActivity(i);
				// Finishing here takes the onboarding screen off the back stack, so Back from
				// NorveNorActivity does not return to it.
				finish();
			}
		});
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Only positions 0 to 2 are handled, matching the three pages. For example, selecting
			// page 1 gives mPage1 page_now and mPage0 and mPage2 page. Every case also makes all
			// three dots visible.
			switch (position) {
			case 0:
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.page_now));
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.page));
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.page));
				mPage2.setVisibility(View.VISIBLE);
				mPage0.setVisibility(View.VISIBLE);
				mPage1.setVisibility(View.VISIBLE);
				break;
			case 1:
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.page_now));
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.page));
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.page));
				mPage2.setVisibility(View.VISIBLE);
				mPage0.setVisibility(View.VISIBLE);
				mPage1.setVisibility(View.VISIBLE);
				break;
			case 2:

				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.page_now));
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.page));
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.page));
				mPage2.setVisibility(View.VISIBLE);
				mPage0.setVisibility(View.VISIBLE);
				mPage1.setVisibility(View.VISIBLE);
				break;
			}
			currIndex = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

}
