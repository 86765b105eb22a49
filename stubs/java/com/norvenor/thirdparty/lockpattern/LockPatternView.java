// Stand-in for the vendored lock-pattern view (the bitmap variant of the Android lock screen's
// LockPatternView): a 3x3 grid of circles drawn in code, a drag joins them. Written from the
// callers (UnlockGesturePasswordActivity and the gesture-creating screen).
package com.norvenor.thirdparty.lockpattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.cyranix.norvenor.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Circles: mBitmapCircleGreen for a cell not in the pattern, mBitmapCircleDefault for a cell in
 * it, mBitmapCircleRed for a cell in it in Wrong mode (defaults gesture_pattern_item_bg,
 * gesture_pattern_selected, gesture_pattern_selected_wrong), drawn mBitmapWidth x mBitmapHeight
 * (default: the bitmap's own size) in the middle of each third of the view. The joining line is
 * the success colour, or the error colour in Wrong mode. Animate mode replays the pattern one cell
 * every 700 ms. A disabled view takes no touches. Passing over a cell halfway between two cells
 * adds it too.
 */
public class LockPatternView extends View {

	public static class Cell {
		private static final Cell[][] sCells = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		/**
		 * Android's Cell.of is public and rejects a row or column outside 0-2 with
		 * IllegalArgumentException; here it is private and such an index fails with
		 * ArrayIndexOutOfBoundsException.
		 */
		private static Cell of(int row, int column) {
			return sCells[row][column];
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int MILLIS_PER_CIRCLE_ANIMATING = 700;

	private OnPatternListener mOnPatternListener;
	/**
	 * Android's view keeps the pattern and display mode in its saved instance state; this stub
	 * saves nothing, so a recreated view starts empty.
	 */
	private ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	private boolean[][] mPatternDrawLookup = new boolean[3][3];
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mPatternInProgress;
	private boolean mEnableHapticFeedback = true;
	private float mInProgressX = -1;
	private float mInProgressY = -1;
	private long mAnimatingPeriodStart;

	private Bitmap mBitmapCircleDefault;
	private Bitmap mBitmapCircleGreen;
	private Bitmap mBitmapCircleRed;
	private int mBitmapWidth;
	private int mBitmapHeight;
	private int mSuccessColor = 0xFFFF8A00;
	private int mErrorColor = 0xFFE53935;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mCurrentPath = new Path();
	private RectF mDst = new RectF();

	public LockPatternView(Context context) {
		super(context);
		init();
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mBitmapCircleGreen = BitmapFactory.decodeResource(getResources(), R.drawable.gesture_pattern_item_bg);
		mBitmapCircleDefault = BitmapFactory.decodeResource(getResources(), R.drawable.gesture_pattern_selected);
		mBitmapCircleRed = BitmapFactory.decodeResource(getResources(), R.drawable.gesture_pattern_selected_wrong);
		mBitmapWidth = mBitmapCircleGreen.getWidth();
		mBitmapHeight = mBitmapCircleGreen.getHeight();
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mEnableHapticFeedback = tactileFeedbackEnabled;
	}

	public void setSuccessColor(int successColor) {
		mSuccessColor = successColor;
		invalidate();
	}

	public void setErrorColor(int errorColor) {
		mErrorColor = errorColor;
		invalidate();
	}

	public void setmBitmapWidth(int bitmapWidth) {
		mBitmapWidth = bitmapWidth;
		requestLayout();
		invalidate();
	}

	public void setmBitmapHeight(int bitmapHeight) {
		mBitmapHeight = bitmapHeight;
		requestLayout();
		invalidate();
	}

	public void setmBitmapCircleDefault(Bitmap bitmap) {
		mBitmapCircleDefault = bitmap;
		invalidate();
	}

	public void setmBitmapCircleGreen(Bitmap bitmap) {
		mBitmapCircleGreen = bitmap;
		invalidate();
	}

	public void setmBitmapCircleRed(Bitmap bitmap) {
		mBitmapCircleRed = bitmap;
		invalidate();
	}

	/**
	 * Shows the given pattern in the given mode (a mirror view, or a replay).
	 */
	public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
		mPattern.clear();
		mPattern.addAll(pattern);
		setDisplayMode(displayMode);
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		clearPatternDrawLookup();
		for (Cell cell : mPattern) {
			mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		}
		if (displayMode == DisplayMode.Animate) {
			mAnimatingPeriodStart = SystemClock.elapsedRealtime();
			// Android's view throws IllegalStateException when Animate is set with no pattern;
			// this stub accepts it, and onDraw then replays nothing.
			if (!mPattern.isEmpty()) {
				Cell first = mPattern.get(0);
				mInProgressX = getCenterXForColumn(first.getColumn());
				mInProgressY = getCenterYForRow(first.getRow());
			}
			clearPatternDrawLookup();
		}
		invalidate();
	}

	public void clearPattern() {
		resetPattern();
	}

	private void resetPattern() {
		mPattern.clear();
		clearPatternDrawLookup();
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	private void clearPatternDrawLookup() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
	}

	private float getSquareWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float getSquareHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float getCenterXForColumn(int column) {
		return getPaddingLeft() + column * getSquareWidth() + getSquareWidth() / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * getSquareHeight() + getSquareHeight() / 2f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wrapped, the view is three circles wide with a circle's room around each.
		int width = resolveSize(mBitmapWidth * 6 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(mBitmapHeight * 6 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	/** The cell whose circle is under (x, y), or null. */
	private Cell checkForNewHit(float x, float y) {
		// Android's view hits a cell in a centred square 0.6 of the cell's size; here the hit area
		// is a circle whose radius is the larger of half a bitmap and 0.3 of the smaller cell
		// side.
		float radius = Math.max(Math.max(mBitmapWidth, mBitmapHeight) / 2f, Math.min(getSquareWidth(), getSquareHeight()) * 0.3f);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float dx = x - getCenterXForColumn(column);
				float dy = y - getCenterYForRow(row);
				if (dx * dx + dy * dy <= radius * radius && !mPatternDrawLookup[row][column]) {
					return Cell.of(row, column);
				}
			}
		}
		return null;
	}

	private Cell detectAndAddHit(float x, float y) {
		Cell cell = checkForNewHit(x, y);
		if (cell == null) {
			return null;
		}
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				int row = last.getRow() + dRow / 2;
				int column = last.getColumn() + dColumn / 2;
				if (!mPatternDrawLookup[row][column]) {
					addCellToPattern(Cell.of(row, column));
				}
			}
		}
		addCellToPattern(cell);
		if (mEnableHapticFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		return cell;
	}

	private void addCellToPattern(Cell cell) {
		mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		mPattern.add(cell);
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCellAdded(mPattern);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Android's view also ignores touches after disableInput(); this stub has no such switch,
		// only the enabled state.
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			resetPattern();
			mPatternInProgress = false;
			if (checkForNewHit(x, y) != null) {
				handleMove(x, y);
			} else {
				mInProgressX = x;
				mInProgressY = y;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++) {
				handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			handleMove(x, y);
			return true;
		case MotionEvent.ACTION_UP:
			// Android's view adds no cell when the finger lifts; this stub hit-tests the lift
			// point once more, so a circle reached only at release still joins the pattern.
			if (mPatternInProgress) {
				handleMove(x, y);
			}
			mPatternInProgress = false;
			if (!mPattern.isEmpty()) {
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			mPatternInProgress = false;
			resetPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			return true;
		}
		return false;
	}

	private void handleMove(float x, float y) {
		mInProgressX = x;
		mInProgressY = y;
		if (!mPatternInProgress) {
			// The pattern starts at the first circle touched.
			if (checkForNewHit(x, y) == null) {
				invalidate();
				return;
			}
			mPatternInProgress = true;
			mPatternDisplayMode = DisplayMode.Correct;
			if (mOnPatternListener != null) {
				// Android's view calls onPatternStart after the first cell is added, so
				// onPatternCellAdded comes first there; in this stub onPatternStart comes before
				// it.
				mOnPatternListener.onPatternStart();
			}
		}
		detectAndAddHit(x, y);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mPattern.size();
		boolean[][] drawLookup = mPatternDrawLookup;

		if (mPatternDisplayMode == DisplayMode.Animate && count > 0) {
			// Replays the pattern: one more cell every period, then starts over.
			int oneCycle = (count + 1) * MILLIS_PER_CIRCLE_ANIMATING;
			int spotInCycle = (int) (SystemClock.elapsedRealtime() - mAnimatingPeriodStart) % oneCycle;
			int numCircles = spotInCycle / MILLIS_PER_CIRCLE_ANIMATING;
			clearPatternDrawLookup();
			for (int i = 0; i < numCircles; i++) {
				Cell cell = mPattern.get(i);
				drawLookup[cell.getRow()][cell.getColumn()] = true;
			}
			if (numCircles > 0 && numCircles < count) {
				float percent = (spotInCycle % MILLIS_PER_CIRCLE_ANIMATING) / (float) MILLIS_PER_CIRCLE_ANIMATING;
				Cell current = mPattern.get(numCircles - 1);
				Cell next = mPattern.get(numCircles);
				float centerX = getCenterXForColumn(current.getColumn());
				float centerY = getCenterYForRow(current.getRow());
				mInProgressX = centerX + percent * (getCenterXForColumn(next.getColumn()) - centerX);
				mInProgressY = centerY + percent * (getCenterYForRow(next.getRow()) - centerY);
			}
			postInvalidateOnAnimation();
		}

		// The line first, so that the circles sit on top of it.
		mPathPaint.setColor(mPatternDisplayMode == DisplayMode.Wrong ? mErrorColor : mSuccessColor);
		mPathPaint.setStrokeWidth(Math.max(Math.min(mBitmapWidth, mBitmapHeight) / 8f, 2));
		mCurrentPath.rewind();
		boolean anyCircles = false;
		for (int i = 0; i < count; i++) {
			Cell cell = mPattern.get(i);
			if (!drawLookup[cell.getRow()][cell.getColumn()]) {
				break;
			}
			anyCircles = true;
			float centerX = getCenterXForColumn(cell.getColumn());
			float centerY = getCenterYForRow(cell.getRow());
			if (i == 0) {
				mCurrentPath.moveTo(centerX, centerY);
			} else {
				mCurrentPath.lineTo(centerX, centerY);
			}
		}
		if ((mPatternInProgress || mPatternDisplayMode == DisplayMode.Animate) && anyCircles) {
			mCurrentPath.lineTo(mInProgressX, mInProgressY);
		}
		canvas.drawPath(mCurrentPath, mPathPaint);

		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				Bitmap bitmap;
				if (!drawLookup[row][column]) {
					bitmap = mBitmapCircleGreen;
				} else if (mPatternDisplayMode == DisplayMode.Wrong) {
					bitmap = mBitmapCircleRed;
				} else {
					bitmap = mBitmapCircleDefault;
				}
				float centerX = getCenterXForColumn(column);
				float centerY = getCenterYForRow(row);
				mDst.set(centerX - mBitmapWidth / 2f, centerY - mBitmapHeight / 2f,
						centerX + mBitmapWidth / 2f, centerY + mBitmapHeight / 2f);
				canvas.drawBitmap(bitmap, null, mDst, mPaint);
			}
		}
	}
}
