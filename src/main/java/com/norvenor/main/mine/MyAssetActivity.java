/*
 * Hosts the total-asset and invested-asset fragments in a ViewPager, with two tab labels that
 * switch pages. initViewAfterOnCreate binds views and clicks before initDataAfterOnCreate builds
 * the adapter and page-change wiring. The current page index is kept as the tag of linear_line and
 * as lastFragment, and key input is held back while that page refreshes.
 */
package com.norvenor.main.mine;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.base.BaseFragment;
import com.norvenor.base.FragPagerAdapter;
import com.norvenor.interfaces.IndexInteface;
import com.norvenor.utils.Utils;

public class MyAssetActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout linear_line;
	private TextView tv_total;
	private TextView tv_invested;
	private ViewPager viewPager;
	private FragPagerAdapter pagerAdapter;
	private TotalAssetFrag totalAssetFrag;
	private InvestAssetFrag investAssetFrag;
	private BaseFragment fragments[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so anything the base class does during onCreate
		// already finds the inflated views.
		setContentView(R.layout.act_my_asset);
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public void initViewAfterOnCreate() {
		linear_line = findById(R.id.linear_line);
		tv_total = findById(R.id.tv_total);
		tv_invested = findById(R.id.tv_invested);
		viewPager = findById(R.id.viewPager);
		
		tv_total.setOnClickListener(this);
		tv_invested.setOnClickListener(this);
		getLeftTV().setOnClickListener(this);
		
		hideLine();
		setTitleStrId(R.string.my_asset);
	}

	@Override
	public void initDataAfterOnCreate() {
		totalAssetFrag = new TotalAssetFrag();
		investAssetFrag = new InvestAssetFrag();
		fragments = new BaseFragment[]{totalAssetFrag,investAssetFrag};
		pagerAdapter = new FragPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 2, equal to the page count, keeps both pages created while swiping between
		// them.
		viewPager.setOffscreenPageLimit(fragments.length);
		
		Utils.addChangeListener(viewPager, indexInteface, linear_line, new View[]{tv_total,tv_invested});
		
		// Starts in page 0's state: first tab selected, its fragment as lastFragment and tag 0,
		// matching what the listener reports for that page.
		tv_total.setSelected(true);
		lastFragment = totalAssetFrag;
		linear_line.setTag(0);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes every key, back included, while the visible page is refreshing.
		if (lastFragment.isRefreshing()) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_total:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_invested:
			viewPager.setCurrentItem(1);
			break;
		}
		// Other ids, such as the left title text, go on to the base handler.
		super.onClick(v);
	}
	
	private IndexInteface indexInteface = new IndexInteface() {
		@Override
		public void callBack(int index, String obj) {
			linear_line.setTag(index);
			lastFragment = fragments[index];
		}
	};

}
