/*
 * Shows the account screen: name, phone, authentication state, coupon count and total assets, or a
 * login prompt when there is no session. The profile comes from "user/userInfo" on start, on
 * pull-down, from refreshData and on certain event-bus updates. Each successful reply redraws the
 * views through resetData and posts PERSONAL_INFO_SUCCESS. When the available amount has not
 * dropped, it also plays a coin sound and a three-stage animation: startAnim, then startAnim2
 * through a delayed handler message, then shakeWallet. Clicks open the record, asset, coupon,
 * recharge and withdrawal screens, and the money screens are gated on stored identification and
 * bank-card flags.
 */
package com.norvenor.main.mine;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.CouponActvity;
import com.norvenor.activity.MyInvestRecordActivity;
import com.norvenor.activity.TradeRecordActivity;
import com.norvenor.base.BaseFragment;
import com.norvenor.dialogs.CustomDialog;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.CallBackInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.identity.BindBankIntroduceActivity;
import com.norvenor.main.identity.IdentityAuthActivity;
import com.norvenor.main.identity.SafeAuthActivity;
import com.norvenor.main.trade.DrawMoneyActivity;
import com.norvenor.main.trade.RechargeActivity;
import com.norvenor.main.user.LoginActivity;
import com.norvenor.mode.PersonalInfo;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshScrollView;
import com.norvenor.utils.THandler;
import com.norvenor.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineFrag extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnPullRefreshListener<ScrollView> {

	/**
	 * Available amount from the previous successful profile reply, starting at 0.0. The animation
	 * runs when the new amount is at least this: old 100.00 and new 100.00 animates, new 99.50
	 * does not, and 99.50 becomes the new baseline either way.
	 */
	private double amount_old;
	private PersonalInfo personalinfo;
	private View relative_view, linear_un_login;
	private View view_my_card;
	private TextView tv_no_login_icon,  tv_recharge, tv_coupon_count;
	private TextView tv_logout, tv_wallet, tv_total_money;
	private TextView tv_invest_record, tv_amount_record, tv_draw_money;
	private TextView tv_name, tv_tel, tv_tip, tv_title, tv_auth, tv_login;
	private TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six;

	private ImageView iv_auth;
	private RelativeLayout view_save_auth;
	/**
	 * Status-bar height read from preferences, or 25 when none was stored; used only for the title
	 * padding from API 19 on.
	 */
	private int status_bar_hegiht;

	/**
	 * The two coin waves: list holds views one, three and five and list2 holds two, four and six,
	 * in that order. Both are filled in initDataAfterOnCreate.
	 */
	private List<TextView> list = new ArrayList<>();
	private List<TextView> list2 = new ArrayList<>();
	/**
	 * One-shot gate for the coin sound. Pull-down and refreshData(true) set it, and the first
	 * sound clears it, so profile reloads triggered by events animate without sound.
	 */
	private boolean play_music = true;
	private MediaPlayer player;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentLayout(R.layout.frag_mine);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		// scrollview, handler, eventBus, global, mContext and screen_width are not declared here;
		// they come from BaseFragment.
		scrollview = findById(R.id.pull_scrollview);
		Utils.initListView(scrollview, screen_width, mContext, false);

		linear_un_login = findById(R.id.linear_un_login);
		tv_tip = findById(R.id.tv_tip);
		tv_title = findById(R.id.tv_title);
		tv_no_login_icon = findById(R.id.tv_no_login_icon);
		tv_login = findById(R.id.tv_login);

		tv_wallet = findById(R.id.tv_wallet);
		tv_one = findById(R.id.tv_one);
		tv_two = findById(R.id.tv_two);
		tv_three = findById(R.id.tv_three);
		tv_four = findById(R.id.tv_four);
		tv_five = findById(R.id.tv_five);
		tv_six = findById(R.id.tv_six);

		view_save_auth = findById(R.id.view_save_auth);
		relative_view = findById(R.id.relative_view);
		tv_name = findById(R.id.tv_name);
		tv_draw_money = findById(R.id.tv_draw_money);
		tv_recharge = findById(R.id.tv_recharge);
		tv_tel = findById(R.id.fg_percen_tv_tel);
		iv_auth = findById(R.id.iv_auth);
		tv_auth = findById(R.id.tv_auth);
		tv_total_money = findById(R.id.tv_total_money);
		tv_invest_record = findById(R.id.tv_invest_record);
		tv_amount_record = findById(R.id.tv_amount_record);
		tv_coupon_count = findById(R.id.tv_coupon_count);
		view_my_card = findById(R.id.view_my_card);
		tv_logout = findById(R.id.tv_logout);

		view_save_auth.setOnClickListener(this);
		tv_draw_money.setOnClickListener(this);
		tv_recharge.setOnClickListener(this);
		tv_invest_record.setOnClickListener(this);
		tv_amount_record.setOnClickListener(this);
		view_my_card.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
		relative_view.setOnClickListener(this);
		tv_login.setOnClickListener(this);

		scrollview.setOnRefreshListener(this);
		// Paired with the unregister in onDestroy; events posted before this point are not
		// delivered to onEvent.
		eventBus.register(this);
	}

	@Override
	public void initDataAfterOnCreate() {
		/** 取得相应的声音文件 */
		player = MediaPlayer.create(mContext, R.raw.coins);

		// From API 19 the title's top padding adds this height and the tip keeps the full menu
		// margin. Below 19 nothing is added and the tip margin shrinks by half the height, which
		// is 12 px with the default 25 because of integer division.
		status_bar_hegiht = SharePreManager.getInt("status_bar_height", 25);
		RelativeLayout.LayoutParams tipLayoutParam = (RelativeLayout.LayoutParams) tv_tip.getLayoutParams();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			tv_title.setPadding(0, getPadding(R.dimen.mine_title_bar_top) + status_bar_hegiht, 0, getPadding(R.dimen.mine_title_bar_top));
			tipLayoutParam.topMargin = getResources().getDimensionPixelSize(R.dimen.top_margin_menu);
		} else {
			tv_title.setPadding(0, getPadding(R.dimen.mine_title_bar_top), 0, getPadding(R.dimen.mine_title_bar_top));
			tipLayoutParam.topMargin = getResources().getDimensionPixelSize(R.dimen.top_margin_menu) - SharePreManager.getInt("status_bar_height", 25) / 2;
		}
		tv_tip.setLayoutParams(tipLayoutParam);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_total_money.getLayoutParams();
		// The margin scales with screen width and is truncated by the cast: 1080 × 0.14629629 is
		// about 157.99999, which gives 157.
		layoutParams.topMargin = (int) (screen_width * 0.14629629);
		tv_total_money.setLayoutParams(layoutParams);

		tv_no_login_icon.setLayoutParams(Utils.getParamL_WHT(tv_no_login_icon, screen_width, 0.38, 1, 0.28));
		relative_view.setLayoutParams(Utils.getParamL_H(relative_view, screen_width, 0.51));
		tv_wallet.setLayoutParams(Utils.getParamR_WH(tv_wallet, screen_width, 0.14, 1.112));

		list.add(tv_one);
		list.add(tv_three);
		list.add(tv_five);
		list2.add(tv_two);
		list2.add(tv_four);
		list2.add(tv_six);

		if (global.isLogin()) {
			scrollview.setVisibility(View.VISIBLE);
			linear_un_login.setVisibility(View.GONE);
			// The empty-string third argument is the value onEvent passes when an event asks for a
			// loading indicator; pull-down passes null instead.
			requestData(HttpMethod.POST, "user/userInfo", "", requestCallBack);
		} else {
			scrollview.setVisibility(View.GONE);
			linear_un_login.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (!global.isLogin()) {
			handler.sendEmptyMessage(0);
		} else {
			// Three requests go out together, but only the profile callback sends message 0. The
			// other two only store their values in preferences or show an error.
			play_music = true;// 可以播放声音
			requestData(HttpMethod.POST, "user/userInfo", null, requestCallBack);
			requestData(HttpMethod.POST, "product/availableInvstDndAmt", null, remainSubscribeRequestCallBack);
			requestData(HttpMethod.GET, "product/userGetAwardSurDays", null, remainDaysRewardRequestCallBack);
		}
	}

	/**
	 * Handles every profile reply, from any caller. Message 0 goes to the handler after both
	 * success and failure.
	 */
	private TRequestCallBack requestCallBack = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
			if (success) {
				personalinfo = PersonalInfo.parse(jData);
				resetData();
				// This fragment is itself registered, so the event also reaches its own onEvent
				// and runs resetData a second time. That case makes no new request, so there is no
				// loop.
				eventBus.post(new UpdateTypeModel(false, UpdateType.PERSONAL_INFO_SUCCESS));
				if (personalinfo.availableAmount >= amount_old) {
					if (play_music && player != null) {
						player.start();
						play_music = false;
					}
					startAnim();// 开始动画
				}

				// Updated on every success, including replies that did not animate, so the
				// comparison is always against the latest reply.
				amount_old = personalinfo.availableAmount;
			} else {
				toShow(msg);
			}
			handler.sendEmptyMessage(0);
		}
	};

	private TRequestCallBack remainSubscribeRequestCallBack = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
			if (success) {
				// optString gives an empty string when the key is missing, and that empty string
				// is stored as is.
				SharePreManager.setString("remain_subscribe_amount", jData.optString("availableInvstDndAmt"));

			} else {
				toShow(msg);
			}
		}
	};
	
	private TRequestCallBack remainDaysRewardRequestCallBack = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
			if (success) {
				// optInt gives 0 when the key is missing, so a reply without the field stores 0
				// days.
				SharePreManager.setInt("reward_remain_days", jData.optInt("userGetAwardSurDays"));
			} else {
				toShow(msg);
			}
		}
	};

	/**
	 * Pull-up loads nothing; it only sends the handler message.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		handler.sendEmptyMessage(0);
	}

	/**
	 * Entry point for callers outside this fragment. A true argument re-arms the coin sound before
	 * the same login check and fetch that initDataAfterOnCreate performs.
	 */
	public void refreshData(boolean login) {
		if (login) {
			play_music = true;
		}

		if (global.isLogin()) {
			scrollview.setVisibility(View.VISIBLE);
			linear_un_login.setVisibility(View.GONE);
			requestData(HttpMethod.POST, "user/userInfo", "", requestCallBack);
		} else {
			scrollview.setVisibility(View.GONE);
			linear_un_login.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.view_save_auth:
			intent = new Intent(mContext, SafeAuthActivity.class);
			Utils.toLeftAnim(mContext, intent, false);                                       
			break;
		case R.id.tv_recharge:
			// Recharge and withdrawal use the same gate: identification first, then the bound
			// card, then the target screen. Both flags default to false, so a user with no stored
			// flags is sent to identity authentication.
			if (!SharePreManager.getBoolean("has_identification",false)) {
				toShow("请先进行身份认证");
				intent = new Intent(mContext, IdentityAuthActivity.class);
				Utils.toLeftAnim(mContext, intent, false);
			} else if (!SharePreManager.getBoolean("has_bind_card",false)) {
				toShow("请先绑定银行卡");
				intent = new Intent(mContext, BindBankIntroduceActivity.class);
				Utils.toLeftAnim(mContext, intent, false);
			} else {
				intent = new Intent(mContext, RechargeActivity.class);
				Utils.toLeftAnim(mContext, intent, false);
			}
			break;
		case R.id.tv_invest_record:
			intent = new Intent(mContext, MyInvestRecordActivity.class);
			Utils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.tv_login:
			intent = new Intent(mContext, LoginActivity.class);
			Utils.bottomToCurrent(mContext, intent);
			break;
		case R.id.relative_view:
			intent = new Intent(mContext, MyAssetActivity.class);
			Utils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.tv_draw_money:
			if (!SharePreManager.getBoolean("has_identification",false)) {
				toShow("请先进行身份认证");
				intent = new Intent(mContext, IdentityAuthActivity.class);
				Utils.toLeftAnim(mContext, intent, false);
			} else if (!SharePreManager.getBoolean("has_bind_card",false)) {
				toShow("请先绑定银行卡");
				intent = new Intent(mContext, BindBankIntroduceActivity.class);
				Utils.toLeftAnim(mContext, intent, false);
			} else {
				intent = new Intent(mContext, DrawMoneyActivity.class);
				Utils.toLeftAnim(mContext, intent, false);
			}
			break;
		case R.id.tv_amount_record:
			intent = new Intent(mContext, TradeRecordActivity.class);
			Utils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.view_my_card:
			this.intent = new Intent(mContext, CouponActvity.class);
			Utils.toLeftAnim(mContext, this.intent, false);
			break;
		case R.id.tv_logout:
			// Only a confirmed dialog logs out. The logout event is posted and the cookie store is
			// cleared before the logout request is sent.
			new CustomDialog.Builder(mContext).setTitle("温馨提示").setMessage("确认退出当前帐号？").callBack(new CallBackInterface() {
				@Override
				public void dialogCallback(boolean result) {
					if (result) {
						eventBus.post(new UpdateTypeModel(false, UpdateType.USER_LOGOUT));
						global.getPersistentCookieStore().clear();
						toShow("退出成功");
						requestData(HttpMethod.POST, "user/logout", null, requestCallBackLogout);
					}
				}
			}).createDialog().show();

			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering first stops onEvent from starting new profile requests once teardown
		// begins.
		eventBus.unregister(this);
		// A profile answer that comes after this finds no player to start.
		player.release();
		player = null;
		super.onDestroy();
	}

	/**
	 * Any message this handler receives, whatever its code, starts the second coin wave.
	 */
	private THandler animTHandler = new THandler() {
		@Override
		public void handleMessage(Message msg) {
			startAnim2();
			super.handleMessage(msg);
		}
	};

	/**
	 * Makes all six coins visible, then moves the first three toward the wallet while spinning
	 * them. The second-wave coins stay still and visible until startAnim2 runs.
	 */
	private void startAnim() {
		for (TextView tv : list) {
			tv.setVisibility(View.VISIBLE);
		}
		for (TextView tv : list2) {
			tv.setVisibility(View.VISIBLE);
		}

		final Random random = new Random();
		for (int i = 0; i < list.size(); i++) {
			TextView currentTV = list.get(i);
			AnimationSet animationSet = new AnimationSet(true);
			int walletMiddleX = tv_wallet.getLeft() + tv_wallet.getWidth() / 2;
			int coinMiddleX = currentTV.getLeft() + currentTV.getWidth() / 2;
			// The X delta moves the coin's center to the wallet's center plus 3 px: a wallet
			// middle of 500 and a coin middle of 130 give 373. The Y delta takes the coin's top to
			// 10 px above the wallet's top.
			int offsetY = tv_wallet.getTop() - currentTV.getTop() - 10;

			// 旋转角度随机
			float ranFloat = (float) (random.nextInt(100) / 100.0);
			RotateAnimation rotationAnim = new RotateAnimation(0, 300 * ranFloat + 100, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			TranslateAnimation translationAnimX = new TranslateAnimation(0, walletMiddleX - coinMiddleX + 3, 0, 0);
			TranslateAnimation translationAnimY = new TranslateAnimation(0, 0, 0, offsetY);
			animationSet.addAnimation(rotationAnim);
			animationSet.addAnimation(translationAnimX);
			animationSet.addAnimation(translationAnimY);
			// Set on the AnimationSet, the 800 ms applies to all three child animations, which the
			// set runs together with a shared interpolator.
			animationSet.setDuration(800);
			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The set does not fill after, so each coin would jump back to its start when
					// it ends; hiding the wave prevents that. Each coin's end hides all three.
					for (TextView tv : list) {
						tv.setVisibility(View.INVISIBLE);
					}
				}
			});
			list.get(i).startAnimation(animationSet);
			// Each coin's message replaces the one before, so the second wave starts once, about
			// 170 ms after the last start of the first.
			animTHandler.removeMessages(0);
			animTHandler.sendEmptyMessageDelayed(0, 170);
		}
	}

	/**
	 * Same motion as startAnim for the second three coins. Their end hides them and shakes the
	 * wallet.
	 */
	private void startAnim2() {
		for (TextView tv : list2) {
			tv.setVisibility(View.VISIBLE);
		}

		final Random random = new Random();
		for (int i = 0; i < list2.size(); i++) {
			TextView currentTV = list2.get(i);
			AnimationSet animationSet = new AnimationSet(true);

			int walletMiddleX = tv_wallet.getLeft() + tv_wallet.getWidth() / 2;
			int coinMiddleX = currentTV.getLeft() + currentTV.getWidth() / 2;
			int offsetY = tv_wallet.getTop() - currentTV.getTop() - 10;

			// 旋转角度随机
			float ranFloat = (float) (random.nextInt(100) / 100.0);

			RotateAnimation rotationAnim = new RotateAnimation(0, 300 * ranFloat + 100, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			TranslateAnimation translationAnimX = new TranslateAnimation(0, walletMiddleX - coinMiddleX + 3, 0, 0);
			TranslateAnimation translationAnimY = new TranslateAnimation(0, 0, 0, offsetY);
			animationSet.addAnimation(rotationAnim);
			animationSet.addAnimation(translationAnimX);
			animationSet.addAnimation(translationAnimY);
			animationSet.setDuration(800);
			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					for (TextView tv : list2) {
						tv.setVisibility(View.INVISIBLE);
					}
					// This runs once for each coin in the wave, so shakeWallet is started three
					// times as the animations finish.
					shakeWallet();// 摇晃钱包
				}
			});
			list2.get(i).startAnimation(animationSet);
		}
	}

	private void shakeWallet() {
		// The pivot is the bottom center, so the wallet stretches and squashes upward from its
		// base instead of around its middle.
		tv_wallet.setPivotX(tv_wallet.getWidth() / 2);
		tv_wallet.setPivotY(tv_wallet.getHeight());

		// X and Y move in opposite phases: X widens to 1.2 while Y flattens to 0.8. The swings
		// then shrink step by step until both end at exactly 1.0.
		ObjectAnimator animator1X = ObjectAnimator.ofFloat(tv_wallet, "scaleX", 1f, 1.2f);
		ObjectAnimator animator2X = ObjectAnimator.ofFloat(tv_wallet, "scaleX", 1.2f, 0.8f);
		ObjectAnimator animator3X = ObjectAnimator.ofFloat(tv_wallet, "scaleX", 0.8f, 1.1f);
		ObjectAnimator animator4X = ObjectAnimator.ofFloat(tv_wallet, "scaleX", 1.1f, 0.9f);
		ObjectAnimator animator5X = ObjectAnimator.ofFloat(tv_wallet, "scaleX", 0.9f, 1.05f);
		ObjectAnimator animator6X = ObjectAnimator.ofFloat(tv_wallet, "scaleX", 1.05f, 0.95f);
		ObjectAnimator animator7X = ObjectAnimator.ofFloat(tv_wallet, "scaleX", 0.95f, 1.02f);
		ObjectAnimator animator8X = ObjectAnimator.ofFloat(tv_wallet, "scaleX", 1.02f, 0.98f);
		ObjectAnimator animator9X = ObjectAnimator.ofFloat(tv_wallet, "scaleX", 0.98f, 1.0f);

		ObjectAnimator animator1Y = ObjectAnimator.ofFloat(tv_wallet, "scaleY", 1f, 0.8f);
		ObjectAnimator animator2Y = ObjectAnimator.ofFloat(tv_wallet, "scaleY", 0.8f, 1.5f);
		ObjectAnimator animator3Y = ObjectAnimator.ofFloat(tv_wallet, "scaleY", 1.5f, 0.9f);
		ObjectAnimator animator4Y = ObjectAnimator.ofFloat(tv_wallet, "scaleY", 0.9f, 1.3f);
		ObjectAnimator animator5Y = ObjectAnimator.ofFloat(tv_wallet, "scaleY", 1.3f, 0.95f);
		ObjectAnimator animator6Y = ObjectAnimator.ofFloat(tv_wallet, "scaleY", 0.95f, 1.2f);
		ObjectAnimator animator7Y = ObjectAnimator.ofFloat(tv_wallet, "scaleY", 1.2f, 0.98f);
		ObjectAnimator animator8Y = ObjectAnimator.ofFloat(tv_wallet, "scaleY", 0.98f, 1.1f);
		ObjectAnimator animator9Y = ObjectAnimator.ofFloat(tv_wallet, "scaleY", 1.1f, 1f);

		AnimatorSet animatorSet = new AnimatorSet();
		// Each with() ties a Y step to its X step so the two run together.
		animatorSet.play(animator1X).with(animator1Y);
		animatorSet.play(animator2X).with(animator2Y);
		animatorSet.play(animator3X).with(animator3Y);
		animatorSet.play(animator4X).with(animator4Y);
		animatorSet.play(animator5X).with(animator5Y);
		animatorSet.play(animator6X).with(animator6Y);
		animatorSet.play(animator7X).with(animator7Y);
		animatorSet.play(animator8X).with(animator8Y);
		animatorSet.play(animator9X).with(animator9Y);

		// Chaining only the X steps orders all nine pairs, because each Y step is already bound to
		// its X step.
		animatorSet.play(animator1X).before(animator2X);
		animatorSet.play(animator2X).before(animator3X);
		animatorSet.play(animator3X).before(animator4X);
		animatorSet.play(animator4X).before(animator5X);
		animatorSet.play(animator5X).before(animator6X);
		animatorSet.play(animator6X).before(animator7X);
		animatorSet.play(animator7X).before(animator8X);
		animatorSet.play(animator8X).before(animator9X);

		// On an AnimatorSet this sets each child's duration, so the nine sequential steps take 9 ×
		// 180 = 1620 ms.
		animatorSet.setDuration(180);
		animatorSet.start();
	}

	/**
	 * Does nothing until a profile has been parsed. Runs both from the reply callback and from the
	 * PERSONAL_INFO_SUCCESS event.
	 */
	private void resetData() {
		if (null != personalinfo) {
			if (TextUtils.isEmpty(personalinfo.name)) {
				tv_name.setText("未认证用户");
			} else {
				tv_name.setText(personalinfo.name);
			}

			// A zero or negative count leaves the badge text empty rather than showing 0.
			if (personalinfo.coupon_count > 0) {
				tv_coupon_count.setText(String.valueOf(personalinfo.coupon_count));
			} else {
				tv_coupon_count.setText("");
			}

			tv_auth.setText(personalinfo.hasAuth ? "已认证" : "未认证");
			iv_auth.setSelected(personalinfo.hasAuth);

			tv_tel.setText(personalinfo.mobile);
			// The total includes the experience amount and always shows two decimals: 1000.5 plus
			// 88 gives "1088.50".
			tv_total_money.setText(new DecimalFormat("#0.00").format(personalinfo.totalMoney + personalinfo.experienceAmount));
			Utils.saveUserInfo(personalinfo, global);// 保存到本地
		}
	}

	/**
	 * Seven update types refetch the profile, and showLoading chooses between the empty-string and
	 * null third argument. These refetches do not re-arm play_music.
	 */
	@Subscribe
	public void onEvent(UpdateTypeModel typeModel) {
		switch (typeModel.updateType) {
		case RECHARGE_SUCCESS:
		case DRAW_MONEY_SUCCESS:
		case AUTH_SUCCESS:
		case COUPON_EXCHANGE:
		case DRAW_CRASH_COUPON:
		case BIND_CARD_SUCCESS:
		case INVEST_SUCCESS:
			requestData(HttpMethod.POST, "user/userInfo", typeModel.showLoading ? "" : null, requestCallBack);
			break;
		case PERSONAL_INFO_SUCCESS:
			resetData();
			break;
		default:
			break;
		}
	}

	/**
	 * The logout reply, success or failure, is ignored; the local logout steps have already run by
	 * the time it arrives.
	 */
	private TRequestCallBack requestCallBackLogout = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {

		}
	};

}
