/*
 * Lays out and animates the first welcome page, where tv_foundation, a person and a pig come in, a
 * progress ring spins, rate digits move into place and a number counts up. Views are found in
 * initViewAfterOnCreate and sized from screen_width in initDataAfterOnCreate. showAnim starts a
 * chain of callbacks: the end of the pig's animation starts the ring, the title, downTimer and the
 * digit animations, and the end of the unit's animation starts the circle and pig effects.
 * rateValue is shared between that callback and downTimer, which writes it into tv_dynamic_rate.
 */
package com.norvenor.main.welcome;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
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
 * 用户手册第一页
 */
public class FragOne extends BaseFragment implements ShowAnimInterface {
	
	private View view_parent,view_pig,view_progress,view_rates,view_title;
	private TextView tv_foundation,tv_person,tv_add_rate,tv_rate1,tv_rate2,tv_rate3,tv_rate4,
					 tv_circle_add_rate,tv_dynamic_rate,tv_unit,tv_progress;
	private int rateValue;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is chosen before super.onCreate, so the base class already has it when its
		// onCreate code runs.
		setContentLayout(R.layout.frag_one);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_foundation = findById(R.id.tv_foundation);
		view_parent = findById(R.id.view_parent);
		view_pig = findById(R.id.view_pig);
		tv_add_rate = findById(R.id.tv_add_rate);
		tv_person = findById(R.id.tv_person);
		tv_progress = findById(R.id.tv_progress);
		tv_circle_add_rate = findById(R.id.tv_circle_add_rate);
		tv_dynamic_rate = findById(R.id.tv_dynamic_rate);
		tv_rate1 = findById(R.id.tv_rate1);
		tv_rate2 = findById(R.id.tv_rate2);
		tv_rate3 = findById(R.id.tv_rate3);
		tv_rate4 = findById(R.id.tv_rate4);
		tv_unit = findById(R.id.tv_unit);
		view_progress = findById(R.id.view_progress);
		view_rates = findById(R.id.view_rates);
		view_title = findById(R.id.view_title);
		view_parent.setLayoutParams(Utils.getParamR_H(view_parent, screen_width, 1.12));
	}

	@Override
	public void initDataAfterOnCreate() {
		view_title.setLayoutParams(Utils.getParamR_T(view_title, screen_width, 0.18));
		tv_foundation.setLayoutParams(Utils.getParamR_WHLBT(tv_foundation, screen_width, 0.385416, 0.4140625, 0.291666, 0.05, 0));
		tv_person.setLayoutParams(Utils.getParamR_WHLBT(tv_person, screen_width, 0.28125, 1.168539, 0.62, 0, 0));
		view_pig.setLayoutParams(Utils.getParamR_WHLBT(view_pig, screen_width, 0.458333, 0.74216, 0, 0, 0));
		view_progress.setLayoutParams(Utils.getParamR_WH(view_progress, screen_width, 0.2, 1.0));
		tv_rate1.setLayoutParams(Utils.getParamF_WH(tv_rate1, screen_width, 0.1, 1.0));
		tv_rate2.setLayoutParams(Utils.getParamF_WH(tv_rate2, screen_width, 0.1, 1.0));
		tv_rate3.setLayoutParams(Utils.getParamF_WH(tv_rate3, screen_width, 0.1, 1.0));
		tv_rate4.setLayoutParams(Utils.getParamF_WH(tv_rate4, screen_width, 0.1, 1.0));
		tv_unit.setLayoutParams(Utils.getParamF_WH(tv_unit, screen_width, 0.07, 1.0));
		view_rates.setLayoutParams(Utils.getParamR_H(view_rates, screen_width, 0.85));
		// Text size is in raw pixels; on a 1080px screen this gives (1080*0.2)/6 = 36px.
		tv_circle_add_rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((screen_width*0.2)/6));
		// This uses the same rule with divisor 2.1: on a 1080px screen, 216/2.1 = 102.857, which
		// is cut to 102px.
		tv_dynamic_rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((screen_width*0.2)/2.1));
	}

	@Override
	public void showAnim() {
		// The tilts are set before the entrance animations start, so both views arrive at these
		// angles.
		tv_foundation.setRotation(-5);
		view_pig.setRotation(5);
		AnimationUtils.goneView(tv_person,view_title,tv_foundation,view_pig,view_title,
								tv_rate1,tv_rate2,tv_rate3,tv_rate4,tv_unit,tv_circle_add_rate);
		AnimationUtils.hitAnim(mContext, 10, tv_foundation, DirectType.LEFT, 300, null);
		AnimationUtils.hitAnim(mContext, 0, tv_person, DirectType.NONE, 0, null);
		AnimationUtils.hitAnim(mContext, 15, view_pig, DirectType.RIGHT, 700, new AnimationInterface() {
			
			@Override
			public void animEnd() {
				// This is reset before downTimer.start because onTick shows rateValue and then
				// increments it, so each run of showAnim counts again from 1.
				rateValue = 1;
				view_progress.setVisibility(View.VISIBLE);
				// Three turns (1080 degrees) in 3000 ms is about one turn per second, with
				// ObjectAnimator's default accelerate-decelerate easing; it does not repeat, so
				// the ring stops after 3 s.
				ObjectAnimator.ofFloat(tv_progress, "Rotation", 0,360*3).setDuration(3000).start();
				AnimationUtils.showTitle(view_title, tv_add_rate);
				downTimer.start();
				// The four digits share view_rates and differ only in the last number passed (150,
				// 400, 250, 450), so they move at staggered times.
				AnimationUtils.coinRateAnim(tv_rate1, view_rates, 1200, 150, mContext);
				AnimationUtils.coinRateAnim(tv_rate2, view_rates, 1200, 400, mContext);
				AnimationUtils.coinRateAnim(tv_rate3, view_rates, 1200, 250, mContext);
				AnimationUtils.coinRateAnim(tv_rate4, view_rates, 1200, 450, mContext);
				// Only this call carries a callback, and its end starts showAddRate on the circle
				// and animaExAdnShrink on the pig.
				AnimationUtils.coinRateAnim(tv_unit, view_rates, 1300, 500, mContext, new AnimationInterface() {
					@Override
					public void animEnd() {
						AnimationUtils.showAddRate(tv_circle_add_rate, 1.2f, 300);
						AnimationUtils.animaExAdnShrink(view_pig, 1.08f, 350);
					}
				});
			}
		});
	}
	
	/**
	 * The timer runs 1800 ms and ticks every 200 ms, about nine ticks in all. Each tick writes the
	 * current rateValue, so the count starts at 1. onFinish does nothing, so the last number
	 * written stays on screen.
	 */
	private CountDownTimer downTimer = new CountDownTimer(1800, 200) {
		
		@Override
		public void onTick(long millisUntilFinished) {
			tv_dynamic_rate.setText(String.valueOf(rateValue));
			rateValue++;
		}
		
		@Override
		public void onFinish() {}
	};
	
}
