/*
 * Shows the user's investment records for one product type as tabs over a ViewPager, with a
 * drop-down menu to switch type. For CURRENT_TIME it builds four fragments keyed by CurrentStatus;
 * every other type gets three keyed by NormalStatus, and the third tab view is hidden. Choosing a
 * different type in the menu rebuilds the fragments and tabs. showMenu slides the menu and fades a
 * dim layer, while anim_ing blocks menu taps until the animation ends. Key events close an open
 * menu first.
 */
package com.norvenor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.base.BaseFragment;
import com.norvenor.base.FragPagerAdapter;
import com.norvenor.enums.CurrentStatus;
import com.norvenor.enums.NormalStatus;
import com.norvenor.enums.OperationType;
import com.norvenor.enums.ProductType;
import com.norvenor.interfaces.IndexInteface;
import com.norvenor.thirdparty.customview.DropDownMenuView;
import com.norvenor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资记录
 * 
 */
public class MyInvestRecordActivity extends BaseActivity implements View.OnTouchListener {

	private TextView tv_menu, tv_layer;
	private TextView tv_one, tv_two, tv_three, tv_four, tv_line_three;
	private ViewPager viewPager;
	private FragPagerAdapter pagerAdapter;
	private DropDownMenuView view_drop_menu;
	/**
	 * Tabs in page order; each tab's tag, set by setTagText, equals its position and is used as
	 * the page index on click.
	 */
	private List<TextView> tabView = new ArrayList<TextView>();
	private ProductType productType = ProductType.CURRENT_TIME;
	private boolean menu_is_show = false;
	/**
	 * True from the start of a menu animation until its end listener runs.
	 */
	private boolean anim_ing;
	/**
	 * Read from the menu view on each menu tap and used as the slide distance in both directions.
	 */
	private int menu_height;
	private BaseFragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_my_new_invest_record);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_menu = findById(R.id.tv_menu);
		view_drop_menu = findById(R.id.view_drop_menu);
		tv_layer = findById(R.id.tv_layer);
		tv_menu.setOnClickListener(this);
		tv_layer.setOnTouchListener(this);
		tv_one = findById(R.id.tv_one);
		tv_two = findById(R.id.tv_two);
		tv_three = findById(R.id.tv_three);
		tv_four = findById(R.id.tv_four);
		tv_line_three = findById(R.id.tv_line_three);
		viewPager = findById(R.id.viewPager);
		getLeftTV().setOnClickListener(this);
		global.addStack(OperationType.RECORD_DETAIL, this);
	}

	@Override
	public void initDataAfterOnCreate() {
		// An absent extra passes 4 to ProductType.getType.
		productType = ProductType.getType(intent.getIntExtra("productType", 4));
		tv_menu.setText(productType.getText());
		view_drop_menu.refreshView(ProductType.getList(), menuIndexInteface, getResources().getDimensionPixelSize(R.dimen.larger_text), productType.getIndex());
		pagerAdapter = new FragPagerAdapter(getSupportFragmentManager());
		initFragments();
		initAdapter();
	}

	// 形成对应的Fragemnt
	private void initFragments() {
		if (productType == ProductType.CURRENT_TIME) {// 活期，四个Fragment
			fragments = new BaseFragment[4];
			// Fragment i receives the i-th CurrentStatus value, so CurrentStatus must declare at
			// least four constants in tab order.
			for (int i = 0; i < fragments.length; i++) {
				fragments[i] = new MyInvestRecordFrag();
				addBundle(fragments[i], CurrentStatus.values()[i].getValue());
			}
		} else {// 普通标的，三个Fragment
			fragments = new BaseFragment[3];
			// Same pairing with NormalStatus, which needs at least three constants.
			for (int i = 0; i < fragments.length; i++) {
				fragments[i] = new MyInvestRecordFrag();
				addBundle(fragments[i], NormalStatus.values()[i].getValue());
			}
		}
	}

	// 把当前的状态值传入到Fragment里
	private void addBundle(BaseFragment fragment, int status) {
		Bundle bundle = new Bundle();
		bundle.putInt("status", status);
		bundle.putInt("productType", productType.getValue());
		fragment.setArguments(bundle);
	}

	// 初始化适配器
	private void initAdapter() {
		// Cleared so a type switch does not leave the previous tabs in the list.
		tabView.clear();
		if (productType == ProductType.CURRENT_TIME) {
			tv_three.setVisibility(View.VISIBLE);
			tv_line_three.setVisibility(View.VISIBLE);
			tabView.add(setTagText(tv_one, 0));
			tabView.add(setTagText(tv_two, 1));
			tabView.add(setTagText(tv_three, 2));
			tabView.add(setTagText(tv_four, 3));
			Utils.addChangeListener(viewPager, viewPagerIndexInterface, tv_one, tv_two, tv_three, tv_four);
		} else {
			tv_three.setVisibility(View.GONE);
			tv_line_three.setVisibility(View.GONE);
			tabView.add(setTagText(tv_one, 0));
			tabView.add(setTagText(tv_two, 1));
			// With tv_three hidden, tv_four carries tag 2 and opens the third page.
			tabView.add(setTagText(tv_four, 2));
			Utils.addChangeListener(viewPager, viewPagerIndexInterface, tv_one, tv_two, tv_four);
		}
		pagerAdapter.refreshFragments(fragments);
		// Keeps every page alive, so switching tabs does not rebuild fragments.
		viewPager.setOffscreenPageLimit(fragments.length);
		// Starts tracking the first page; viewPagerIndexInterface updates this on page changes.
		lastFragment = fragments[0];
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		for (TextView textView : tabView)
			textView.setSelected(false);
		tv_one.setSelected(true);
		// Each rebuild sets fresh listeners on the tabs in the new tabView list.
		addOnclickListener();
	}

	// 绑定点击事件
	private void addOnclickListener() {
		for (TextView textView : tabView) {
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickView) {
					for (TextView tv : tabView) {
						if (clickView == tv) {
							tv.setSelected(true);
							// The tag set by setTagText is the page index, e.g. tv_four's tag 2 in
							// the three-tab layout.
							viewPager.setCurrentItem(Integer.valueOf(clickView.getTag().toString()));
						} else
							tv.setSelected(false);
					}
				}
			});
		}
	}

	// 给标签设置文字，并且绑定对应的Tag
	private TextView setTagText(TextView textView, int tag) {
		if (productType == ProductType.CURRENT_TIME)
			textView.setText(CurrentStatus.values()[tag].getText());
		else
			textView.setText(NormalStatus.values()[tag].getText());
		textView.setTag(tag);
		return textView;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any key event, not only back, closes an open menu and is consumed.
		if (menu_is_show) {
			showMenu(!menu_is_show);
			tv_menu.setSelected(false);
			return true;
		} else if (viewIsRefreshing())
			return true;
		return super.dispatchKeyEvent(event);
	}

	protected void onDestroy() {
		// Pairs with the addStack in initViewAfterOnCreate.
		global.removeStack(OperationType.RECORD_DETAIL, this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_left :
				if (menu_is_show) {
					// Always false here, since the menu is open in this branch.
					showMenu(menu_is_show ? false : true);
					tv_menu.setSelected(false);
				} else
					Utils.toRightAnim(mContext);
				break;
			case R.id.tv_menu :
				// Taps during an animation are ignored so a show and a hide cannot overlap.
				if (!anim_ing) {
					menu_height = view_drop_menu.getHeight();
					tv_menu.setSelected(tv_menu.isSelected() ? false : true);
					showMenu(tv_menu.isSelected());
				}
				break;
		}
	}

	// 消失和出现动画
	public void showMenu(boolean show) {
		// The end listener clears anim_ing: on the fade when showing, on the slide when hiding.
		// Both animations last 200 ms.
		anim_ing = true;
		if (show) {
			menu_is_show = true;
			view_drop_menu.setEnabled(true);
			view_drop_menu.setVisibility(View.VISIBLE);
			tv_layer.setVisibility(View.VISIBLE);
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -menu_height, 0);
			translateAnimation.setDuration(200);
			view_drop_menu.startAnimation(translateAnimation);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(200);
			tv_layer.startAnimation(alphaAnimation);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					anim_ing = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}
			});
		} else {
			// The menu stays visible while it slides out; it is hidden and disabled only when that
			// animation ends.
			menu_is_show = false;
			TranslateAnimation translateAnicmation1 = new TranslateAnimation(0, 0, 0, -menu_height);
			translateAnicmation1.setDuration(200);
			view_drop_menu.startAnimation(translateAnicmation1);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(200);
			tv_layer.startAnimation(alphaAnimation);
			translateAnicmation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					view_drop_menu.setEnabled(false);
					view_drop_menu.setVisibility(View.INVISIBLE);
					tv_layer.setVisibility(View.INVISIBLE);
					anim_ing = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}
			});
		}
	}

	private IndexInteface menuIndexInteface = new IndexInteface() {
		@Override
		public void callBack(int value, String text) {
			tv_menu.setText(text);
			// Choosing the type already shown only closes the menu and keeps the existing
			// fragments.
			if (ProductType.getType(value) != productType) {
				productType = ProductType.getType(value);
				initFragments();
				initAdapter();
			}
			showMenu(false);
			tv_menu.setSelected(false);
		}
	};

	private IndexInteface viewPagerIndexInterface = new IndexInteface() {
		@Override
		public void callBack(int index, String text) {
			// The page index from the ViewPager picks the current fragment.
			lastFragment = fragments[index];
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the dim layer closes the menu; returning false leaves the event unconsumed.
		showMenu(false);
		tv_menu.setSelected(false);
		return false;
	}
}
