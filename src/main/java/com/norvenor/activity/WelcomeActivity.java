/*
 * Runs the guide screen: four pages in a ViewPager with a circle indicator. Each page's animation
 * replays when the page is selected, and page one's is started by a delayed message. Behind the
 * pages, a star view spins endlessly, two star strips scroll across in alternating legs from the
 * first window focus, and a small view travels a sine arc driven by a self-restarting 40 ms timer.
 * On first run, the start button clears the first-run flag and opens MainActivity; otherwise it
 * slides back, clears stacks for the guide page and posts a collapse-menu event half a second
 * later. onDestroy stops the timer and both animations.
 */
package com.norvenor.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.base.BaseFragment;
import com.norvenor.base.FragPagerAdapter;
import com.norvenor.enums.OperationType;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.ShowAnimInterface;
import com.norvenor.main.MainActivity;
import com.norvenor.main.welcome.FragFour;
import com.norvenor.main.welcome.FragOne;
import com.norvenor.main.welcome.FragThree;
import com.norvenor.main.welcome.FragTwo;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.customview.CirclePageIndicator;
import com.norvenor.utils.THandler;
import com.norvenor.utils.Utils;

/**
 * 引导页
 *
 */
public class WelcomeActivity extends BaseActivity implements  Handler.Callback{
    private ViewPager viewPager;
    private CirclePageIndicator view_indicator;
    private TextView tv_start;

    private TextView tv_move_star;

    private FragOne fragOne;
    private FragTwo fragTwo;
    private FragThree fragThree;
    private FragFour fragFour;
    /**
     * Page order of the pager; onPageSelected casts each entry to ShowAnimInterface, so every page
     * must implement it.
     */
    private BaseFragment[] fragments;
    private FragPagerAdapter pagerAdapter;
    private TextView tv_stars_one;
    private TextView tv_stars_two;

    /**
     * Makes startAnim run only on the first focus gain, since focus can change many times.
     */
    private boolean hasAnim;

    private ShowAnimInterface showAnimInterface;

    private View view_move_start;
    /**
     * Left edge of the moving star view. It starts at -star_size, just off the left edge, and
     * moves one pixel per downTimer tick.
     */
    private int star_offsetX;
    /**
     * Left position at which the star wraps back to -star_size, once it is fully past the right
     * edge.
     */
    private int totalOffsetX;
    private int star_size;
    /**
     * Baseline top of the star's arc, half the screen width down.
     */
    private int totalOffsetY;
    private ObjectAnimator animator;
    /**
     * Holds whichever strip leg is running, so onDestroy can stop it.
     */
    private AnimatorSet animatorSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_welcome);
        bg_transparent=true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        viewPager = findById(R.id.viewPager);
        view_indicator = findById(R.id.view_indicator);
        tv_start = findById(R.id.tv_start);
        tv_move_star = findById(R.id.tv_move_star);
        view_move_start = findById(R.id.view_move_start);
        tv_stars_one = findById(R.id.tv_stars_one);
        tv_stars_two = findById(R.id.tv_stars_two);
        tv_start.setOnClickListener(this);
        tv_stars_one.setLayoutParams(Utils.getParamR_H(tv_stars_one,screen_width,1.0));
        tv_stars_two.setLayoutParams(Utils.getParamR_H(tv_stars_two,screen_width,1.0));
        view_move_start.setLayoutParams(Utils.getParamF_WH(view_move_start,screen_width,0.12,1.0));
        // With a 1080-px screen: star_size is 163, star_offsetX -163, totalOffsetX 1243 and
        // totalOffsetY 540.
        star_size=(int)(screen_width * 0.151041);
        star_offsetX= - star_size;
        totalOffsetX= screen_width + star_size;
        totalOffsetY=(int)(screen_width* 0.5);

    }

    @Override
    public void initDataAfterOnCreate() {
        fragOne = new FragOne();
        fragTwo = new FragTwo();
        fragThree = new FragThree();
        fragFour = new FragFour();
        fragments = new BaseFragment[]{fragOne,fragTwo,fragThree,fragFour};
        pagerAdapter = new FragPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all four pages alive at once.
        viewPager.setOffscreenPageLimit(3);
        view_indicator.setViewPager(viewPager);
        view_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Replays a page's animation each time it is selected, including when the user swipes
            // back to it.
            @Override
            public void onPageSelected(int position) {

                ((ShowAnimInterface)fragments[position]).showAnim();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The pager does not report its first page as selected. Page one's animation is therefore
        // started by this message one second later, in handleMessage.
        new Handler(this).sendEmptyMessageDelayed(0, 1000);
        // 3600 degrees over 200000 ms is ten turns, one turn per 20 s. Linear and endlessly
        // restarted, the spin looks constant.
        animator = ObjectAnimator.ofFloat(tv_move_star, "Rotation", 0.0F, 3600F).setDuration(200000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

        downTimer.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Starts the strips on the first focus gain only; each later gain would otherwise start a
        // second, overlapping loop.
        if (hasFocus && !hasAnim) {
            hasAnim = true;
            startAnim();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 点点动画
     */
    private void startAnim() {
        // Leg one slides strip one from 0 to -screen_width while strip two comes in from
        // screen_width to 0, over 10 s. Its end builds and starts the mirror leg.
        AnimatorSet animatorSet_left = new AnimatorSet();
        ObjectAnimator animator_one = ObjectAnimator.ofFloat(tv_stars_one, "TranslationX",0, -screen_width);
        ObjectAnimator animator_two = ObjectAnimator.ofFloat(tv_stars_two, "TranslationX", screen_width, 0);
        animatorSet_left.play(animator_one).with(animator_two);
        animatorSet_left.setDuration(10000);
        animatorSet_left.setInterpolator(new LinearInterpolator());
        animatorSet_left.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                AnimatorSet animatorSet_right = new AnimatorSet();
                ObjectAnimator animator_one = ObjectAnimator.ofFloat(tv_stars_two, "TranslationX", 0, -screen_width);
                ObjectAnimator animator_two = ObjectAnimator.ofFloat(tv_stars_one, "TranslationX",  screen_width, 0);
                animatorSet_right.play(animator_one).with(animator_two);
                animatorSet_right.setDuration(10000);
                animatorSet_right.setInterpolator(new LinearInterpolator());
                animatorSet_right.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Each leg starts the other, so the scroll loops until onDestroy cancels it.
                        startAnim();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                // Stored before starting, so onDestroy always reaches the running leg.
                animatorSet = animatorSet_right;
                animatorSet_right.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet = animatorSet_left;
        animatorSet_left.start();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_start:
                // A missing flag counts as first run.
                if (SharePreManager.getBoolean("is_first_run", true)) {
                    // The timer must be cancelled by hand, because its onFinish restarts it.
                    downTimer.cancel();
                    SharePreManager.setBoolean("is_first_run", false);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    Utils.toLeftAnim(mContext, intent, true);
                } else {
                    Utils.toRightAnim(mContext);
                    global.clearStatcks(OperationType.GUIDE_PAGE);
                    // The collapse-menu event is posted 500 ms later through closeMenuHandler.
                    closeMenuHandler.sendEmptyMessageDelayed(0, 500);
                }
                break;
        }
    }

    private THandler closeMenuHandler = new THandler(){
        @Override
        public void handleMessage(Message msg) {
            eventBus.post(new UpdateTypeModel(false, UpdateType.COLLAPSE_MENU));
            super.handleMessage(msg);
        }
    };

    /**
     * Ticks every 40 ms and moves the star one pixel each time, about 25 px per second. On a
     * 1080-px screen the path of 1406 px takes about 56 s, longer than one 10-s run, hence the
     * restart in onFinish.
     */
    private CountDownTimer downTimer = new CountDownTimer(10000, 40) {
        @Override
        public void onTick(long millisUntilFinished) {
            star_offsetX += 1;
            // At totalOffsetX the sine below is back at 0, so the jump to -star_size keeps the
            // star at its baseline height.
            if(star_offsetX >= totalOffsetX){
                star_offsetX= -star_size;
            }
            // Top is totalOffsetY minus 250·sin(π·(x+star_size)/(totalOffsetX+star_size)). On a
            // 1080-px screen, x = 540 gives 703/1406 = 0.5 and a sine of 1, so the star peaks 250
            // px above the 540 baseline, at 290.
            view_move_start.setLayoutParams(Utils.getParamF_LT(view_move_start,star_offsetX,totalOffsetY - (int)(250 * Math.sin(Math.PI/ (totalOffsetX+star_size)*(star_offsetX+star_size)))));
        }

        @Override
        public void onFinish() {
            // Restarting on finish turns the 10-second timer into an endless one; the first-run
            // start click or onDestroy cancels it.
            downTimer.start();

        }
    };

    @Override
    protected void onDestroy() {
        downTimer.cancel();
        animator.cancel();
        // The listeners go first, as a cancelled leg ends and would start the next one.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the handler's own handleMessage run too. This is a plain Handler,
        // so showing page one's animation is the only effect.
        fragOne.showAnim();
        return false;
    }
}
