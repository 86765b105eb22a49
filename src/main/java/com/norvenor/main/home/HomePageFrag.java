/*
 * Runs the home screen: a pull-to-refresh page that loads a banner carousel and a notice list from
 * two requests, shows account figures read from shared preferences, and sends taps on to product,
 * notice, registration and web pages. A pull-down fires both requests. The banner callback
 * rebuilds an infinitely looping pager, and the notice callback starts a handler loop that
 * reschedules itself to slide two text rows every 5 seconds. The loop shares `index` with the
 * notice click. Event-bus messages either reload the banners or rebuild the account panel. The
 * same handler's second message folds the skip icon 5 seconds after a refresh, and a tap unfolds
 * it again.
 */
package com.norvenor.main.home;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.CurrentFinancialActivity;
import com.norvenor.activity.Html38Activity;
import com.norvenor.activity.NormalHtmlActivity;
import com.norvenor.activity.NoticeActivity;
import com.norvenor.base.BaseFragment;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.ProductType;
import com.norvenor.interfaces.JsonInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.financial.activity.FinancialDetailActivity;
import com.norvenor.main.financial.activity.FinancialListActivity;
import com.norvenor.main.user.RegistActivity;
import com.norvenor.mode.Banner;
import com.norvenor.mode.Notice;
import com.norvenor.mode.TextValueObj;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.autoviewpager.AutoScrollViewPager;
import com.norvenor.thirdparty.autoviewpager.ImagePagerAdapter;
import com.norvenor.thirdparty.customview.AutoScrollIndicator;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshScrollView;
import com.norvenor.thirdparty.swipe.SimpleSwipeListener;
import com.norvenor.thirdparty.swipe.SwipeLayout;
import com.norvenor.utils.THandler;
import com.norvenor.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the scroll view's refresh listener and as the click listener for every tappable
 * view set up in initViewAfterOnCreate.
 */
public class HomePageFrag extends BaseFragment implements
		PullToRefreshBase.OnPullRefreshListener<ScrollView>, View.OnClickListener, View.OnFocusChangeListener {

	private TextView tv_arc,tv_current_invest;

	private AutoScrollViewPager scrollViewPager;

	private AutoScrollIndicator view_indicator;

	/**
	 * Banners from the last successful banner request; the pager adapter and the page listener
	 * both read this list.
	 */
	private List<Banner> banners = new ArrayList<Banner>();

	/**
	 * Notices from the last successful notice request. It feeds the two marquee rows and the
	 * notice click.
	 */
	private List<Notice> list = new ArrayList<Notice>();

	/**
	 * Handles the banner request for both the pull-down and the INVEST_SUCCESS event. It clears
	 * and refills `banners`, so a second load replaces the old entries instead of adding to them.
	 */
	private TRequestCallBack requestCallBackBanner = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String message,
				boolean success) {
			if (success) {
				banners.clear();
				Utils.JSonArray(jArray, new JsonInterface() {

					@Override
					public void parse(JSONObject jData, int index) {
						banners.add(Banner.parse(jData));
					}
				});
				if (banners.size() > 0) {
					// The indicator is sized to the real banner count, not to the looping
					// adapter's page count.
					view_indicator.init(banners.size());
					scrollViewPager.setAdapter(new ImagePagerAdapter(
							mContext, banners).setInfiniteLoop(true));
					// Pages advance every 5000 ms, and the scroll duration factor grows with the
					// banner count, so 4 banners give a factor of 4.
					scrollViewPager.setInterval(5000);
					scrollViewPager.startAutoScroll();
					scrollViewPager.setStopScrollWhenTouch(true);
					scrollViewPager.setAutoScrollDurationFactor(banners.size());
				} else {
					// No banners now: the pager lets go of the adapter that reads this emptied list.
					scrollViewPager.setAdapter(null);
				}
			} else {
				toShow(message);
			}
			// Message 0 goes to the base handler whether the request succeeded or failed.
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * Handles the notice request. If the response has no "list" array, the list, index and marquee
	 * stay as they were.
	 */
	private TRequestCallBack requestCallBackNoties = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String message,
				boolean success) {
			if (success) {
				// 得到当前列表
				JSONArray jsonArrayPage = jData.optJSONArray("list");
				if(jsonArrayPage != null){
					list.clear();
					// Resetting to 0 keeps startAnim from reading past the end of a list that may
					// now be shorter.
					index = 0;
					Utils.JSonArray(jsonArrayPage, new JsonInterface() {

						@Override
						public void parse(JSONObject jData, int index) {
							list.add(Notice.parse(jData));
						}
					});
					if(list.size() > 0){
						view_notice.setVisibility(View.VISIBLE);
						// Pending ticks are removed before a new one is sent, so a repeated
						// refresh never leaves two 5-second loops running at once.
						scrollHandler.removeMessages(0);
						scrollHandler.sendEmptyMessage(0);
					}else{
						// With no notices the loop is stopped before the row is hidden, since
						// startAnim cannot run on an empty list.
						scrollHandler.removeMessages(0);
						view_notice.setVisibility(View.GONE);
					}
				}
			} else {
				toShow(message);
			}
		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The infinite-loop adapter reports positions past the list size, so the modulo folds
			// them back: with 3 banners, position 7 lights indicator 1.
			view_indicator.resetView(position % banners.size(), banners.size());
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private View view_notice;

	private TextView tv_first, tv_second;

	private View view_first, view_second;

	private ImageView iv_menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentLayout(R.layout.frag_home);
		super.onCreate(savedInstanceState);
	}

	private TextView tv_regist;

	private View relative_unlogin;

	private SwipeLayout swipe_layout;

	private TextView tv_experience_text;

	private TextView tv_earning_swipe, tv_available_swipe;

	private View linear_no_experience, view_toggle;

	private View view_accumulate_amount_swipe, view_available_amount_swipe;

	private View view_accumulate_amount, view_available_amount;

	private TextView tv_earning, tv_available;

	private TextView tv_experience;

	private View view_experience_amount;

	private TextView tv_toggle;

	@Override
	public void initViewAfterOnCreate() {
		// Finds every view, wires the click and refresh listeners, then starts the first refresh
		// at once. That refresh fires both requests through onPullDownToRefresh.
		scrollview = findById(R.id.pull_scrollview);
		Utils.initListView(scrollview, screen_width, mContext, false);
		scrollViewPager = findById(R.id.view_pager);
		view_indicator = findById(R.id.view_indicator);
		view_notice = findById(R.id.view_notice);
		view_first = findById(R.id.view_first);
		view_second = findById(R.id.view_second);
		tv_first = findById(R.id.tv_first);
		tv_second = findById(R.id.tv_second);
		relative_unlogin = findById(R.id.relative_unlogin);

		swipe_layout = findById(R.id.swipe_layout);
		linear_no_experience = findById(R.id.linear_no_experience);
		view_toggle = findById(R.id.view_toggle);

		// 滑动以后的数据
		view_accumulate_amount_swipe = findById(R.id.view_accumulate_amount_swipe);
		view_accumulate_amount = findById(R.id.view_accumulate_amount);

		view_available_amount_swipe = findById(R.id.view_available_amount_swipe);
		view_available_amount = findById(R.id.view_available_amount);

		view_experience_amount = findById(R.id.view_experience_amount);

		linear_deposit_by_time = findById(R.id.linear_deposit_by_time);
		tv_deposit = findById(R.id.tv_deposit);

		linear_direct_invest = findById(R.id.linear_direct_invest);

		linear_current_invest = findById(R.id.linear_current_invest);
		tv_current_invest = findById(R.id.tv_current_invest);
		tv_regist = findById(R.id.tv_regist);
		tv_experience_text = findById(R.id.tv_experience_text);

		tv_earning_swipe = findById(R.id.tv_earning_swipe);
		tv_earning = findById(R.id.tv_earning);

		tv_available_swipe = findById(R.id.tv_available_swipe);
		tv_available = findById(R.id.tv_available);

		tv_experience = findById(R.id.tv_experience);

		tv_the_highest_earn_by_time = findById(R.id.tv_the_highest_earn_by_time);

		tv_expect_rate = findById(R.id.tv_expect_rate);

		tv_tip = findById(R.id.tv_tip);

		tv_the_highest_expection_earn = findById(R.id.tv_the_highest_expection_earn);

		tv_red_packet = findById(R.id.tv_red_packet);

		iv_menu = findById(R.id.iv_menu);

		tv_arc = findById(R.id.tv_arc);

		tv_toggle = findById(R.id.tv_toggle);
		iv_skip = findById(R.id.iv_skip);
		
		linear_action = findById(R.id.linear_action);
		
		linear_action.setOnClickListener(this);
		
		view_first.setOnClickListener(this);

		view_notice.setOnClickListener(this);
		tv_deposit.setOnClickListener(this);
		linear_direct_invest.setOnClickListener(this);
		linear_deposit_by_time.setOnClickListener(this);
		linear_current_invest.setOnClickListener(this);
		tv_current_invest.setOnClickListener(this);
		tv_regist.setOnClickListener(this);
		iv_menu.setOnClickListener(this);
		view_experience_amount.setOnClickListener(this);
		iv_skip.setOnClickListener(this);

		scrollview.setOnRefreshListener(this);
		scrollview.setRefreshing();

		// Registers for UpdateTypeModel events; onDestroy unregisters.
		eventBus.register(this);
		
		// The skip icon starts out selected, meaning unfolded, so the first refresh schedules it
		// to fold.
		iv_skip.setSelected(true);
	}

	private View linear_deposit_by_time;

	private TextView tv_deposit, tv_the_highest_earn_by_time;

	private TextView tv_expect_rate;

	private TextView tv_red_packet;

	private TextView tv_tip;

	private TextView tv_the_highest_expection_earn;

	private View linear_direct_invest;

	private View linear_current_invest;

	private ImageView iv_skip;

	private View linear_action;

	@Override
	public void initDataAfterOnCreate() {
		
		// Below KitKat, the menu icon's top padding is reduced by half the stored status bar
		// height. With the default of 25, integer division takes off 12 pixels.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			iv_menu.setPadding(getPadding(R.dimen.menu_left), getPadding(R.dimen.menu_top),
					getPadding(R.dimen.menu_right), getPadding(R.dimen.menu_bottom));
		}else{
			iv_menu.setPadding(getPadding(R.dimen.menu_left), getPadding(R.dimen.menu_top) - SharePreManager.getInt("status_bar_height", 25) / 2,
					getPadding(R.dimen.menu_right), getPadding(R.dimen.menu_bottom));
		}
		
		scrollViewPager.setOnPageChangeListener(pageChangeListener);
		// The banner pager is 45% of the screen width tall, so a 1080-pixel screen gives 486
		// pixels.
		scrollViewPager.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (screen_width * 0.45)));
		tv_arc.setLayoutParams(Utils.getParamR_WH(tv_arc, screen_width, 1,
				0.04375));
		// Lays out the account panel for the current login state before the static texts are
		// filled in.
		resetView();
		// Each promo line passes its text and each highlighted piece, with that piece's length, to
		// the Utils span helpers.
		tv_experience_text.setText(Utils
				.getStringSpan(getString(R.string.experience_text), mContext,
						new TextValueObj("18888", "18888".length())));
		tv_the_highest_earn_by_time
				.setText(Utils.getStringSpan(
						getString(R.string.the_highest_earn_by_time),
						mContext, new TextValueObj("12%", "12%".length())));

		tv_expect_rate.setText(Utils.getStringSpanLarge("预期年化收益 8%+ “8%”",
				mContext, new TextValueObj("8%+ “8%”", "8%+ “8%”".length()),
				new TextValueObj("8%", "8%".length())));

		tv_tip.setText(Utils.getStringSpan("每日11:00与15:00开放认购，售完为止",
				mContext, new TextValueObj("11:00", "11:00".length()),
				new TextValueObj("15:00", "15:00".length())));

		tv_red_packet.setText(Utils.getStringSpan("8888元 现金红包", mContext,
				new TextValueObj("8888元", "8888元".length())));

		tv_the_highest_expection_earn.setText(Utils.getStringSpan(
				getString(R.string.the_highest_expection_earn), mContext,
				new TextValueObj("10%-18%", "10%-18%".length())));

		// While the account panel is swiped, the toggle bar is moved in step with the drag.
		swipe_layout.addSwipeListener(new SimpleSwipeListener() {

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset,
					int topOffset) {
				// The offset is twice the drag's share of the screen, times the toggle width. A
				// drag of -270 on a 1080-pixel screen with a 100-pixel toggle gives 270 × 2 / 1080
				// × 100 = 50.
				int currentOffset = (int) (Math.abs(leftOffset) * 2.0
						/ screen_width * tv_toggle.getWidth());
				tv_toggle.setLayoutParams(Utils.getParamLLeftWidth(tv_toggle,
						currentOffset, view_toggle.getWidth() / 2));
				super.onUpdate(layout, leftOffset, topOffset);
			}

		});
	}

	/**
	 * Runs two jobs. Message 0 slides the notice marquee and reschedules itself every 5000 ms
	 * until its messages are removed. Message 1 folds the skip icon once.
	 */
	private THandler scrollHandler = new THandler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				startAnim();
				scrollHandler.sendEmptyMessageDelayed(0, 5000);
				break;
			case 1:
				// The icon turns -140 degrees in 250 ms about a pivot at that fraction of its
				// width and at its vertical centre. It is then marked unselected, which means
				// folded for onClick.
				iv_skip.setPivotX((int)(iv_skip.getWidth() * 0.798913));
				iv_skip.setPivotY(iv_skip.getHeight() / 2);
				ObjectAnimator
			    .ofFloat(iv_skip, "rotation", 0, -140)
			    .setDuration(250)
			    .start();
				iv_skip.setSelected(false);
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		params.put("bannerType", "1");
		requestData(HttpMethod.POST, "data/indexBannerList", null,
				requestCallBackBanner);
		requestData(HttpMethod.GET, "articleList", null, requestCallBackNoties);
		// Folding is only scheduled while the icon is unfolded, so a refresh does not queue a fold
		// for an icon that is already folded.
		if(iv_skip.isSelected()){
			scrollHandler.sendEmptyMessageDelayed(1, 5000);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		handler.sendEmptyMessage(0);
	}

	private FragmentCallbackListener fragListener;

	@Override
	public void onAttach(Activity activity) {
		try {
			fragListener = (FragmentCallbackListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
		super.onAttach(activity);
	}

	/**
	 * The host activity implements this; callback is invoked only when the menu icon is tapped.
	 */
	public interface FragmentCallbackListener {
		void callback();
	}

	/**
	 * Position in `list` of the notice that the next startAnim shows in the top row. startAnim
	 * advances it, the notice callback resets it to 0, and the notice click reads it.
	 */
	private int index;

	@Override
	public void onDestroy() {
		eventBus.unregister(this);
		scrollHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Chooses one of three layouts. Logged out shows the unlogged panel. Logged in with a stored
	 * experience_amount above 0 shows the swipe layout with three amounts. Any other logged-in
	 * state shows the plain two-amount layout.
	 */
	public void resetView() {
		if (global.isLogin()) {
			relative_unlogin.setVisibility(View.GONE);
			// The stored amounts must parse as numbers; a missing key falls back to "0".
			if (Double.valueOf(SharePreManager.getString("experience_amount", "0")) > 0) {
				linear_no_experience.setVisibility(View.GONE);
				swipe_layout.setVisibility(View.VISIBLE);
				view_toggle.setVisibility(View.VISIBLE);

				view_accumulate_amount_swipe
						.setLayoutParams(Utils.getParamL_W(
								view_accumulate_amount_swipe, screen_width,
								0.5));
				view_available_amount_swipe.setLayoutParams(Utils.getParamF(
						view_available_amount_swipe, screen_width, 0.5));
				view_experience_amount.setLayoutParams(Utils.getParamL_W(
						view_experience_amount, screen_width, 0.5));

				// "0.##" keeps at most two decimals and drops trailing zeros, so "1234.567" shows
				// 1234.57 and "5.0" shows 5.
				tv_earning_swipe.setText(new DecimalFormat("0.##")
						.format(Double.valueOf(SharePreManager.getString(
								"accumulate_earnings", "0"))));
				tv_available_swipe
						.setText(new DecimalFormat("0.##")
								.format(Double.valueOf(SharePreManager
										.getString(
												"available_amount", "0"))));

				tv_experience.setText(new DecimalFormat("0.##").format(Double
						.valueOf(SharePreManager.getString("experience_amount", "0"))));

			} else {
				linear_no_experience.setVisibility(View.VISIBLE);
				swipe_layout.setVisibility(View.GONE);
				view_toggle.setVisibility(View.GONE);

				view_accumulate_amount.setLayoutParams(Utils.getParamL_W(
						view_accumulate_amount, screen_width, 0.5));
				view_available_amount.setLayoutParams(Utils.getParamL_W(
						view_available_amount, screen_width, 0.5));

				tv_earning.setText(new DecimalFormat("0.##")
						.format(Double.valueOf(SharePreManager.getString(
								"accumulate_earnings", "0"))));
				tv_available.setText(new DecimalFormat("0.##")
						.format(Double.valueOf(SharePreManager.getString(
								"available_amount", "0"))));
			}
		} else {
			relative_unlogin.setVisibility(View.VISIBLE);
			linear_no_experience.setVisibility(View.GONE);
			swipe_layout.setVisibility(View.GONE);
			view_toggle.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts the notice at `index` in the top row and the next one, wrapping round, in the lower
	 * row. The top row slides up out of view while the lower row slides up from one marquee height
	 * below. With 3 notices and index 2, the rows show notices 2 and 0, and index becomes 0.
	 */
	public void startAnim() {
		tv_first.setText(list.get(index).title);
		tv_second.setText(list.get((index + 1) % list.size()).title);
		int offset = mContext.getResources().getDimensionPixelSize(
				R.dimen.marquee_height);
		TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0, -offset);
		animation1.setDuration(1 * 1000);
		TranslateAnimation animation2 = new TranslateAnimation(0, 0, offset, 0);
		animation2.setDuration(1 * 1000);
		view_first.startAnimation(animation1);
		view_second.startAnimation(animation2);
		index = (++index) % list.size();
	}

	@Subscribe
	public void onEvent(UpdateTypeModel typeModel) {
		switch (typeModel.updateType) {
		case INVEST_SUCCESS:
			requestData(HttpMethod.POST, "data/indexBannerList", null,
					requestCallBackBanner);
			break;
		case PERSONAL_INFO_SUCCESS:
		case USER_LOGIN:
		case USER_LOGOUT:
			resetView();
			break;
		default:
			break;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_deposit:
		case R.id.linear_deposit_by_time:
			intent = new Intent(mContext, FinancialListActivity.class);
			// The regular-plan and direct-invest lists share FinancialListActivity and differ only
			// in the "type" extra.
			intent.putExtra("type", ProductType.REGULAR_PLAN.getValue());
			Utils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.view_first:
			intent = new Intent(mContext, NoticeActivity.class);
			// Opens the notice at `index`, the position that startAnim has already advanced to.
			intent.putExtra("data", list.get(index).content);
			Utils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.view_experience_amount:
			intent = new Intent(mContext, FinancialDetailActivity.class);
			intent.putExtra("type",
					ProductType.EXPERIENCE_INVEST.getValue());
			Utils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.tv_regist:
			Utils.toLeftAnim(mContext, new Intent(mContext, RegistActivity.class),
					false);
			break;
		case R.id.tv_current_invest:
		case R.id.linear_current_invest:
			intent = new Intent(mContext, CurrentFinancialActivity.class);
			Utils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.linear_direct_invest:
			intent = new Intent(mContext, FinancialListActivity.class);
			intent.putExtra("type", ProductType.DIRECT_INVEST.getValue());
			Utils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.linear_action:
			intent = new Intent(mContext, Html38Activity.class);
			// The account, password and source flag are added to the page URL as query parameters.
			intent.putExtra(
					"url",
					"http://wap.promo-portal.example/activity/huoqizhuandaqian/index.html?account="
							+ global.loginName() + "&pass="
							+ global.loginPass() + "&fromApp=android");
			Utils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.iv_menu:
			fragListener.callback();
			break;
		case R.id.iv_skip:
			// When unfolded, the icon opens the company page. When folded, it turns back to 0
			// degrees, is marked selected again, and schedules a fold 5 seconds later.
			if(iv_skip.isSelected()){
				intent = new Intent(mContext, NormalHtmlActivity.class);
				intent.putExtra("url", "http://wap.company-site.example/comp_ introduction.html");
				intent.putExtra("title", "公司介绍");
				Utils.toLeftAnim(mContext, intent, false);
			}else{
				ObjectAnimator
			    .ofFloat(iv_skip, "rotation", -140, 0)
			    .setDuration(250)
			    .start();
				iv_skip.setSelected(true);
				scrollHandler.sendEmptyMessageDelayed(1, 5000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		iv_skip.isSelected();
	}

}
