/*
 * Lays out and animates the third welcome page, where a title, tv_girl and a red-packet view come
 * in, the amount digits then appear one by one, and seven coins animate over view_parent.
 * initViewAfterOnCreate finds the views and sizes the parent, and initDataAfterOnCreate sizes the
 * rest from screen_width. showAnim hides the animated views before starting them. Everything after
 * the red packet's entrance runs in its animEnd callback, so the digits and coins wait for it.
 */
package com.norvenor.main.welcome;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseFragment;
import com.norvenor.enums.DirectType;
import com.norvenor.interfaces.AnimationInterface;
import com.norvenor.interfaces.ShowAnimInterface;
import com.norvenor.utils.AnimationUtils;
import com.norvenor.utils.Utils;

/**
 * 用户手册第三页
 */
public class FragThree extends BaseFragment implements ShowAnimInterface {
	
	private View view_parent,view_title,view_coins,view_red_packet;
	private TextView tv_amount,tv_girl,tv_amount_one,tv_amount_two,tv_amount_three,tv_amount_four,
				tv_amount_five,tv_amount_unit,tv_coin1,tv_coin2,tv_coin3,tv_coin4,tv_coin5,tv_coin6,tv_coin7;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentLayout(R.layout.frag_three);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		view_title = findById(R.id.view_title);
		view_parent = findById(R.id.view_parent);
		view_coins = findById(R.id.view_coins);
		tv_amount = findById(R.id.tv_amount);
		view_red_packet = findById(R.id.view_red_packet);
		tv_girl = findById(R.id.tv_girl);
		tv_amount_one = findById(R.id.tv_amount_one);
		tv_amount_two = findById(R.id.tv_amount_two);
		tv_amount_three = findById(R.id.tv_amount_three);
		tv_amount_four = findById(R.id.tv_amount_four);
		tv_amount_five = findById(R.id.tv_amount_five);
		tv_amount_unit = findById(R.id.tv_amount_unit);
		tv_coin1 = findById(R.id.tv_coin1);
		tv_coin2 = findById(R.id.tv_coin2);
		tv_coin3 = findById(R.id.tv_coin3);
		tv_coin4 = findById(R.id.tv_coin4);
		tv_coin5 = findById(R.id.tv_coin5);
		tv_coin6 = findById(R.id.tv_coin6);
		tv_coin7 = findById(R.id.tv_coin7);
		view_parent.setLayoutParams(Utils.getParamR_H(view_parent, screen_width, 1.08));
	}

	@Override
	public void initDataAfterOnCreate() {
		view_title.setLayoutParams(Utils.getParamR_T(view_title, screen_width, 0.18));
		view_red_packet.setLayoutParams(Utils.getParamR_WHLBT(view_red_packet, screen_width, 0.364583, 1.08502, 0.291666, 0.17, 0));
		tv_girl.setLayoutParams(Utils.getParamR_WHLBT(tv_girl, screen_width, 0.3125, 1.137777, 0.62, 0.02, 0));
		// The coin layer is 1.08 times screen width high.
		view_coins.setLayoutParams(Utils.getParamR_H(view_coins, screen_width, 1.08));
		// The bottom padding is 8% of screen width; on a 1080px screen that is 86.4, truncated to
		// 86px.
		view_coins.setPadding(0, 0, 0, (int)(screen_width*0.08));
	}

	@Override
	public void showAnim() {
		// The tilt is set before the red packet's entrance starts, so it arrives turned 5 degrees.
		view_red_packet.setRotation(5);
		// The digits and unit are hidden with inVisibleView, while the figures use goneView and
		// the coins use goneRotationView; the digits come back later through the animators that
		// alphaAnim returns.
		AnimationUtils.inVisibleView(tv_amount_one,tv_amount_two,tv_amount_three,tv_amount_four,tv_amount_five,tv_amount_unit);
		AnimationUtils.goneView(tv_girl,view_red_packet,view_title);
		AnimationUtils.goneRotationView(tv_coin1,tv_coin2,tv_coin3,tv_coin4,tv_coin5,tv_coin6,tv_coin7);
		AnimationUtils.showTitle(view_title, tv_amount);
		AnimationUtils.hitAnim(mContext, 0, tv_girl, DirectType.NONE, 0, null);
		AnimationUtils.hitAnim(mContext, 15, view_red_packet, DirectType.RIGHT, 300, new AnimationInterface() {
			@Override
			public void animEnd() {
				ObjectAnimator tv1=AnimationUtils.alphaAnim(tv_amount_one);
				ObjectAnimator tv2=AnimationUtils.alphaAnim(tv_amount_two);
				ObjectAnimator tv3=AnimationUtils.alphaAnim(tv_amount_three);
				ObjectAnimator tv4=AnimationUtils.alphaAnim(tv_amount_four);
				ObjectAnimator tv5=AnimationUtils.alphaAnim(tv_amount_five);
				ObjectAnimator tvUnit=AnimationUtils.alphaAnim(tv_amount_unit);
				// Each play(a).before(b) link makes b start after a ends, so the six animators run
				// strictly in order: one, two, three, four, five, then the unit.
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.play(tv1).before(tv2);
				animatorSet.play(tv2).before(tv3);
				animatorSet.play(tv3).before(tv4);
				animatorSet.play(tv4).before(tv5);
				animatorSet.play(tv5).before(tvUnit);
				// The 200 ms delay applies once, before the first animator, and not between the
				// links.
				animatorSet.setStartDelay(200);
				animatorSet.start();
				
				// The set's start() returns at once, so the coins begin alongside the digit chain.
				// Each coin has its own numbers and side: coins 1, 2, 3 and 5 go LEFT, and coins
				// 4, 6 and 7 go RIGHT.
				AnimationUtils.coinHintAnim(view_parent, tv_coin1, 2400, 600, 30, DirectType.LEFT, mContext);
				AnimationUtils.coinHintAnim(view_parent, tv_coin2, 1800, 300, 50, DirectType.LEFT, mContext);
				AnimationUtils.coinHintAnim(view_parent, tv_coin3, 2000, 450, 20, DirectType.LEFT, mContext);
				AnimationUtils.coinHintAnim(view_parent, tv_coin4, 1200, 200, 80, DirectType.RIGHT, mContext);
				AnimationUtils.coinHintAnim(view_parent, tv_coin5, 2000, 150, 55, DirectType.LEFT, mContext);
				AnimationUtils.coinHintAnim(view_parent, tv_coin6, 1600, 500, 20, DirectType.RIGHT, mContext);
				AnimationUtils.coinHintAnim(view_parent, tv_coin7, 1400, 300, 40, DirectType.RIGHT, mContext);
			}
		});
	}

}
