/*
 * Draws a rounded bar: a full-width grey track, then a red part whose width is the view width
 * times currentCount over maxCount, which is 100. setCurrentCount clamps the value into 0 to 100
 * and redraws.
 */
package com.cyranix.norvenor.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条：灰色底，红色部分占currentCount/maxCount；maxCount为100（进度按百分数给出）
 */
public class SpringProgressView extends View {
	private float maxCount = 100;
	private float currentCount;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SpringProgressView(Context context) {
		super(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getMaxCount() {
		return maxCount;
	}

	public void setCurrentCount(float currentCount) {
		this.currentCount = Math.max(0, Math.min(currentCount, maxCount));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The corner radius is half the height, so both ends are semicircles.
		float round = getHeight() / 2f;
		paint.setColor(Color.rgb(221, 221, 221));
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, round, round, paint);
		if (currentCount > 0) {
			paint.setColor(Color.rgb(235, 84, 91));
			// At 40 on a view 300 pixels wide, the red part ends at 300*40/100 = 120 pixels.
			rect.set(0, 0, getWidth() * currentCount / maxCount, getHeight());
			canvas.drawRoundRect(rect, round, round, paint);
		}
	}
}
