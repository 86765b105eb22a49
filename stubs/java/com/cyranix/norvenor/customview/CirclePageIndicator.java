// Stand-in for the older version's vendored ViewPagerIndicator CirclePageIndicator (page dots bound
// to a ViewPager). Written from its callers (HomePage): the current version's stand-in does the
// work; this one only makes it the older version's PageIndicator.
package com.cyranix.norvenor.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.cyranix.norvenor.customview.common.PageIndicator;

public class CirclePageIndicator extends com.norvenor.thirdparty.customview.CirclePageIndicator
		implements PageIndicator {

	public CirclePageIndicator(Context context) {
		super(context);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
