/*
 * Lays out and animates one welcome page with a rocket, a person, a spinning image and a bank
 * view. The rocket's frame animation starts in initDataAfterOnCreate. showAnim runs the entrance,
 * and it reads fields that initViewAfterOnCreate assigns, so that step must run first. The
 * person's entrance waits for the bank view's entrance to end.
 */
package com.norvenor.main.welcome;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseFragment;
import com.norvenor.enums.DirectType;
import com.norvenor.interfaces.AnimationInterface;
import com.norvenor.interfaces.ShowAnimInterface;
import com.norvenor.utils.AnimationUtils;
import com.norvenor.utils.Utils;

public class FragFour extends BaseFragment implements ShowAnimInterface {
	
	private View view_parent,view_title,view_bank;
	private TextView tv_title1,tv_title2,bank_pwd_img;
	private ImageView iv_rocket,iv_person;
	private AnimationDrawable anim;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class's
		// onCreate code runs.
		setContentLayout(R.layout.frag_four);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		view_title = findById(R.id.view_title);
		view_bank = findById(R.id.view_bank);
		bank_pwd_img = findById(R.id.bank_pwd_img);
		iv_rocket = findById(R.id.iv_rocket);
		iv_person = findById(R.id.iv_person);
		tv_title1 = findById(R.id.tv_title1);
		tv_title2 = findById(R.id.tv_title2);
		view_parent = findById(R.id.view_parent);
		view_parent.setLayoutParams(Utils.getParamR_H(view_parent, screen_width, 1.08));
	}

	@Override
	public void initDataAfterOnCreate() {
		view_title.setLayoutParams(Utils.getParamR_T(view_title, screen_width, 0.18));
		view_bank.setLayoutParams(Utils.getParamR_WHLBT(view_bank, screen_width, 0.453125, 0.902597, 0.302083, 0, 0));
		iv_person.setLayoutParams(Utils.getParamR_WH(iv_person, screen_width, 0.2421875, 1.029239));
		iv_rocket.setLayoutParams(Utils.getParamR_WHLBT(iv_rocket, screen_width, 0.15625, 2.132743, 0.104166, 0.4, 0));
		bank_pwd_img.setLayoutParams(Utils.getParamR_WHLBT(bank_pwd_img, screen_width, 0.125, 1, 0.0859375, 0, 0.1640625));
		// The cast requires rocket_frame to be a frame-animation drawable; any other drawable type
		// throws ClassCastException here.
		anim = (AnimationDrawable) getResources().getDrawable(R.drawable.rocket_frame);
		iv_rocket.setImageDrawable(anim);
		anim.start();
	}
	
	@Override
	public void showAnim() {
		// The tilt is applied before the entrance starts, so the bank view arrives turned 5
		// degrees.
		view_bank.setRotation(5);
		AnimationUtils.goneView(view_title,view_bank,iv_person);
		AnimationUtils.showTitle(view_title,tv_title1,tv_title2);
		AnimationUtils.showRocketAnim(iv_rocket);
		AnimationUtils.hitAnim(mContext, 15, view_bank, DirectType.RIGHT, 0, new AnimationInterface() {
			
			@Override
			public void animEnd() {
				// The person is animated only after the bank view's animation reports its end.
				AnimationUtils.hitAnim(mContext, 0, iv_person, DirectType.NONE, 0, null);
			}
		});
		// 0 to 3600 degrees is ten turns in 30000 ms, one turn every 3 s at the linear rate; as
		// 3600 is a whole number of turns, each RESTART returns to the same angle and the spin
		// looks continuous.
		ObjectAnimator pwdAnim = ObjectAnimator.ofFloat(bank_pwd_img, "Rotation", 0, 3600);
		pwdAnim.setDuration(30000);
		pwdAnim.setInterpolator(new LinearInterpolator());
		pwdAnim.setRepeatMode(ValueAnimator.RESTART);
		pwdAnim.setRepeatCount(ValueAnimator.INFINITE);
		pwdAnim.start();
	}

}
