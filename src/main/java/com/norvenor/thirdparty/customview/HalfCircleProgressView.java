/*
 * Draws a gauge with rounded caps: a grey background arc of fixed length, and over it a
 * theme-coloured arc whose length comes from percent, both starting at the same angle. setPercent
 * stores the value and redraws. Through this getter and setter pair an animator can drive the
 * gauge frame by frame.
 */
package com.norvenor.thirdparty.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyranix.norvenor.activity.R;

/**
 * 半圆形进度条：一段开口朝下的270度圆弧。
 * percent is a share of the full circle (3.6 degrees each), so the 270 degree arc is full at 75;
 * the caller scales its proportion by 1/1.333333 for that. "percent" is animated with
 * ObjectAnimator.
 */
public class HalfCircleProgressView extends View {
	/**
	 * Android measures angles clockwise from three o'clock, so 135 is lower left, and a 270 degree
	 * sweep ends at lower right, leaving the gap at the bottom.
	 */
	private static final float START_ANGLE = 135;
	private static final float MAX_ANGLE = 270;

	private float percent;
	private Paint mPaint;
	private RectF mOval = new RectF();

	public HalfCircleProgressView(Context context) {
		super(context);
		init();
	}

	public HalfCircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = Math.min(width, height) / 2f;
		if (radius <= 0) {
			return;
		}
		float strokeWidth = radius / 10f;
		float r = radius - strokeWidth / 2f;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		mPaint.setStrokeWidth(strokeWidth);

		// 底色圆弧
		mPaint.setColor(getResources().getColor(R.color.line_gray));
		canvas.drawArc(mOval, START_ANGLE, MAX_ANGLE, false, mPaint);

		// 进度圆弧
		float sweepAngle = Math.min(percent * 3.6f, MAX_ANGLE);
		if (sweepAngle > 0) {
			mPaint.setColor(getResources().getColor(R.color.theme_normal));
			canvas.drawArc(mOval, START_ANGLE, sweepAngle, false, mPaint);
		}
	}
}
