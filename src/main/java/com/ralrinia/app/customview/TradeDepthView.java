/*
 * Draws an order-book depth chart inside a RelativeLayout: buy orders form a falling staircase of
 * cumulative volume on the left and sell orders a rising one on the right, each as a filled area
 * with an outline. setCoinToCoinData turns raw price levels into step points and fixes the price
 * and volume ranges that getX and getY use for scaling. onDraw then calls drawBuy and drawSell,
 * which rebuild the paths and the pixel-to-point maps, and drawText, which adds the legend, volume
 * labels, edge prices, spread and the touch selector. Taps and long presses go through a
 * GestureDetectorCompat and set mEventX and drawselector, which the next draw reads. For type 0,
 * prices are formatted through the market config and currency from setMarketId and setCurrency.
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
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.DepthDataBean;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as its own gesture listener so that taps and long presses reach the callbacks
 * below.
 */
public class TradeDepthView extends RelativeLayout implements GestureDetector.OnGestureListener {

    /**
     * Fed every touch event from onTouchEvent so that onSingleTapUp and onLongPress fire.
     */
    protected GestureDetectorCompat mDetector;

    /**
     * Side length in pixels of the square legend swatches, converted from the dp attribute in
     * init.
     */
    private int lableSize;
    private float lableTextSize;
    /**
     * Height in pixels of the strip under the chart that holds the edge price labels; it is
     * subtracted from the view height to get mDrawHeight.
     */
    private int mBottomPriceHeight;
    /**
     * mDrawWidth is half the view width and serves as the centre divider for legend and price
     * labels. mDrawHeight is the baseline y where zero volume is drawn.
     */
    private int mDrawWidth = 0, mDrawHeight;
    private Paint mTextPaint, mBuyLinePaint, mBuyPathPaint, mBottomBackgroundPaint;
    private Paint mSellLinePaint, mSellPathPaint, mRadioPaint, mRadioPaint1;
    private Paint mYTextPaint;

    /**
     * When false, the gesture callbacks return early and no pixel maps are filled, so the selector
     * never appears.
     */
    private boolean touchEnbale;

    private Paint mSelectorBackgroundPaint;
    private Path mBuyPath = new Path();
    private Path mBuyLinePath = new Path();
    private Path mSellPath = new Path();
    private Path mSellLinePath = new Path();
    /**
     * Touch x in pixels that the selector snaps from; set on tap, on long press and on each move
     * during a long press.
     */
    private int mEventX;
    /**
     * Set by onLongPress and cleared on ACTION_UP; while set, ACTION_MOVE drags the selector.
     */
    private boolean mIsLongPress;
    /**
     * Whether drawText shows the selector dot and detail box; a tap toggles it and a long press
     * turns it on.
     */
    private boolean drawselector;
    private Paint overlapPaint;
    /**
     * marginTop is kept in dp and converted in drawText. mLineCount is the number of gaps between
     * volume labels, so mLineCount + 1 labels are drawn.
     */
    private int marginTop, mLineCount;
    /**
     * 1 puts volume labels at the left edge; any other value puts them at the right edge.
     */
    private int y_side;

    private float line_width;

    private int buy_fill_color, sell_fill_color;
    private int buy_fill_end_color, sell_fill_end_color;
    private int overlap_color;
    private int buy_line_color, sell_line_color;
    /**
     * Display mode read from the attributes or setType; 1 enables the spread bracket, the bordered
     * bottom strip and gradient fills, and 0 selects market-precision price formatting.
     */
    private int type;
    private String buy, sell;
    private String marketId;
    private int bottom_line_color;
    private PriceCurrency currency;
    private MarketDao marketConfig;

    /**
     * When true, type-1 views still show the outer edge prices and skip the bordered bottom strip.
     */
    private boolean kline;


    private int mDecimal;
    /**
     * Edge prices for the bottom strip, in the order first buy, last buy, first sell, last sell;
     * an entry stays null when its side has no data and is then drawn as an empty string.
     */
    private Float[] mBottomPrice;

    /**
     * Pixel column to the data point drawn there, rebuilt on each draw; drawText searches its keys
     * for the column nearest the touch.
     */
    private HashMap<Integer, DepthDataBean> mBuyMapX;
    private HashMap<Integer, DepthDataBean> mSellMapX;

    /**
     * Pixel column to the curve y at that column, built alongside the X maps so the selector dot
     * lands on the curve.
     */
    private HashMap<Integer, Float> mBuyMapY;
    private HashMap<Integer, Float> mSellMapY;

    public int mPriceLimit = 4;

    /**
     * mMultiple is the volume step between neighbouring axis labels; mMaxVolume carries headroom
     * above the largest cumulative volume.
     */
    private float mMinVolume, mMaxVolume, mMultiple;
    /**
     * mPriceMultiple is price per pixel, used in drawText to turn the touch x back into a price.
     */
    private float mMinPrice, mMaxPrice, mPriceMultiple;
    private int textColor;

    /**
     * Divisors for getX and getY: the full price span and the padded top volume.
     */
    private float price;
    private float volume;


    /**
     * Pixel radius of the selector dot; the default 3 is treated as dp and converted in init.
     */
    private int mDotRadius = 3;
    private int mLastPosition;
    private int mCircleRadius = 8;

    private int mWidth;
    private ViewParent mViewParent;
    private int mBackgroundColor;


    /**
     * Step points produced by setCoinToCoinData, sorted by ascending price; these lists are what
     * the draw methods read.
     */
    private List<DepthDataBean> mBuyData;
    private List<DepthDataBean> mSellData;
    /**
     * Formats the selector volume with the application's decimal locale; init caps it at four
     * fraction digits.
     */
    private DecimalFormat df = new DecimalFormat("0.0", BtckanApplication.getBKDecimalLocal());


    public TradeDepthView(Context context) {
        this(context, null);
    }

    public TradeDepthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeDepthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Creates the paints, maps and lists, then reads the styled attributes and applies colours
     * whose buy and sell roles depend on the rise-colour setting.
     */
    @SuppressLint("UseSparseArrays")
    private void init(AttributeSet attrs) {
        // A ViewGroup skips onDraw by default, so without this the chart would never be painted.
        setWillNotDraw(false);
        df.setMaximumFractionDigits(4);
        mDetector = new GestureDetectorCompat(getContext(), this);
        mBuyMapX = new HashMap<>();
        mSellMapX = new HashMap<>();

        mBuyMapY = new HashMap<>();
        mSellMapY = new HashMap<>();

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
        mRadioPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);

        overlapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


        mRadioPaint.setTextAlign(Paint.Align.CENTER);
        mRadioPaint.setStyle(Paint.Style.STROKE);
        mRadioPaint.setStrokeWidth(2);

        mSelectorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectorBackgroundPaint.setColor(Color.parseColor("#70000000"));


        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DepthMapView);
        if (typedArray != null) {
            try {
                // The attribute counts labels; subtracting one turns it into gaps. With the
                // default 4 this gives 3 gaps, and labels at 0, 1/3, 2/3 and the full step range;
                // the floor of 1 keeps the later division by mLineCount off zero.
                mLineCount = typedArray.getInt(R.styleable.DepthMapView_line_count, 4);
                mLineCount -= 1;
                if (mLineCount < 1) {
                    mLineCount = 1;
                }
                touchEnbale = typedArray.getBoolean(R.styleable.DepthMapView_touch_enable, false);
                y_side = typedArray.getInt(R.styleable.DepthMapView_y_side, 0);
                type = typedArray.getInt(R.styleable.DepthMapView_type, 0);
                mDotRadius = typedArray.getDimensionPixelSize(R.styleable.DepthMapView_dot_radius, dp2px(getContext(), mDotRadius));
                int bottomHeight = typedArray.getInt(R.styleable.DepthMapView_bottom_price_height, 15);
                marginTop = typedArray.getInt(R.styleable.DepthMapView_marginTop, 12);

                // The lableSize attribute is read as a plain dp integer and converted, so
                // dimension units in XML are not honoured here.
                lableSize = dp2px(getContext(), typedArray.getInt(R.styleable.DepthMapView_lableSize, 12));
                lableTextSize = typedArray.getDimension(R.styleable.DepthMapView_lableTextSize, getDimension(getContext(), R.dimen.text_size_9));

                mBottomPriceHeight = dp2px(getContext(), bottomHeight);
                mCircleRadius = typedArray.getDimensionPixelSize(R.styleable.DepthMapView_circle_radius, dp2px(getContext(), mCircleRadius));
                mBackgroundColor = typedArray.getColor(R.styleable.DepthMapView_background_color, getColor(getContext(), R.color.background1_dark));
                line_width = typedArray.getFloat(R.styleable.DepthMapView_depth_line_width, 4f);

                textColor = typedArray.getColor(R.styleable.DepthMapView_text_color, getColor(getContext(), R.color.color_TB3));
                bottom_line_color = typedArray.getColor(R.styleable.DepthMapView_bottom_line_color, getColor(getContext(), R.color.color_TB3));
                mTextPaint.setColor(textColor);
                mBottomBackgroundPaint.setColor(typedArray.getColor(R.styleable.DepthMapView_bottom_background_color, mBackgroundColor));
                mYTextPaint.setColor(typedArray.getColor(R.styleable.DepthMapView_y_text_color, getColor(getContext(), R.color.color_TB3)));
                mTextPaint.setTextSize(typedArray.getDimension(R.styleable.DepthMapView_text_size, getDimension(getContext(), R.dimen.text_size_9)));
                mYTextPaint.setTextSize(typedArray.getDimension(R.styleable.DepthMapView_text_size, getDimension(getContext(), R.dimen.text_size_9)));
                buy = typedArray.getString(R.styleable.DepthMapView_buy);
                sell = typedArray.getString(R.styleable.DepthMapView_sell);
                buy_fill_color = typedArray.getColor(R.styleable.DepthMapView_buy_fill_color, Color.parseColor("#24423C"));
                sell_fill_color = typedArray.getColor(R.styleable.DepthMapView_sell_fill_color, Color.parseColor("#4B2B34"));
                buy_fill_end_color = typedArray.getColor(R.styleable.DepthMapView_buy_fill_end_color, 0);
                sell_fill_end_color = typedArray.getColor(R.styleable.DepthMapView_sell_fill_end_color, 0);
                overlap_color = typedArray.getColor(R.styleable.DepthMapView_trade_overlap_color, 0);
                buy_line_color = typedArray.getColor(R.styleable.DepthMapView_buy_line_color, 0);
                sell_line_color = typedArray.getColor(R.styleable.DepthMapView_sell_line_color, 0);
                // An overlap colour of 0 disables the overlap fill in onDraw.
                overlapPaint.setColor(overlap_color);
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading an attribute
                // throws.
                typedArray.recycle();
            }
        }
        mBuyLinePaint.setStrokeWidth(line_width);
        mSellLinePaint.setStrokeWidth(line_width);
        // When the rise colour is not green, the buy and sell colour sets are swapped, so buy
        // paths get the sell colours and the reverse.
        if (Config.getInstance().isGreenRiseColor()) {
            mBuyPathPaint.setColor(buy_fill_color);
            mSellPathPaint.setColor(sell_fill_color);
            mBuyLinePaint.setColor(buy_line_color);
            mYTextPaint.setColor(buy_line_color);
            mSellLinePaint.setColor(sell_line_color);
        } else {
            mSellPathPaint.setColor(buy_fill_color);
            mBuyPathPaint.setColor(sell_fill_color);
            mBuyLinePaint.setColor(sell_line_color);
            mYTextPaint.setColor(sell_line_color);
            mSellLinePaint.setColor(buy_line_color);
        }
        // Type 0 draws volume labels in the general text colour rather than the side colour.
        if (type == 0) {
            mYTextPaint.setColor(textColor);
        }
        // Falls back to the string resources when the layout gives no legend text.
        if (Misc.isEmptyOrNull(buy))
            buy = getContext().getResources().getString(R.string.spot_buy);
        if (Misc.isEmptyOrNull(sell))
            sell = getContext().getResources().getString(R.string.spot_sell);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mDrawWidth = w / 2;
        mDrawHeight = h - mBottomPriceHeight;
    }

    /**
     * Builds cumulative step points for both sides from raw levels, then fixes the scaling fields.
     * When m is 1, levels more than 10% away from currentPrice are dropped and the narrower side
     * is padded so both reach equally far. Both caller lists are sorted in place. If either list
     * is null or currentPrice is 0, the data lists and edge prices are cleared but the old scale
     * values stay, and the view redraws with nothing plotted.
     */
    public void setCoinToCoinData(List<DepthDataBean> buy, List<DepthDataBean> sell, int decimal, float currentPrice, int m) {
        // Type-1 views reapply the side colours on each update, with a fixed colour for the volume
        // labels.
        if (type == 1) {
            if (Config.getInstance().isGreenRiseColor()) {
                mBuyPathPaint.setColor(buy_fill_color);
                mSellPathPaint.setColor(sell_fill_color);
                mBuyLinePaint.setColor(buy_line_color);
                mYTextPaint.setColor(Color.parseColor("#107340"));
                mSellLinePaint.setColor(sell_line_color);
            } else {
                mSellPathPaint.setColor(buy_fill_color);
                mBuyPathPaint.setColor(sell_fill_color);
                mBuyLinePaint.setColor(sell_line_color);
                mYTextPaint.setColor(Color.parseColor("#107340"));
                mSellLinePaint.setColor(buy_line_color);
            }
        }
        if (type == 0 || kline) {
            mYTextPaint.setColor(textColor);
        }
        // Fresh lists on each call, so nothing from the previous update leaks into this one.
        mBuyData = new ArrayList<>();
        mSellData = new ArrayList<>();
        mBottomPrice = new Float[4];
        float volume = 0;
        if (buy != null && sell != null && currentPrice != 0) {
            float lowerRatio = 0.9f;
            float upperRatio = 1.1f;
            float min = lowerRatio * currentPrice;    //范围的价格最小值
            float max = upperRatio * currentPrice;    //范围的价格最大值
            mDecimal = decimal;
            DepthDataBean bean;
            DepthDataBean buyBean;
            float dminPrice = Float.MAX_VALUE;
            float dmaxPrice = 0;
            // Starts at 0 and is only lowered by Math.min, so with non-negative volumes the volume
            // axis always starts at zero.
            float dminVolume = 0;
            float dmaxVolume = 0;
            // Both sides are sorted by ascending price; the cumulative sums below depend on that
            // order.
            Collections.sort(buy, new comparePrice());
            Collections.sort(sell, new comparePrice());
            for (int i = 0; i < buy.size(); i++) {
                bean = buy.get(i);
                //超出价格范围的去除掉
                if (bean.getPrice() < min && m == 1) {
                    continue;
                }
                // A buy point's volume sums this level and every higher-priced level. With levels
                // 98, 99, 100 holding 1, 2, 3 this yields (98,6),(99,6),(99,5),(100,5),(100,3): a
                // falling staircase.
                for (int j = i; j < buy.size(); j++) {
                    volume += buy.get(j).getVolume();
                }
                buyBean = new DepthDataBean();
                buyBean.setVolume(volume);
                buyBean.setPrice(bean.getPrice());
                mBuyData.add(buyBean);
                // Adds a horizontal step to the next price at the same volume, so the curve is
                // stepped rather than diagonal; the step is dropped if that next price falls below
                // the range.
                if (i != buy.size() - 1) {
                    buyBean = buy.get(i + 1);
                    DepthDataBean bean1 = new DepthDataBean();
                    bean1.setVolume(volume);
                    bean1.setPrice(buyBean.getPrice());
                    if (buyBean.getPrice() >= min || m != 1) {
                        mBuyData.add(bean1);
                    }
                }
                dmaxVolume = Math.max(dmaxVolume, volume);
                dminVolume = Math.min(dminVolume, volume);
                dmaxPrice = Math.max(dmaxPrice, bean.getPrice());
                dminPrice = Math.min(dminPrice, bean.getPrice());
                // Reset for the next level, since each iteration recomputes its own sum from
                // scratch.
                volume = 0;
            }
            // If the range filter removed every buy level, the same pass runs again with no skip,
            // so a side lying entirely outside the 10% band is still shown.
            if (this.mBuyData.size() == 0) {
                for (int i = 0; i < buy.size(); i++) {
                    bean = buy.get(i);
                    for (int j = i; j < buy.size(); j++) {
                        volume += buy.get(j).getVolume();
                    }
                    buyBean = new DepthDataBean();
                    buyBean.setVolume(volume);
                    buyBean.setPrice(bean.getPrice());
                    mBuyData.add(buyBean);
                    if (i != buy.size() - 1) {
                        buyBean = buy.get(i + 1);
                        DepthDataBean bean1 = new DepthDataBean();
                        bean1.setVolume(volume);
                        bean1.setPrice(buyBean.getPrice());
                        if (buyBean.getPrice() >= min || m != 1) {
                            mBuyData.add(bean1);
                        }
                    }
                    dmaxVolume = Math.max(dmaxVolume, volume);
                    dminVolume = Math.min(dminVolume, volume);
                    dmaxPrice = Math.max(dmaxPrice, bean.getPrice());
                    dminPrice = Math.min(dminPrice, bean.getPrice());
                    volume = 0;
                }
            }

            for (int i = 0; i < sell.size(); i++) {
                bean = sell.get(i);
                if (bean.getPrice() > max && m == 1) {
                    continue;
                }
                // A sell point's volume sums this level and every lower-priced one. Levels 101 and
                // 102 holding 1 and 2 give (101,1),(102,1),(102,3): a rising staircase.
                for (int j = 0; j <= i; j++) {
                    volume += sell.get(j).getVolume();
                }
                buyBean = new DepthDataBean();
                buyBean.setVolume(volume);
                buyBean.setPrice(bean.getPrice());
                mSellData.add(buyBean);
                if (i != sell.size() - 1) {
                    buyBean = sell.get(i + 1);
                    DepthDataBean bean1 = new DepthDataBean();
                    bean1.setVolume(volume);
                    bean1.setPrice(buyBean.getPrice());
                    if (buyBean.getPrice() <= max || m != 1) {
                        mSellData.add(bean1);
                    }
                }
                dmaxVolume = Math.max(dmaxVolume, volume);
                dminVolume = Math.min(dminVolume, volume);
                dmaxPrice = Math.max(dmaxPrice, bean.getPrice());
                dminPrice = Math.min(dminPrice, bean.getPrice());
                volume = 0;
            }

            // Same unfiltered fallback as the buy side, used when every sell level lies above the
            // range.
            if (this.mSellData.size() == 0) {
                for (int i = 0; i < sell.size(); i++) {
                    bean = sell.get(i);
                    for (int j = 0; j <= i; j++) {
                        volume += sell.get(j).getVolume();
                    }
                    buyBean = new DepthDataBean();
                    buyBean.setVolume(volume);
                    buyBean.setPrice(bean.getPrice());
                    mSellData.add(buyBean);
                    if (i != sell.size() - 1) {
                        buyBean = sell.get(i + 1);
                        DepthDataBean bean1 = new DepthDataBean();
                        bean1.setVolume(volume);
                        bean1.setPrice(buyBean.getPrice());
                        if (buyBean.getPrice() <= max || m != 1) {
                            mSellData.add(bean1);
                        }
                    }
                    dmaxVolume = Math.max(dmaxVolume, volume);
                    dminVolume = Math.min(dminVolume, volume);
                    dmaxPrice = Math.max(dmaxPrice, bean.getPrice());
                    dminPrice = Math.min(dminPrice, bean.getPrice());
                    volume = 0;
                }
            }

            // Compares how far each side reaches from currentPrice and extends the shorter side
            // with a flat point to match. With current 100, lowest buy 95 and highest sell 108,
            // dmax 8 beats dmin 5, so a buy point at 92 carrying the first buy volume is prepended
            // and the minimum price becomes 92.
            float dmax = dmaxPrice - currentPrice;
            float dmin = currentPrice - dminPrice;
            if (dmax > dmin && mBuyData.size() != 0 && m == 1) {
                bean = mBuyData.get(0);
                buyBean = new DepthDataBean();
                buyBean.setVolume(bean.getVolume());
                buyBean.setPrice(currentPrice - dmax);
                mBuyData.add(0, buyBean);
                dminPrice = Math.min(dminPrice, buyBean.getPrice());
            } else if (dmin > dmax && mSellData.size() != 0 && m == 1) {
                bean = mSellData.get(mSellData.size() - 1);
                buyBean = new DepthDataBean();
                buyBean.setVolume(bean.getVolume());
                buyBean.setPrice(currentPrice + dmin);
                mSellData.add(buyBean);
                dmaxPrice = Math.max(dmaxPrice, buyBean.getPrice());
            }
            // When a side holds one point, both of its edge prices are the same value.
            if (mBuyData.size() > 0) {
                mBottomPrice[0] = mBuyData.get(0).getPrice();
                mBottomPrice[1] = mBuyData.get(mBuyData.size() > 1 ? mBuyData.size() - 1 : 0).getPrice();
            }

            if (mSellData.size() > 0) {
                mBottomPrice[2] = mSellData.get(0).getPrice();
                mBottomPrice[3] = mSellData.get(mSellData.size() > 1 ? mSellData.size() - 1 : 0).getPrice();
            }

            // With a single point on either side the lower volume bound is halved; while it is
            // still 0 this leaves it unchanged.
            if (mSellData.size() == 1 || mBuyData.size() == 1) {
                dminVolume *= 0.5f;
            }

            // A lone buy point would sit on the left edge, so the minimum price is halved to push
            // it inward; likewise the maximum grows by half for a lone sell point.
            if (mBuyData.size() == 1) {
                dminPrice /= 2;
            }

            if (mSellData.size() == 1) {
                dmaxPrice *= 1.5f;
            }

            // Headroom above the tallest step, 45% for type 1 and 20% otherwise, leaves room for
            // the legend and the spread bracket.
            if (type == 1) {
                mMaxVolume = dmaxVolume * 1.45f;
            } else {
                mMaxVolume = dmaxVolume * 1.2f;
            }
            mMinVolume = dminVolume;
            mMaxPrice = dmaxPrice;
            mMinPrice = dminPrice;
            this.volume = mMaxVolume;
            this.price = dmaxPrice - dminPrice;
            // Uses the unpadded maximum, so the top volume label sits below the top of the chart.
            mMultiple = (dmaxVolume - dminVolume) / mLineCount;
            // Before layout the width is 0, so the screen width stands in to keep the
            // price-per-pixel value finite.
            if (getWidth() == 0) {
                mPriceMultiple = (mMaxPrice - mMinPrice) / Misc.getScreenSize().x;
            } else {
                mPriceMultiple = (mMaxPrice - mMinPrice) / getWidth();
            }
            this.invalidate();
            return;
        }
        this.invalidate();
    }

    /**
     * Orders levels by ascending price using Float.compare.
     */
    public class comparePrice implements Comparator<DepthDataBean> {
        @Override
        public int compare(DepthDataBean o1, DepthDataBean o2) {
            return Float.compare(o1.getPrice(), o2.getPrice());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                mIsLongPress = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsLongPress && touchEnbale) {
                    blockParentEvent();
                    mEventX = (int) event.getX();
                    this.invalidate();
                }
                break;
        }
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBackgroundColor);
        canvas.save();

        // Both path builders must run before any path is painted, because they rebuild the paths
        // and maps from the current data.
        drawBuy(canvas);
        drawSell(canvas);
        canvas.drawPath(mSellPath, mSellPathPaint);
        // The buy fill is painted after the sell fill, so it lies on top where the two overlap.
        canvas.drawPath(mBuyPath, mBuyPathPaint);

        // Overlap exists only when the highest buy price is above the lowest sell price.
        if (mBuyData.size() != 0 && mSellData.size() != 0 && mBuyData.get(mBuyData.size() - 1).getPrice() > mSellData.get(0).getPrice() && overlap_color != 0) {
            // Intersects the sell path in place; its fill has already been painted, and drawSell
            // rebuilds it on the next frame.
            mSellPath.op(mBuyPath, Path.Op.INTERSECT);
            canvas.drawPath(mSellPath, overlapPaint);
        }

        canvas.drawPath(mBuyLinePath, mBuyLinePaint);
        canvas.drawPath(mSellLinePath, mSellLinePaint);

        // Text comes last so labels and the selector sit above the curves.
        drawText(canvas);

        canvas.restore();
    }

    /**
     * Maps each buy point to pixels. The fill starts at the baseline under the first point,
     * follows the steps and closes at the baseline; the outline ends with a drop to the baseline
     * at the last point.
     */
    private void drawBuy(Canvas canvas) {
        mBuyPath.reset();
        mBuyLinePath.reset();
        mBuyMapX.clear();
        mBuyMapY.clear();
        if (mBuyData.size() != 0) {
            for (int i = 0; i < mBuyData.size(); i++) {
                float y = getY(mBuyData.get(i).getVolume());
                float x = getX(mBuyData.get(i).getPrice());
                if (i == 0) {
                    mBuyPath.moveTo(x, mDrawHeight);
                    mBuyPath.lineTo(x, y);
                    mBuyLinePath.moveTo(x, y);

                    // A single buy point is widened into a flat block reaching the left edge.
                    if (mBuyData.size() == 1) {
                        mBuyPath.lineTo(0, y);
                        mBuyLinePath.lineTo(0, y);
                    }
                } else {
                    mBuyPath.lineTo(x, y);
                    mBuyLinePath.lineTo(x, y);
                }

                if (touchEnbale) {
                    // Where several points share a pixel column, the first stays. For buys that is
                    // the higher-volume step point: at price 99, (99,6) is kept over (99,5).
                    if (mBuyMapX.get((int) x) == null) {
                        mBuyMapX.put((int) x, mBuyData.get(i));
                    }

                    if (mBuyMapY.get((int) x) == null) {
                        mBuyMapY.put((int) x, y);
                    }
                }

                if (i == mBuyData.size() - 1) {
                    if (mBuyData.size() == 1) {
                        mBuyPath.lineTo(0, mDrawHeight);
                    }
                    mBuyPath.lineTo(x, mDrawHeight);
                    mBuyLinePath.lineTo(x, mDrawHeight);
                    mBuyPath.close();
                }
            }
            // The gradient runs from the top of the first buy point, the tallest one, down to the
            // baseline. Once set, the shader stays on the paint.
            if (type == 1 && buy_fill_end_color != 0) {
                mBuyPathPaint.setShader(new LinearGradient(0, getY(mBuyData.get(0).getVolume()), 0, mDrawHeight, mBuyPathPaint.getColor(), buy_fill_end_color, Shader.TileMode.CLAMP));
            }
        }
    }

    /**
     * Mirror of drawBuy: the outline rises from the baseline at the first sell point, and a lone
     * point is widened to the right edge.
     */
    private void drawSell(Canvas canvas) {
        mSellPath.reset();
        mSellLinePath.reset();
        mSellMapX.clear();
        mSellMapY.clear();
        if (mSellData.size() != 0) {
            for (int i = 0; i < mSellData.size(); i++) {
                float y = getY(mSellData.get(i).getVolume());
                float x = getX(mSellData.get(i).getPrice());
                if (i == 0) {
                    mSellPath.moveTo(x, mDrawHeight);
                    mSellPath.lineTo(x, y);
                    mSellLinePath.moveTo(x, mDrawHeight);
                    mSellLinePath.lineTo(x, y);
                    if (mSellData.size() == 1) {
                        mSellPath.lineTo(getWidth(), y);
                        mSellLinePath.lineTo(getWidth(), y);

                    }
                } else {
                    mSellPath.lineTo(x, y);
                    mSellLinePath.lineTo(x, y);
                }

                if (touchEnbale) {
                    // Later points overwrite earlier ones at the same column; for sells the later
                    // one is the higher step, so at 102, (102,3) replaces (102,1).
                    mSellMapX.put((int) x, mSellData.get(i));
                    mSellMapY.put((int) x, y);
                }

                if (i == mSellData.size() - 1) {
                    if (mSellData.size() == 1) {
                        mSellPath.lineTo(getWidth(), mDrawHeight);
                    }
                    mSellPath.lineTo(x, mDrawHeight);
                    mSellPath.close();
                }
            }
            // The gradient starts at the last sell point, the tallest on this side.
            if (type == 1 && sell_fill_end_color != 0) {
                mSellPathPaint.setShader(new LinearGradient(getWidth(), getY(mSellData.get(mSellData.size() - 1).getVolume()), getWidth(), mDrawHeight, mSellPathPaint.getColor(), sell_fill_end_color, Shader.TileMode.CLAMP));
            }
        }
    }

    /**
     * Draws in order: the legend swatches and labels, the volume axis, the type-1 spread bracket
     * and bottom strip, the edge prices, then the selector. Several shared paints change colour,
     * size, style or alignment here and are reset afterwards, because onDraw reuses them on the
     * next frame.
     */
    private void drawText(Canvas canvas) {
        int top = dp2px(getContext(), marginTop);
        int bottom = top + lableSize;
        // Set before fixTextY, which measures with mTextPaint's current size, so the legend text
        // is centred on the swatch.
        mTextPaint.setTextSize(lableTextSize);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        // The buy label is right-aligned 8dp left of centre, and its swatch ends 12dp left of
        // centre minus the label width, which leaves a 4dp gap.
        canvas.drawText(buy, mDrawWidth - dp2px(getContext(), 8), fixTextY(top + lableSize / 2), mTextPaint);
        canvas.drawRect(new Rect((int) (mDrawWidth - dp2px(getContext(), 12) - mTextPaint.measureText(buy) - lableSize), top, (int) (mDrawWidth - dp2px(getContext(), 12) - mTextPaint.measureText(buy)), bottom), mBuyPathPaint);
        mBuyLinePaint.setStyle(Paint.Style.STROKE);
        // The outline paint is thinned to 0.3dp for the swatch border, then restored to line_width
        // so the next frame's curve keeps its width.
        mBuyLinePaint.setStrokeWidth(Misc.dpToPx(0.3f));
        canvas.drawRect(new Rect((int) (mDrawWidth - dp2px(getContext(), 12) - mTextPaint.measureText(buy) - lableSize), top, (int) (mDrawWidth - dp2px(getContext(), 12) - mTextPaint.measureText(buy)), bottom), mBuyLinePaint);
        mBuyLinePaint.setStrokeWidth(line_width);

        canvas.drawRect(new Rect(mDrawWidth + dp2px(getContext(), 8), top, mDrawWidth + dp2px(getContext(), 8) + lableSize, bottom), mSellPathPaint);
        mSellLinePaint.setStyle(Paint.Style.STROKE);
        mSellLinePaint.setStrokeWidth(Misc.dpToPx(0.3f));
        canvas.drawRect(new Rect(mDrawWidth + dp2px(getContext(), 8), top, mDrawWidth + dp2px(getContext(), 8) + lableSize, bottom), mSellLinePaint);
        // Right-aligned at its own width past the swatch, so the sell label starts 4dp right of
        // its swatch.
        canvas.drawText(sell, mDrawWidth + dp2px(getContext(), 12) + lableSize + mTextPaint.measureText(sell), fixTextY(top + lableSize / 2), mTextPaint);
        mSellLinePaint.setStrokeWidth(line_width);

        mTextPaint.setTextSize(mYTextPaint.getTextSize());
        if (mSellData.size() != 0 || mBuyData.size() != 0) {
            for (int i = 0; i <= mLineCount; i++) {
                float value = mMinVolume + mMultiple * i;
                String volume = getVolumeValue(value);
                // With right alignment, the left-side x is the text width plus 2px, so the label
                // begins 2px from the left edge. getVolumeValue returns an empty string for 0, so
                // the baseline label is blank.
                canvas.drawText(volume, y_side == 1 ? (mYTextPaint.measureText(volume) + Misc.dpToPx(2)) : (mWidth - Misc.dpToPx(3)), getY(value), mYTextPaint);
            }
        }

        int len = mBottomPrice.length;
        // Computed after the size change above, so edge prices are centred in the bottom strip at
        // the axis text size.
        float y = fixTextY(getHeight() - mBottomPriceHeight / 2);
        if (type == 1) {
            String hprice = "N/A";
            if (mSellData.size() != 0 && mBuyData.size() != 0) {   //买价加卖价
                float buyPrice = mBuyData.get(mBuyData.size() - 1).getPrice();
                float sellPrice = mSellData.get(0).getPrice();
                float deno = buyPrice + sellPrice;
                if (deno != 0) {   //避免除以 0
                    // Spread relative to the mid-price: buy 99 and sell 101 give 2 / 200 * 2 =
                    // 0.02. A crossed book gives a negative value and gets a leading minus; a
                    // result above 1 shows N/A.
                    double s = (sellPrice - buyPrice) / deno * 2;
                    if (s > 1) {
                        hprice = "N/A";
                    } else {
                        hprice = Misc.DoubleToPercent(s);
                    }
                    if (s < 0) {
                        hprice = "-" + hprice;
                    }
                }
            }
            float startY = fontHeight + (bottom + dp2px(getContext(), 5));
            float measureText = mTextPaint.measureText(hprice);
            // A bracket over the spread text, 2px wider than it on each side, with short downward
            // ticks at both ends.
            canvas.drawLine(mWidth / 2 - (measureText / 2) - Misc.dpToPx(2), bottom + dp2px(getContext(), 5), mWidth / 2 + measureText / 2 + Misc.dpToPx(2), bottom + dp2px(getContext(), 5), mTextPaint);
            canvas.drawLine(mWidth / 2 - (measureText / 2) - Misc.dpToPx(2), bottom + dp2px(getContext(), 5), mWidth / 2 - (measureText / 2) - Misc.dpToPx(2), bottom + dp2px(getContext(), 7), mTextPaint);
            canvas.drawLine(mWidth / 2 + measureText / 2 + Misc.dpToPx(2), bottom + dp2px(getContext(), 5), mWidth / 2 + measureText / 2 + Misc.dpToPx(2), bottom + dp2px(getContext(), 7), mTextPaint);
            // Right-aligned at half the text width past centre, so the text is centred.
            canvas.drawText(hprice, mWidth / 2 + measureText / 2, startY, mTextPaint);
            if (!kline) {
                // Fills the bottom strip and outlines its sides and bottom, with a centre divider;
                // the paint is switched to stroke and back to fill.
                canvas.drawRect(new Rect(0, mDrawHeight + 1, getWidth(), getHeight()), mBottomBackgroundPaint);
                mTextPaint.setStyle(Paint.Style.STROKE);
                mTextPaint.setColor(bottom_line_color);
                Path path = new Path();
                path.moveTo(1, mDrawHeight);
                path.lineTo(1, getHeight() - 1);
                path.lineTo(getWidth() - 1, getHeight() - 1);
                path.lineTo(getWidth() - 1, mDrawHeight);
                canvas.drawPath(path, mTextPaint);
                mTextPaint.setStyle(Paint.Style.FILL);
                canvas.drawLine(getWidth() / 2, mDrawHeight, getWidth() / 2, getHeight() - 1, mTextPaint);
            }
        }

        mTextPaint.setColor(textColor);
        // Always true, since the array is created with four slots.
        if (len > 0) {

            String s0 = mBottomPrice[0] == null ? "" : FormatUtils.formatTsOnly(getValue(mBottomPrice[0] + ""));
            String s1 = (type == 0 || kline) ? s0 : "";
            // Right-aligned at its own width, so the leftmost price starts at x = 0; only type 0
            // or kline views show the outer prices.
            canvas.drawText(s1, mTextPaint.measureText(s1), y, mTextPaint);

            String s2 = mBottomPrice[1] == null ? "" : FormatUtils.formatTsOnly(getValue(mBottomPrice[1] + ""));
            if (type == 1 && !kline) {
                mTextPaint.setColor(mBuyLinePaint.getColor());
            }
            // The inner buy price ends 12px left of centre and the inner sell price starts 12px
            // right of it.
            canvas.drawText(s2, mDrawWidth - 12, y, mTextPaint);

            String s3 = mBottomPrice[2] == null ? "" : FormatUtils.formatTsOnly(getValue(mBottomPrice[2] + ""));
            if (type == 1 && !kline) {
                mTextPaint.setColor(mSellLinePaint.getColor());
            }
            canvas.drawText(s3, mDrawWidth + mTextPaint.measureText(s3) + 12, y, mTextPaint);

            String s4 = mBottomPrice[3] == null ? "" : FormatUtils.formatTsOnly(getValue(mBottomPrice[3] + ""));
            String s5 = (type == 0 || kline) ? s4 : "";
            // Right-aligned at the view width, so the outermost sell price touches the right edge.
            canvas.drawText(s5, mWidth, y, mTextPaint);
        }

        mTextPaint.setColor(textColor);
        if (drawselector && touchEnbale) {//绘制当前手指所在位置的圆点及矩形详情框
            try {
                int minGap = Integer.MAX_VALUE;
                String title;
                // Converts the touch x to a price; anything above the highest buy price, or any
                // touch when there are no buys, selects the sell side.
                if (mBuyData.size() == 0 || (mEventX * mPriceMultiple + mMinPrice) > mBuyData.get(mBuyData.size() - 1).getPrice()) {
                    mRadioPaint.setColor(mSellLinePaint.getColor());
                    mRadioPaint1.setColor(Color.parseColor("#FF422833"));
                    title = getContext().getString(R.string.sell_order);
                    // Finds the pixel distance to the nearest mapped column, then tries that
                    // distance to the right of the touch first and to the left second.
                    for (Integer x : mSellMapX.keySet()) {
                        minGap = Math.min(minGap, Math.abs(x - mEventX));
                    }
                    if (mSellMapY.get(mEventX + minGap) != null) {
                        drawSelectorView(canvas, mEventX + minGap, mSellMapX, mSellMapY, title, true);
                    } else {
                        drawSelectorView(canvas, mEventX - minGap, mSellMapX, mSellMapY, title, true);
                    }
                } else {
                    mRadioPaint.setColor(mBuyLinePaint.getColor());
                    mRadioPaint1.setColor(Color.parseColor("#FF253939"));
                    title = getContext().getString(R.string.buy_order);
                    for (Integer x : mBuyMapX.keySet()) {
                        minGap = Math.min(minGap, Math.abs(x - mEventX));
                    }
                    if (mBuyMapY.get(mEventX + minGap) != null) {
                        drawSelectorView(canvas, mEventX + minGap, mBuyMapX, mBuyMapY, title, false);
                    } else {
                        drawSelectorView(canvas, mEventX - minGap, mBuyMapX, mBuyMapY, title, false);
                    }
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Draws the dot and a two-line box for the mapped point at eventX; it returns without drawing
     * if that column has no mapped y. The box opens left of the dot for sells and right of it for
     * buys, which keeps it toward the chart centre.
     */
    private void drawSelectorView(Canvas canvas, int eventX, HashMap<Integer, DepthDataBean> MapX, HashMap<Integer, Float> MapY, String title, boolean isSell) {
        Float y = MapY.get(eventX);
        if (y == null) {
            return;
        }
        // The filled dot is drawn first and the stroked ring over it.
        canvas.drawCircle(eventX, y, mDotRadius, mRadioPaint1);
        canvas.drawCircle(eventX, y, mDotRadius, mRadioPaint);

        String text = title + ": " + df.format(MapX.get(eventX).getVolume());
        String text2 = getContext().getString(R.string.public_price) + ": " + getValue(MapX.get(eventX).getPrice() + "");

        float textWidth = Math.max(mTextPaint.measureText(text), mTextPaint.measureText(text2));
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;

        int padding = dp2px(getContext(), 5);
        RectF rectF;
        if (isSell) {
            // Tall enough for two text lines plus padding above the point, and reaching 10dp below
            // it.
            rectF = new RectF(
                    eventX - Misc.dpToPx(5) - textWidth - padding * 2,           //矩形左边x坐标
                    y - (2 * fontHeight + padding * 2),  //矩形上边y坐标
                    eventX - Misc.dpToPx(5),  //矩形右边x坐标
                    y + Misc.dpToPx(10));                 //矩形下边y坐标
        } else {
            rectF = new RectF(
                    eventX + Misc.dpToPx(5),           //矩形左边x坐标
                    y - (2 * fontHeight + padding * 2),  //矩形上边y坐标
                    eventX + Misc.dpToPx(5) + textWidth + padding * 2,  //矩形右边x坐标
                    y + Misc.dpToPx(10));                 //矩形下边y坐标
        }
        //绘制矩形背景

        mSelectorBackgroundPaint.setStyle(Paint.Style.FILL);
        mSelectorBackgroundPaint.setColor(Color.parseColor("#7010111A"));
        canvas.drawRoundRect(rectF, 2, 2, mSelectorBackgroundPaint);
        mSelectorBackgroundPaint.setStyle(Paint.Style.STROKE);
        mSelectorBackgroundPaint.setColor(Color.parseColor("#1F2233"));
        canvas.drawRoundRect(rectF, 2, 2, mSelectorBackgroundPaint);
        mTextPaint.setColor(Color.WHITE);
        // Switched to left alignment for the box text, then restored to right, which every other
        // label in this view depends on.
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, rectF.left + padding, rectF.top + fontHeight + Misc.dpToPx(5), mTextPaint);
        canvas.drawText(text2, rectF.left + padding, rectF.top + 2 * fontHeight + padding + Misc.dpToPx(5), mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setColor(textColor);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!touchEnbale) {
            return false;
        }
        if (drawselector) {
            drawselector = false;
        } else {
            drawselector = true;
            mEventX = (int) e.getX();
        }
        this.invalidate();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (!touchEnbale) {
            return;
        }
        blockParentEvent();
        mEventX = (int) e.getX();
        mIsLongPress = true;
        drawselector = true;
        this.invalidate();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Walks up the parent chain to the first StickyNavLayout, QuotesStickyNavLayout or
     * NestedScrollView, and returns null at the top of the chain.
     */
    public static ViewParent findScrollViewParentRecursively(ViewParent viewParent) {
        if (viewParent instanceof StickyNavLayout || viewParent instanceof NestedScrollView) {
            return viewParent;
        } else if (viewParent instanceof QuotesStickyNavLayout) {
            return viewParent;
        } else if (viewParent.getParent() == null) {
            return null;
        }
        return findScrollViewParentRecursively(viewParent.getParent());
    }

    private void blockParentEvent() {
        // Starts the search from this view, which is itself a ViewParent as a ViewGroup. The first
        // ancestor found is cached, while a null result is retried on the next call.
        if (mViewParent == null) mViewParent = findScrollViewParentRecursively(TradeDepthView.this);
        if (mViewParent != null) {
            mViewParent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Volume 0 maps to the baseline and the padded maximum to y = 0. With a 300px draw height and
     * max 120, volume 60 gives 150.
     */
    private float getY(float volume) {
        return mDrawHeight - (mDrawHeight * volume / this.volume);
    }

    /**
     * The minimum price maps to x = 0 and the maximum to the full width. With min 92, span 16 and
     * width 320, price 100 gives 160.
     */
    private float getX(float price) {
        return getWidth() * (price - mMinPrice) / this.price;
    }

    /**
     * Type 0 formats with the market's CNY, USD or original precision according to the currency,
     * using 0 when no market config is loaded; other types use mDecimal places. If parsing or
     * formatting throws, including switching on a null currency, the input string is returned as
     * is.
     */
    private String getValue(String s) {
        String result = s;
        if (type == 0) {
            try {
                float f = Float.parseFloat(s);
                switch (currency) {
                    case CNY:
                        result = FormatUtils.formatPrice(f, marketConfig != null ? marketConfig.getCNYPrecision() : 0);
                        break;
                    case USD:
                        result = FormatUtils.formatPrice(f, marketConfig != null ? marketConfig.getUSDPrecision() : 0);
                        break;
                    default:
                        result = FormatUtils.formatPrice(f, marketConfig != null ? marketConfig.getOriginalPrecision() : 0);
                        break;
                }
            } catch (Exception e) {

            }
        } else {
            try {
                float f = Float.parseFloat(s);
                result = FormatUtils.formatToFixDecimalString(f, mDecimal);
            } catch (Exception e) {

            }
        }
        return result;
    }

    @SuppressLint("DefaultLocale")
    private String getVolumeValue(float volume) {
        if (volume == 0) {
            return "";
        }
        return FormatUtils.formatVolume(volume);
    }

    /**
     * Scales by display density and rounds half up: 3dp at density 2.75 gives 8.25 + 0.5,
     * truncated to 8.
     */
    public int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (spValue * fontScale + 0.5f);
    }

    public int getColor(Context context, @ColorRes int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public float getDimension(Context context, @DimenRes int dimenResId) {
        return context.getResources().getDimension(dimenResId);
    }

    /**
     * Moves a target centre y to the baseline that centres the text on it, using mTextPaint's
     * current size. With ascent -10 and descent 3, the offset is 13 / 2 - 3 = 3.5.
     */
    public float fixTextY(float y) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
        float offY = fontTotalHeight / 2 - fontMetrics.descent;
        return y + offY;
    }

    /**
     * Loads the market config that type-0 price formatting reads; the view must be redrawn for the
     * change to show.
     */
    public void setMarketId(String marketId) {
        this.marketId = marketId;
        marketConfig = BKMarketConfigDBManager.getInstance().getMarketDao(marketId);
    }

    public void setCurrency(PriceCurrency currency) {
        this.currency = currency;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKline(boolean kline) {
        this.kline = kline;
    }

    public void setmIsLongPress(boolean mIsLongPress) {
        this.mIsLongPress = mIsLongPress;
    }

    /**
     * Stores the gap count directly, without the minus-one and lower bound of 1 that init applies
     * to the attribute; it takes effect at the next setCoinToCoinData.
     */
    public void setmLineCount(int mLineCount) {
        this.mLineCount = mLineCount;
    }
}
