/*
 * Contract for a page indicator bound to a ViewPager: it receives the pager's page-change events
 * and can forward them to another listener.
 */
package com.norvenor.thirdparty.customview;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);

    void setViewPager(ViewPager viewPager, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);


}
