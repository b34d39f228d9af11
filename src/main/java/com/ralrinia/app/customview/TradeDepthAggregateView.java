/*
 * Draws a market-depth chart that overlays the order books of several exchanges. Each exchange
 * gets cumulative buy and sell step curves with translucent fills, and the chart adds a centred
 * legend of exchange names, volume labels on one side and four price labels along the bottom.
 * setCoinToCoinMultiData is the entry point. It first rebuilds the shared aggregate lists, axis
 * ranges and bottom prices in setCoinToCoinDataInternal, then builds one ExchangeDepthSeries per
 * exchange, then invalidates. onDraw reads that shared state through getX and getY, so the scale
 * depends on the last data call and on onSizeChanged having set mDrawHeight. When type is 0, price
 * labels are formatted with the values from setCurrency and setMarketId, so those setters should
 * run before data arrives.
 */
package com.ralrinia.app.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * All chart state lives in unsynchronized fields that the data setters write and the drawing
 * methods read. setCoinToCoinMultiData calls invalidate, which Android allows only on the UI
 * thread, so the setters belong on that thread too.
 */
public class TradeDepthAggregateView extends RelativeLayout {
    /**
     * When true, the outer bottom price labels and the neutral y-label colour are used even when
     * type is 1.
     */
    private boolean kline;
    private MarketDao marketConfig;
    /**
     * Reallocated on every data call, so any slot the data cannot fill stays null and is drawn as
     * an empty string.
     */
    private Float[] mBottomPrice;
    /**
     * Holds every exchange's cumulative buy points, concatenated and sorted by price. It sets the
     * axis ranges and bottom labels and gates the volume labels, but it is never stroked itself;
     * mSellData plays the same role for asks.
     */
    private List<DepthDataBean> mBuyData;
    private Paint mBuyLinePaint;
    /**
     * Pixel height of the strip under the plot reserved for bottom price labels; mDrawHeight is
     * the view height minus this.
     */
    private int mBottomPriceHeight;
    private Paint mBottomBackgroundPaint;
    private Paint mSellLinePaint;
    private Paint mTextPaint;
    private Paint mExchangeTextPaint;
    private int mWidth;
    /**
     * Horizontal centre of the view; the two inner bottom price labels are placed 12 px either
     * side of it.
     */
    private int mDrawWidth = 0;
    private int mDrawHeight;
    private int mBackgroundColor;
    private List<DepthDataBean> mSellData;
    /**
     * Fraction digits for price labels when type is not 0, taken from the decimal argument of the
     * last data call.
     */
    private int mDecimal;
    /**
     * Volume step between consecutive y-axis labels, computed as (maxVolume - minVolume) /
     * mLineCount.
     */
    private float mMultiple;
    /**
     * Number of intervals on the volume axis; drawText draws mLineCount + 1 labels.
     */
    private int mLineCount;
    /**
     * Top of the volume scale (equal to mMaxVolume); getY divides by it.
     */
    private float volume;
    /**
     * Width of the price range (mMaxPrice - mMinPrice); getX divides by it.
     */
    private float price;
    private float mMaxVolume;
    private float mMinVolume;
    private float mMinPrice;
    private float mMaxPrice;
    private DecimalFormat df = new DecimalFormat("0.0", BtckanApplication.getBKDecimalLocal());
    /**
     * 1 switches to coloured inner price labels and hides the outer ones unless kline is set; 0
     * uses neutral text and currency-based price formatting.
     */
    private int type;
    /**
     * Pixel side of each legend colour square, also used as the square's height from rectTop.
     */
    private int lableSize;
    /**
     * Still in dp; drawText converts it on each draw.
     */
    private int marginTop;
    private Paint mYTextPaint;
    private float line_width;
    private int buy_line_color;
    private int sell_line_color;
    private int overlap_color;
    private Paint overlapPaint;
    private String marketId;
    private ViewParent mViewParent;
    private int textColor;
    /**
     * 1 draws volume labels at the left edge; any other value draws them at the right edge.
     */
    private int y_side;
    private PriceCurrency currency;
    /**
     * Parallel to the gradient palette and indexed by the same colorIndex. The gradient entries
     * repeat these RGB values with a small alpha prefix, so the fills stay translucent under the
     * lines.
     */
    private static final int[] DEFAULT_MULTI_LINE_COLORS = new int[]{
            Color.parseColor("#F3BA2F"),
            Color.parseColor("#1476FF"),
            Color.parseColor("#7B61FF")
    };
    private static final int[] DEFAULT_MULTI_GRADIENT_COLORS = new int[]{
            Color.parseColor("#14F3BA2F"),
            Color.parseColor("#0F1476FF"),
            Color.parseColor("#1A7B61FF")
    };
    /**
     * One entry per exchange that has data, rebuilt on every setCoinToCoinMultiData call and
     * iterated in order by drawMultiSeries and the legend.
     */
    private final List<ExchangeDepthSeries> multiExchangeSeries = new ArrayList<>();


    /**
     * Looks up the market configuration whose precisions getValue uses; if no config is found,
     * getValue falls back to precision 0.
     */
    public void setMarketId(String marketId) {
        this.marketId = marketId;
        this.marketConfig = BKMarketConfigDBManager.getInstance().getMarketDao(marketId);
    }

    public void setCurrency(PriceCurrency currency) {
        this.currency = currency;
    }

    /**
     * Affects colours only at the next data call; init also reads type from XML to choose its
     * initial y-label colour.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setKline(boolean kline) {
        this.kline = kline;
    }

    /**
     * Stored as given, unlike the XML line_count, which is reduced by one and floored at 1. It
     * takes effect when the next data call recomputes mMultiple.
     */
    public void setmLineCount(int mLineCount) {
        this.mLineCount = mLineCount;
    }


    public TradeDepthAggregateView(Context context) {
        this(context, null);
    }

    public TradeDepthAggregateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path ends here, so init always runs once with whatever attributes are
     * available.
     */
    public TradeDepthAggregateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @SuppressLint("UseSparseArrays")
    private void init(AttributeSet attrs) {
        setWillNotDraw(false);
        df.setMaximumFractionDigits(4);
        mBottomPrice = new Float[4];
        mBuyData = new ArrayList<>();
        mSellData = new ArrayList<>();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mExchangeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBottomBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBottomBackgroundPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mExchangeTextPaint.setTextAlign(Paint.Align.LEFT);
        mYTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mYTextPaint.setTextAlign(Paint.Align.RIGHT);
        mBuyLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBuyLinePaint.setStyle(Paint.Style.STROKE);
        mSellLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSellLinePaint.setStyle(Paint.Style.STROKE);
        overlapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DepthMapView);
        if (null != typedArray) {
            try {
                // The default line_count of 4 gives 3 intervals and therefore 4 volume labels;
                // values below 2 are floored to a single interval.
                mLineCount = typedArray.getInt(R.styleable.DepthMapView_line_count, 4) - 1;
                if (mLineCount < 1) mLineCount = 1;
                y_side = typedArray.getInt(R.styleable.DepthMapView_y_side, 0);
                type = typedArray.getInt(R.styleable.DepthMapView_type, 0);
                int bottomPriceHeight = typedArray.getInt(R.styleable.DepthMapView_bottom_price_height, 15);
                marginTop = typedArray.getInt(R.styleable.DepthMapView_marginTop, 12);
                // Label size and bottom strip height arrive as integer dp and are converted here;
                // marginTop stays in dp until drawText.
                lableSize = dp2px(getContext(), typedArray.getInt(R.styleable.DepthMapView_lableSize, 4));
                mBottomPriceHeight = dp2px(getContext(), bottomPriceHeight);
                mBackgroundColor = typedArray.getColor(R.styleable.DepthMapView_background_color, getColor(getContext(), R.color.background1_dark));
                line_width = typedArray.getFloat(R.styleable.DepthMapView_depth_line_width, 4);
                textColor = typedArray.getColor(R.styleable.DepthMapView_text_color, getColor(getContext(), R.color.color_TB3));
                mTextPaint.setColor(textColor);
                mExchangeTextPaint.setColor(typedArray.getColor(R.styleable.DepthMapView_text_color_exchange,
                        getColor(getContext(), R.color.color_T1)));
                mBottomBackgroundPaint.setColor(typedArray.getColor(R.styleable.DepthMapView_bottom_background_color, mBackgroundColor));
                mYTextPaint.setColor(typedArray.getColor(R.styleable.DepthMapView_y_text_color, getColor(getContext(), R.color.color_TB3)));
                mTextPaint.setTextSize(typedArray.getDimension(R.styleable.DepthMapView_text_size, getDimension(getContext(), R.dimen.text_size_10)));
                mExchangeTextPaint.setTextSize(typedArray.getDimension(R.styleable.DepthMapView_text_size_exchange,
                        getDimension(getContext(), R.dimen.text_size_10)));
                mYTextPaint.setTextSize(typedArray.getDimension(R.styleable.DepthMapView_text_size, getDimension(getContext(), R.dimen.text_size_10)));
                // These colours default to 0 (transparent). An overlap_color of 0 also switches
                // off overlap shading in drawMultiSeries.
                overlap_color = typedArray.getColor(R.styleable.DepthMapView_trade_overlap_color, 0);
                buy_line_color = typedArray.getColor(R.styleable.DepthMapView_buy_line_color, 0);
                sell_line_color = typedArray.getColor(R.styleable.DepthMapView_sell_line_color, 0);
                overlapPaint.setColor(overlap_color);
            } finally {
                // Recycled in finally so the TypedArray is returned even if a lookup throws.
                typedArray.recycle();
            }
        }
        // Set outside the try so both paints get a width; it is 0, which Android draws as a
        // hairline, when no attributes were read.
        mBuyLinePaint.setStrokeWidth(line_width);
        mSellLinePaint.setStrokeWidth(line_width);
        // With green-rise colouring, bids use buy_line_color; otherwise the two colours are
        // swapped so bids take the sell colour. The y-label colour follows the bid colour.
        if (Config.getInstance().isGreenRiseColor()) {
            mBuyLinePaint.setColor(buy_line_color);
            mYTextPaint.setColor(buy_line_color);
            mSellLinePaint.setColor(sell_line_color);
        } else {
            mBuyLinePaint.setColor(sell_line_color);
            mYTextPaint.setColor(sell_line_color);
            mSellLinePaint.setColor(buy_line_color);
        }
        // Type 0 overrides the coloured y labels with the neutral text colour.
        if (type == 0) {
            mYTextPaint.setColor(textColor);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mDrawWidth = w / 2;
        mDrawHeight = h - mBottomPriceHeight;
    }


    /**
     * Resets the series first, so a null map or a zero price leaves no curves. shieldType 1 drops
     * bids below 90% and asks above 110% of price. The aggregate pass must run before the series
     * pass, because both draw with the axis ranges it sets.
     */
    public void setCoinToCoinMultiData(Map<String, List<DepthDataBean>> mBuyMap, Map<String, List<DepthDataBean>> mSellMap,
                                       int decimal, float price, int shieldType) {
        multiExchangeSeries.clear();
        setCoinToCoinDataInternal(mBuyMap, mSellMap, decimal, price, shieldType);
        if (null != mBuyMap && null != mSellMap && price != 0) {
            buildMultiExchangeSeries(mBuyMap, mSellMap, price, shieldType);
        }
        invalidate();
    }




    private List<DepthDataBean> mergeExchangeDepth(Map<String, List<DepthDataBean>> dataMap) {
        if (dataMap == null || dataMap.isEmpty()) {
            return Collections.emptyList();
        }

        Map<Float, Float> volumeByPrice = new TreeMap<>();
        for (Map.Entry<String, List<DepthDataBean>> entry : dataMap.entrySet()) {
            List<DepthDataBean> levels = entry.getValue();
            if (levels == null) {
                continue;
            }
            for (DepthDataBean level : levels) {
                if (level == null) {
                    continue;
                }
                float price = level.getPrice();
                float volume = level.getVolume();
                Float accumulatedVolume = volumeByPrice.get(price);
                if (accumulatedVolume == null) {
                    volumeByPrice.put(price, volume);
                } else {
                    volumeByPrice.put(price, accumulatedVolume + volume);
                }
            }
        }

        List<DepthDataBean> mergedData = new ArrayList<>(volumeByPrice.size());
        for (Map.Entry<Float, Float> entry : volumeByPrice.entrySet()) {
            DepthDataBean bean = new DepthDataBean();
            bean.setPrice(entry.getKey());
            bean.setVolume(entry.getValue());
            mergedData.add(bean);
        }
        return mergedData;
    }

    /**
     * Sorts a copy, so the caller's list order is untouched. If shielding removes every level, the
     * list is rebuilt without the shield, so an exchange whose whole book lies beyond the cut-off
     * still shows a curve.
     */
    private List<DepthDataBean> buildBuyDepthData(List<DepthDataBean> mBuyData, float price, int shieldType) {
        List<DepthDataBean> drawBean = new ArrayList<>();
        if (mBuyData == null || mBuyData.isEmpty()) {
            return drawBean;
        }

        List<DepthDataBean> sortedBuyData = new ArrayList<>(mBuyData);
        Collections.sort(sortedBuyData, new comparePrice());
        fillBuyDepth(drawBean, sortedBuyData, price, shieldType, true);
        if (drawBean.isEmpty()) {
            List<DepthDataBean> fallbackBean = new ArrayList<>();
            fillBuyDepth(fallbackBean, sortedBuyData, price, shieldType, false);
            return fallbackBean;
        }
        return drawBean;
    }

    /**
     * Walks bids in ascending price order and gives each level the total volume at or above its
     * price. Example: (10,2),(11,3),(12,1) yields (10,6),(11,6),(11,4),(12,4),(12,1). The repeated
     * price produces the vertical step.
     */
    private void fillBuyDepth(List<DepthDataBean> drawBean, List<DepthDataBean> sortedBuyData, float price, int shieldType, boolean applyShield) {
        for (int i = 0; i < sortedBuyData.size(); i++) {
            DepthDataBean currentLevel = sortedBuyData.get(i);
            if (applyShield && currentLevel.getPrice() < price) {
                if (shieldType == 1) {
                    continue;
                }
            }

            // Summed again for every level, so the cost grows with the square of the level count.
            float totalVolume = 0;
            for (int j = i; j < sortedBuyData.size(); j++) {
                totalVolume += sortedBuyData.get(j).getVolume();
            }

            DepthDataBean clampPrice = new DepthDataBean();
            clampPrice.setVolume(totalVolume);
            clampPrice.setPrice(currentLevel.getPrice());
            drawBean.add(clampPrice);

            // A second point at the next level's price with the same total draws the flat part of
            // the step; the last level has no next point.
            if (i != sortedBuyData.size() - 1) {
                DepthDataBean nextLevel = sortedBuyData.get(i + 1);
                DepthDataBean depthData = new DepthDataBean();
                depthData.setVolume(totalVolume);
                depthData.setPrice(nextLevel.getPrice());
                // With the shield on, a level below the cut-off was already skipped by the check
                // above.
                if (!applyShield || nextLevel.getPrice() >= price || shieldType != 1) {
                    drawBean.add(depthData);
                }
            }
        }
    }

    /**
     * Mirrors buildBuyDepthData for asks: it sorts a copy and falls back to an unshielded build
     * when shielding leaves nothing.
     */
    private List<DepthDataBean> buildSellDepthData(List<DepthDataBean> mSellData, float price, int shieldType) {
        List<DepthDataBean> drawBean = new ArrayList<>();
        if (mSellData == null || mSellData.isEmpty()) {
            return drawBean;
        }

        List<DepthDataBean> sortedSellData = new ArrayList<>(mSellData);
        Collections.sort(sortedSellData, new comparePrice());
        fillSellDepth(drawBean, sortedSellData, price, shieldType, true);
        if (drawBean.isEmpty()) {
            List<DepthDataBean> fallbackBean = new ArrayList<>();
            fillSellDepth(fallbackBean, sortedSellData, price, shieldType, false);
            return fallbackBean;
        }
        return drawBean;
    }

    /**
     * Gives each ask the total volume at or below its price, so the curve rises to the right.
     * Example: (20,1),(21,2),(22,4) yields (20,1),(21,1),(21,3),(22,3),(22,7).
     */
    private void fillSellDepth(List<DepthDataBean> drawBean, List<DepthDataBean> sortedSellData, float price, int shieldType, boolean applyShield) {
        for (int i = 0; i < sortedSellData.size(); i++) {
            DepthDataBean currentLevel = sortedSellData.get(i);
            if (applyShield && currentLevel.getPrice() > price) {
                if (shieldType == 1) {
                    continue;
                }
            }

            float totalVolume = 0;
            // Re-sums from the first level each time, giving quadratic cost in the level count.
            for (int j = 0; j <= i; j++) {
                totalVolume += sortedSellData.get(j).getVolume();
            }

            DepthDataBean clampPrice = new DepthDataBean();
            clampPrice.setVolume(totalVolume);
            clampPrice.setPrice(currentLevel.getPrice());
            drawBean.add(clampPrice);

            if (i != sortedSellData.size() - 1) {
                DepthDataBean nextLevel = sortedSellData.get(i + 1);
                DepthDataBean depthData = new DepthDataBean();
                depthData.setVolume(totalVolume);
                depthData.setPrice(nextLevel.getPrice());
                if (!applyShield || nextLevel.getPrice() <= price || shieldType != 1) {
                    drawBean.add(depthData);
                }
            }
        }
    }

    /**
     * Builds one series per exchange named in either map. Buy and sell curves are cut off at 90%
     * and 110% of price when shieldType is 1.
     */
    private void buildMultiExchangeSeries(Map<String, List<DepthDataBean>> mBuyMap, Map<String, List<DepthDataBean>> mSellMap,
                                          float price, int shieldType) {
        multiExchangeSeries.clear();
        if ((mBuyMap == null || mBuyMap.isEmpty()) && (mSellMap == null || mSellMap.isEmpty())) {
            return;
        }

        // Example: price 100 sets the bid cut-off at 90 and the ask cut-off at 110.
        float drawBuyPrice = price * 0.9f;
        float drawSellPrice = price * 1.1f;
        // The LinkedHashSet keeps first-seen order, buy-map keys before new sell-map keys, which
        // fixes legend order and colour assignment.
        Set<String> exchangeSet = new LinkedHashSet<>();
        if (mBuyMap != null) {
            exchangeSet.addAll(mBuyMap.keySet());
        }
        if (mSellMap != null) {
            exchangeSet.addAll(mSellMap.keySet());
        }

        // Incremented only for exchanges that are kept, so skipped exchanges do not consume a
        // colour.
        int colorIndex = 0;
        for (String exchange : exchangeSet) {
            List<DepthDataBean> exchangeBuyData = mBuyMap == null ? null : mBuyMap.get(exchange);
            List<DepthDataBean> exchangeSellData = mSellMap == null ? null : mSellMap.get(exchange);
            if ((exchangeBuyData == null || exchangeBuyData.isEmpty()) && (exchangeSellData == null || exchangeSellData.isEmpty())) {
                continue;
            }
            ExchangeDepthSeries series = new ExchangeDepthSeries();
            series.exchange = exchange;
            series.buyData = buildBuyDepthData(exchangeBuyData, drawBuyPrice, shieldType);
            series.sellData = buildSellDepthData(exchangeSellData, drawSellPrice, shieldType);
            // The three-colour palette wraps, so a fourth exchange reuses the first exchange's
            // colours.
            series.linePaint = createSeriesPaint(DEFAULT_MULTI_LINE_COLORS[colorIndex % DEFAULT_MULTI_LINE_COLORS.length]);
            series.gradientPaint = createSeriesGradientPaint(DEFAULT_MULTI_GRADIENT_COLORS[colorIndex % DEFAULT_MULTI_GRADIENT_COLORS.length]);
            series.rectPaint = createSeriesRectPaint(DEFAULT_MULTI_LINE_COLORS[colorIndex % DEFAULT_MULTI_LINE_COLORS.length]);
            multiExchangeSeries.add(series);
            colorIndex++;
        }
    }

    /**
     * Uses line_width from init, so series lines match the configured stroke width.
     */
    private Paint createSeriesPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line_width);
        paint.setColor(color);
        return paint;
    }

    /**
     * Left at Paint's default FILL style, because this paint fills the area under a curve.
     */
    private Paint createSeriesGradientPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }

    private Paint createSeriesRectPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }

    /**
     * Recomputes colours, aggregate point lists, bottom prices and the scale fields used by getX,
     * getY and drawText.
     */
    private void setCoinToCoinDataInternal(Map<String, List<DepthDataBean>> mBuyMap, Map<String, List<DepthDataBean>> mSellMap,
                                           int decimal, float price, int shieldType) {
        // Type 1 sets line colours with the same rise-colour swap as init and gives the y labels a
        // fixed green.
        if (type == 1) {
            if (Config.getInstance().isGreenRiseColor()) {
                mBuyLinePaint.setColor(buy_line_color);
                mYTextPaint.setColor(Color.parseColor("#107340"));
                mSellLinePaint.setColor(sell_line_color);
            } else {
                mBuyLinePaint.setColor(sell_line_color);
                mYTextPaint.setColor(Color.parseColor("#107340"));
                mSellLinePaint.setColor(buy_line_color);
            }
        }
        // Type 0 or kline mode always reverts the y labels to the neutral text colour, overriding
        // the type-1 choice.
        if (type == 0 || kline) {
            mYTextPaint.setColor(textColor);
        }
        mBuyData = new ArrayList<>();
        mSellData = new ArrayList<>();
        mBottomPrice = new Float[4];
        // On this early return the lists and bottom prices are empty, but the scale fields keep
        // the values of the previous call.
        if (null == mBuyMap || null == mSellMap || price == 0) {
            invalidate();
            return;
        }
        float drawBuyPrice = price * 0.9f;
        float drawSellPrice = price * 1.1f;
        mDecimal = decimal;
        for (Map.Entry<String, List<DepthDataBean>> entry : mBuyMap.entrySet()) {
            List<DepthDataBean> levels = entry.getValue();
            if (levels == null) {
                continue;
            }
            // Each exchange's cumulative curve is appended unmerged and the result is then sorted,
            // so the lists hold points from all exchanges.
            mBuyData.addAll(buildBuyDepthData(levels, drawBuyPrice, shieldType));
        }
        Collections.sort(mBuyData, new comparePrice());
        for (Map.Entry<String, List<DepthDataBean>> entry : mSellMap.entrySet()) {
            List<DepthDataBean> levels = entry.getValue();
            if (levels == null) {
                continue;
            }
            mSellData.addAll(buildSellDepthData(levels, drawSellPrice, shieldType));
        }
        Collections.sort(mSellData, new comparePrice());
        // minVolume starts at 0, so it can never end above 0. maxPrice starts at 0 and minPrice at
        // Float.MAX_VALUE, so untouched values reveal empty data.
        float maxVolume = 0;
        float minVolume = 0;
        float maxPrice = 0;
        float minPrice = Float.MAX_VALUE;
        for (int i = 0; i < mBuyData.size(); i++) {
            maxVolume = Math.max(maxVolume, mBuyData.get(i).getVolume());
            minVolume = Math.min(minVolume, mBuyData.get(i).getVolume());
            maxPrice = Math.max(maxPrice, mBuyData.get(i).getPrice());
            minPrice = Math.min(minPrice, mBuyData.get(i).getPrice());
        }
        for (int i = 0; i < mSellData.size(); i++) {
            maxVolume = Math.max(maxVolume, mSellData.get(i).getVolume());
            minVolume = Math.min(minVolume, mSellData.get(i).getVolume());
            maxPrice = Math.max(maxPrice, mSellData.get(i).getPrice());
            minPrice = Math.min(minPrice, mSellData.get(i).getPrice());
        }
        // With no points at all, both ends of the price range fall back to the current price.
        if (minPrice == Float.MAX_VALUE) {
            minPrice = price;
        }
        if (maxPrice == 0) {
            maxPrice = price;
        }
        // 使价格区间以当前价为中心对称
        if ((maxPrice - price) > (price - minPrice) && mBuyData.size() != 0 && shieldType == 1) {
            // Example: price 100, minPrice 95, maxPrice 110 gives a wider ask side, so a bid point
            // is added at 90 with the lowest bid's volume, making the range 90..110.
            DepthDataBean buyData = mBuyData.get(0);
            DepthDataBean buyDepthData = new DepthDataBean();
            buyDepthData.setVolume(buyData.getVolume());
            buyDepthData.setPrice(price - (maxPrice - price));
            mBuyData.add(0, buyDepthData);
            minPrice = Math.min(minPrice, buyDepthData.getPrice());
        } else if ((price - minPrice) > (maxPrice - price) && mSellData.size() != 0 && shieldType == 1) {
            // Mirror case, e.g. minPrice 80, maxPrice 105 around 100: an ask point is added at 120
            // with the last ask's volume.
            DepthDataBean sellData = mSellData.get(mSellData.size() - 1);
            DepthDataBean sellDepthData = new DepthDataBean();
            sellDepthData.setVolume(sellData.getVolume());
            sellDepthData.setPrice(price + (price - minPrice));
            mSellData.add(sellDepthData);
            maxPrice = Math.max(maxPrice, sellDepthData.getPrice());
        }
        // 底部价格数组依次存放买盘最低价、买盘最高价、卖盘最低价、卖盘最高价
        if (mBuyData.size() > 0) {
            // The lists are sorted ascending, so index 0 is the lowest price and the last index
            // the highest; a single point fills both slots.
            mBottomPrice[0] = mBuyData.get(0).getPrice();
            mBottomPrice[1] = mBuyData.get(mBuyData.size() > 1 ? mBuyData.size() - 1 : 0).getPrice();
        }
        if (mSellData.size() > 0) {
            mBottomPrice[2] = mSellData.get(0).getPrice();
            mBottomPrice[3] = mSellData.get(mSellData.size() > 1 ? mSellData.size() - 1 : 0).getPrice();
        }
        // 若买卖盘数据过少 绘制幅度过大 对于y轴进行修正
        if (mSellData.size() == 1 || mBuyData.size() == 1) {
            // minVolume is at most 0 from the scan, so halving only moves it toward 0.
            minVolume = 0.5f * minVolume;
        }
        // Example: a lone bid at 50 moves minPrice to 25, widening the range so the single step is
        // not stretched across the chart.
        if (mBuyData.size() == 1) {
            minPrice = minPrice / 2;
        }
        if (mSellData.size() == 1) {
            maxPrice = 1.5f * (maxPrice);
        }
        // Adds headroom above the tallest point: 120 becomes 174 for type 1 and 144 otherwise.
        if (type == 1) {
            mMaxVolume = 1.45f * maxVolume;
        } else {
            mMaxVolume = 1.2f * maxVolume;
        }
        mMinVolume = minVolume;
        mMaxPrice = maxPrice;
        mMinPrice = minPrice;
        volume = mMaxVolume;
        this.price = mMaxPrice - mMinPrice;
        // Uses the unscaled maximum, so labels stop below the top. Example: maxVolume 120,
        // minVolume 0, mLineCount 3 gives step 40, labels at 0, 40, 80 and 120, with 120 one sixth
        // of the plot below its top when the scale is 144.
        mMultiple = (maxVolume - minVolume) / mLineCount;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBackgroundColor);
        canvas.save();
        drawMultiSeries(canvas);
        drawText(canvas);
        canvas.restore();
    }

    /**
     * Draws each exchange in list order, so later exchanges paint over earlier ones.
     */
    private void drawMultiSeries(Canvas canvas) {
        for (ExchangeDepthSeries series : multiExchangeSeries) {
            drawSeriesPathBuy(canvas, series.buyData, series.buyLinePath, series.buyGradientPath,
                    series.linePaint, series.gradientPaint);
            drawSeriesPathSell(canvas, series.sellData, series.sellLinePath, series.sellGradientPath,
                    series.linePaint, series.gradientPaint);
            if (series.buyData.size() != 0 && series.sellData.size() != 0
                    && series.buyData.get(series.buyData.size() - 1).getPrice() > series.sellData.get(0).getPrice()
                    && overlap_color != 0) {
                // Path.op replaces sellGradientPath with the region shared by both fills;
                // drawSeriesPathSell resets it before the next draw, so the change does not
                // accumulate.
                series.sellGradientPath.op(series.buyGradientPath, Path.Op.INTERSECT);
                canvas.drawPath(series.sellGradientPath, overlapPaint);
            }
        }
    }

    /**
     * Builds the bid curve from the left edge. The line starts at x 0 at the first (largest)
     * cumulative height, follows the points, and drops to the plot bottom at the highest bid. The
     * fill path traces the same outline from the bottom-left corner and is closed.
     */
    private void drawSeriesPathBuy(Canvas canvas, List<DepthDataBean> data, Path linePath, Path gradientPath,
                                   Paint linePaint, Paint gradientPaint) {
        if (data == null || data.size() == 0 || linePaint == null || gradientPaint == null) {
            return;
        }
        linePath.reset();
        gradientPath.reset();
        for (int i = 0; i < data.size(); i++) {
            // Volume maps to height and price to x through the shared scale, so all exchanges
            // share one set of axes.
            float y = getY(data.get(i).getVolume());
            float x = getX(data.get(i).getPrice());
            if (i == 0) {
                linePath.moveTo(0, y);
                linePath.lineTo(x, y);
                gradientPath.moveTo(0, mDrawHeight);
                gradientPath.lineTo(0, y);
                gradientPath.lineTo(x, y);
                if (data.size() == 1) {
                    linePath.lineTo(0, y);
                    gradientPath.lineTo(0, y);
                }
            } else {
                linePath.lineTo(x, y);
                gradientPath.lineTo(x, y);
            }
            if (i == data.size() - 1) {
                if (data.size() == 1) {
                    gradientPath.lineTo(0, mDrawHeight);
                }
                linePath.lineTo(x, mDrawHeight);
                gradientPath.lineTo(x, mDrawHeight);
                gradientPath.close();
            }
        }
        // Fill first, then stroke, so the line stays visible over its own shading.
        canvas.drawPath(gradientPath, gradientPaint);
        canvas.drawPath(linePath, linePaint);
    }

    /**
     * Builds the ask curve, starting at the plot bottom under the lowest ask. It rises through the
     * points and continues flat at the last height to the right edge. The fill path closes down
     * the right edge.
     */
    private void drawSeriesPathSell(Canvas canvas, List<DepthDataBean> data, Path linePath, Path gradientPath,
                                    Paint linePaint, Paint gradientPaint) {
        if (data == null || data.size() == 0 || linePaint == null) {
            return;
        }
        linePath.reset();
        gradientPath.reset();
        for (int i = 0; i < data.size(); i++) {
            float y = getY(data.get(i).getVolume());
            float x = getX(data.get(i).getPrice());
            if (i == 0) {
                linePath.moveTo(x, mDrawHeight);
                linePath.lineTo(x, y);
                gradientPath.moveTo(x, mDrawHeight);
                gradientPath.lineTo(x, y);
                if (data.size() == 1) {
                    linePath.lineTo(getWidth(), y);
                    gradientPath.lineTo(getWidth(), y);
                }
            } else {
                linePath.lineTo(x, y);
                gradientPath.lineTo(x, y);
            }
            if (i == data.size() - 1) {
                if (data.size() == 1) {
                    gradientPath.lineTo(getWidth(), mDrawHeight);
                }
                // Extending to getWidth keeps the largest cumulative ask volume visible out to the
                // chart edge.
                linePath.lineTo(getWidth(), y);
                gradientPath.lineTo(getWidth(), y);
                gradientPath.lineTo(getWidth(), mDrawHeight);
                gradientPath.close();
            }
        }
        canvas.drawPath(gradientPath, gradientPaint);
        canvas.drawPath(linePath, linePaint);
    }


    // 绘制边框文字
    private void drawText(Canvas canvas) {
        // Draws three layers in order: a legend row, the volume labels, then the four bottom
        // prices.
        int rectTop = dp2px(getContext(), marginTop);
        int rectBottom = lableSize + rectTop;
        int rectLeft;
        int rectRight;
        int leftWidth;
        int rightWidth;
        int textWidth;
        int legendGap = dp2px(getContext(), 4);
        int legendItemGap = dp2px(getContext(), 8);
        int width = getWidth();
        int exchangeCount = multiExchangeSeries.size();
        float exchangeTextSize = mExchangeTextPaint.getTextSize();
        // 图例总宽度超出时逐步缩小图例字号
        do {
            textWidth = 0;
            for (ExchangeDepthSeries series : multiExchangeSeries) {
                textWidth = (int) (textWidth + mExchangeTextPaint.measureText(series.exchange));
            }
            // Example: names 40, 50 and 30 px wide with an 8 px square, 8 px gap and 16 px item
            // gap give 120 + 24 + 24 + 32 = 200; a 360 px view leaves 80 px on each side.
            int contentWidth = textWidth + lableSize * exchangeCount + legendGap * exchangeCount + legendItemGap * (exchangeCount - 1);
            leftWidth = (width - contentWidth) / 2;
            if (leftWidth < 0) {
                // Shrinks by 2 px per pass and stops below 10 px. The reduced size is stored in
                // the paint, so it carries over to later draws.
                exchangeTextSize -= 2;
                if (exchangeTextSize < 10) {
                    break;
                }
                mExchangeTextPaint.setTextSize(exchangeTextSize);
            }
        } while (leftWidth < 0);
        Paint.FontMetrics fontExchangeFm = mExchangeTextPaint.getFontMetrics();
        float exchangeOffset = fontExchangeFm.descent;
        // Starts at the centred offset; each item then advances by the same terms that made up
        // contentWidth.
        rightWidth = leftWidth;
        for (ExchangeDepthSeries series : multiExchangeSeries) {
            String exchangeValue = series.exchange;
            float tempRight = rightWidth + mExchangeTextPaint.measureText(exchangeValue);
            rectLeft = rightWidth;
            rectRight = rectLeft + lableSize;
            canvas.drawRect(new Rect(rectLeft, rectTop, rectRight, rectBottom), series.rectPaint);
            // The text starts one gap right of the square, with its vertical centre aligned to the
            // square's centre through fixTextYExchange.
            canvas.drawText(exchangeValue, rectRight + legendGap,
                    fixTextYExchange(lableSize / 2 + rectTop), mExchangeTextPaint);
            // Adds the name width, square, gap and item gap, matching the contentWidth sum.
            rightWidth = (int) (tempRight + lableSize + legendGap + legendItemGap);
        }
        // The bottom price labels use the same text size as the volume labels.
        mTextPaint.setTextSize(mYTextPaint.getTextSize());
        // 画纵坐标
        rightWidth = width;
        // Labels are drawn only when some aggregate data exists; mMinVolume and mMultiple would
        // otherwise be stale.
        if (mSellData.size() != 0 || mBuyData.size() != 0) {
            for (int i = 0; i <= mLineCount; i++) {
                // Example: with step 40 from 0, values are 0, 40, 80 and 120; getVolumeValue
                // returns an empty string for 0, so the bottom label is blank.
                float updateY = mMinVolume + (mMultiple * i);
                String volumeText = getVolumeValue(updateY);
                // mYTextPaint is right-aligned, so on the left side x is set to the text width
                // plus 2 dp, making the text start 2 dp from the edge.
                float volumeX = y_side == 1 ? (mYTextPaint.measureText(volumeText) + Misc.dpToPx(2)) : (rightWidth - Misc.dpToPx(3));
                // The 10 dp shift puts the baseline below the level the value marks.
                canvas.drawText(volumeText, volumeX, getY(updateY) + dp2px(getContext(), 10), mYTextPaint);
            }
        }
        // 底部的文字
        int bottomPriceLength = mBottomPrice.length;
        // The baseline sits 1 dp above the view bottom, inside the reserved strip.
        float bottomY = getHeight() - Misc.dpToPx(1);
        mTextPaint.setColor(textColor);
        if (bottomPriceLength > 0) {
            // The Float goes through its string form into getValue for precision, then through
            // FormatUtils.formatTsOnly.
            String leftString = mBottomPrice[0] == null ? "" : (FormatUtils.formatTsOnly(getValue(mBottomPrice[0] + "")));
            if (type == 0 || kline) {
                // mTextPaint is right-aligned, so x equal to the text width makes the label start
                // at x 0.
                canvas.drawText(leftString, mTextPaint.measureText(leftString), bottomY, mTextPaint);
            }
            String centerLeftString = mBottomPrice[1] == null ? "" : FormatUtils.formatTsOnly(getValue(mBottomPrice[1] + ""));
            if (type == 1 && !kline) {
                mTextPaint.setColor(mBuyLinePaint.getColor());
            }
            // Right-aligned, this label ends 12 px left of the centre; in type 1 outside kline it
            // takes the bid line colour.
            canvas.drawText(centerLeftString, mDrawWidth - 12, bottomY, mTextPaint);
            String centerRightString = mBottomPrice[2] == null ? "" : FormatUtils.formatTsOnly(getValue(mBottomPrice[2] + ""));
            if (type == 1 && !kline) {
                mTextPaint.setColor(mSellLinePaint.getColor());
            }
            // Adding the text width makes the right-aligned ask label start 12 px right of the
            // centre.
            canvas.drawText(centerRightString, mDrawWidth + mTextPaint.measureText(centerRightString) + 12, bottomY, mTextPaint);
            String rightString = mBottomPrice[3] == null ? "" : FormatUtils.formatTsOnly(getValue(mBottomPrice[3] + ""));
            if (type == 0 || kline) {
                // Right-aligned at the view width, so the highest price ends flush with the right
                // edge.
                canvas.drawText(rightString, rightWidth, bottomY, mTextPaint);
            }
        }
        // Restored because the inner labels may have recoloured the shared text paint.
        mTextPaint.setColor(textColor);
    }

    /**
     * Climbs the parent chain until it meets a StickyNavLayout, NestedScrollView or
     * QuotesStickyNavLayout, and returns null once the chain ends without one.
     */
    public static ViewParent findScrollViewParentRecursively(ViewParent parent) {
        if (parent instanceof StickyNavLayout || parent instanceof NestedScrollView) {
            return parent;
        } else if (parent instanceof QuotesStickyNavLayout) {
            return parent;
        } else {
            ViewParent newParent = parent.getParent();
            return newParent == null ? null : findScrollViewParentRecursively(newParent);
        }
    }

    private void blockParentEvent() {
        if (mViewParent == null) {
            mViewParent = findScrollViewParentRecursively(this);
        }
        if (mViewParent != null) {
            mViewParent.requestDisallowInterceptTouchEvent(true);
        }
    }


    /**
     * Maps volume 0 to mDrawHeight and the scale top to 0. Example: mDrawHeight 270, scale 144 and
     * volume 72 give y 135.
     */
    private float getY(float volume) {
        return mDrawHeight - (mDrawHeight * volume / this.volume);
    }

    /**
     * Maps mMinPrice to 0 and mMaxPrice to the full width. Example: range 90..110 on a 400 px view
     * puts price 100 at x 200.
     */
    private float getX(float priceY) {
        return getWidth() * (priceY - mMinPrice) / this.price;
    }

    //实现精度补0
    private String getValue(String price) {
        // Type 0 pads prices to a precision chosen by currency from the market config, or 0 when
        // none is loaded. Other types use mDecimal. Any exception, including a parse failure,
        // returns the input string unchanged.
        if (type == 0) {
            try {
                int precision = 0;
                double priceValue = Double.parseDouble(price);
                // CNY and USD use their own precisions; every other currency uses the market's
                // original precision.
                switch (currency) {
                    case CNY:
                        precision = marketConfig != null ? marketConfig.getCNYPrecision() : 0;
                        price = FormatUtils.formatPrice(priceValue, precision);
                        return price;
                    case USD:
                        precision = marketConfig != null ? marketConfig.getUSDPrecision() : 0;
                        price = FormatUtils.formatPrice(priceValue, precision);
                        return price;
                    default:
                        precision = marketConfig != null ? marketConfig.getOriginalPrecision() : 0;
                        price = FormatUtils.formatPrice(priceValue, precision);
                        return price;
                }
            } catch (Exception e) {

            }
        } else {
            try {
                double priceValue = Double.parseDouble(price);
                price = FormatUtils.formatToFixDecimalString(priceValue, mDecimal);
                return price;
            } catch (Exception e) {
            }
        }
        return price;
    }

    @SuppressLint("DefaultLocale")
    private String getVolumeValue(float volume) {
        // Zero gives an empty label, which blanks the lowest axis label when mMinVolume is 0.
        if (volume == 0) {
            return "";
        }
        return FormatUtils.formatVolume(volume);
    }

    /**
     * Per-exchange drawing state. The Paths are kept and reset on every draw instead of being
     * reallocated.
     */
    private static class ExchangeDepthSeries {
        private String exchange;
        /**
         * Empty lists by default, so the size checks in drawMultiSeries work before real data is
         * assigned.
         */
        private List<DepthDataBean> buyData = Collections.emptyList();
        private List<DepthDataBean> sellData = Collections.emptyList();
        private final Path buyLinePath = new Path();
        private final Path sellLinePath = new Path();
        private final Path buyGradientPath = new Path();
        private final Path sellGradientPath = new Path();
        private Paint linePaint;
        private Paint gradientPaint;
        private Paint rectPaint;
    }

    /**
     * Orders points by ascending price with Float.compare, which every list here relies on for
     * first-is-lowest.
     */
    public class comparePrice implements Comparator<DepthDataBean> {
        @Override
        public int compare(DepthDataBean o1, DepthDataBean o2) {
            return Float.compare(o1.getPrice(), o2.getPrice());
        }
    }

    /**
     * Rounds to the nearest pixel: 4 dp at density 2.75 gives 11.5, truncated to 11.
     */
    public int dp2px(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    public int getColor(Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public float getDimension(Context context, @DimenRes int resId) {
        return context.getResources().getDimension(resId);
    }

    /**
     * Converts a desired vertical centre into a baseline for mTextPaint. Example: ascent -10 and
     * descent 3 give y + 6.5 - 3 = y + 3.5.
     */
    public float fixTextY(float y) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        return y + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }

    /**
     * Same centring as fixTextY, but measured with the legend paint, whose size may have shrunk.
     */
    public float fixTextYExchange(float y) {
        Paint.FontMetrics fontMetrics = mExchangeTextPaint.getFontMetrics();
        return y + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }


}
