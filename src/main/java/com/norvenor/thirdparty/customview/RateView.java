/*
 * Draws a line chart of percentage rates. It shows horizontal grid lines labelled from the maximum
 * down to the minimum, one vertical line per point, a smooth gradient curve through the points,
 * and a highlighted last point with its value. setData must be called first: it stores the series,
 * sizes the chart from the screen width saved in SharePreManager, and derives the row height and
 * column width. Until then onDraw draws nothing. After that it recomputes the points and runs the
 * draw steps in a fixed order, with later steps painting over earlier ones.
 */
package com.norvenor.thirdparty.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cyranix.norvenor.activity.R;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RateView extends View {
	private List<Double> yRawData = new ArrayList<>();
	private List<String> xRawData = new ArrayList<>();
	private int maxValue;
	private int minValue;
	private int canvasWidth;
	private int canvasHeight;
	private int sValue = 154;
	private int sHeight;
	private int sWith;
	private int tsHeight = 35;
	private int lsWidth = 100;
	private int rsWidth = 80;
	private int sLength = 10;
	private Paint mPaint;
	/**
	 * Stays empty until setData runs; onDraw checks its length to skip drawing.
	 */
	private Point[] mPoint = new Point[0];
	private ArrayList<Integer> xList = new ArrayList<>();
	private ArrayList<Point> point = new ArrayList<>();
	private Context mContext;
	private int percentTextsize;
	private int rateTextSize;
	private int lineWidth;
	private int strokeCircleRadius;
	private int solidCircleRadius;

	public RateView(Context context) {
		this(context, null);
	}

	public RateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		percentTextsize = mContext.getResources().getDimensionPixelSize(R.dimen.small_text);
		rateTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.small_text);
		lineWidth = mContext.getResources().getDimensionPixelSize(R.dimen.line_width);
		strokeCircleRadius = mContext.getResources().getDimensionPixelSize(R.dimen.stroke_circle_radius);
		solidCircleRadius = mContext.getResources().getDimensionPixelSize(R.dimen.solid_circle_radius);
	}
	public void setData(ArrayList<Double> yData,ArrayList<String> xData ,int max,int value, int min){
		maxValue = max;
		sValue = value;
		mPoint = new Point[yData.size()];
		xRawData = xData;
		yRawData = yData;
		minValue = min;
		canvasWidth = SharePreManager.getInt("screen_width", 1080);
		// The height keeps a fixed ratio to the width: a width of 1080 gives 366 pixels.
		canvasHeight = (int)(0.339195 * canvasWidth);
		// Vertical step: the height left after both margins, the top text and the bottom labels,
		// over the number of grid lines.
		sHeight = (canvasHeight - sLength*2 - tsHeight - 80)/((maxValue - min)/sValue);
		// The column width splits the space between the left and right margins into six intervals,
		// so seven points fill the width. For a width of 1080 that is (1080-20-100-80)/6 = 146.
		sWith = (canvasWidth - sLength*2 - lsWidth -rsWidth)/6;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(mPoint.length != 0){
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPoint = getPoints();
			drawTopText(canvas);
			drawXLine(canvas);
			drawYLine(canvas);
			drawTopCircle(canvas);
			drawRateLine(canvas);
			drawYText(canvas);
			drawSeRate(canvas);
		}

	}

	private void drawSeRate( Canvas canvas) {
		mPaint.reset();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Point pointL = new Point(mPoint[mPoint.length - 1].x,mPoint[mPoint.length-1].y);
		mPaint.setColor(getResources().getColor(R.color.rate_sline));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(6.0f);

		// Number of grid lines, counting both ends: a maximum of 10, a minimum of 2 and a step of
		// 2 give 5 lines.
		int xn = (maxValue - minValue)/sValue + 1;

		// The marker line runs from the last point down to the bottom of the grid area drawn by
		// drawYLine.
		canvas.drawLine(pointL.x,pointL.y,pointL.x,tsHeight + 25 + sHeight*xn,mPaint);
		// The last value is drawn as a badge bitmap, shifted left by 1.5 text sizes and up by two
		// text sizes from the point.
		canvas.drawBitmap(Utils.getIconWithText(mContext,String.valueOf(yRawData.get(yRawData.size()-1))+"%",R.drawable.theme_round_bg,rateTextSize),pointL.x - (int)(rateTextSize*1.5),pointL.y - rateTextSize*2,mPaint);

		mPaint.setColor(getResources().getColor(R.color.rate_sre));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(8.0f);
		canvas.drawCircle(pointL.x,pointL.y,strokeCircleRadius,mPaint);

		mPaint.setColor(getResources().getColor(R.color.white));
		mPaint.setStyle(Paint.Style.FILL);
		// The white fill at four fifths of the ring radius leaves a ring of the stroke colour
		// around the point.
		canvas.drawCircle(pointL.x,pointL.y,(float)(strokeCircleRadius/5.0 * 4),mPaint);
	}

	private Point[] getPoints() {
		Point[] points = new Point[yRawData.size()];
		xList.clear();
		for(int i=0; i < yRawData.size(); i++){
			xList.add(lsWidth + sWith*i);
			// Each y is measured down from the first grid line at tsHeight+50. With a maximum of
			// 10, a step of 2 and a row height of 57, a value of 6 lands (10-6)*57/2 = 114 pixels
			// lower, on the third line.
			int yp = tsHeight + 50 + (int)((maxValue - yRawData.get(i))*sHeight/sValue);

			points[i] = new Point(xList.get(i),yp);
		}
		return points;
	}

	private void drawTopText(Canvas canvas) {
		mPaint.setColor(getResources().getColor(R.color.number_text));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(rateTextSize);
		// Labels and circles cover every point except the last, which drawSeRate marks separately.
		for (int i = 0; i < yRawData.size()-1; i++) {
			canvas.drawText(String.valueOf(yRawData.get(i)) + "%", lsWidth + sWith
					* i - 30, tsHeight, mPaint);
		}
	}

	private void drawTopCircle(Canvas canvas) {
		mPaint.setColor(getResources().getColor(R.color.number_text));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5.0f);
		for (int i = 0; i < yRawData.size()-1; i++) {
			canvas.drawCircle(lsWidth + sWith * i, tsHeight + 15, 8.0f, mPaint);
		}
	}

	private void drawXLine(Canvas canvas) {
		mPaint.setColor(getResources().getColor(R.color.rate_line));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(2.0f);
		int xn = (maxValue - minValue)/sValue + 1;
		for(int i=0; i< xn ; i++){
			canvas.drawLine(lsWidth-25,tsHeight+50+sHeight*i,lsWidth + sWith*(yRawData.size() -1) + 25,tsHeight+50+sHeight*i,mPaint);
	    }
	}

	private void drawYLine(Canvas canvas) {
		mPaint.setColor(getResources().getColor(R.color.rate_line));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(2.0f);
		int xn = (maxValue - minValue)/sValue + 1;
		for(int i=0;i<yRawData.size() ;i++){
			canvas.drawLine(lsWidth + sWith*i, tsHeight+25, lsWidth + sWith*i, tsHeight+25 + sHeight*xn, mPaint);
		}
	}

	private void drawRateLine(Canvas canvas) {
		mPaint.reset();
		// The gradient runs from the canvas origin to the last point, so the colour shifts along
		// the curve towards that point.
		LinearGradient lg = new LinearGradient(0, 0,mPoint[mPoint.length - 1].x,mPoint[mPoint.length-1].y,getResources().getColor(R.color.rate_circle),getResources().getColor(R.color.rate_scircle), Shader.TileMode.CLAMP);
		mPaint.setShader(lg);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(lineWidth);
		Path path = new Path();
		Point cur;
		Point prev;
		Point next;
		float x1;
		float y1;
		float x2;
		float y2;
		path.reset();
		float lX = 0;
		float lY = 0;
		path.moveTo(mPoint[0].x,mPoint[0].y);
		for(int i=1;i < mPoint.length; i++){
			 cur = mPoint[i];
			 prev = mPoint[i - 1];
			 // The first control point continues the previous segment's tangent (lX, lY). The
			 // second sits back from the current point along the direction between its neighbours,
			 // at 0.35 of half their spread. The last point uses itself as its next neighbour.
			 x1 = prev.x + lX;
			 y1 = prev.y + lY;
			 next = mPoint[(i + 1) < mPoint.length ? i + 1 : i];
			 lX = (next.x - prev.x)/2 * 0.35f;
			 lY = (next.y - prev.y)/2 * 0.35f;
			 x2 = cur.x - lX;
			 y2 = cur.y - lY;
			 path.cubicTo(x1,y1,x2,y2,cur.x,cur.y);
		}
		canvas.drawPath(path,mPaint);
	}

	private void drawYText(Canvas canvas) {
		mPaint.reset();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(getResources().getColor(R.color.text_gray));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(percentTextsize);
		int xn = (maxValue - minValue)/sValue + 1;
		for(int i=0;i<xn;i++){
			canvas.drawText(formateRate(maxValue - sValue*i),10,tsHeight + 60+ sHeight*i,mPaint);
		}
	}

	private String formateRate(int rate) {
		// Values below 10, including negatives, get two leading spaces so single digits line up
		// with two-digit labels; for example, 8 becomes "  8%".
		return rate > 9 ? rate + "%" : "  " + rate + "%";
	}
}
