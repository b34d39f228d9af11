/*
 * Draws a bar chart centred on zero. Each adapter item gets a bar from the attached HistogramDraw
 * at a fixed X slot, on a Y scale symmetric around zero. Grid rows, value labels in a column left
 * of the grid and a date under each slot complete the chart. Every onDraw first reruns
 * calculateValue to rebuild the value range and column layout, then draws grid, bars, labels and
 * any selection, so the layout fields are valid only after a draw pass. Tap handlers from
 * ScrollAndScaleView map a touch X to the nearest slot by binary search and report index changes.
 * An adapter observer recomputes data length and scroll limits whenever the data changes.
 */
package com.ralrinia.app.Kchart.chart;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.base.HistogramAdapter;
import com.ralrinia.app.Kchart.chart.base.IDateTimeFormatter;
import com.ralrinia.app.Kchart.chart.draw.HistogramDraw;
import com.ralrinia.app.R;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Subclasses need calculateRect, an adapter and a HistogramDraw before anything but the hint text
 * is drawn.
 */
public abstract class BaseHistogramView extends ScrollAndScaleView {
	/**
	 * Sample label whose measured width is the narrowest the Y-label column may become in
	 * calculateValue.
	 */
	private final String defaultString = "99999M";
	
	private float mTranslateX = 0;
	private int mWidth = 0;
	private int mHeight = dp2px(195);
	private int mItemCount;
	private int mXOffset = dp2px(2f);
	private SimpleDateFormat simpleDateFormat = DateFormatUtils.simpleDateFormatYearAndMonth;
	
	/** 主区表格的颜色 */
	private int mGridColor;
	/**
	 * Colour for inner grid rows; the top and bottom lines use mGridColor.
	 */
	private int mGridBackColor;
	private int mCenterPointColor;
	private int actColor;
	private int consColor;
	// 主区Y轴的放大倍数，等于主区域内容高度/（主区Y轴最大值-主区域Y轴最小值）
	private float mMainScaleY = 1f;
	/**
	 * Inverse of mMainScaleY, in value units per pixel; getMainValueY uses it to turn a Y position
	 * back into a value.
	 */
	private float mMainValueScaleY = 1f;
	
	/**
	 * 是否在刷新中
	 */
	public boolean isRefreshing = true;
	/**
	 * 是否已经加载结束
	 */
	public boolean isLoadMoreEnd = false;
	/**
	 * 画笔宽度
	 */
	private float mLineWidth;
	private HistogramAdapter mAdapter;
	/**
	 * Both callbacks re-read the count and rerun notifyChanged so data length and scroll limits
	 * follow the adapter.
	 */
	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mItemCount = getAdapter().getCount();
			notifyChanged();
		}
		
		@Override
		public void onInvalidated() {
			mItemCount = getAdapter().getCount();
			notifyChanged();
		}
	};
	
	/**
	 * K线图的长度
	 */
	private float mDataLen = 0;
	private float mColumnSpace;
	private float mScrollSpace;
	private int viewWidth;
	public float circularX;
	public float circularY;
	/** 主区域最大值 */
	private float mMainMaxValue = Float.MAX_VALUE;
	/** 主区域最小值 */
	private float mMainMinValue = Float.MIN_VALUE;
	
	/**
	 * Selected item; clamped into the adapter's range on each draw and on each selection.
	 */
	private int mSelectedIndex;
	/**
	 * calculateValue resets this range every draw to the whole data set, 0 to count minus 1 (or -1
	 * when empty).
	 */
	public int mStartIndex = 0;
	private int mStopIndex = 0;
	private int mGridRows = 5;
	private int mGridColumns = 7;
	private float textHeight;
	
	// Paint
	private Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mYTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mXTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mActPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mConsPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mCenterPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mHintTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mSelectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private IDateTimeFormatter mDateTimeFormatter;
	/**
	 * Placeholder texts; init replaces all three with string resources before any draw.
	 */
	private String hint = "\u6b63\u5728\u52a0\u8f7d,\u8bf7\u7a0d\u7b49...";
	private String nodata = "\u6682\u65e0\u6570\u636e.";
	private String loading = "\u6b63\u5728\u52a0\u8f7d,\u8bf7\u7a0d\u7b49...";
	private YAxisPosition mPosition = YAxisPosition.OUTSIDE_RIGHT;
	
	public HistogramDraw mMainDraw;
	private OnSelectListener onSelectListener;
	
	/**
	 * Kept at zero here, so getMinScrollX returns 0.
	 */
	private float mOverScrollRange = 0;
	public Rect mMainRect = new Rect();
	private boolean drawGridLine = true;
	/**
	 * Horizontal extent of the grid lines, set in calculateValue: from just right of the Y-label
	 * column to the view's right edge.
	 */
	int mGridStartX = 0;
	int mGridEndX = 0;
	private boolean isFirst = true;
	/**
	 * Half the side of the square around (circularX, circularY) in which single taps leave the
	 * selection alone.
	 */
	public float radius = Misc.dpToPx(10);
	private boolean mCandleSolid = false;
	
	/** 底部日期文字的上边距 */
	private int mSelectedTimeTextPadding = Misc.dpToPx(2);
	
	public BaseHistogramView(Context context) {
		super(context);
		init(context);
	}
	
	public BaseHistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public BaseHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	/**
	 * Resolves theme colours and localized hint texts and prepares paints; dashed effects go on
	 * the text paint and the selection line paint.
	 */
	private void init(Context context) {
		mGridBackColor = context.getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_default));
		mCenterPointColor = context.getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background1));
		hint = getResources().getString(R.string.loading);
		nodata = getResources().getString(R.string.nodata);
		loading = getResources().getString(R.string.dataloading);
		setWillNotDraw(false);
		actColor = Color.parseColor("#3A3AE5");
		consColor = Color.parseColor("#FCA044");
		mTextPaint.setStrokeWidth(2f);
		//线条单位宽度 间隔距离
		mTextPaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
		mXTextPaint.setStrokeWidth(2f);
		mYTextPaint.setStrokeWidth(2f);
		mActPointPaint.setAntiAlias(true);
		mActPointPaint.setStrokeWidth(2f);
		mConsPointPaint.setAntiAlias(true);
		mConsPointPaint.setStrokeWidth(2f);
		mCenterPointPaint.setAntiAlias(true);
		mCenterPointPaint.setStrokeWidth(2);
		mGridPaint.setTextSize(20);
		mHintTextPaint.setTextSize(Misc.dpToPx(10f));
		mHintTextPaint.setColor(context.getResources().getColor(R.color.chart_text));
		
		loading = context.getString(R.string.dataloading);
		nodata = context.getString(R.string.nodata);
		
		roundPaint.setAntiAlias(true);
		roundPaint.setStrokeWidth(3);
		mSelectedLinePaint.setStrokeWidth(1.5f);
		mSelectedLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.mHeight = h;
		setTranslateXFromScrollX(mScrollX);
	}
	/**
	 * Sizes mMainRect to the given width and mMainHeight tall; calculateValue later narrows its
	 * right edge. Also places the tap-ignored circle 25dp from the left and 20dp above the rect's
	 * bottom. A new mMainHeight only takes effect on the next call.
	 */
	public void calculateRect(int w){
		this.viewWidth = w;
		mMainRect = new Rect(0, 0, w, mMainHeight);
		circularX = Misc.dpToPx(25);
		circularY = mMainRect.bottom - Misc.dpToPx(20);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Painted from the paint's colour because setBackgroundColor is overridden to store the
		// colour there only.
		canvas.drawColor(mBackgroundPaint.getColor());
		// Without a rect, draw, adapter or data, only the current hint text is drawn, centred in
		// the view.
		if (mMainRect != null && mMainDraw != null && getAdapter() != null && getAdapter().getData() != null) {
			// Must come first: grid, bars and labels all read the range and X layout it sets.
			calculateValue();
			drawGird(canvas);
			// When start and stop indices coincide while the adapter holds other than exactly one
			// item, the view scrolls back and only the grid is drawn.
			if (mStartIndex == mStopIndex && !(mAdapter.getCount() == 1)) {
				scrollTo(0, 0);
				return;
			}
			drawIndexLine(canvas);
			// Keeps the selection valid after the data shrank; with an empty adapter it ends at 0.
			if (mSelectedIndex >= getAdapter().getCount()) {
				mSelectedIndex = getAdapter().getCount() - 1;
			}
			if (mSelectedIndex < 0) {
				mSelectedIndex = 0;
			}
			drawText(canvas);
		} else {
			float textLength = getTextPaint().measureText(hint);
			canvas.drawText(hint, getWidth() / 2 - textLength / 2, getHeight() / 2, mHintTextPaint);
		}
		
	}
	
	/**
	 * 没有数据时需要提示
	 */
	public void setHint(boolean noData) {
		if (noData) {
			this.hint = nodata;
		} else {
			this.hint = loading;
		}
		invalidate();
	}
	
	/**
	 * 没有数据时需要提示
	 */
	public void setHint(String hint) {
		if (Misc.isEmptyOrNull(hint)) {
			this.hint = nodata;
		} else {
			this.hint = hint;
		}
		invalidate();
	}
	
	/**
	 * Maps a value to a canvas Y. Example: range -50..50 over a real height of 100px with the top
	 * at 8px gives a scale of 1, so 20 lands at (50-20)*1+8 = 38.
	 */
	public float getMainY(float value) {
		return (mMainMaxValue - value) * mMainScaleY + getRealCanvasTopY();
	}
	
	/**
	 * Inverse of getMainY, measured up from the rect's bottom: with the same numbers (bottom 108),
	 * y=38 gives (108-38)*1-50 = 20 and y=108 gives -50.
	 */
	public float getMainValueY(float y) {
		return (mMainRect.bottom - y) * mMainValueScaleY + mMainMinValue;
	}
	
	/**
	 * Shifts a baseline so text is vertically centred on y: ascent is negative, so subtracting
	 * half of descent plus ascent moves the baseline down.
	 */
	public float fixTextY(float y) {
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		float fontHeight = fontMetrics.descent + fontMetrics.ascent;
		return y - fontHeight / 2;
	}
	
	/**
	 * 画背景网格
	 *
	 * @param canvas
	 */
	private void drawGird(Canvas canvas) {
		/**
		 * 横向的Grid
		 */
		float height = getRealCanvasHeight();
		// The real height is split into mGridRows bands starting below the top margin, so row i
		// lies i bands under the top.
		float rowSpace = height / mGridRows;
		for (int i = 0; i < mGridRows; i++) {
			// Only the top line uses the main grid colour; inner lines use the theme divider
			// colour.
			if (i == 0) {
				mGridPaint.setColor(mGridColor);
				canvas.drawLine(mGridStartX, getRealCanvasTopY(), mGridEndX, getRealCanvasTopY(), mGridPaint);
			} else {
				mGridPaint.setColor(mGridBackColor);
				canvas.drawLine(mGridStartX, getRealCanvasTopY() + i * rowSpace, mGridEndX,
						getRealCanvasTopY() + i * rowSpace, mGridPaint);
			}
			
		}
		mGridPaint.setColor(mGridColor);
		// Closing line at the rect's bottom, so mGridRows rows give mGridRows + 1 lines.
		canvas.drawLine(mGridStartX, mMainRect.bottom, mGridEndX, mMainRect.bottom, mGridPaint);
	}
	
	// 画图标index线
	private void drawIndexLine(Canvas canvas) {
		// Slot width is the span between first and last bar centres split into mGridColumns.
		// Example: mStartX 100, mEndX 800 and 7 columns give 100px.
		float rowSpace = (mEndX - mStartX) / mGridColumns;
		for (int i = mStartIndex; i <= mStopIndex; i++) {
			// The first item passes itself as its previous index, as there is no earlier one.
			int lastIndex = i == 0 ? 0 : i - 1;
			float curX = getRealXFromPosition(i, rowSpace);
			mGridPaint.setColor(mGridColor);
			if (mMainDraw != null) {
				// Bar width is the slot width less 2dp, so neighbouring bars keep a gap.
				mMainDraw.drawTranslated(canvas, this, i, lastIndex, curX, (int) (rowSpace - Misc.dpToPx(2)));
			}
		}
	}
	
	/**
	 * Width of the Y-label column, updated in calculateValue.
	 */
	private int Value_x;
	int Value_x_margin = dp2px(8.5f);
	int Value_x_margin_left = dp2px(4.5f);
	int mStartMarginX = dp2px(12.5f);
	// 主图顶部留白
	int MainRectTopMargin = dp2px(8f);
	int mEndMarginX = dp2px(9.5f);
	int mStartX = 0;
	int mEndX = 0;
	/**
	 * Half a bar's width; keeps the last bar centre far enough from the right edge for the bar to
	 * fit.
	 */
	int mHalfBarWidth = Misc.dpToPx(11);
	
	/**
	 * The first and last visible items are pinned to mStartX and mEndX; the rest step by rowSpace
	 * from mStartX. Example: start 100 and rowSpace 100 put index 3 at 400.
	 */
	public float getRealXFromPosition(int index, float rowSpace) {
		if (index == mStartIndex) {
			return mStartX;
		} else if (index == mStopIndex) {
			return mEndX;
		} else {
			return mStartX + rowSpace * index;
		}
	}
	
	private void drawText(Canvas canvas) {
		if (getAdapter() != null && getAdapter().getData() != null) {
			Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
			// Line height plus 4dp; baseLine centres one line in that box and places the dates
			// just under the chart bottom.
			textHeight = (fontMetrics.descent - fontMetrics.ascent) + Misc.dpToPx(4);
			float baseLine = (textHeight - fontMetrics.bottom - fontMetrics.top) / 2;
			String text = "";
			// Y轴刻度文字
			this.mMainDraw.setFormatter(value -> FormatUtils.formatPercent2(value));
			if (mPosition == YAxisPosition.OUTSIDE_RIGHT && mMainDraw != null) {
				// Labels are centred in the column left of the grid: min at the bottom line, max
				// at the top.
				if (getAdapter().getItem(0) != null) {
					canvas.drawText(mMainDraw.getValueFormatter().format(this.mMainMinValue), Misc.dpToPx(4.5f) + Value_x / 2 - mYTextPaint.measureText(mMainDraw.getValueFormatter().format(mMainMinValue)) / 2, mMainRect.bottom + dp2px(4), mYTextPaint);
					canvas.drawText(mMainDraw.getValueFormatter().format(this.mMainMaxValue), Misc.dpToPx(4.5f) + Value_x / 2 - mYTextPaint.measureText(mMainDraw.getValueFormatter().format(mMainMaxValue)) / 2, fixTextY(getRealCanvasTopY()), mYTextPaint);
					float row = (float) getRealCanvasHeight() / this.mGridRows;
					for (int i = 1; i < mGridRows; i++) {
						// Rows are labelled top-down. Example: min -100, max 100 and 5 rows: i=1
						// gives -100 + 4*40 = 60 and i=4 gives -60.
						text = mMainDraw.getValueFormatter().format(mMainMinValue + (mGridRows - i) * ((mMainMaxValue - mMainMinValue) / mGridRows));
						float textX = Misc.dpToPx(4.5f) + Value_x / 2 - mYTextPaint.measureText(text) / 2;
						canvas.drawText(text, textX, fixTextY(getRealCanvasTopY() + row * i), mYTextPaint);
					}
				}
			}
			/**
			 * 画X轴日期
			 */
			float rowSpace = (mEndX - this.mStartX) / mGridColumns;
			for (int i = this.mStartIndex; i <= mStopIndex; i++) {
				mGridPaint.setColor(mGridColor);
				float startX = 0;
				String text2 = "";
				// Dates use the same slot positions as getRealXFromPosition and are centred under
				// each bar.
				if (i == this.mStartIndex) {
					text2 = getAdapter().getDate(this.mStartIndex);
					startX = mStartX;
				} else {
					if (i == mStopIndex) {
						text2 = getAdapter().getDate(mStopIndex);
						startX = mEndX;
						
					} else {
						startX = mStartX + rowSpace * i;
						text2 = mAdapter.getDate(i);
					}
				}
				float textWidth = mXTextPaint.measureText(text2);
				canvas.drawText(text2, startX - textWidth / 2, mMainRect.bottom + baseLine + mSelectedTimeTextPadding, mXTextPaint);
			}
			
			// With selection on, the selected slot is highlighted; otherwise the listener is told
			// nothing is selected, on every draw pass.
			if (isDrawSelection()) {
				mMainDraw.drawSelectionBar(canvas, getRealXFromPosition(mSelectedIndex, rowSpace), this, ((int) (rowSpace - Misc.dpToPx(2))));
				mMainDraw.drawSelectorWindow(this, canvas);
			} else if (onSelectListener != null) {
				onSelectListener.selected(null);
			}
			
		}
	}
	
	public int dp2px(float value) {
		return Misc.dpToPx(value);
	}
	
	/**
	 * Data length is the item count less half a column, times the column width; 10 items with 20px
	 * columns give 190px. It bounds scrolling through getMinTranslateX. With no items the scroll
	 * is reset instead.
	 */
	public void notifyChanged() {
		if (this.mItemCount != 0) {
			this.mDataLen = (float) (mItemCount - 0.5) * mColumnSpace;
			checkAndFixScrollX();
			setTranslateXFromScrollX(mScrollX);
		} else {
			setScrollX(0);
		}
		invalidate();
	}
	
	public enum YAxisPosition {
		INSIDE_RIGHT,
		OUTSIDE_RIGHT,
	}
	
	/**
	 * 计算长按后x的值，转换为Index
	 *
	 * @param x
	 */
	private void calculateSelectedX(float x) {
		// Turns the touch X into a chart coordinate, finds the nearest slot, then keeps it inside
		// the visible range.
		mSelectedIndex = indexOfTranslateX(xToTranslateX(x));
		if (mSelectedIndex < mStartIndex) {
			mSelectedIndex = mStartIndex;
		}
		if (mSelectedIndex > mStopIndex) {
			mSelectedIndex = mStopIndex;
		}
		
		// If that slot's screen X lies outside the grid, the selection steps one slot inward.
		float relativeX = translateXtoX(getX(mSelectedIndex));
		if (relativeX > mGridEndX) {
			mSelectedIndex--;
		}
		if (relativeX < mGridStartX) {
			mSelectedIndex++;
		}
		if (mSelectedIndex < 0)
			mSelectedIndex = 0;
		
		// Final clamp to the data size, since the steps above can run past it.
		if (mMainDraw != null && getAdapter() != null && getAdapter().getData() != null && mSelectedIndex >= getAdapter().getData().size()) {
			mSelectedIndex = getAdapter().getData().size() - 1;
		}
		
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
		calculateValueSelectedX(e);
		invalidate();
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		super.onSingleTapConfirmed(e);
		if (mMainRect == null) {
			return true;
		}
		// Taps inside the square around the circle position are consumed without touching the
		// selection.
		if (e.getX() >= circularX - radius && e.getX() <= circularX + radius && e.getY() >= circularY - radius && e.getY() <= circularY + radius) {
			return true;
		} else {
			calculateValueSelectedX(e);
		}
		// Keeps moveY no higher than the chart's top margin.
		if (mMainRect != null && moveY < getRealCanvasTopY()) {
			moveY = getRealCanvasTopY();
		}
		invalidate();
		return true;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		super.onDoubleTap(e);
		if (mMainRect == null || mMainDraw == null) {
			return true;
		}
		// Double taps on the chart area select; below it they hide the selection.
		if (e.getY() <= mMainRect.bottom) {
			calculateValueSelectedX(e);
			if (moveY < getRealCanvasTopY()) {
				moveY = getRealCanvasTopY();
			}
		} else {
			isDrawSelection = false;
		}
		invalidate();
		return true;
	}
	
	public void calculateValueSelectedX(MotionEvent e) {
		// Records the touch Y and notifies only when the index changed, so repeated taps on one
		// bar send nothing new.
		int lastIndex = mSelectedIndex;
		moveY = e.getY();
		calculateSelectedX(e.getX());
		if (lastIndex != mSelectedIndex)
			onSelectedChanged(this, getItem(mSelectedIndex), mSelectedIndex);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		setTranslateXFromScrollX(mScrollX);
	}
	
	@Override
	protected void onScaleChanged(float scale, float scaleChanged) {
		// Scroll is clamped and translate reset before the superclass handles the new scale.
		checkAndFixScrollX();
		setTranslateXFromScrollX(mScrollX);
		super.onScaleChanged(scale, scaleChanged);
	}
	
	/**
	 * 计算当前的显示区域
	 */
	private void calculateValue() {
		// Starting max at the smallest positive float and min at the largest lets the first item
		// set both.
		mMainMaxValue = Float.MIN_VALUE;
		mMainMinValue = Float.MAX_VALUE;
		mStartIndex = 0;
		// Every item is always in view: the range spans the whole adapter.
		mStopIndex = getAdapter().getCount();
		if (mStopIndex >= getAdapter().getCount()) {
			mStopIndex = getAdapter().getCount() - 1;
		}
		for (int i = mStartIndex; i <= mStopIndex; i++) {
			if (mMainDraw != null) {
				mMainMaxValue = Math.max(mMainMaxValue, mMainDraw.getMaxValue(i, this));
				mMainMinValue = Math.min(mMainMinValue, mMainDraw.getMinValue(i, this));
			}
		}
		// The range is made symmetric around zero so bars grow both ways from the middle. Example:
		// values -30..80 give -80..80.
		mMainMaxValue = Math.max(Math.abs(mMainMaxValue), Math.abs(mMainMinValue));
		mMainMinValue = -mMainMaxValue;
		// This holds when every value is zero, since the max then stays Float.MIN_VALUE, or when
		// there are no items. Falling back to ±100 keeps the range nonzero for the scale divisions below.
		if (mStopIndex < mStartIndex || (mMainMaxValue == Float.MIN_VALUE && mMainMinValue == -mMainMaxValue)) {
			mMainMaxValue = 100;
			mMainMinValue = -100;
		}
		// Example: real height 100px and range -80..80 give 0.625 px per unit and 1.6 units per
		// px.
		mMainScaleY = getRealCanvasHeight() / (mMainMaxValue - mMainMinValue);
		mMainValueScaleY = (mMainMaxValue - mMainMinValue) / getRealCanvasHeight();
		if (mPosition == YAxisPosition.OUTSIDE_RIGHT) {
			// The label column fits the wider of the formatted max and min plus 15dp, but is never
			// narrower than the sample label plus a margin.
			int leftWidth = Math.max(Math.round(mTextPaint.measureText(mMainDraw.getValueFormatter().format(mMainMaxValue))) + dp2px(15), Math.round(mTextPaint.measureText(mMainDraw.getValueFormatter().format(mMainMinValue)) + dp2px(15)));
			if (leftWidth < mTextPaint.measureText(defaultString) + Value_x_margin) {
				leftWidth = Math.round(mTextPaint.measureText(defaultString)) + Value_x_margin;
			}
			// Width changes smaller than the margin are ignored, so the chart does not shift for
			// small label changes.
			if (Math.abs(Value_x - leftWidth) >= Value_x_margin) {
				Value_x = leftWidth;
			}
			mGridStartX = Value_x + Value_x_margin_left;
			// Bars begin two start margins right of the grid start and end a margin plus half a
			// bar left of the view edge.
			mStartX = mGridStartX + mStartMarginX + mStartMarginX;
			mGridEndX = getWidth();
			mEndX = mGridEndX - mEndMarginX - mHalfBarWidth;
			mWidth = getWidth() - Value_x;
			mMainRect.right = mWidth;
			// The visible width is divided into 21 columns for data length and scroll step.
			mColumnSpace = mWidth / 21f;
			mScrollSpace = mWidth / 21f;
			this.mDataLen = (float) (mItemCount - 0.5) * mScrollSpace;
			// Only the first layout after creation or reSet scrolls to the origin.
			if (isFirst) {
				scrollTo(0, 0);
				isFirst = false;
			}
		}
	}
	
	private DecimalFormat localeFormater = new DecimalFormat("0.00", BtckanApplication.getBKDecimalLocal());
	
	/**
	 * Thresholds are strict: 1000 prints as 1000.00, 1500 as 1.50K, 2500000 as 2.50M, with two
	 * decimals in the application's number locale.
	 */
	public String formatVol(float value) {
		if (Math.abs(value) > 1000_000_000) {
			return localeFormater.format(value / 1000_000_000) + "B";
		} else if (Math.abs(value) > 1000_000) {
			return localeFormater.format(value / 1000_000) + "M";
		} else if (Math.abs(value) > 1000) {
			return localeFormater.format(value / 1000) + "K";
		}
		return localeFormater.format(value);
	}
	
	public interface OnSelectListener {
		void selected(KLineBean kLineBean);
	}
	
	/**
	 * Together with getMaxTranslateX this bounds the scroll range. Example: data length 1000,
	 * width 420, scale 1, offset 4 and scroll space 20 give min -576, max 10 and getMaxScrollX
	 * 586.
	 */
	private float getMinTranslateX() {
		return -mDataLen + mWidth / mScaleX + mXOffset;
	}
	
	private float getMaxTranslateX() {
		return mScrollSpace / 2f;
	}
	
	
	@Override
	public int getMinScrollX() {
		return (int) -(mOverScrollRange / mScaleX);
	}
	
	@Override
	public int getMaxScrollX() {
		return Math.round(getMaxTranslateX() - getMinTranslateX());
	}
	
	/**
	 * Searches every item from 0 to count minus 1; with no items end is -1 and the result is 0.
	 */
	public int indexOfTranslateX(float translateX) {
		return indexOfTranslateX(translateX, 0, mItemCount - 1);
	}
	
	public Object getItem(int position) {
		if (mAdapter != null) {
			return mAdapter.getItem(position);
		} else {
			return null;
		}
	}
	
	/**
	 * Same slot rule as getRealXFromPosition; the binary search relies on these positions growing
	 * with the index.
	 */
	public float getX(int position) {
		if (position == mStartIndex) {
			return getStartX();
		} else if (position == mStopIndex) {
			return getEndX();
		} else {
			float rowSpace = (mEndX - mStartX) / mGridColumns;
			
			return getStartX() + rowSpace * position;
		}
	}
	
	public int getStartX() {
		return mStartX;
	}
	
	public int getEndX() {
		return mEndX;
	}
	
	/**
	 * Heights and tops skip the top margin so the highest bar and label stay below the rect's top.
	 */
	private int getRealCanvasHeight() {
		return mMainRect.height() - MainRectTopMargin;
	}
	
	private float getRealCanvasTopY() {
		return mMainRect.top + MainRectTopMargin;
	}
	
	public HistogramAdapter getAdapter() {
		return mAdapter;
	}
	
	/**
	 * Ignores scrollX and resets translate to 0, so xToTranslateX reduces to x / scale and
	 * translateXtoX to translateX * scale.
	 */
	private void setTranslateXFromScrollX(int scrollX) {
		mTranslateX = 0.0f;
	}
	
	public void setDateTimeFormatter(IDateTimeFormatter dateTimeFormatter) {
		this.mDateTimeFormatter = dateTimeFormatter;
	}
	
	public HistogramDraw getMainDraw() {
		return mMainDraw;
	}
	
	public void setMainDraw(HistogramDraw mainDraw) {
		this.mMainDraw = mainDraw;
	}
	
	/**
	 * Binary search over slot positions. Negative bounds give 0, and two neighbours return the
	 * closer one, with a tie going to end. Otherwise it recurses into the half that holds
	 * translateX.
	 */
	public int indexOfTranslateX(float translateX, int start, int end) {
		if (start < 0 || end < 0) {
			return 0;
		}
		if (start == end) {
			return start;
		}
		if (end == start + 1) {
			float startValue = getX(start);
			float endValue = getX(end);
			float l1 = Math.abs(translateX - startValue);
			float l2 = Math.abs(translateX - endValue);
			if (l1 < l2) {
				return start;
			} else {
				return end;
			}
		}
		int mid = start + (end - start) / 2;
		float midValue = getX(mid);
		if (translateX < midValue) {
			return indexOfTranslateX(translateX, start, mid);
		} else if (translateX > midValue) {
			return indexOfTranslateX(translateX, mid, end);
		} else {
			return mid;
		}
	}
	
	/**
	 * The old adapter's observer is removed first so that adapter no longer triggers notifyChanged
	 * here.
	 */
	public void setAdapter(HistogramAdapter adapter) {
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		this.mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
			mItemCount = mAdapter.getCount();
		} else {
			mItemCount = 0;
		}
		notifyChanged();
	}
	
	/**
	 * 设置表格的行数
	 *
	 * @param gridRows
	 */
	public void setGridRows(int gridRows) {
		// At least one row, as drawing divides by this count.
		if (gridRows < 1) {
			gridRows = 1;
		}
		this.mGridRows = gridRows;
	}
	
	/**
	 * 设置表格列数
	 *
	 * @param gridColumns
	 */
	public void setGridColumns(int gridColumns) {
		// At least one column, as slot widths divide by this count.
		if (gridColumns < 1) {
			gridColumns = 1;
		}
		this.mGridColumns = gridColumns;
	}
	
	public int getGridColumns() {
		return mGridColumns;
	}
	
	/**
	 * 视图X转换为TranslationX坐标
	 *
	 * @param x
	 * @return
	 */
	public float xToTranslateX(float x) {
		return -mTranslateX + x / mScaleX;
	}
	
	public float translateXtoX(float translateX) {
		return (translateX + mTranslateX) * mScaleX;
	}
	
	public int getChartWidth() {
		return mWidth;
	}
	
	public boolean isLongPress() {
		return isLongPress;
	}
	
	public int getSelectedIndex() {
		return mSelectedIndex;
	}
	
	/**
	 * Forwards only the index to the value listener; the view and item are not passed on.
	 */
	public void onSelectedChanged(BaseHistogramView view, Object point, int index) {
		if (this.onChartValueSelectedListener != null) {
			onChartValueSelectedListener.onValueSelected(index);
		}
	}
	
	/**
	 * True when the data spans at least the visible width in unscaled units.
	 */
	public boolean isFullScreen() {
		return mDataLen >= mWidth / mScaleX;
	}
	
	public void setGridLineWidth(float width) {
		mGridPaint.setStrokeWidth(width);
	}
	
	public void setGridLineColor(int color) {
		mGridColor = color;
		mGridPaint.setColor(mGridColor);
	}
	
	//设置选中线宽带
	public void setSelectedLineWidth(float width) {
		mSelectedLinePaint.setStrokeWidth(width);
	}
	
	//设置选中线的颜色
	public void setSelectedLineColor(int color) {
		mSelectedLinePaint.setColor(color);
	}
	
	public void setTextColor(int color) {
		mTextPaint.setColor(color);
	}
	
	public void setYTextColor(int color) {
		mYTextPaint.setColor(color);
	}
	
	public void setXTextColor(int color) {
		mXTextPaint.setColor(color);
	}
	
	public void setTextSize(float textSize) {
		mTextPaint.setTextSize(textSize);
	}
	
	public void setYTextSize(float textSize) {
		mYTextPaint.setTextSize(textSize);
	}
	
	public void setXTextSize(float textSize) {
		mXTextPaint.setTextSize(textSize);
	}
	
	@Override
	public void setBackgroundColor(int bgColor) {
		mBackgroundPaint.setColor(bgColor);
	}
	
	public float getTextSize() {
		return mTextPaint.getTextSize();
	}
	
	public float getLineWidth() {
		return mLineWidth;
	}
	
	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}
	
	public Paint getGridPaint() {
		return mGridPaint;
	}
	
	public Paint getTextPaint() {
		return mTextPaint;
	}
	
	public Paint getBackgroundPaint() {
		return mBackgroundPaint;
	}
	
	public Paint getSelectedLinePaint() {
		return mSelectedLinePaint;
	}
	
	/**
	 * Restores the zoom bounds to 0.5..5, clears selection and load flags, and sets isFirst so the
	 * next layout scrolls back to the origin.
	 */
	public void reSet() {
		isFirst = true;
		setDrawSelection(false);
		isRefreshing = false;
		isLoadMoreEnd = false;
		mScaleXMax = 5f;
		mScaleXMin = 0.5f;
		isDrawSelection = false;
		moveY = -10f;
		scrollTo(0, 0);
	}
	
	public SimpleDateFormat getSimpleDateFormat() {
		return simpleDateFormat;
	}
	
	public void setDrawGridLine(boolean drawGridLine) {
		this.drawGridLine = drawGridLine;
	}
	
	public void setCandleSolid(boolean candleSolid) {
		this.mCandleSolid = candleSolid;
	}
	
	public float getmMainMaxValue() {
		return mMainMaxValue;
	}
	
	public float getViewRight() {
		return this.getWidth();
	}
	
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}
	
	/**
	 * Reports true whenever a main draw is attached; the flag counts only without one.
	 */
	public boolean ismCandleSolid() {
		if (mMainDraw != null) {
			return true;
		}
		return mCandleSolid;
	}
	
	/**
	 * Height of mMainRect; read only by calculateRect.
	 */
	int mMainHeight = Misc.dpToPx(155);
	
	public void setmMainHeight(int mainHeight) {
		this.mMainHeight = mainHeight;
	}
	
	public Rect getMainRect() {
		return mMainRect;
	}
	
	public float getMainMinValue() {
		return mMainMinValue;
	}
}
