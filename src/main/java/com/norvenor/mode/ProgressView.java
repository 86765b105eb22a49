/*
 * Exposes a view's layout-params width as a getter and setter pair so an animator can drive it;
 * each set asks for a new layout so the new width takes effect.
 */
package com.norvenor.mode;

import android.view.View;

/**
 * 包装一个View，提供属性动画用的width属性（改变View布局参数中的宽度）
 */
public class ProgressView {
	private View view;

	public ProgressView(View view) {
		this.view = view;
	}

	public int getWidth() {
		return view.getLayoutParams().width;
	}

	public void setWidth(int width) {
		view.getLayoutParams().width = width;
		view.requestLayout();
	}
}
