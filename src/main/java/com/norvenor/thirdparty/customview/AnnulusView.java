/*
 * Draws a list of pie slices as consecutive arcs of one stroked ring, each in its slice's colour.
 * refreshView copies the list and requests a redraw. onDraw fits the ring, centred, into the area
 * inside the padding, and draws nothing for an empty list or a zero-sized area.
 */
package com.norvenor.thirdparty.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.chart.PieData;

import java.util.ArrayList;
import java.util.List;

/**
 * 环形图：每个PieData画成一段圆环，从正上方顺时针排列。
 * A slice sweeps percentage * 3.6 degrees, so the ring is closed only when the percentages sum to
 * 100; the rest stays empty.
 */
public class AnnulusView extends View {
	private List<PieData> list = new ArrayList<PieData>();
	private Paint mPaint;
	private RectF mOval = new RectF();

	public AnnulusView(Context context) {
		super(context);
		init();
	}

	public AnnulusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * 刷新环形图
	 */
	public void refreshView(List<PieData> data) {
		// Copying keeps the drawn slices independent of later changes to the caller's list; data
		// must not be null.
		list = new ArrayList<PieData>(data);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = Math.min(width, height) / 2f;
		if (list.isEmpty() || radius <= 0) {
			return;
		}
		// 环宽为半径的四分之一
		float ringWidth = radius / 4f;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// A stroke is centred on its path, so the path radius is pulled in by half the ring width
		// to keep the outer edge on the bounds. For example, a 200px square gives radius 100, ring
		// width 25 and path radius 87.5.
		float r = radius - ringWidth / 2f;
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		mPaint.setStrokeWidth(ringWidth);

		float startAngle = -90;
		for (PieData data : list) {
			float sweepAngle = (float) (data.getPercentage() * 3.6);
			mPaint.setColor(data.getSliceColor());
			canvas.drawArc(mOval, startAngle, sweepAngle, false, mPaint);
			startAngle += sweepAngle;
		}
	}
}
