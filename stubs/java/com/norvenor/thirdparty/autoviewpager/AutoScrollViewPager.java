// Stand-in for the vendored Android Auto Scroll ViewPager: a support-v4 ViewPager that moves to
// the next page every interval. Written from the callers (HomePageFrag).
package com.norvenor.thirdparty.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * After startAutoScroll() the pager goes to the next page every interval (default 1500 ms), back
 * to the first after the last (an infinite adapter never reaches it). The page animation of an
 * automatic move lasts the duration factor times its usual length. With stop-when-touch set, a
 * touch pauses the automatic moves until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {
	private static final int SCROLL_WHAT = 0;

	private long interval = 1500;
	private boolean isAutoScroll;
	private boolean stopScrollWhenTouch = true;
	private boolean isStopByTouch;
	private double autoScrollFactor = 1.0;
	private DurationScroller scroller;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT && isAutoScroll) {
				scrollOnce();
				sendScrollMessage(interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		setViewPagerScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setViewPagerScroller();
	}

	/**
	 * ViewPager keeps its Scroller private; it is swapped for one whose duration can be scaled.
	 */
	private void setViewPagerScroller() {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scroller = new DurationScroller(getContext(), new DecelerateInterpolator());
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			scroller = null;
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		sendScrollMessage(interval);
	}

	/**
	 * Private here, so only a touch pauses the scrolling; in the library stopAutoScroll() is
	 * public.
	 */
	private void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	public void setAutoScrollDurationFactor(double scrollFactor) {
		autoScrollFactor = scrollFactor;
	}

	private void sendScrollMessage(long delayTimeInMills) {
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= count) {
			next = 0;
		}
		if (scroller != null) {
			scroller.factor = autoScrollFactor;
		}
		setCurrentItem(next, true);
		if (scroller != null) {
			scroller.factor = 1;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
				isStopByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Scroller whose animations last factor times the asked duration.
	 */
	private static class DurationScroller extends Scroller {
		double factor = 1;

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
