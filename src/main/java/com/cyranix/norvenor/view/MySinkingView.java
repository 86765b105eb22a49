/*
 * Custom view that draws a circular gauge: a stroked ring, a translucent wave fill clipped to the
 * circle at the height set by percent, and the rounded percentage in the middle. setPercent clamps
 * its input and requests a redraw. onDraw recomputes all geometry from the current size on every
 * frame and reuses the two Path objects instead of allocating new ones.
 */
package com.cyranix.norvenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 波浪进度球：圆内的水面高度为进度，水面是一道波浪，中间显示百分比。
 * setPercent可在任意线程调用（用postInvalidate重绘）
 */
public class MySinkingView extends View {
	private float percent;
	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path wavePath = new Path();
	private Path clipPath = new Path();

	public MySinkingView(Context context) {
		super(context);
		init();
	}

	public MySinkingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		circlePaint.setStyle(Paint.Style.STROKE);
		// The ring is 2 dp wide, converted to pixels with the screen density.
		circlePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		circlePaint.setColor(Color.rgb(235, 84, 91));
		wavePaint.setStyle(Paint.Style.FILL);
		wavePaint.setColor(Color.argb(160, 235, 84, 91));
		textPaint.setColor(Color.rgb(85, 85, 85));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * @param percent
	 *            0到1
	 */
	public void setPercent(float percent) {
		// Clamped to 0..1, so 1.3 becomes 1 and -0.2 becomes 0, and the water never leaves the
		// circle.
		this.percent = Math.max(0f, Math.min(1f, percent));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// There is nothing to draw until layout has given the view a size.
		if (size <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by the stroke width so the ring is not cut off at the view's edges.
		float radius = size / 2f - circlePaint.getStrokeWidth();
		// 水面：以进度定高度，振幅为半径的1/20的一道正弦波
		float level = cy + radius - 2 * radius * percent;
		float amplitude = radius / 20f;
		wavePath.reset();
		wavePath.moveTo(cx - radius, cy + radius);
		// Samples the wave every 2 px across the diameter.
		for (float x = cx - radius; x <= cx + radius; x += 2) {
			// Maps the diameter onto 0..4π, which gives two full wave periods across the circle.
			double angle = (x - cx + radius) / (2 * radius) * 4 * Math.PI;
			wavePath.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
		}
		wavePath.lineTo(cx + radius, cy + radius);
		wavePath.close();
		// The clip is undone by restore, so the ring and the text are drawn without it.
		canvas.save();
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.clipPath(clipPath);
		canvas.drawPath(wavePath, wavePaint);
		canvas.restore();
		canvas.drawCircle(cx, cy, radius, circlePaint);
		textPaint.setTextSize(radius / 3f);
		// Shifts the baseline by half of ascent plus descent to centre the text vertically on cy;
		// for example, 0.456 shows as 46%.
		canvas.drawText(Math.round(percent * 100) + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
