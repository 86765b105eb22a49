/*
 * Two-step gesture setup. The first valid pattern is stored in mChosenPattern, and the second is
 * compared with it. A match is saved through global.lockScreenUtils(). Patterns that are too short
 * or do not match show a wrong state, which mClearPatternRunnable clears after a second. The reset
 * button discards the first pattern. forLogin and modify, read from the intent, choose the title,
 * the success text and how the page exits.
 */
package com.norvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.main.user.RegistSuActivity;
import com.norvenor.thirdparty.lockpattern.LockPatternView;
import com.norvenor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：绘制两次一致后保存
 * forLogin 登录/注册后设置（渐入打开），modify 安全认证里修改
 */
public class CreateGesturePasswordActivity extends BaseActivity {

	/**
	 * 图案最少点数
	 */
	private static final int MIN_LOCK_PATTERN_SIZE = 3;

	private TextView tv_gesture_tip;
	private TextView tv_gesture_reset;
	private LockPatternView lockview_create;
	/**
	 * 第一次绘制的图案
	 */
	private List<LockPatternView.Cell> mChosenPattern;
	/**
	 * forLogin selects fade-out exits and the registration-success path; modify only changes the
	 * texts.
	 */
	private boolean forLogin;
	private boolean modify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_create_gesture_pwd);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_gesture_tip = findById(R.id.tv_gesture_tip);
		tv_gesture_reset = findById(R.id.tv_gesture_reset);
		lockview_create = findById(R.id.lockview_create);

		tv_gesture_reset.setOnClickListener(this);
		// The left title view also goes to onClick, where it falls through to super.onClick.
		getLeftTV().setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录后打开的设置页在别处已设好手势密码时不再需要
		if (forLogin && global.lockScreenUtils().savedPatternExists())
			Utils.toFadeOut(mContext);
	}

	@Override
	public void initDataAfterOnCreate() {
		// Both extras default to false, which gives the plain setup flow with a right-slide exit.
		forLogin = intent.getBooleanExtra("forLogin", false);
		modify = intent.getBooleanExtra("modify", false);
		setTitleStr(modify ? "修改手势密码" : "设置手势密码");

		lockview_create.setOnPatternListener(mPatternListener);
		lockview_create.setTactileFeedbackEnabled(true);
		showTip(getString(R.string.gesture_draw), false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gesture_reset:// 重新绘制第一次
			// Clearing the first pattern makes the next detected pattern count as a first drawing
			// again.
			mChosenPattern = null;
			// Cancels any pending delayed clear so it does not wipe the fresh start.
			lockview_create.removeCallbacks(mClearPatternRunnable);
			lockview_create.clearPattern();
			tv_gesture_reset.setVisibility(View.INVISIBLE);
			showTip(getString(R.string.gesture_draw), false);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	private void showTip(String text, boolean wrong) {
		tv_gesture_tip.setText(text);
		// The selected state marks the tip as an error for the view's styling.
		tv_gesture_tip.setSelected(wrong);
	}

	/**
	 * 错误图案停留一会再清除
	 */
	private void showWrong(String text) {
		showTip(text, true);
		lockview_create.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		// Cleared after 1000 ms unless the user starts drawing first, which cancels the clear in
		// onPatternStart.
		lockview_create.postDelayed(mClearPatternRunnable, 1000);
	}

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			lockview_create.clearPattern();
		}
	};

	private LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// Drops any pending delayed clear so a new stroke is not erased while it is being
			// drawn.
			lockview_create.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCleared() {
			lockview_create.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null) {
				return;
			}
			if (pattern.size() < MIN_LOCK_PATTERN_SIZE) {
				// For example, two cells with a minimum of 3 are rejected. The attempt counts as
				// neither drawing, and mChosenPattern is left as it was.
				showWrong(getString(R.string.gesture_too_short, MIN_LOCK_PATTERN_SIZE));
				return;
			}
			if (mChosenPattern == null) {
				// 第一次：记下图案，请用户再画一次
				mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
				lockview_create.clearPattern();
				tv_gesture_reset.setVisibility(View.VISIBLE);
				showTip(getString(R.string.gesture_draw_again), false);
			} else if (mChosenPattern.equals(pattern)) {
				// 两次一致，保存
				global.lockScreenUtils().saveLockPattern(mChosenPattern);
				toShow(modify ? "手势密码修改成功" : "手势密码设置成功");
				finishCreate();
			} else {
				// A mismatch keeps the first pattern; the user can draw the second one again or
				// press reset.
				showWrong(getString(R.string.gesture_not_same));
			}
		}
	};

	/**
	 * 设置完成：注册后（RegistActivity设了isRegist，首页以forLogin打开本页）进入注册成功页面，否则关闭
	 */
	private void finishCreate() {
		// Only the case of a login-opened page after registration goes on to RegistSuActivity.
		if (forLogin && global.isRegist()) {
			Utils.toLeftAnim(mContext, new Intent(mContext, RegistSuActivity.class), true);
		} else {
			close();
		}
	}

	private void close() {
		// Fade-out for forLogin, right slide otherwise.
		if (forLogin) {
			Utils.toFadeOut(mContext);
		} else {
			Utils.toRightAnim(mContext);
		}
	}
}
