/*
 * Stand-in for the support library's DrawerLayout (android.support.v4.widget), which no served
 * support-v4 (r7) has. A FrameLayout whose child with layout_gravity start (or left) is the drawer:
 * the drawer is hidden while closed and shown over the content while open; a touch outside an open
 * drawer closes it. No sliding animation or swipe gesture.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		if (isDrawer(child)) {
			// 抽屉关闭时隐藏；打开时吃掉落在抽屉上的触摸，不漏给下面的内容
			child.setClickable(true);
			child.setVisibility(View.GONE);
		}
	}

	public void openDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		// A missing drawer is ignored here; the support library throws IllegalArgumentException.
		if (drawer != null) {
			drawer.setVisibility(View.VISIBLE);
			drawer.bringToFront();
		}
	}

	public void closeDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null) {
			drawer.setVisibility(View.GONE);
		}
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && drawer.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View drawer = findDrawer(Gravity.START);
		if (drawer != null && drawer.getVisibility() == View.VISIBLE && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() > drawer.getRight()) {
			closeDrawer(Gravity.START);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private View findDrawer(int gravity) {
		int side = absoluteSide(gravity);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDrawer(child) && absoluteSide(((FrameLayout.LayoutParams) child.getLayoutParams()).gravity) == side) {
				return child;
			}
		}
		return null;
	}

	private boolean isDrawer(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		// Only a left child is a drawer here; the library also allows a right one.
		return params instanceof FrameLayout.LayoutParams
				&& absoluteSide(((FrameLayout.LayoutParams) params).gravity) == Gravity.LEFT;
	}

	private int absoluteSide(int gravity) {
		if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
			return Gravity.NO_GRAVITY;
		}
		return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
	}
}
