// Stand-in for the vendored AndroidSwipeLayout SwipeLayout: a FrameLayout whose top child is
// dragged sideways to show the child below. Built in code, written from the callers (HomePageFrag).
package com.norvenor.thirdparty.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The last child is the surface; the child before it is the bottom view, laid out at the right
 * edge under the surface. A horizontal drag moves the surface left by up to the bottom view's
 * width; on release it settles open or closed, whichever is nearer. Listeners get onUpdate with
 * the surface's left offset (0 closed, minus the bottom width open) on every move.
 */
public class SwipeLayout extends FrameLayout {

	public interface SwipeListener {
		void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);
	}

	private List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	private int mOffset;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mDownOffset;
	private boolean mIsBeingDragged;
	private ValueAnimator mAnimator;

	public SwipeLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addSwipeListener(SwipeListener listener) {
		mSwipeListeners.add(listener);
	}

	private View getSurfaceView() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
	}

	private int getDragRange() {
		View bottom = getBottomView();
		return bottom == null ? 0 : bottom.getWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View bottomView = getBottomView();
		if (bottomView != null) {
			int r = getWidth() - getPaddingRight();
			bottomView.layout(r - bottomView.getMeasuredWidth(), bottomView.getTop(), r, bottomView.getBottom());
		}
		View surface = getSurfaceView();
		if (surface != null) {
			surface.offsetLeftAndRight(mOffset);
		}
	}

	private void setOffset(int offset) {
		View surface = getSurfaceView();
		if (surface == null || offset == mOffset) {
			return;
		}
		surface.offsetLeftAndRight(offset - mOffset);
		mOffset = offset;
		invalidate();
		for (SwipeListener listener : mSwipeListeners) {
			listener.onUpdate(this, mOffset, 0);
		}
	}

	private void settle(int target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofInt(mOffset, target);
		mAnimator.setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownOffset = mOffset;
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	private void checkStartDrag(MotionEvent ev) {
		if (mIsBeingDragged || getDragRange() == 0) {
			return;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mIsBeingDragged = true;
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownOffset = mOffset;
			mIsBeingDragged = false;
			return getDragRange() > 0;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			if (mIsBeingDragged) {
				int offset = mDownOffset + (int) (ev.getX() - mDownX);
				setOffset(Math.max(-getDragRange(), Math.min(0, offset)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				int offset = mDownOffset + (int) (ev.getX() - mDownX);
				setOffset(Math.max(-getDragRange(), Math.min(0, offset)));
				mIsBeingDragged = false;
				settle(-mOffset > getDragRange() / 2 ? -getDragRange() : 0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
