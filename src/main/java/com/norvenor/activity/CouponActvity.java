/*
 * Shows the user's coupons on three ViewPager pages, each a CouponFrag given its status (unused,
 * used or expired) plus the investAmount and productId taken from the intent. Tapping a tab moves
 * the pager. Page changes are reported through Utils.addChangeListener, which stores the index on
 * linear_line's tag and updates lastFragment. lastFragment decides whether the back key is
 * swallowed, and the HomePageFrag callback refreshes only the used page.
 */
package com.norvenor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.base.BaseFragment;
import com.norvenor.base.FragPagerAdapter;
import com.norvenor.enums.CouponStatusType;
import com.norvenor.interfaces.IndexInteface;
import com.norvenor.main.home.HomePageFrag;
import com.norvenor.main.mine.cards.CouponFrag;
import com.norvenor.utils.Utils;

/**
 * 我的卡券
 */

public class CouponActvity extends BaseActivity implements HomePageFrag.FragmentCallbackListener {

    private LinearLayout linear_line;
    private TextView tv_unused, tv_used, tv_expired;
    private ViewPager viewPager;
    private BaseFragment[] fragments;
    private CouponFrag unUsedFrag, usedFrag, expireFrag;
    private FragPagerAdapter pagerAdapter;
    private double investAmount;
    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_coupons);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        linear_line = findById(R.id.linear_line);
        tv_unused = findById(R.id.tv_unused);
        tv_used = findById(R.id.tv_used);
        tv_expired = findById(R.id.tv_expired);
        viewPager = findById(R.id.viewPager);
        // listener
        tv_unused.setOnClickListener(this);
        tv_used.setOnClickListener(this);
        tv_expired.setOnClickListener(this);
        hideLine();
        setTitleStr("我的卡券");
        getLeftTV().setOnClickListener(this);
    }

    @Override
    public void initDataAfterOnCreate() {
        // Both extras are read before the setArguments calls below, which copy these fields into
        // each fragment's Bundle; a missing investAmount becomes 0.0 and a missing productId null.
        investAmount = intent.getDoubleExtra("investAmount", 0d);
        productId = intent.getStringExtra("productId");
        unUsedFrag = new CouponFrag();
        setArguments(unUsedFrag, CouponStatusType.UN_UNSED);
        usedFrag = new CouponFrag();
        setArguments(usedFrag, CouponStatusType.USED);
        expireFrag = new CouponFrag();
        setArguments(expireFrag, CouponStatusType.HAS_EXPIRE);
        fragments = new BaseFragment[]{unUsedFrag, usedFrag, expireFrag};
        pagerAdapter = new FragPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 3 for three pages, every page stays alive, so switching tabs keeps each
        // fragment's loaded state.
        viewPager.setOffscreenPageLimit(fragments.length);
        Utils.addChangeListener(viewPager, indexInteface, linear_line, new View[]{tv_unused, tv_used, tv_expired});
        // Starts lastFragment at the first page so dispatchKeyEvent has a fragment before any page
        // change; tag 0 and the selected unused tab below match the same start page.
        lastFragment = unUsedFrag;
        tv_unused.setSelected(true);
        linear_line.setTag(0);
    }

    /**
     * set arguments
     */
    private void setArguments(BaseFragment fragment, CouponStatusType statusType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", statusType.getValue());
        bundle.putDouble("investAmount", investAmount);
        bundle.putSerializable("productId", productId);
        fragment.setArguments(bundle);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on ACTION_DOWN only while the current page reports that it is
        // refreshing; otherwise the event goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && lastFragment.isRefreshing()) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unused:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_used:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_expired:
                viewPager.setCurrentItem(2);
                break;
        }
        super.onClick(v);
    }

    private IndexInteface indexInteface = new IndexInteface() {

        @Override
        public void callBack(int index, String pos) {
            linear_line.setTag(index);
            // index indexes fragments directly, so it must be 0, 1 or 2, in the same order as the
            // tab views passed to addChangeListener.
            lastFragment = fragments[index];
        }
    };

    @Override
    public void callback() {
        usedFrag.refreshData();
    }
}
