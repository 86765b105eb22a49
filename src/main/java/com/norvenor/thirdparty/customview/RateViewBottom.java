package com.norvenor.thirdparty.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cyranix.norvenor.activity.R;
import com.norvenor.readwrite.SharePreManager;

import java.util.ArrayList;

/**
 * RateView下方的X轴日期：每个日期写在对应点的正下方。
 * The x positions repeat RateView's geometry (stored screen width, left margin 100, right margin
 * 80, side length 10, seven points), so the labels line up with the points above. The labels are
 * spread over the points evenly: with seven points and three labels they go under the first, the
 * middle and the last point; the last one, today, is in the theme colour like the last point.
 */
public class RateViewBottom extends View {
	private ArrayList<Double> yRawData = new ArrayList<Double>();
	private ArrayList<String> xRawData = new ArrayList<String>();
	private int lsWidth = 100;
	private int rsWidth = 80;
	private int sLength = 10;
	private Paint mPaint;

	public RateViewBottom(Context context) {
		super(context);
		init();
	}

	public RateViewBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	/**
	 * @param yData 折线图的点，只用来确定点的个数
	 * @param xData X轴上要写的日期
	 */
	public void setData(ArrayList<Double> yData, ArrayList<String> xData) {
		// No redraw here; the caller must invalidate after setting data.
		yRawData = yData;
		xRawData = xData;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = yRawData.size();
		if (count == 0 || xRawData.isEmpty()) {
			return;
		}
		int canvasWidth = SharePreManager.getInt("screen_width", 1080);
		// Gap between points: with 1080 stored, (1080 - 20 - 100 - 80) / 6 = 146 px, truncated.
		int sWith = (canvasWidth - sLength * 2 - lsWidth - rsWidth) / 6;
		// Baseline that centres the text vertically in the view.
		float baseline = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
		int labels = xRawData.size();
		for (int i = 0; i < labels; i++) {
			// Seven points, three labels: i = 0, 1, 2 map to points 0, 3, 6. A single label goes
			// under the last point.
			int index = labels == 1 ? count - 1 : Math.round(i * (count - 1) / (float) (labels - 1));
			boolean last = i == labels - 1;
			mPaint.setColor(getResources().getColor(last ? R.color.theme_normal : R.color.text_gray));
			// x is the point's position; CENTER alignment puts the label's middle there.
			canvas.drawText(xRawData.get(i), lsWidth + sWith * index, baseline, mPaint);
		}
	}
}
