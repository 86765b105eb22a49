/*
 * Draws a circular progress ring: a full grey circle as the background, then a theme-coloured arc
 * over it sized from percent. setPercent stores the value and redraws, so an animator can drive
 * the ring through the getter and setter pair.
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
 * 圆环进度条：灰色圆环上从正上方顺时针画出进度，percent为0到100。
 * "percent" is animated with ObjectAnimator.
 */
public class RingProgressView extends View {
	private float percent;
	private Paint mPaint;
	private RectF mOval = new RectF();

	public RingProgressView(Context context) {
		super(context);
		init();
	}

	public RingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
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
		// The stroke is one eighth of the radius but at least 2px, so very small views still show
		// a visible ring.
		float strokeWidth = Math.max(radius / 8f, 2);
		float r = radius - strokeWidth / 2f;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		mPaint.setStrokeWidth(strokeWidth);

		// 底色圆环
		mPaint.setColor(getResources().getColor(R.color.line_gray));
		canvas.drawCircle(cx, cy, r, mPaint);

		// 进度
		float sweepAngle = Math.min(percent, 100) * 3.6f;
		if (sweepAngle > 0) {
			mPaint.setColor(getResources().getColor(R.color.theme_normal));
			canvas.drawArc(mOval, -90, sweepAngle, false, mPaint);
		}
	}
}
