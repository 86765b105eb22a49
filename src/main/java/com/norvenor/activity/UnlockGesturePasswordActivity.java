/*
 * Guards the app behind a gesture pattern: the user draws on the main pattern view while a
 * disabled small view mirrors each cell. A finished pattern is checked through
 * global.lockScreenUtils(). A match fades the screen out; a miss marks both views wrong and, if
 * the pattern has at least three cells, counts toward MAX_ATTEMPTS. The fifth counted miss logs
 * out, removes the stored pattern and shows a one-button dialog that leads to LoginActivity. The
 * forget link offers the same logout after confirmation. The global lock-screen-shown flag is set
 * from initViewAfterOnCreate until onDestroy.
 */
package com.norvenor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.CustomDialog;
import com.norvenor.interfaces.CallBackInterface;
import com.norvenor.main.user.LoginActivity;
import com.norvenor.thirdparty.lockpattern.LockPatternView;
import com.norvenor.utils.Utils;

import java.util.List;

/**
 * 手势密码解锁
 *
 *
 */
public class UnlockGesturePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 重绘统计
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;

    /**
     * Tip line above the patterns: it shows the remaining tries, the too-short message, the limit
     * message and the lockout countdown.
     */
    private TextView samllHeadTextView;
    /**
     * Disabled in initDataAfterOnCreate, this view only mirrors the cells drawn on the main view,
     * through onPatternCellAdded.
     */
    private LockPatternView smallLockPatternView;

    /**
     * 主
     */
    private LockPatternView mLockPatternView;
    /**
     * 计时器
     */
    private CountDownTimer mCountdownTimer = null;
    /**
     * 忘记手势密码
     */
    private TextView mUnLockForget;
    /**
     * 震动
     */
    private Animation mShakeAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_gesture_pwd_unlock);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        // Raised while this screen is set up and lowered again in onDestroy.
        global.setLockScreenHasShow(true);//解锁展示中

        samllHeadTextView = findById(R.id.gesturepwd_unlock_failtip);
        smallLockPatternView = findById(R.id.sec_gesturepwd_unlock_lockview);


        mLockPatternView = findById(R.id.gesturepwd_unlock_lockview);
        // 忘记手势密码
        mUnLockForget = findById(R.id.gesturepwd_unlock_forget);
    }

    @Override
    public void initDataAfterOnCreate() {
        // 忘记手势密码
        mUnLockForget.setOnClickListener(this);


        // 主
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        // 开启震动效果
        mLockPatternView.setTactileFeedbackEnabled(true);
        smallLockPatternView.setEnabled(false);

        smallLockPatternView.setSuccessColor(getResources().getColor(R.color.transparent));
        smallLockPatternView.setErrorColor(getResources().getColor(R.color.transparent));

        smallLockPatternView.setmBitmapHeight(24);
        smallLockPatternView.setmBitmapWidth(24);

        smallLockPatternView.setmBitmapCircleRed(BitmapFactory.decodeResource(getResources(), R.drawable.smail_gesture_pattern_selected_wrong));
        smallLockPatternView.setmBitmapCircleDefault(BitmapFactory.decodeResource(getResources(), R.drawable.smail_gesture_pattern_selected));
        smallLockPatternView.setmBitmapCircleGreen(BitmapFactory.decodeResource(getResources(), R.drawable.smail_gesture_pattern_item_bg));

        // A single shake animation, started on both the tip line and the whole window after a
        // wrong pattern.
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        global.setLockScreenHasShow(false);//不展示
        // The timer exists only once attemptLockout has run, hence the null check.
        if (mCountdownTimer != null)
            mCountdownTimer.cancel();
    }


    /**
     * 忘记手势密码按钮event
     */
    @Override
    public void onClick(View v) {
        // Only a confirmed dialog acts: it logs out, removes the stored pattern and opens
        // LoginActivity with "force" set. Cancelling leaves the lock screen as it is.
        new CustomDialog.Builder(mContext)
                .setTitle("友情提示")
                .setMessage("忘记密码需要重新登录")
                .callBack(new CallBackInterface() {
                    @Override
                    public void dialogCallback(boolean result) {
                        if (result) {
                            global.setLogin(false);//未登录状态
                            global.lockScreenUtils().clearLock();//清除手势密码
                            intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("force",true);
                            Utils.toLeftAnim(mContext, intent, true);
                        }
                    }
                }).createDialog().show();
    }

    /**
     * Wipes both views. It is posted 600 ms after a wrong pattern and removed when a new drawing
     * starts or the pattern clears, so it cannot wipe a fresh attempt.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
            smallLockPatternView.clearPattern();
        }
    };

    /**
     * 图案锁屏视图控制器
     */
    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        @Override
        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }
            // A match shows the correct state and fades the screen out; the failure counter is
            // left as it is.
            if (global.lockScreenUtils().checkPattern(pattern)) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

                Utils.toFadeOut(mContext);
            } else {

                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                smallLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

                // Patterns under three cells only get the too-short message and never count toward
                // the limit.
                if (pattern.size() >= MIN_LOCK_PATTERN_SIZE) {
                    mFailedPatternAttemptsSinceLastTimeout++;
                    // After the third counted miss, retry is 5 - 3 = 2; the fifth miss makes it 0
                    // and takes the logout branch.
                    int retry = MAX_ATTEMPTS - mFailedPatternAttemptsSinceLastTimeout;
                    if (retry > 0) {
                        samllHeadTextView.setText("密码错误，还可以再输入" + retry + "次");
                    } else {
                        // Login state and the stored pattern are cleared before the dialog shows,
                        // so they are gone whether or not the dialog is answered.
                        global.setLogin(false);//未登录状态
                        global.lockScreenUtils().clearLock();//清除手势密码
                        samllHeadTextView.setText("已经达到最大次数上限");
                        new CustomDialog.Builder(mContext)
                                .setTitle("友情提示")
                                .setMessage("您已经5次输错密码\n请重新登录")
                                .setSingleBtn(true)
                                .callBack(new CallBackInterface() {
                                    @Override
                                    public void dialogCallback(boolean result) {
                                        // The result is ignored: the single button always leads to
                                        // LoginActivity with "force" set.
                                        intent = new Intent(mContext, LoginActivity.class);
                                        intent.putExtra("force", true);
                                        Utils.toLeftAnim(mContext, intent, true);
                                    }
                                }).createDialog().show();
                    }
                    samllHeadTextView.setTextColor(Color.RED);
                    samllHeadTextView.startAnimation(mShakeAnim);
                    getWindow().getDecorView().startAnimation(mShakeAnim);
                } else {
                    samllHeadTextView.setText("请连接至少三个点");
                    samllHeadTextView.setTextColor(Color.RED);
                    samllHeadTextView.startAnimation(mShakeAnim);
                    getWindow().getDecorView().startAnimation(mShakeAnim);
                }


                // Once the count reaches five, no clear is posted, so the wrong pattern stays on
                // screen under the dialog.
                if (mFailedPatternAttemptsSinceLastTimeout < MAX_ATTEMPTS) {
                    mLockPatternView.postDelayed(mClearPatternRunnable, 600);
                }
            }
        }

        /**
         * 检测出pattern点
         */
        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            // Each added cell redraws the small view with the whole pattern so far in the correct
            // mode; a wrong result later switches it to the wrong mode.
            smallLockPatternView.setPattern(LockPatternView.DisplayMode.Correct, pattern);
        }

        private void patternInProgress() {
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true without calling the superclass consumes every key event, back included,
        // so keys cannot leave this screen.
        return true;
    }

    /**
     * 允许尝试次数 setmax
     */
    private static final int MAX_ATTEMPTS = 5;
    /**
     * 图案最少点数
     */
    private static final int MIN_LOCK_PATTERN_SIZE = 3;

    /**
     * Clears and disables the main view for about 30 seconds while the tip line counts down, then
     * re-enables it and resets the failure count.
     */
    Runnable attemptLockout = new Runnable() {

        @Override
        public void run() {
            mLockPatternView.clearPattern();
            mLockPatternView.setEnabled(false);// Setting lock in disabled


            mCountdownTimer = new CountDownTimer(30001, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // This is the quotient minus one. The first tick, near 30001 ms, shows 29;
                    // once less than 2000 ms remain the result is 0, and the tip switches back to
                    // the draw prompt in white.
                    int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsRemaining > 0) {
                        samllHeadTextView.setText(secondsRemaining + " 秒后重试");
                    } else {
                        samllHeadTextView.setText("请绘制手势密码");
                        samllHeadTextView.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    mLockPatternView.setEnabled(true);
                    // With the counter at zero, the user gets five counted attempts again.
                    mFailedPatternAttemptsSinceLastTimeout = 0;//数清零

                }
            }.start();
        }
    };
}
