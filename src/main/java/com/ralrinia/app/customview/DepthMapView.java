/*
 * Draws an order-book depth chart, with buy levels as a filled curve on the left half, sell levels
 * on the right half, a volume scale on the Y axis and edge prices in a strip along the bottom.
 * setData sorts both lists by ascending price, stores each side's first and last price in
 * mBottomPrice, and sets the volume range (mMinVolume, volume, mMultiple) that getY uses to map
 * volumes to pixels. onSizeChanged must run before drawing to fix mDrawWidth and mDrawHeight.
 * onDraw then calls drawBuy, drawSell and drawText in that order, and the two curve methods refill
 * the x-keyed maps that drawText reads when a tapped selection is shown. Touches go through a
 * GestureDetectorCompat, and of its callbacks only onSingleTapUp acts.
 */
package com.ralrinia.app.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.DepthDataBean;
import com.ralrinia.app.R;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 深度图
 */

public class DepthMapView extends View implements GestureDetector.OnGestureListener {

    /**
     * 绘制默认圆点半径
     */
    private int mDotRadius = 6;
    /**
     * Like mDotRadius, this starts as a dp count; init replaces it with a pixel size from
     * circle_radius, or 8dp converted.
     */
    private int mCircleRadius = 8;

    public DepthMapView(Context context) {
        this(context, null);
    }

    public DepthMapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both other constructors chain here, so init runs once per instance with whatever attrs were
     * passed.
     */
    public DepthMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 控件底部X轴刻度大小
     */
    private int mBottomPriceHeight, marginTop, lableSize;

    /**
     * 绘制高度
     */
    private int mDrawHeight;
    /**
     * Half the view width: the buy side spans 0..mDrawWidth and the sell side spans
     * mDrawWidth..mWidth.
     */
    private int mDrawWidth = 0;

    /**
     * From the type attribute; 1 enables gradient fills, the spread bracket and the framed bottom
     * strip, while 0 draws the outermost prices as well.
     */
    private int type;

    protected GestureDetectorCompat mDetector;

    /**
     * X轴刻度价格
     */
    private Float[] mBottomPrice;

    /**
     * 文字画笔
     */
    private Paint mTextPaint, mYTextPaint;

    /**
     * 买入线,卖出线，照着的画笔,到底部刻度区域的矩形
     */
    private Paint mBuyLinePaint, mBuyPathPaint, mSellLinePaint, mSellPathPaint, mRadioPaint, mSelectorBackgroundPaint, mBottomBackgroundPaint;

    /**
     * 背景色、默认色
     */
    private int mBackgroundColor;

    /**
     * Used only for the buy/sell legend text; drawText switches mTextPaint to it and then back to
     * the Y label size.
     */
    private float lableTextSize;

    /**
     * 控件宽度
     */
    private int mWidth;

    /**
     * Y轴刻度
     */
    private float mMaxVolume, mMinVolume, volume, mMultiple, mGridWidth;

    /**
     * 曲线路径
     */
    private Path mBuyPath = new Path();
    /**
     * Each side has two paths: the fill path is closed down to mDrawHeight, and the line path
     * holds only the stroked curve.
     */
    private Path mBuyLinePath = new Path();
    private Path mSellPath = new Path();
    private Path mSellLinePath = new Path();

    /**
     * Held by reference from setData and sorted in place there.
     */
    private List<DepthDataBean> mBuyData, mSellData;
    /**
     * Keyed by each level's x pixel, truncated to int; filled only when touchEnbale is set, and
     * cleared and rebuilt on every draw.
     */
    private HashMap<Integer, DepthDataBean> mBuyMapX, mSellMapX;
    private HashMap<Integer, Float> mBuyMapY, mSellMapY;

    /**
     * Set by onSingleTapUp; while true, every draw shows the selector near mEventX.
     */
    private boolean mIsLongPress;
    private int mEventX, mLastPosition;
    /**
     * 交易所价格精度
     */
    public int mPriceLimit = 4;

    /**
     * Gates both the tap handling and the filling of the x-keyed maps.
     */
    private boolean touchEnbale;

    // y轴的线数，默认显示4个
    private int mLineCount;
    /**
     * y_side 1 puts Y labels at the left edge, and any other value puts them at the right;
     * line_width is the curve stroke in pixels.
     */
    private int y_side, line_width;

    /**
     * Legend labels; init falls back to string resources when the attributes are empty.
     */
    private String buy, sell;
    /**
     * An end color of 0 means no gradient is built for that side.
     */
    private int buy_fill_color, sell_fill_color, buy_fill_end_color, sell_fill_end_color;

    /**
     * Reads the styled attributes, builds every paint and fixes the colors; it runs once from the
     * constructor, before any size or data is known.
     */
    @SuppressLint("UseSparseArrays")
    private void init(AttributeSet attrs) {
        // Routes this view's touch stream to the OnGestureListener callbacks below.
        mDetector = new GestureDetectorCompat(this.getContext(), this);

        mBuyMapX = new HashMap<>();
        mSellMapX = new HashMap<>();
        mBuyMapY = new HashMap<>();
        mSellMapY = new HashMap<>();
        // Four slots: lowest and highest buy price, then lowest and highest sell price; they stay
        // null until setData sees data, and drawText checks slot 0.
        mBottomPrice = new Float[4];
        mBuyData = new ArrayList<>();
        mSellData = new ArrayList<>();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mBottomBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBottomBackgroundPaint.setStyle(Paint.Style.FILL);

        mTextPaint.setTextAlign(Paint.Align.RIGHT);

        mYTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mYTextPaint.setTextAlign(Paint.Align.RIGHT);

        mBuyLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBuyLinePaint.setStyle(Paint.Style.STROKE);
        mBuyPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mSellLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSellLinePaint.setStyle(Paint.Style.STROKE);
        mSellPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mRadioPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRadioPaint.setTextAlign(Paint.Align.CENTER);

        mSelectorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectorBackgroundPaint.setStyle(Paint.Style.STROKE);
        mSelectorBackgroundPaint.setStrokeWidth(1.5f);

        //读取自定义属性
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.DepthMapView);
        if (array != null) {
            try {
                // The attribute counts labels, but the field counts intervals: the default 4 gives
                // 3 intervals and labels at i = 0..3. Clamping to 1 keeps the division in setData
                // nonzero.
                mLineCount = array.getInt(R.styleable.DepthMapView_line_count, 4) - 1;
                if (mLineCount < 1) {
                    mLineCount = 1;
                }
                touchEnbale = array.getBoolean(R.styleable.DepthMapView_touch_enable, false);
                y_side = array.getInt(R.styleable.DepthMapView_y_side, 0);
                type = array.getInt(R.styleable.DepthMapView_type, 0);
                mDotRadius = array.getDimensionPixelSize(R.styleable.DepthMapView_dot_radius, dp2px(getContext(), mDotRadius));
                // bottom_price_height and marginTop are read as plain integers and treated as dp;
                // the first is converted below, and marginTop is converted in drawText on every
                // draw.
                int bottom_price_height = array.getInt(R.styleable.DepthMapView_bottom_price_height, 15);
                marginTop = array.getInt(R.styleable.DepthMapView_marginTop, 12);
                lableSize = dp2px(getContext(), array.getInt(R.styleable.DepthMapView_lableSize, 12));
                lableTextSize = array.getDimension(R.styleable.DepthMapView_lableTextSize, getDimension(getContext(), R.dimen.text_size_9));
                mBottomPriceHeight = dp2px(getContext(), bottom_price_height);
                mCircleRadius = array.getDimensionPixelSize(R.styleable.DepthMapView_circle_radius, dp2px(getContext(), mCircleRadius));
                mBackgroundColor = array.getColor(R.styleable.DepthMapView_background_color, getColor(getContext(), R.color.background1_dark));

                line_width = dp2px(getContext(), array.getInt(R.styleable.DepthMapView_depth_line_width, 1));

                mTextPaint.setColor(array.getColor(R.styleable.DepthMapView_text_color, getColor(getContext(), R.color.color_TB3)));

                mBottomBackgroundPaint.setColor(array.getColor(R.styleable.DepthMapView_bottom_background_color, mBackgroundColor));

                mYTextPaint.setColor(array.getColor(R.styleable.DepthMapView_y_text_color, getColor(getContext(), R.color.color_TB3)));

                mTextPaint.setTextSize(array.getDimension(R.styleable.DepthMapView_text_size, getDimension(getContext(), R.dimen.text_size_9)));

                mYTextPaint.setTextSize(array.getDimension(R.styleable.DepthMapView_text_size, getDimension(getContext(), R.dimen.text_size_9)));

                mSelectorBackgroundPaint.setColor(array.getColor(R.styleable.DepthMapView_selector_background_color, getColor(getContext(), R.color.color_TB3)));

                buy = array.getString(R.styleable.DepthMapView_buy);
                sell = array.getString(R.styleable.DepthMapView_sell);

                buy_fill_color = array.getColor(R.styleable.DepthMapView_buy_fill_color, Color.parseColor("#24423C"));
                sell_fill_color = array.getColor(R.styleable.DepthMapView_sell_fill_color, Color.parseColor("#4B2B34"));

                buy_fill_end_color = array.getColor(R.styleable.DepthMapView_buy_fill_end_color, 0);
                sell_fill_end_color = array.getColor(R.styleable.DepthMapView_sell_fill_end_color, 0);

            } finally {
                // Recycling in finally returns the array even if a read throws.
                array.recycle();
            }
        }

        mBuyLinePaint.setColor(Config.getInstance().getRiseColor());
        mBuyLinePaint.setStrokeWidth(line_width);
        mSellLinePaint.setColor(Config.getInstance().getFallColor());
        mSellLinePaint.setStrokeWidth(line_width);

        // Line colors always follow Config's rise/fall colors; only the two fill colors swap sides
        // when green is not the rise color.
        if (Config.getInstance().isGreenRiseColor()) {
            mBuyPathPaint.setColor(buy_fill_color);
            mSellPathPaint.setColor(sell_fill_color);
        } else {
            mSellPathPaint.setColor(buy_fill_color);
            mBuyPathPaint.setColor(sell_fill_color);
        }

        // Missing or empty legend labels fall back to localized resources.
        if (Misc.isEmptyOrNull(buy)) {
            buy = getContext().getResources().getString(R.string.market_buying);
        }

        if (Misc.isEmptyOrNull(sell)) {
            sell = getContext().getResources().getString(R.string.market_selling);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        // Example: 1080x600 px with a 15dp strip at density 3 (45 px) gives mDrawWidth 540 and
        // mDrawHeight 555.
        mDrawWidth = mWidth / 2;
        mDrawHeight = h - mBottomPriceHeight;
    }

    /**
     * The lists must be non-null. mMinVolume is not reset here, so the scale starts at 0 or at
     * whatever the four-argument setData last set; this.volume is the full span, so a level of
     * this volume reaches the top. Example: volume 1000 with 3 intervals gives mMultiple 333.3.
     */
    public void setData(List<DepthDataBean> mBuyData, List<DepthDataBean> mSellData, float volume) {
        this.mBuyData = mBuyData;
        this.mSellData = mSellData;
        // An empty side leaves its previous mBottomPrice slots in place.
        if (mBuyData.size() > 0) {
            Collections.sort(this.mBuyData, new comparePrice());
            // After the ascending sort, index 0 is the lowest price and the last index is the
            // highest; a single level fills both slots.
            mBottomPrice[0] = this.mBuyData.get(0).getPrice();
            mBottomPrice[1] =
                    this.mBuyData.get(this.mBuyData.size() > 1 ?
                            this.mBuyData.size() - 1 : 0).getPrice();
        }
        if (this.mSellData.size() > 0) {
            Collections.sort(this.mSellData, new comparePrice());
            mBottomPrice[2] = this.mSellData.get(0).getPrice();
            mBottomPrice[3] =
                    this.mSellData.get(this.mSellData.size() > 1 ?
                            this.mSellData.size() - 1 : 0).getPrice();
        }
        this.volume = volume;
        mMaxVolume = volume * 1.3f;
        mMultiple = volume / (mLineCount);
        invalidate();
    }

    /**
     * If either list is empty, it stores the lists and returns, keeping the old scale and prices
     * and skipping invalidate.
     */
    public void setData(List<DepthDataBean> mBuyData, List<DepthDataBean> mSellData, float volume, float MainMinVolume) {
        this.mBuyData = mBuyData;
        this.mSellData = mSellData;

        if (this.mBuyData.size() == 0 || this.mSellData.size() == 0) {
            return;
        }

        if (mBuyData.size() > 0) {
            Collections.sort(this.mBuyData, new comparePrice());
            mBottomPrice[0] = this.mBuyData.get(0).getPrice();
            mBottomPrice[1] =
                    this.mBuyData.get(this.mBuyData.size() > 1 ?
                            this.mBuyData.size() - 1 : 0).getPrice();
        }
        if (this.mSellData.size() > 0) {
            Collections.sort(this.mSellData, new comparePrice());
            mBottomPrice[2] = this.mSellData.get(0).getPrice();
            mBottomPrice[3] =
                    this.mSellData.get(this.mSellData.size() > 1 ?
                            this.mSellData.size() - 1 : 0).getPrice();
        }
        // The span runs from MainMinVolume to 1.3 × volume, leaving headroom above the largest
        // level. Example: volume 1000 and min 100 give mMaxVolume 1300, a span of 1200, mMultiple
        // (1000 - 100) / 3 = 300, and labels at 100, 400, 700 and 1000.
        mMaxVolume = volume * 1.3f;
        mMinVolume = MainMinVolume;
        this.volume = mMaxVolume - MainMinVolume;
        mMultiple = (volume - MainMinVolume) / (mLineCount);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true claims the whole gesture stream, so the detector sees the up event even
        // though onDown returns false.
        mDetector.onTouchEvent(event);

        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制背景颜色
        canvas.drawColor(mBackgroundColor);

        canvas.save();
        //绘制买入线
        drawBuy(canvas);

        //绘制卖出线
        drawSell(canvas);

        // Drawn after both curves, so labels sit on top and the touch maps are already rebuilt for
        // the selector.
        drawText(canvas);

        canvas.restore();
    }


    /**
     * 绘制买入线
     */
    private void drawBuy(Canvas canvas) {
        // An empty side draws nothing and leaves its maps and paths as they were.
        if (mBuyData.size() == 0) {
            return;
        }

        //按照数量计算每个网格位置的宽度
        mGridWidth = mDrawWidth * 1.0f / (((mBuyData.size() - 1) == 0) ? 1 :
                (mBuyData.size() - 1));

        // mGridWidth, computed just above, spreads N levels across the half width; 5 levels on 540
        // px give steps at x = 0, 135, …, 540, and a single level uses divisor 1. drawSell
        // recomputes the same field.
        mBuyPath.reset();
        mBuyLinePath.reset();
        mBuyMapX.clear();
        mBuyMapY.clear();

        // A single level becomes a flat line across the buy half, with a rectangle filled below
        // it.
        if (mBuyData.size() == 1) {
            mBuyPath.moveTo(0, getY(mBuyData.get(0).getVolume()));
            mBuyLinePath.moveTo(0, getY(mBuyData.get(0).getVolume()));
            mBuyPath.lineTo(mDrawWidth, getY(mBuyData.get(0).getVolume()));
            mBuyLinePath.lineTo(mDrawWidth, getY(mBuyData.get(0).getVolume()));
            mBuyPath.lineTo(mDrawWidth, mDrawHeight);
            mBuyPath.lineTo(0, mDrawHeight);
            mBuyPath.close();
        } else
            //设置路径
            for (int i = 0, size = mBuyData.size(); i < size; i++) {

                // Both paths start at the first (lowest-price) level on the left edge.
                if (i == 0) {
                    mBuyPath.moveTo(0, getY(mBuyData.get(0).getVolume()));
                    mBuyLinePath.moveTo(0, getY(mBuyData.get(0).getVolume()));
                }

                float y = getY(mBuyData.get(i).getVolume());

                if (i != size - 1) {
                    // The control point equals the current point, so each quadTo traces a straight
                    // segment to the next level.
                    mBuyPath.quadTo(mGridWidth * i, y, mGridWidth * (i + 1), getY(mBuyData.get(i + 1).getVolume()));
                    mBuyLinePath.quadTo(mGridWidth * i, y, mGridWidth * (i + 1), getY(mBuyData.get(i + 1).getVolume()));
                }

                float x = i * mGridWidth;
                if (touchEnbale) {
                    // Truncation turns x = 135.0 into key 135; levels less than a pixel apart
                    // share a key, and the later level wins.
                    mBuyMapX.put((int) x, mBuyData.get(i));
                    mBuyMapY.put((int) x, y);
                }

                if (i == size - 1) {
                    // Closes the fill straight down to the baseline and back to x = 0.
                    mBuyPath.quadTo(mGridWidth * i, y, mGridWidth * i, mDrawHeight);
                    mBuyPath.quadTo(mGridWidth * i, mDrawHeight, 0, mDrawHeight);
                    mBuyPath.close();
                }
            }

        // The gradient runs from the solid fill color at the first level's height down to the end
        // color at the baseline. The shader stays on the paint, so drawText's buy legend square
        // also uses it.
        if (type == 1 && buy_fill_end_color != 0) {
            mBuyPathPaint.setShader(
                    new LinearGradient(
                            0, getY(mBuyData.get(0).getVolume()), 0,
                            mDrawHeight, mBuyPathPaint.getColor(),
                            buy_fill_end_color, Shader.TileMode.CLAMP)
            );
        }

        //绘制背景和线
        canvas.drawPath(mBuyPath, mBuyPathPaint);
        canvas.drawPath(mBuyLinePath, mBuyLinePaint);
    }

    /**
     * 绘制卖出线
     */
    private void drawSell(Canvas canvas) {

        // An empty side draws nothing; its maps and paths keep their last contents.
        if (mSellData.size() == 0) {
            return;
        }

        //按照数量计算每个网格位置的宽度
        mGridWidth = mDrawWidth * 1.0f / (((mSellData.size() - 1) == 0) ? 1 :
                (mSellData.size() - 1));

        mSellPath.reset();
        mSellLinePath.reset();

        mSellMapX.clear();
        mSellMapY.clear();

        // With one level, the stroked path runs from the centre to the right edge and then down
        // it; the fill path is built but not drawn below.
        if (mSellData.size() == 1) {
            mSellPath.moveTo(mDrawWidth, getY(mSellData.get(0).getVolume()));
            mSellLinePath.moveTo(mDrawWidth, getY(mSellData.get(0).getVolume()));
            mSellPath.lineTo(getWidth(), getY(mSellData.get(0).getVolume()));
            mSellLinePath.lineTo(getWidth(), getY(mSellData.get(0).getVolume()));
            mSellPath.lineTo(getWidth(), mDrawHeight);
            mSellLinePath.lineTo(getWidth(), mDrawHeight);
            mSellPath.lineTo(getWidth(), mDrawHeight);
            mSellPath.lineTo(getWidth(), mDrawHeight);
            mSellPath.close();
        } else {
            for (int i = 0, size = mSellData.size(); i < size; i++) {

                // Sell points are the buy layout shifted right by mDrawWidth, starting at the
                // centre.
                if (i == 0) {
                    mSellPath.moveTo(mDrawWidth, getY(mSellData.get(0).getVolume()));
                    mSellLinePath.moveTo(mDrawWidth, getY(mSellData.get(0).getVolume()));
                }

                float y = getY(mSellData.get(i).getVolume());
                if (i != size - 1) {
                    mSellPath.quadTo(mGridWidth * i + mDrawWidth, y, mGridWidth * (i + 1) + mDrawWidth, getY(mSellData.get(i + 1).getVolume()));
                    mSellLinePath.quadTo(mGridWidth * i + mDrawWidth, y, mGridWidth * (i + 1) + mDrawWidth, getY(mSellData.get(i + 1).getVolume()));
                }

                // Sell map keys are absolute view x values, so they never mix with buy keys below
                // mDrawWidth.
                float x = mGridWidth * i + mDrawWidth;
                if (touchEnbale) {
                    mSellMapX.put((int) x, mSellData.get(i));
                    mSellMapY.put((int) x, y);
                }

                if (i == size - 1) {
                    // Closes the fill down to the baseline under the last level, then back to the
                    // centre.
                    mSellPath.quadTo(mWidth, y, mGridWidth * i + mDrawWidth, mDrawHeight);
                    mSellPath.quadTo(mGridWidth * i + mDrawWidth, mDrawHeight, mDrawWidth, mDrawHeight);
                    mSellPath.close();
                }
            }
        }

        // This gradient is anchored at the right edge, starting from the last (highest-price)
        // level's height.
        if (type == 1 && sell_fill_end_color != 0) {
            mSellPathPaint.setShader(
                    new LinearGradient(
                            getWidth(), getY(mSellData.get(mSellData.size() - 1).getVolume()),
                            getWidth(), mDrawHeight, mSellPathPaint.getColor(),
                            sell_fill_end_color, Shader.TileMode.CLAMP)
            );
        }

        //绘制背景和线
        if (mSellData.size() != 1)
            canvas.drawPath(mSellPath, mSellPathPaint);

        // The stroke is drawn for any non-empty side, including the single-level case.
        canvas.drawPath(mSellLinePath, mSellLinePaint);
    }

    /**
     * 绘制文字
     */
    private void drawText(Canvas canvas) {

        // The legend row spans from top to top + lableSize, in pixels.
        int top = dp2px(getContext(), marginTop);
        int bottom = top + lableSize;

        mTextPaint.setTextSize(lableTextSize);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float height = fm.descent - fm.ascent;
        // mTextPaint is right-aligned, so the buy label ends 4dp left of centre. Its square ends
        // 8dp left of centre minus the text width, e.g. 540 − 24 − 60 = 456 for 60 px of text at
        // density 3.
        canvas.drawText(buy, mDrawWidth - dp2px(getContext(), 4), fixTextY(top + lableSize / 2), mTextPaint);
        Rect rect = new Rect((int) (mDrawWidth - dp2px(getContext(), 8) - mTextPaint.measureText(buy) - lableSize), top,
                (int) (mDrawWidth - dp2px(getContext(), 8) - mTextPaint.measureText(buy)), bottom);
        canvas.drawRect(rect, mBuyPathPaint);

        // The square is outlined in the line color at 0.3dp. The stroke width is then restored,
        // because this paint also strokes the curve.
        mBuyLinePaint.setStyle(Paint.Style.STROKE);
        mBuyLinePaint.setStrokeWidth(Misc.dpToPx(0.3f));
        rect = new Rect((int) (mDrawWidth - dp2px(getContext(), 8) - mTextPaint.measureText(buy) - lableSize), top,
                (int) (mDrawWidth - dp2px(getContext(), 8) - mTextPaint.measureText(buy)), bottom);
        canvas.drawRect(rect, mBuyLinePaint);
        mBuyLinePaint.setStrokeWidth(line_width);

        // The sell square starts 4dp right of centre.
        rect = new Rect(mDrawWidth + dp2px(getContext(), 4), top,
                mDrawWidth + dp2px(getContext(), 4) + lableSize, bottom);
        canvas.drawRect(rect, mSellPathPaint);

        mSellLinePaint.setStyle(Paint.Style.STROKE);
        mSellLinePaint.setStrokeWidth(Misc.dpToPx(0.3f));
        rect = new Rect(mDrawWidth + dp2px(getContext(), 4), top,
                mDrawWidth + dp2px(getContext(), 4) + lableSize, bottom);
        canvas.drawRect(rect, mSellLinePaint);

        // Right-aligned, so the x is the label's right end; its left end falls at centre + 8dp +
        // lableSize, 4dp past the square.
        canvas.drawText(sell, mDrawWidth + dp2px(getContext(), 8) + lableSize + mTextPaint.measureText(sell), fixTextY(top + lableSize / 2), mTextPaint);
        mSellLinePaint.setStrokeWidth(line_width);

        // Restores the Y label size after the legend set mTextPaint to lableTextSize.
        mTextPaint.setTextSize(mYTextPaint.getTextSize());
        //绘制Y轴数量刻度
        if (mSellData.size() != 0 || mBuyData.size() != 0)
            for (int i = 0; i <= mLineCount; i++) {
                // Example: min 100 and mMultiple 300 give labels at 100, 400, 700 and 1000.
                float y = mMinVolume + i * mMultiple;
                String text = getVolumeValue(y);

                // The x is the right end of right-aligned text: with y_side 1 the text starts 2dp
                // from the left edge; otherwise it ends 3dp from the right edge.
                float dpToPx = y_side == 1 ? mYTextPaint.measureText(text) + Misc.dpToPx(2) : (mWidth - Misc.dpToPx(3));
                // The lowest label is lifted 2dp so it sits above the price strip rather than on
                // the baseline.
                if (i == 0) {
                    //最低的刻度在底部向上偏移2dp
                    canvas.drawText(text,
                            dpToPx,
                            mDrawHeight - dp2px(getContext(), 2),
                            mYTextPaint);
                } else
                    canvas.drawText(text, dpToPx, getY(y), mYTextPaint);
            }

        //画x轴刻度
        int priceTextY = mBottomPrice.length;
        // The array always has length 4, since init creates it and nothing reassigns it. y centres
        // a text line vertically in the bottom strip.
        float y = fixTextY(getHeight() - mBottomPriceHeight / 2);

        // The spread is the gap between the lowest sell and highest buy, divided by their
        // midpoint. Example: 101 and 99 give 2 / 100 = 0.02. Ratios above 1 keep "N/A", and
        // negative values get a "-" prefix.
        if (type == 1) {
            String text = "N/A";
            if (mSellData.size() != 0 && mBuyData.size() != 0) {
                double price =
                        (mSellData.get(0).getPrice() - mBuyData.get(mBuyData.size() - 1).getPrice()) /
                                ((mSellData.get(0).getPrice() / 2) + (mBuyData.get(mBuyData.size() - 1).getPrice() / 2));
                if (!(price > 1)) {
                    text = Misc.DoubleToPercent(price);
                }
                if (price < 0) {
                    text = "-" + text;
                }
            }
            // Places the spread text baseline one line height below the bracket.
            float mTempY = dp2px(getContext(), 7) + bottom + height;
            float v = mTextPaint.measureText(text);
            // A bracket 5dp under the legend row spans the text plus 2dp on each side, with 2dp
            // down-ticks at both ends; the right-aligned text ending at centre + v/2 comes out
            // centred.
            canvas.drawLine(
                    mWidth / 2 - v / 2 - Misc.dpToPx(2),
                    dp2px(getContext(), 5) + bottom,
                    mWidth / 2 + v / 2 + Misc.dpToPx(2),
                    dp2px(getContext(), 5) + bottom, mTextPaint);
            canvas.drawLine(
                    mWidth / 2 - v / 2 - Misc.dpToPx(2),
                    dp2px(getContext(), 5) + bottom,
                    mWidth / 2 - v / 2 - Misc.dpToPx(2),
                    dp2px(getContext(), 7) + bottom, mTextPaint);
            canvas.drawLine(
                    mWidth / 2 + v / 2 + Misc.dpToPx(2),
                    dp2px(getContext(), 5) + bottom,
                    mWidth / 2 + v / 2 + Misc.dpToPx(2),
                    bottom + dp2px(getContext(), 7), mTextPaint);
            canvas.drawText(text,
                    mWidth / 2 + v / 2,
                    mTempY,
                    mTextPaint);

            // Fills the bottom strip, then strokes its left, bottom and right sides; the top edge
            // is left open.
            canvas.drawRect(new Rect(0, mDrawHeight, getWidth(), getHeight()), mBottomBackgroundPaint);
            mTextPaint.setStyle(Paint.Style.STROKE);

            Path path = new Path();
            path.moveTo(1, mDrawHeight);
            path.lineTo(1, getHeight() - 1);
            path.lineTo(getWidth() - 1, getHeight() - 1);
            path.lineTo(getWidth() - 1, mDrawHeight);
            canvas.drawPath(path, mTextPaint);

            // mTextPaint goes back to FILL, since the price texts below use it, and then draws the
            // centre divider of the strip.
            mTextPaint.setStyle(Paint.Style.FILL);
            canvas.drawLine(getWidth() / 2, mDrawHeight, getWidth() / 2, getHeight() - 1, mTextPaint);
        }
        // Only slot 0 is checked; setData fills all four slots together per side. With type 0, [0]
        // starts at x = 0 and [3] ends at the right edge; [1] always ends 10 px left of centre and
        // [2] starts 10 px right of it.
        if (priceTextY > 0 && mBottomPrice[0] != null) {
            String value = getValue(mBottomPrice[0] + "");
            if (type == 0)
                canvas.drawText(value,
                        mTextPaint.measureText(value) ,y, mTextPaint);

            canvas.drawText(getValue(mBottomPrice[1] + ""),
                    mDrawWidth - 10,
                    y, mTextPaint);
            value = getValue(mBottomPrice[2] + "");
            canvas.drawText(value,
                    mDrawWidth + mTextPaint.measureText(value) + 10, y, mTextPaint);

            value = getValue(mBottomPrice[3] + "");
            if (type == 0)
                canvas.drawText(value,
                        mWidth, y, mTextPaint);
        }

        //绘制选择的圆点
        int __mEventX = Integer.MAX_VALUE;
        // Finds d, the smallest distance from the tap to any map key, and tries tap + d before tap
        // − d. Example: keys 0, 135, 270 and a tap at 150 give d = 15; 165 is absent, so 135 is
        // used. A tap exactly at mDrawWidth matches neither side.
        if (mIsLongPress && touchEnbale) {
            String text;
            if (mEventX < mDrawWidth) {
                mRadioPaint.setColor(mBuyLinePaint.getColor());
                text = getContext().getString(R.string.buy_order);
                for (Integer _mEventX : mBuyMapX.keySet()) {
                    __mEventX = Math.min(__mEventX, Math.abs(_mEventX - mEventX));
                }
                if (mBuyMapY.get(mEventX + __mEventX) != null) {
                    drawSelectorView(canvas, mEventX + __mEventX, mBuyMapX, mBuyMapY, text);
                } else
                    drawSelectorView(canvas, mEventX - __mEventX, mBuyMapX, mBuyMapY, text);
            } else if (mEventX > mDrawWidth) {
                mRadioPaint.setColor(mSellLinePaint.getColor());
                text = getContext().getString(R.string.sell_order);
                for (Integer _mEventX : mSellMapX.keySet()) {
                    __mEventX = Math.min(__mEventX, Math.abs((_mEventX - mEventX)));
                }
                if (mSellMapY.get(mEventX + __mEventX) != null) {
                    drawSelectorView(canvas, mEventX + __mEventX, mSellMapX, mSellMapY, text);
                } else
                    drawSelectorView(canvas, mEventX - __mEventX, mSellMapX, mSellMapY, text);
            }
        }
    }

    /**
     * Draws a dot at the chosen level, then a rounded box centred near the middle under the legend
     * row, holding the side label with the volume and the price label with the formatted price.
     */
    private void drawSelectorView(Canvas canvas, int eventX, HashMap<Integer, DepthDataBean> depthDataBeanHashMap, HashMap<Integer, Float> mp, String text) {

        int top = dp2px(getContext(), marginTop);
        // Returns without drawing when the key has no point, as happens when the map is empty.
        Float y = mp.get(eventX);
        if (y == null) {
            return;
        }

        //绘制小圆点
        canvas.drawCircle(eventX, y, mDotRadius, mRadioPaint);

        // These combined strings only size the box; the parts are drawn separately below.
        String endPointValue = text + ": " + depthDataBeanHashMap.get(eventX).getVolume();
        String endPoint = getContext().getString(R.string.public_price) + ": " + getValue(depthDataBeanHashMap.get(eventX).getPrice() + "");
        float measureText = Math.max(mTextPaint.measureText(endPointValue), mTextPaint.measureText(endPoint));

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float height = fm.descent - fm.ascent;
        RectF rectF = new RectF(mDrawWidth - measureText / 2 - dp2px(getContext(), 5),
                top + lableSize + dp2px(getContext(), 5),
                mDrawWidth + measureText / 2 + dp2px(getContext(), 5) * 2,
                top + lableSize + dp2px(getContext(), 5) + height * 2 + dp2px(getContext(), 5) * 2 + dp2px(getContext(), 5));
        // The corner radius is 10 px, not converted from dp.
        canvas.drawRoundRect(rectF, 10, 10, mSelectorBackgroundPaint);
        // Labels and values are right-aligned, so each x is a right end: labels start 5dp inside
        // the box, and values end at its right side.
        canvas.drawText(text + ": ", mDrawWidth - measureText / 2 + dp2px(getContext(), 5) + mTextPaint.measureText(text), top + height + lableSize + dp2px(getContext(), 7), mTextPaint);
        canvas.drawText(depthDataBeanHashMap.get(eventX).getVolume() + "", mDrawWidth + measureText / 2 + dp2px(getContext(), 5), top + height + lableSize + dp2px(getContext(), 7) + 2, mTextPaint);
        canvas.drawText(getContext().getString(R.string.public_price) +
                        ": ",
                mDrawWidth - measureText / 2 + dp2px(getContext(), 5) + mTextPaint.measureText(getContext().getString(R.string.public_price)),
                top + lableSize + height + dp2px(getContext(), 5) + height + dp2px(getContext(), 7), mTextPaint);
        canvas.drawText(getValue(depthDataBeanHashMap.get(eventX).getPrice() + ""),
                (mDrawWidth + measureText / 2 + dp2px(getContext(), 5)),
                top + lableSize + height + dp2px(getContext(), 5) + height + dp2px(getContext(), 7), mTextPaint);

    }


    /**
     * The return values of these callbacks don't matter here, since onTouchEvent always returns
     * true.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Stores the tap x and redraws with the selector; it is ignored unless touchEnbale is set.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!touchEnbale) {
            return false;
        }
        mEventX = (int) e.getX();
        mIsLongPress = true;
        invalidate();

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Maps a volume to a pixel y: H − H·(v − min) / span. Example: H = 555, min 100, span 1200 and
     * v = 1000 give 555 − 416.25 = 138.75. A zero span makes the division infinite or NaN.
     */
    private float getY(float volume) {
        return mDrawHeight - (mDrawHeight) * (volume - mMinVolume) / this.volume;
    }


    /**
     * Reformats a numeric string to mPriceLimit decimals, e.g. "1.5" with 4 becomes "1.5000"; a
     * string that fails to parse is returned unchanged.
     */
    private String getValue(String volume) {
        try {
            volume = String.format("%." + mPriceLimit + "f",
                    Float.parseFloat(volume));
        } catch (Exception e) {
        }
        return volume;
    }

    @SuppressLint("DefaultLocale")
    private String getVolumeValue(float volume) {

        String newVolume = FormatUtils.formatVolume(volume);
        return newVolume;
    }

    /**
     * Orders levels by ascending price; Float.compare gives a total order, including for NaN.
     */
    public class comparePrice implements Comparator<DepthDataBean> {
        @Override
        public int compare(DepthDataBean l, DepthDataBean r) {
            return Float.compare(l.getPrice(), r.getPrice());
        }

    }

    /**
     * Multiplies by density and rounds to nearest, e.g. 4dp at density 3 gives 12 px and at
     * density 2.75 gives 11 px.
     */
    public int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Both sp helpers use density rather than a font scale, so they return the same values as the
     * dp helpers.
     */
    public int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (spValue * fontScale + 0.5f);
    }

    public int getColor(Context context, @ColorRes int color) {
        return ContextCompat.getColor(context, color);
    }

    public float getDimension(Context context, @DimenRes int res_id) {
        return context.getResources().getDimension(res_id);
    }

    /**
     * Turns a desired vertical centre into a baseline for mTextPaint: y + (descent − ascent)/2 −
     * descent. Example: ascent −30 and descent 8 give y + 19 − 8 = y + 11.
     */
    public float fixTextY(float y) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        return y + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }
}
