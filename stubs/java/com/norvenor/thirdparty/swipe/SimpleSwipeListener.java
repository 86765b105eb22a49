// Stand-in for the vendored AndroidSwipeLayout SimpleSwipeListener: an empty SwipeListener to
// override. Written from the callers (HomePageFrag).
package com.norvenor.thirdparty.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

	@Override
	public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
	}
}
