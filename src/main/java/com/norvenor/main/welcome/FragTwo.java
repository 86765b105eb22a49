/*
 * Lays out and animates the second welcome page, where a person and a clock view come in, the
 * clock's two hands turn without stopping, and four labels animate inside view_labels. Views are
 * found and the parent sized in initViewAfterOnCreate, and the rest are sized from screen_width in
 * initDataAfterOnCreate. showAnim hides the views and starts the sequence. The hands and labels
 * start only from the clock's animEnd callback, so the hands' sizes are read only after the
 * entrance has run.
 */
package com.norvenor.main.welcome;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseFragment;
import com.norvenor.enums.DirectType;
import com.norvenor.interfaces.AnimationInterface;
import com.norvenor.interfaces.ShowAnimInterface;
import com.norvenor.utils.AnimationUtils;
import com.norvenor.utils.Utils;

/**
 * 用户手册第二页
 */
public class FragTwo extends BaseFragment implements ShowAnimInterface {
	
	private View view_parent,view_title,view_labels,view_clock,view_clock_bg;
	private TextView tv_amount,tv_person,tv_center,tv_minute_hand,tv_gnomon_icon,
					 tv_label1,tv_label2,tv_label3,tv_label4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentLayout(R.layout.frag_two);
		// The layout is chosen before super.onCreate, so the base class has it when its onCreate
		// code runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		view_title = findById(R.id.view_title);
		view_parent = findById(R.id.view_parent);
		view_labels = findById(R.id.view_labels);
		tv_label1 = findById(R.id.tv_label1);
		tv_label2 = findById(R.id.tv_label2);
		tv_label3 = findById(R.id.tv_label3);
		tv_label4 = findById(R.id.tv_label4);
		tv_amount = findById(R.id.tv_amount);
		view_clock = findById(R.id.view_clock);
		view_clock_bg = findById(R.id.view_clock_bg);
		tv_gnomon_icon = findById(R.id.tv_gnomon_icon);
		tv_minute_hand = findById(R.id.tv_minute_hand);
		tv_center = findById(R.id.tv_center);
		tv_person = findById(R.id.tv_person);
		view_parent.setLayoutParams(Utils.getParamR_H(view_parent, screen_width, 1.08));
	}

	@Override
	public void initDataAfterOnCreate() {
		view_title.setLayoutParams(Utils.getParamR_T(view_title, screen_width, 0.18));
		view_clock.setLayoutParams(Utils.getParamR_WHLBT(view_clock, screen_width, 0.35, 1.412766, 0.32, 0.13, 0));
		view_clock_bg.setLayoutParams(Utils.getParamR_WH(view_clock_bg, screen_width, 0.35, 1.0));
		tv_person.setLayoutParams(Utils.getParamR_WHLBT(tv_person, screen_width, 0.302083, 1.20853, 0.572916, 0.05, 0));
		// Each hand's top is 0.1758 less its height, so both hands end, and turn, at the same
		// point of the clock face.
		tv_gnomon_icon.setLayoutParams(Utils.getParamR_HT(tv_gnomon_icon, screen_width, 0.09, 0.1758 - 0.09));
		tv_minute_hand.setLayoutParams(Utils.getParamR_HT(tv_minute_hand, screen_width, 0.11, 0.1758 - 0.11));
		tv_center.setLayoutParams(Utils.getParamR_WH(tv_center, screen_width, 0.0625, 1.0));
		view_labels.setLayoutParams(Utils.getParamR_H(view_labels, screen_width, 1.0));
		tv_label1.setLayoutParams(Utils.getParamF_LB(tv_label1, screen_width, 0.18, 0.13));
		tv_label2.setLayoutParams(Utils.getParamF_LB(tv_label2, screen_width, 0.08, 0));
		tv_label3.setLayoutParams(Utils.getParamF_LB(tv_label3, screen_width, 0.23, 0.2));
		tv_label4.setLayoutParams(Utils.getParamF_LB(tv_label4, screen_width, 0.17, 0.04));
	}

	@Override
	public void showAnim() {
		// The clock is tilted 5 degrees before its entrance animation starts.
		view_clock.setRotation(5);
		AnimationUtils.goneView(tv_person,view_clock,view_title,tv_label1,tv_label2,tv_label3,tv_label4);
		AnimationUtils.showTitle(view_title, tv_amount);
		AnimationUtils.hitAnim(mContext, 0, tv_person, DirectType.NONE, 0, null);
		AnimationUtils.hitAnim(mContext, 15, view_clock, DirectType.RIGHT, 300, new AnimationInterface() {
			@Override
			public void animEnd() {
				// The pivot sits at the bottom middle of the hand, so the hand turns around its
				// lower end; width/2 is integer division, so a 25px width gives 12.
				tv_gnomon_icon.setPivotX(tv_gnomon_icon.getWidth()/2);
				tv_gnomon_icon.setPivotY(tv_gnomon_icon.getHeight());
				// 3600 degrees is ten turns over 1800*400 = 720000 ms, which is 72 s per turn;
				// because it is a whole number of turns, each RESTART continues without a visible
				// jump.
				ObjectAnimator hourAnim = ObjectAnimator.ofFloat(tv_gnomon_icon, "Rotation", 0, 1800*2);
				hourAnim.setDuration(1800*400);
				hourAnim.setInterpolator(new LinearInterpolator());
				hourAnim.setRepeatMode(ValueAnimator.RESTART);
				hourAnim.setRepeatCount(ValueAnimator.INFINITE);
				hourAnim.start();
				
				tv_minute_hand.setPivotX(tv_minute_hand.getWidth()/2);
				tv_minute_hand.setPivotY(tv_minute_hand.getHeight());
				ObjectAnimator minuteAnim = ObjectAnimator.ofFloat(tv_minute_hand, "Rotation", 0, 1800*2);
				// This is the same ten turns in 60000 ms, or 6 s per turn, so this hand runs
				// twelve times as fast as tv_gnomon_icon (72 / 6 = 12).
				minuteAnim.setDuration(60000);
				minuteAnim.setInterpolator(new LinearInterpolator());
				minuteAnim.setRepeatMode(ValueAnimator.RESTART);
				minuteAnim.setRepeatCount(ValueAnimator.INFINITE);
				minuteAnim.start();
				
				// The labels share view_labels and each one gets its own three numbers; the calls
				// are made one after another with no callback between them.
				AnimationUtils.labelRateAnim(tv_label1, view_labels, 1300,150, 190, mContext);
				AnimationUtils.labelRateAnim(tv_label2, view_labels, 2500,600, 380, mContext);
				AnimationUtils.labelRateAnim(tv_label3, view_labels, 1900,250, 210, mContext);
				AnimationUtils.labelRateAnim(tv_label4, view_labels, 2500,850, 200, mContext);
			}
		});
	}
}
