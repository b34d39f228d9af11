/*
 * Draws one panel of a candlestick chart onto a BaseKChartView's canvas: the price series
 * (candles, a close or high line, or a minute-scale line), a bar series (histogram or volume),
 * indicator lines, dashed grid price levels, TD count badges, B/S order tags, and the legend text
 * for the selected index. Each IChartDraw method takes an index and the view: the value methods
 * report per-index extremes from the view's adapter beans and the CombinedData, and the drawing
 * methods turn values into pixels through the view. Behaviour is switched by state set beforehand
 * through setters: indexType ("Main" enables price drawing), type (the time-share period), the
 * line-chart and BK flags, charType and minValue. Paints are shared fields whose colour and style
 * are changed in place while drawing, so each step sets what it needs before using one.
 */
package com.ralrinia.app.Kchart.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.BaseKChartView;
import com.ralrinia.app.Kchart.chart.base.IChartDraw;
import com.ralrinia.app.Kchart.chart.base.IValueFormatter;
import com.ralrinia.app.Kchart.chart.entity.BarData;
import com.ralrinia.app.Kchart.chart.entity.CombinedData;
import com.ralrinia.app.Kchart.chart.entity.LineData;
import com.ralrinia.app.Kchart.chart.entity.RnGridDao;
import com.ralrinia.app.Kchart.chart.formatter.ValueFormatter;
import com.ralrinia.app.Kchart.utils.ViewUtil;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.chart.CandleStickOrderDao;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * K线图实现
 */
public class ChartDraw implements IChartDraw {
    //主图k线宽度
    private float mCandleWidth = 0;

    /**
     * Dashed stroke paints for grid price levels; drawTranslated passes both to the view's
     * drawRNGrids together with a flag that is true for direction 1. The constructor turns
     * anti-aliasing off for them after creating them with ANTI_ALIAS_FLAG.
     */
    public Paint mBuyGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mSellGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Rise and fall paints for main-panel candles; drawText also copies their colours into
     * mLinePaint when a change value is coloured by its sign.
     */
    private Paint mFallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Child-panel variants used by drawBar and drawMACD; their style is reassigned on every bar,
     * so a value set here does not survive a bar draw.
     */
    private Paint mChildFallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mRisePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mChildRisePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //OB标签颜色
    private Paint mTagRisePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTagFallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Fill paints for the TD count badges; their colour is reassigned on every badge from the
     * count and Config's isGreenRiseColor.
     */
    private Paint mBuyTDIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSellTDIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Shared by the price lines, indicator lines, circles and all legend text. Every user sets its
     * colour, and those that change its style set it back to FILL. drawText forces its text size
     * to 11dp on each call.
     */
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used only for the minute-scale price line drawn through drawMinMainLine.
     */
    private Paint mMinMainLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //标签
    private Paint mTagTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //买卖信号上面的文字
    private Paint mTDIndexBuyTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTDIndexSellTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mSelectorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the bar and line series. While it is null, drawTranslated draws only grid levels and
     * the value methods return 0.
     */
    private CombinedData combinedData;
    /**
     * 0 draws indicator lines with drawMainIndexLine; 1 draws them with drawChildLine1 and maps
     * bar values through getChildY1. Other values draw no indicator lines and leave both bar edges
     * at 0.
     */
    private int charType = 0;
    /**
     * Float.MIN_VALUE is the smallest positive float, so by default this is nonzero. Setting 0
     * makes getMinValue return 0 and makes bars run to the child rect's bottom; any other value
     * anchors bars at the pixel of value 0.
     */
    private float minValue = Float.MIN_VALUE;
    /**
     * When set, drawTranslated draws the price as a close line and skips indicator lines, and
     * drawText draws nothing.
     */
    private boolean isBKIndex;
    /**
     * Pixel position of the last drawn point whose value equals the view's high (and, below, its
     * low). drawTranslated overwrites them on each match and never resets them, so they keep older
     * values when no visible point matches.
     */
    private float hight_X;
    private float hight_Y;
    private float low_X;
    private float low_Y;
    private boolean isFullScreen;
    private boolean mLineChart;
    //指标名称
    private String mIndexName;
    /**
     * Compared with CandleStickPeriod.TIME_SHARE's tag; in that mode drawTranslated draws only
     * price and average lines, and drawBuySellTag draws nothing.
     */
    private int type = 0;
    /**
     * Read only by drawText when deciding whether to start a new row before the first indicator
     * legend row.
     */
    private boolean isMainDraw = true;
    /**
     * When false, drawText draws no legend text at all.
     */
    private boolean mNeedDrawText = true;
    /**
     * Returned by getValueFormatter only; legend prices and change amounts use valueformatter,
     * indicator values use indexValueformatter.
     */
    private IValueFormatter formatter = new ValueFormatter();
    private IValueFormatter valueformatter = new ValueFormatter();
    private IValueFormatter indexValueformatter = new ValueFormatter();
    /**
     * Multipliers for getChildValueY1 and getChildY1; at the default 1, one value unit maps to one
     * pixel.
     */
    private float mChildValueScaleY1 = 1, mChildScaleY1 = 1;
    private Context mContext;

    private final Context context;


    /**
     * Grid levels drawn at the end of every drawTranslated call. Starts empty; setRnGridList may
     * store null, which the drawing guard treats as no grids.
     */
    private List<RnGridDao> mRnGridList = new ArrayList<>();
    /**
     * Key into the view's child rect and min/max maps; only the value "Main" enables candles,
     * price lines, tags and the selection legend.
     */
    private String indexType;


    /**
     * Reads rise and fall colours from Config only here, so the paints keep the colours in effect
     * at construction. Sizes given in dp are turned into pixels once, through Misc.dpToPx or
     * ViewUtil.Dp2Px.
     */
    public ChartDraw(BaseKChartView view, String indexType) {
        this.context = view.getContext();
        this.mContext = context;
        // Bar and candle widths start at 6dp; drawing uses half of them times view.getScaleX as
        // the half-width.
        mBarWidth = Misc.dpToPx(6);

        mFallPaint.setColor(Config.getInstance().getFallColor());
        mTagFallPaint.setColor(Config.getInstance().getFallColor());
        mChildFallPaint.setColor(Config.getInstance().getFallColor());
        mRisePaint.setColor(Config.getInstance().getRiseColor());
        mTagRisePaint.setColor(Config.getInstance().getRiseColor());
        mChildRisePaint.setColor(Config.getInstance().getRiseColor());

        mFallPaint.setStrokeWidth(2);
        mTagFallPaint.setStrokeWidth(2);
        mBuyTDIndexPaint.setStrokeWidth(2);
        mSellTDIndexPaint.setStrokeWidth(2);

        mBuyGridPaint.setAlpha(255);
        mBuyGridPaint.setStrokeWidth(2);
        mBuyGridPaint.setColor(Config.getInstance().getRiseColor());

        mBuyGridPaint.setStyle(Paint.Style.STROKE);
        // Dash intervals are in pixels: 10 drawn, 10 skipped, starting with a drawn segment.
        mBuyGridPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));


        mSellGridPaint.setAlpha(255);
        mSellGridPaint.setStrokeWidth(2);
        mSellGridPaint.setColor(Config.getInstance().getFallColor());

        mSellGridPaint.setStyle(Paint.Style.STROKE);
        mSellGridPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        mBuyGridPaint.setAntiAlias(false);
        mSellGridPaint.setAntiAlias(false);

        mChildFallPaint.setStrokeWidth(2);
        mRisePaint.setStrokeWidth(2);
        mTagRisePaint.setStrokeWidth(2);
        mChildRisePaint.setStrokeWidth(2);
        mSelectorBackgroundPaint.setColor(Color.parseColor("#70000000"));
        mSelectorTextPaint.setColor(Color.WHITE);
        mSelectorTextPaint.setTextSize(ViewUtil.Dp2Px(mContext, 10));

        mTagTextPaint.setColor(Color.WHITE);
        mTagTextPaint.setTextSize(ViewUtil.Dp2Px(mContext, 12));

        // The buy TD text takes the fall colour and the sell TD text the rise colour.
        mTDIndexBuyTextPaint.setColor(Config.getInstance().getFallColor());
        mTDIndexSellTextPaint.setColor(Config.getInstance().getRiseColor());

        mTDIndexSellTextPaint.setTextSize(ViewUtil.Dp2Px(mContext, 10));
        mTDIndexBuyTextPaint.setTextSize(ViewUtil.Dp2Px(mContext, 10));

        mCandleWidth = Misc.dpToPx(6);

        mLinePaint.setTextSize(ViewUtil.Dp2Px(mContext, 8));
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(3);

        mMinMainLinePaint.setTextSize(ViewUtil.Dp2Px(mContext, 8));
        mMinMainLinePaint.setStyle(Paint.Style.FILL);
        mMinMainLinePaint.setAntiAlias(true);
        mMinMainLinePaint.setStrokeWidth(3);

        // Resource strings overwrite the literal defaults on the label fields, so the defaults are
        // never shown once construction finishes.
        hightText = mContext.getString(R.string.market_high);
        lowText = mContext.getString(R.string.market_low);
        openText = mContext.getString(R.string.public_open);
        closeText = mContext.getString(R.string.market_kline_brief_close);
        avgText = mContext.getString(R.string.market_brief_avg);
        percentText = mContext.getString(R.string.market_brief_percent);
        timeText = mContext.getString(R.string.public_time1);
        this.indexType = indexType;
    }

    /**
     * Draws one step of every series for two neighbouring indices: curPoint is the x of lastIndex
     * and lastPoint the x of curIndex. Layers go price series, bar series, indicator lines, then
     * grid levels, each painted over the earlier ones. Negative indices are clamped to 0 first.
     */
    @Override
    public void drawTranslated(Canvas canvas, @NonNull BaseKChartView view,
                               int lastIndex, int curIndex) {
        if (lastIndex < 0) {
            lastIndex = 0;
        }
        if (curIndex < 0) {
            curIndex = 0;
        }
        if (getCombinedData() != null) {
            float curPoint = view.translateXtoX(view.getX(lastIndex));
            // With lastIndex 0 both x values are the first point's x, so line segments for that
            // step collapse to a single point.
            float lastPoint = curPoint;
            if (lastIndex != 0) lastPoint = view.translateXtoX(view.getX(curIndex));
            // Price drawing needs adapter data and the "Main" panel; both indices must fall inside
            // the list or the price layer is skipped for this step.
            if (view.getAdapter() != null && view.getAdapter().getData() != null && "Main".equals(indexType)) {
                List<KLineBean> collect = view.getAdapter().getData();
                if (lastIndex < collect.size() && curIndex < collect.size()) {
                    KLineBean point = collect.get(lastIndex);
                    KLineBean lastpoint = collect.get(curIndex);
                    // BK mode plots the close and matches the high and low markers against the
                    // close as well.
                    if (isBKIndex) {

                        // Exact equality: a point marks the high only if its close equals the
                        // view's high value exactly, e.g. a close of 105.5 against a view high of
                        // 105.5.
                        if (point.getClose() == view.getHight()) {
                            hight_Y = view.getMainY(point.getClose());
                            hight_X = view.translateXtoX(view.getX(lastIndex));
                        }
                        if (point.getClose() == view.getLow()) {
                            low_Y = view.getMainY(point.getClose());
                            low_X = view.translateXtoX(view.getX(lastIndex));

                        }
                        mLinePaint.setColor(Color.parseColor("#4B5FE1"));
                        view.drawMainLine(canvas, mLinePaint, lastPoint, lastpoint.getClose(), curPoint, point.getClose(), lastIndex);
                    } else {
                        // Every time-share branch ends in return, so time-share panels never reach
                        // the bar layer, indicator lines or grid levels.
                        if (type == CandleStickPeriod.TIME_SHARE.getTag()) {
                            // The line-chart variant plots the high and tests that one value
                            // against both the view's high and low.
                            if (mLineChart) {
                                if (point.getHigh() == view.getHight()) {
                                    hight_Y = view.getMainY(point.getHigh());
                                    hight_X = view.translateXtoX(view.getX(lastIndex));
                                }
                                if (point.getHigh() == view.getLow()) {
                                    low_Y = view.getMainY(point.getHigh());
                                    low_X = view.translateXtoX(view.getX(lastIndex));
                                }
                                mLinePaint.setColor(Color.parseColor("#4B5FE1"));
                                view.drawMainLine(canvas, mLinePaint, lastPoint, lastpoint.getHigh(), curPoint, point.getHigh(), lastIndex);
                                mLinePaint.setStyle(Paint.Style.FILL);
                            } else {
                                if (point.getClose() == view.getHight()) {
                                    hight_Y = view.getMainY(point.getClose());
                                    hight_X = view.translateXtoX(view.getX(lastIndex));
                                }
                                if (point.getClose() == view.getLow()) {
                                    low_Y = view.getMainY(point.getClose());
                                    low_X = view.translateXtoX(view.getX(lastIndex));

                                }
                                mLinePaint.setColor(Color.parseColor("#4B5FE1"));
                                view.drawMainLine(canvas, mLinePaint, lastPoint, lastpoint.getClose(), curPoint, point.getClose(), lastIndex);

                                // The average line expects the first line-list map to hold an
                                // "avg" group with an "avgClose" series covering both indices; its
                                // colour comes from the lastIndex entry.
                                Map<String, Map<String, List<LineData.LineEntry>>> mLineMap = getCombinedData().getmLineData().getLineList().get(0);
                                Map<String, List<LineData.LineEntry>> map = mLineMap.get("avg");
                                List<LineData.LineEntry> avgCloseList = map.get("avgClose");
                                LineData.LineEntry curEntry = avgCloseList.get(lastIndex);
                                LineData.LineEntry lastEntry = avgCloseList.get(curIndex);
                                mLinePaint.setColor(curEntry.getColor());
                                // The average line is stroked, then the shared paint goes back to
                                // FILL for the next user.
                                mLinePaint.setStyle(Paint.Style.STROKE);
                                view.drawMainAvgLine(canvas, mLinePaint, lastPoint, lastEntry.getY(), curPoint, curEntry.getY(), lastIndex);
                                mLinePaint.setStyle(Paint.Style.FILL);
                            }
                            return;
                        } else if (mLineChart) {

                            if (point.getHigh() == view.getHight()) {
                                hight_Y = view.getMainY(point.getHigh());
                                hight_X = view.translateXtoX(view.getX(lastIndex));
                            }
                            if (point.getHigh() == view.getLow()) {
                                low_Y = view.getMainY(point.getHigh());
                                low_X = view.translateXtoX(view.getX(lastIndex));

                            }
                            mLinePaint.setColor(Color.parseColor("#4B5FE1"));
                            view.drawMainLine(canvas, mLinePaint, lastPoint, lastpoint.getHigh(), curPoint, point.getHigh(), lastIndex);
                            mLinePaint.setStyle(Paint.Style.FILL);
                            return;
                        } else if (view.isDrawMinScaleMainLine()) {
                            if (point.getClose() == view.getHight()) {
                                hight_Y = view.getMainY(point.getClose());
                                hight_X = view.translateXtoX(view.getX(lastIndex));
                            }
                            if (point.getClose() == view.getLow()) {
                                low_Y = view.getMainY(point.getClose());
                                low_X = view.translateXtoX(view.getX(lastIndex));

                            }
                            mMinMainLinePaint.setColor(Color.parseColor("#4B5FE1"));
                            view.drawMinMainLine(canvas, mMinMainLinePaint, lastPoint, lastpoint.getClose(), curPoint, point.getClose());

                        } else {
                            // Candle mode tests the high against the view's high and the low
                            // against its low, unlike the line modes which test one value against
                            // both.
                            if (point.getHigh() == view.getHight()) {
                                hight_Y = view.getMainY(point.getHigh());
                                hight_X = view.translateXtoX(view.getX(lastIndex));
                            }
                            if (point.getLow() == view.getLow()) {
                                low_Y = view.getMainY(point.getLow());
                                low_X = view.translateXtoX(view.getX(lastIndex));

                            }

                            // 画k线
                            drawCandle(view, canvas, curPoint, point);
                        }
                    }
                }
            }
            //画 volume
            if (getCombinedData().getmBarData() != null) {
                // Bar entries win when the list reaches lastIndex and are drawn as a histogram;
                // otherwise the adapter bean's volume is drawn, rising when close >= open, so an
                // unchanged candle counts as rising.
                BarData mBarData = getCombinedData().getmBarData();
                if (mBarData.getBarEntries() != null && lastIndex < mBarData.getBarEntries().size()) {
                    BarData.BarEntry point = mBarData.getBarEntries().get(lastIndex);
                    // The last entry has no successor, so null is passed and drawMACD fills it.
                    if ((lastIndex + 1) < mBarData.getBarEntries().size()) {
                        BarData.BarEntry next = mBarData.getBarEntries().get(lastIndex + 1);
                        drawMACD(canvas, point.getY(), curPoint, view, point.getUp(), next, true);
                    } else
                        drawMACD(canvas, point.getY(), curPoint, view, point.getUp(), null, true);

                } else if (view.getAdapter() != null && view.getAdapter().getData() != null
                        && lastIndex < view.getAdapter().getData().size()) {
                    List<KLineBean> collect = view.getAdapter().getData();
                    KLineBean point = collect.get(lastIndex);
                    drawBar(canvas, point.getVol(), curPoint, view, point.getClose() >= point.getOpen());
                }
            }
            //画折线
            if (getCombinedData().getmLineData() != null) {
                // Indicator lines are not drawn in BK mode.
                if (!isBKIndex) {
                    LineData mLineData = getCombinedData().getmLineData();
                    // Walks every series in every group of every line-list entry; each series is
                    // checked on its own, so a shorter series simply stops drawing at its end.
                    for (int j = 0; j < mLineData.getLineList().size(); j++) {//list
                        Map<String, Map<String, List<LineData.LineEntry>>> mLineMap = mLineData.getLineList().get(j);
                        for (String mapKey : mLineMap.keySet()) {
                            Map<String, List<LineData.LineEntry>> mMap = mLineMap.get(mapKey);
                            for (String key : mMap.keySet()) {
                                List<LineData.LineEntry> valueList = mMap.get(key);
                                if (lastIndex >= valueList.size() || curIndex >= valueList.size())
                                    continue;
                                LineData.LineEntry curEntry = valueList.get(lastIndex);
                                LineData.LineEntry lastEntry = valueList.get(curIndex);

                                //直接再这里画点与竖线
                                int color = curEntry.getColor();
                                mLinePaint.setColor(color);

                                // Entries with isShow false draw neither a circle nor a line.
                                if (curEntry.isShow()) {
                                    if (curEntry.isDrawCircle()) {
                                        mLinePaint.setStyle(Paint.Style.STROKE);
                                        // The radius uses the unscaled candle width: a 6dp width
                                        // gives a 3dp circle at any zoom.
                                        view.drawMainCircle(canvas, mLinePaint, curPoint, curEntry.getY(), (float) (mCandleWidth / 2.0));
                                        mLinePaint.setStyle(Paint.Style.FILL);
                                    } else {
                                        // Both entries must sit at their own index; if either
                                        // entry's x differs from its position the segment is
                                        // skipped, so a series whose early entries carry another x
                                        // starts its line at the first matching pair.
                                        if (curEntry.getX() != lastIndex || lastEntry.getX() != curIndex)
                                            continue;
                                        mLinePaint.setStyle(Paint.Style.FILL);
                                        if (charType == 0)
                                            view.drawMainIndexLine(canvas, mLinePaint, lastPoint, lastEntry.getY(), curPoint, curEntry.getY());
                                        else if (charType == 1)
                                            view.drawChildLine1(canvas, mLinePaint, lastPoint, lastEntry.getY(), curPoint, curEntry.getY(), this);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        // Runs even when combinedData is null and in every mode that does not return earlier.
        if (getRnGridList() != null && !getRnGridList().isEmpty()) {
            List<RnGridDao> gridList = getRnGridList();
            // maxGrid and minGrid are the first grids flagged upper or lower; the two OB grids are
            // the highest and lowest priced among those with direction 1. With a single
            // direction-1 grid both OB references hold it.
            RnGridDao maxGrid = gridList.stream().filter(s -> s.getUpper() == 1).findFirst().orElse(null);
            RnGridDao minGrid = gridList.stream().filter(s -> s.getLower() == 1).findFirst().orElse(null);
            RnGridDao maxOBGrid = gridList.stream().filter(s -> s.getDirection() == 1).max(Comparator.comparing(RnGridDao::getPrice)).orElse(null);
            RnGridDao minOBGrid = gridList.stream().filter(s -> s.getDirection() == 1).min(Comparator.comparing(RnGridDao::getPrice)).orElse(null);
            for (int i = 0; i < gridList.size(); i++) {
                RnGridDao dao = gridList.get(i);
                // Every grid is drawn dashed, with the flag true for direction 1 choosing between
                // the two paints passed along.
                view.drawRNGrids(canvas, dao.getDirection() == 1, mBuyGridPaint, mSellGridPaint, dao.getPrice());
            }
            if (maxOBGrid != null) {
                // The flag is always true here since both OB grids were filtered on direction 1.
                view.drawLineWithPrice(canvas, maxOBGrid.getDirection() == 1, maxOBGrid.getPrice());
            }
            if (minOBGrid != null) {
                view.drawLineWithPrice(canvas, minOBGrid.getDirection() == 1, minOBGrid.getPrice());
            }
            if (maxGrid != null) {
                // The boolean after the direction flag marks the upper level with true and the
                // lower one with false.
                view.drawHighLow(canvas, maxGrid.getDirection() == 1, true, maxGrid.getPrice());
            }
            if (minGrid != null) {
                view.drawHighLow(canvas, minGrid.getDirection() == 1, false, minGrid.getPrice());
            }
        }
    }

    /**
     * Separate pass that draws only the B and S tags for lastIndex, placed off the low and high
     * pixels. Time-share returns at once. Tags appear when the view shows order history or isForRN
     * is set; curIndex takes part only in the range check.
     */
    public void drawBuySellTag(Canvas canvas, @NonNull BaseKChartView view,
                               int lastIndex, int curIndex) {
        if (type == CandleStickPeriod.TIME_SHARE.getTag()) {
            return;
        }
        //画OB标签
        if (lastIndex < 0) {
            lastIndex = 0;
        }
        if (curIndex < 0) {
            curIndex = 0;
        }
        if (getCombinedData() != null) {
            float curPoint = view.translateXtoX(view.getX(lastIndex));
            if (view.getAdapter() != null && view.getAdapter().getData() != null && "Main".equals(indexType)) {
                List<KLineBean> collect = view.getAdapter().getData();
                if (lastIndex >= collect.size() || curIndex >= collect.size()) return;
                KLineBean point = collect.get(lastIndex);
                if (view.ismShowOrderHistory() || isForRN) {
                    if (point.getBuyOrders() != null && point.getBuyOrders().size() != 0) {
                        // The TD flag pushes the tag past the badge whenever a count is present,
                        // even for counts that drawBuyTDIndex hides.
                        drawBuyTag(canvas, curPoint, view.getMainY(point.getLow()), view.isShowTDIndex() && point.getTdBuyTagValue() > 0);
                    }
                }
                if (view.ismShowOrderHistory() || isForRN) {
                    if (point.getSellOrders() != null && point.getSellOrders().size() != 0) {
                        drawSellTag(canvas, curPoint, view.getMainY(point.getHigh()), view.isShowTDIndex() && point.getTdSellTagValue() > 0);
                    }
                }

            }
        }
    }

    /**
     * Full bar width in pixels before zoom; drawBar and drawMACD use half of it times
     * view.getScaleX.
     */
    private float mBarWidth;

    /**
     * Here curPoint is the bar value and curx its x pixel. The bar spans value to baseline; rising
     * bars are hollow unless the view draws solid candles, falling bars are always filled. E.g.
     * mBarWidth 12px at scaleX 1.5 gives r 9px, an 18px-wide bar.
     */
    private void drawBar(Canvas canvas, float curPoint, float curx,
                         BaseKChartView view, boolean rise) {


        float r = mBarWidth * view.getScaleX() / 2;
        float high = 0, top = 0;
        if (charType == 1)
            high = getChildY1(curPoint, view);
        // Nonzero minValue anchors the bar at the pixel of value 0; zero minValue runs it to the
        // child rect's bottom when that rect exists.
        if (minValue != 0) {
            if (charType == 1)
                top = getChildY1(0, view);
        } else if (charType == 1 && view.getChildRect(indexType) != null) {
            top = view.getChildRect(indexType).bottom;
        }
        bar.reset();
        bar.moveTo(curx - r, high);
        bar.lineTo(curx + r, high);
        bar.lineTo(curx + r, top);
        bar.lineTo(curx - r, top);
        bar.close();
        mChildRisePaint.setStyle(view.ismCandleSolid() ? Paint.Style.FILL : Paint.Style.STROKE);
        mChildFallPaint.setStyle(Paint.Style.FILL);
        if (rise)
            canvas.drawPath(bar, mChildRisePaint);
        else
            canvas.drawPath(bar, mChildFallPaint);


    }

    /**
     * Draws one histogram bar from value to baseline, using the same baseline rule as drawBar.
     * mValue above 0 selects the rise paint, anything else the fall paint; with mcolor true the
     * next entry decides hollow or filled.
     */
    private void drawMACD(Canvas canvas, float curPoint, float curx, BaseKChartView view, int mValue, BarData.BarEntry next, boolean mcolor) {


        float r = mBarWidth * view.getScaleX() / 2;
        float y = 0f;
        float top = 0;
        if (charType == 1)
            y = getChildY1(curPoint, view);
        if (minValue != 0) {
            if (charType == 1)
                top = getChildY1(0, view);
        } else if (charType == 1 && view.getChildRect(indexType) != null) {
            top = view.getChildRect(indexType).bottom;
        }

        bar.reset();
        bar.moveTo(curx - r, y);
        bar.lineTo(curx + r, y);
        bar.lineTo(curx + r, top);
        bar.lineTo(curx - r, top);
        bar.close();
        if (mcolor) {
            if (next != null) {
                // Current 0.5 with next 0.8 gives a hollow bar; next 0.3 or an equal 0.5 gives a
                // filled one.
                mChildRisePaint.setStyle(next.getY() > curPoint ? Paint.Style.STROKE : Paint.Style.FILL);
                mChildFallPaint.setStyle(next.getY() > curPoint ? Paint.Style.STROKE : Paint.Style.FILL);
            } else {
                mChildRisePaint.setStyle(Paint.Style.FILL);
                mChildFallPaint.setStyle(Paint.Style.FILL);
            }
        } else {
            // Without mcolor the style rule matches drawBar: rising hollow unless candles are
            // solid, falling filled.
            mChildRisePaint.setStyle(view.ismCandleSolid() ? Paint.Style.FILL : Paint.Style.STROKE);
            mChildFallPaint.setStyle(Paint.Style.FILL);
        }
        if (mValue > 0)
            canvas.drawPath(bar, mChildRisePaint);
        else
            canvas.drawPath(bar, mChildFallPaint);

    }

    /**
     * Scratch path reused by drawBar and drawMACD; each call resets it before tracing the
     * rectangle.
     */
    Path bar = new Path();

    /**
     * Defaults that the constructor replaces with resource strings.
     */
    private String hightText = "高";
    private String lowText = "低";
    private String openText = "开";
    private String closeText = "收";
    private String percentText = "幅";
    private String avgText = "均";
    private String timeText = "时";

    /**
     * 画文字
     *
     * @param canvas
     * @param view     BaseKChartView
     * @param position 现在画的是第几个位置
     * @param x        坐标x
     * @param y        坐标y
     */
    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull BaseKChartView view, int position, float x,
                         float y) {
        if (isBKIndex) {
            return;
        }

        // Text size is forced here on each call, so text size set elsewhere on mLinePaint does not
        // reach the legend; textHeight is the step used for every new row.
        mLinePaint.setTextSize(ViewUtil.Dp2Px(context, 11));
        Paint.FontMetrics fm = mLinePaint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;

        if (mNeedDrawText) {
            boolean hasOrder = false;
            // The selection legend needs non-empty adapter data, an active selection and the
            // "Main" panel; it reads the bean at the view's selected index.
            if (view.getAdapter() != null && view.getAdapter().getData() != null && view.getAdapter().getData().size() != 0 && view.isDrawSelection() && "Main".equals(indexType)) {

                int index = view.getSelectedIndex();
                mLinePaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                List<KLineBean> collect = view.getAdapter().getData();
                // The scratch list is cleared so OHLC labels from an earlier call are not
                // repeated.
                strings.clear();
                KLineBean point = collect.get(index);
                // The previous bean is needed only when the change is measured from the previous
                // close; for index 0 it is null.
                KLineBean lastPoint = index >= 1 ? collect.get(index - 1) : null;
                if (mLineChart) {
                    float deltaValue, deltaRate;
                    // Rate-start mode measures from the previous close, otherwise from this bean's
                    // open. A missing or zero previous close sets -999 as a sentinel shown as
                    // "--". E.g. previous close 100 and close 105 give 5 and 0.05.
                    if (view.isRateStart()) {
                        if (lastPoint == null || lastPoint.getClose() == 0) {
                            deltaValue = deltaRate = -999;
                        } else {
                            deltaValue = point.getClose() - lastPoint.getClose();
                            deltaRate = (point.getClose() - lastPoint.getClose()) / lastPoint.getClose();
                        }
                    } else {
                        deltaValue = point.getClose() - point.getOpen();
                        deltaRate = (point.getClose() - point.getOpen()) / point.getOpen();
                    }
                    String rate = deltaRate == -999 ? "--" : Misc.Double2Percent(deltaRate);
                    String value = deltaValue == -999 ? "--" : valueformatter.format(deltaValue);

                    String deltaRateDesc = value + " " + rate;

                    float xTmp = x + mLinePaint.measureText(deltaRateDesc);
                    // Wraps when the text would pass 1dp short of the view's right edge: with
                    // right 1080, 1dp of 3px, x 1000 and width 100, 1100 > 1077, so the text moves
                    // to 4dp on the next row.
                    if (xTmp > view.getViewRight() - Misc.dpToPx(1f)) {
                        x = view.dp2px(4);
                        y += textHeight;
                    }
                    // The -999 sentinel is negative, so "--" takes the fall colour.
                    if (deltaRate >= 0) {
                        mLinePaint.setColor(mRisePaint.getColor());
                    } else {
                        mLinePaint.setColor(mFallPaint.getColor());
                    }
                    canvas.drawText(deltaRateDesc, x, y, mLinePaint);

                    // The index name follows on the same row in the secondary colour, with no wrap
                    // check.
                    String timeStr = " · " + mIndexName;
                    mLinePaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    canvas.drawText(timeStr, x + mLinePaint.measureText(deltaRateDesc), y, mLinePaint);
                } else {
                    {
                        String s = valueformatter.format(point.getOpen());
                        strings.add(openText + ": " + s);//开
                    }
                    {
                        String s = valueformatter.format(point.getHigh());
                        strings.add(hightText + ": " + s);//高
                    }
                    {
                        String s = valueformatter.format(point.getLow());
                        strings.add(lowText + ": " + s);//低
                    }
                    {
                        String s = valueformatter.format(point.getClose());
                        strings.add(closeText + ": " + s);//收
                    }

                    // The first label keeps the starting x; each later one gets a 5dp gap first
                    // and wraps by the same right-edge rule.
                    for (int i = 0; i < strings.size(); i++) {
                        String s = strings.get(i);
                        if (i != 0) {
                            x += view.dp2px(5);
                            float xTmp = x + mLinePaint.measureText(s);
                            if (xTmp > view.getViewRight() - Misc.dpToPx(1f)) {
                                x = view.dp2px(4);
                                y += textHeight;
                            }
                        }
                        canvas.drawText(s, x, y, mLinePaint);
                        x += mLinePaint.measureText(s);
                    }

                    // Recomputed as a double with the same bases and -999 sentinel used in the
                    // line-chart branch.
                    double deltaRate;
                    if (view.isRateStart()) {
                        if (lastPoint == null || lastPoint.getClose() == 0) {
                            deltaRate = -999;
                        } else {
                            deltaRate = (point.getClose() - lastPoint.getClose()) / lastPoint.getClose();
                        }
                    } else {
                        deltaRate = (point.getClose() - point.getOpen()) / point.getOpen();
                    }
                    String rate = deltaRate == -999 ? "--" : Misc.Double2Percent(deltaRate);

                    x += view.dp2px(5);
                    float xTmp = x + mLinePaint.measureText(this.percentText + ": " + rate);
                    if (xTmp > view.getViewRight() - Misc.dpToPx(1f)) {
                        x = view.dp2px(4);
                        y += textHeight;
                    }
                    // The label keeps the secondary colour set for the OHLC row; only the rate
                    // takes the rise or fall colour.
                    canvas.drawText(percentText + ": ", x, y, mLinePaint);
                    if (deltaRate >= 0) {
                        mLinePaint.setColor(mRisePaint.getColor());
                    } else {
                        mLinePaint.setColor(mFallPaint.getColor());
                    }
                    canvas.drawText(rate, x + mLinePaint.measureText(this.percentText + ": "), y, mLinePaint);

                    // The TD row always starts a new row at 8dp; TDUp shows the sell count in the
                    // rise colour, TDDown the buy count in the fall colour.
                    if (view.isShowTDIndex()) {
                        float defaultDx = view.dp2px(8);
                        y += textHeight;
                        mLinePaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                        canvas.drawText("TD ", defaultDx, y, mLinePaint);
                        float tdTextX = defaultDx + mLinePaint.measureText("TD ");
                        if (point.getTdSellTagValue() > 0) {
                            mLinePaint.setColor(mRisePaint.getColor());
                            String spotTag = "TDUp:" + point.getTdSellTagValue();
                            canvas.drawText(spotTag, tdTextX, y, mLinePaint);
                            tdTextX += mLinePaint.measureText(spotTag);
                        }
                        if (point.getTdBuyTagValue() > 0) {
                            mLinePaint.setColor(mFallPaint.getColor());
                            String spotTag = "TDDown:" + point.getTdBuyTagValue();
                            canvas.drawText(spotTag, tdTextX, y, mLinePaint);
                            tdTextX += mLinePaint.measureText(spotTag);
                        }
                    }
                }

                // The order row starts at 4dp, and the row advance happens only when at least one
                // side has orders; buy and sell share that row.
                if (view.ismShowOrderHistory()) {
                    float x1 = view.dp2px(4);

                    boolean hasBuy = point.getBuyOrders() != null && !point.getBuyOrders().isEmpty();
                    boolean hasSell = point.getSellOrders() != null && !point.getSellOrders().isEmpty();

                    if (hasBuy || hasSell) {
                        y += textHeight;
                    }

                    if (hasBuy) {
                        hasOrder = true;
                        mLinePaint.setColor(mRisePaint.getColor());
                        String spotTag = " " + context.getString(R.string.spot_buy);
                        // Shows the last order in the list and counts the rest: three buy orders
                        // print the last one's quantity and price followed by "2+".
                        CandleStickOrderDao order = point.getBuyOrders().get(point.getBuyOrders().size() - 1);
                        String orderAmount = ConvertUtils.bigDoubleFormat(String.valueOf(order.getQuantity()));
                        canvas.drawText(spotTag + orderAmount, x1, y, mLinePaint);
                        x1 += mLinePaint.measureText(spotTag + orderAmount);
                        mLinePaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                        int size = point.getBuyOrders().size();
                        String moreOrder = size > 1 ? (size - 1) + "+" : "";
                        String price = " @" + order.getPrice() + " " + moreOrder;
                        canvas.drawText(price, x1, y, mLinePaint);
                        x1 += mLinePaint.measureText(price);
                    }
                    if (hasSell) {
                        hasOrder = true;
                        mLinePaint.setColor(mFallPaint.getColor());
                        String spotTag = " " + context.getString(R.string.spot_sell);
                        CandleStickOrderDao order = point.getSellOrders().get(point.getSellOrders().size() - 1);
                        String orderAmount = ConvertUtils.bigDoubleFormat(String.valueOf(order.getQuantity()));
                        canvas.drawText(spotTag + orderAmount, x1, y, mLinePaint);
                        x1 += mLinePaint.measureText(spotTag + orderAmount);
                        mLinePaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                        int size = point.getSellOrders().size();
                        String moreOrder = size > 1 ? (size - 1) + "+" : "";
                        String price = " @" + order.getPrice() + " " + moreOrder;
                        canvas.drawText(price, x1, y, mLinePaint);
                        x1 += mLinePaint.measureText(price);
                    }
                }
            }
            // Line-chart mode, or missing combined or line data, stops after the price legend.
            if (isLineChart() || getCombinedData() == null || getCombinedData().getmLineData() == null) {
                return;
            }

            mLinePaint.setStyle(Paint.Style.FILL);
            LineData mLineData = getCombinedData().getmLineData();

            // One legend row per line-list entry, each starting at 8dp.
            for (int j = 0; j < mLineData.getLineList().size(); j++) {
                float dx = view.dp2px(8);
                Map<String, Map<String, List<LineData.LineEntry>>> mLineMap = mLineData.getLineList().get(j);
                // && binds tighter than ||, so the test is j != 0 || ((hasOrder || selection) &&
                // isMainDraw); for j 0 with a selection and isMainDraw true the row still moves
                // down.
                if (j != 0 || (hasOrder || view.isDrawSelection()) && isMainDraw) {
                    y += textHeight;
                }
                mLinePaint.setColor(view.getGridPaint().getColor());
                for (String mapKey : mLineMap.keySet()) {
                    // The "avg" group feeds the time-share average line and gets no legend entry.
                    if (mapKey.equals("avg")) continue;
                    //画左侧指标名
                    if (!mapKey.equals("")) {
                        mLinePaint.setColor(Color.parseColor("#FF979DBE"));
                        canvas.drawText(mapKey, dx, y, mLinePaint);
                        dx += mLinePaint.measureText(mapKey) + view.dp2px(2);
                    }
                    Map<String, List<LineData.LineEntry>> mMap = mLineMap.get(mapKey);
                    for (String key : mMap.keySet()) {
                        List<LineData.LineEntry> valueList = mMap.get(key);
                        if (valueList.size() <= 0 || position >= valueList.size())
                            continue;
                        LineData.LineEntry entry = valueList.get(position);
                        int color = entry.getColor();
                        mLinePaint.setColor(color);

                        String text;
                        // An entry whose x is not this position prints "- -" instead of a value.
                        if (entry.getX() == position) {
                            text = key + ":" + indexValueformatter.format(entry.getY()) + " ";
                        } else {
                            text = key + ":- -";
                        }
                        // Wraps when the text would pass the view's right edge, without the 1dp
                        // margin used for the price rows.
                        if (mLinePaint.measureText(text) + dx > view.getViewRight()) {
                            dx = view.dp2px(8);
                            y += textHeight;
                            canvas.drawText(text, dx, y, mLinePaint);
                            dx += mLinePaint.measureText(text) + view.dp2px(2);
                        } else {
                            canvas.drawText(text, dx, y, mLinePaint);
                            dx += mLinePaint.measureText(text) + view.dp2px(2);
                        }
                    }
                }
            }

        }

    }

    /**
     * Per-index maximum across the price bean, every indicator entry at that index and the bar
     * entry. E.g. a high of 105, lines of 103 and 107 and a bar of 2 give 107.
     */
    @Override
    public float getMaxValue(int position, @NonNull BaseKChartView view) {
        float maxT = Float.MIN_VALUE;
        float maxL = Float.MIN_VALUE;
        float maxBar = Float.MIN_VALUE;

        if (position < 0) {
            position = 0;
        }
        if (getCombinedData() != null) {

            if (view.getAdapter() != null && view.getAdapter().getData() != null && "Main".equals(indexType)) {
                List<KLineBean> collect = view.getAdapter().getData();
                if (position < collect.size()) {
                    KLineBean point = collect.get(position);
                    // Time-share and BK modes use the high for line charts and the close
                    // otherwise; other modes always use the high.
                    if (type == CandleStickPeriod.TIME_SHARE.getTag() || isBKIndex) {
                        if (isLineChart()) {
                            maxT = point.getHigh();
                        } else
                            maxT = point.getClose();
                    } else
                        maxT = point.getHigh();
                }

            }
            if (getCombinedData().getmLineData() != null) {
                LineData mLineData = getCombinedData().getmLineData();
                for (int j = 0; j < mLineData.getLineList().size(); j++) {//list
                    Map<String, Map<String, List<LineData.LineEntry>>> mLineMap = mLineData.getLineList().get(j);
                    for (String mapKey : mLineMap.keySet()) {
                        Map<String, List<LineData.LineEntry>> mMap = mLineMap.get(mapKey);
                        for (String key : mMap.keySet()) {
                            List<LineData.LineEntry> valueList = mMap.get(key);
                            if (position < valueList.size()) {
                                LineData.LineEntry entry = valueList.get(position);
                                if (entry.getX() == position) {
                                    // The negated test also accepts an equal or NaN value, so a
                                    // NaN entry replaces the running maximum.
                                    if (!(maxL > entry.getY())) maxL = entry.getY();
                                }
                            }
                        }
                    }
                }
            }
            if (getCombinedData().getmBarData() != null) {
                BarData mBarData = getCombinedData().getmBarData();
                if (mBarData != null && position < mBarData.getBarEntries().size()) {
                    BarData.BarEntry point = mBarData.getBarEntries().get(position);
                    maxBar = point.getY();
                }
            }
        }

        // Float.MIN_VALUE left untouched by all sources maps to 0; NaN from any source passes
        // through Math.max and is mapped to 0 as well.
        float max = Math.max(Math.max(maxT, maxL), maxBar);
        if (max == Float.MIN_VALUE)
            max = 0;
        if (Float.isNaN(max)) return 0;
        return max;
    }

    /**
     * Per-index minimum mirroring getMaxValue, except that minValue 0 returns 0 at once so the
     * axis bottom stays at zero. E.g. a low of 98, lines of 99 and 97 and a bar of 2 give 2.
     */
    @Override
    public float getMinValue(int position, @NonNull BaseKChartView view) {

        float minT = Float.MAX_VALUE;
        float minL = Float.MAX_VALUE;
        float minBar = Float.MAX_VALUE;

        if (minValue == 0) return 0;
        if (position < 0) {
            position = 0;
        }
        if (getCombinedData() != null) {

            if (view.getAdapter() != null && view.getAdapter().getData() != null && "Main".equals(indexType)) {
                List<KLineBean> collect = view.getAdapter().getData();
                if (position < collect.size()) {
                    KLineBean point = collect.get(position);
                    // Line charts use the high for the minimum too, so the price contributes the
                    // same value to both extremes.
                    if (type == CandleStickPeriod.TIME_SHARE.getTag() || isBKIndex()) {
                        if (isLineChart()) {
                            minT = point.getHigh();
                        } else
                            minT = point.getClose();
                    } else if (isLineChart()) {
                        minT = point.getHigh();
                    } else
                        minT = point.getLow();
                }

            }
            if (getCombinedData().getmLineData() != null) {
                LineData mLineData = getCombinedData().getmLineData();
                for (int j = 0; j < mLineData.getLineList().size(); j++) {//list
                    Map<String, Map<String, List<LineData.LineEntry>>> mLineMap = mLineData.getLineList().get(j);
                    for (String mapKey : mLineMap.keySet()) {
                        Map<String, List<LineData.LineEntry>> mMap = mLineMap.get(mapKey);
                        for (String key : mMap.keySet()) {
                            List<LineData.LineEntry> valueList = mMap.get(key);
                            if (position < valueList.size()) {
                                LineData.LineEntry entry = valueList.get(position);
                                if (entry.getX() == position) {
                                    if (!(minL < entry.getY())) minL = entry.getY();
                                }
                            }
                        }
                    }
                }
            }
            if (getCombinedData().getmBarData() != null) {
                BarData mBarData = getCombinedData().getmBarData();
                if (mBarData != null && position < mBarData.getBarEntries().size()) {
                    BarData.BarEntry point = mBarData.getBarEntries().get(position);
                    minBar = point.getY();
                }
            }

        }
        // Float.MAX_VALUE left untouched maps to 0, and a NaN minimum also returns 0.
        float min = Math.min(Math.min(minT, minL), minBar);
        if (min == Float.MAX_VALUE)
            min = 0;
        if (Float.isNaN(min)) return 0;
        return min;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return formatter;
    }

    public void setFormatter(IValueFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Price-only extreme for the index: unlike getMaxValue it ignores indicators, bars, indexType
     * and the BK flag, and tests the minute-scale flag instead. No data or an index past the end
     * gives 0.
     */
    @Override
    public float getHightValue(int position, @NonNull BaseKChartView view) {
        if (position < 0) {
            position = 0;
        }
        if (getCombinedData() != null && view.getAdapter() != null && view.getAdapter().getData() != null) {
            List<KLineBean> collect = view.getAdapter().getData();
            if (collect == null) return 0;
            if (position >= collect.size()) return 0;
            KLineBean point = collect.get(position);
            if (type == CandleStickPeriod.TIME_SHARE.getTag() || view.isDrawMinScaleMainLine()) {
                if (isLineChart()) {
                    return (float) point.getHigh();
                }
                return (float) point.getClose();
            } else
                return (float) point.getHigh();
        }
        return 0.0f;
    }

    /**
     * Price-only low with the same mode rules as getHightValue; a line chart outside time-share
     * and minute-scale mode still reports the high.
     */
    @Override
    public float getLowValue(int position, @NonNull BaseKChartView view) {

        if (position < 0) {
            position = 0;
        }
        if (getCombinedData() != null && view.getAdapter() != null && view.getAdapter().getData() != null) {
            List<KLineBean> collect = view.getAdapter().getData();
            if (collect == null) return 0;
            if (position >= collect.size()) return 0;
            KLineBean point = collect.get(position);
            if (type == CandleStickPeriod.TIME_SHARE.getTag() || view.isDrawMinScaleMainLine()) {
                if (isLineChart()) {
                    return (float) point.getHigh();
                }
                return (float) point.getClose();
            } else if (isLineChart()) {
                return (float) point.getHigh();
            } else
                return (float) point.getLow();

        }
        return 0.0f;
    }

    /**
     * 画k线
     */
    private void drawCandle(BaseKChartView view, Canvas canvas, float curx,
                            KLineBean curPoint) {
        // Candle geometry comes from four getMainY calls; r is the half-width in pixels after
        // zoom.
        float high = view.getMainY(curPoint.getHigh());
        float low = view.getMainY(curPoint.getLow());
        float open = view.getMainY(curPoint.getOpen());
        float close = view.getMainY(curPoint.getClose());
        // E.g. a 6dp candle of 18px at scaleX 2 gives r 18px, a 36px body.
        float r = mCandleWidth * view.getScaleX() / 2;
        if (curPoint.getOpen() > curPoint.getClose()) {
            // A body under 1px tall is drawn as a horizontal line so it stays visible.
            if (Math.abs(open - close) < 1) {
                canvas.drawLine(curx - r, close, curx + r, close, mFallPaint);
            } else {
                canvas.drawRect(curx - r, open, curx + r, close, mFallPaint);
            }
            canvas.drawLine(curx, high, curx, low, mFallPaint);
        } else if (curPoint.getOpen() < curPoint.getClose()) {
            // Solid rising candles fill the body; hollow ones draw four edges plus two wicks that
            // stop at the body, leaving the inside empty.
            if (view.ismCandleSolid()) {
                if (Math.abs(open - close) < 1) {
                    canvas.drawLine(curx - r, close, curx + r, close, mRisePaint);
                } else {
                    canvas.drawRect(curx - r, close, curx + r, open, mRisePaint);
                }
                canvas.drawLine(curx, high, curx, low, mRisePaint);
            } else {
                canvas.drawLine(curx, high, curx, close, mRisePaint);
                canvas.drawLine(curx, open, curx, low, mRisePaint);
                canvas.drawLine(curx - r, open, curx - r, close, mRisePaint);
                canvas.drawLine(curx + r, open, curx + r, close, mRisePaint);
                canvas.drawLine(curx - r, open, curx + r, open, mRisePaint);
                canvas.drawLine(curx - r, close, curx + r, close, mRisePaint);
            }
        } else {
            //这里修改价格等于开盘价时填充而不空心
            canvas.drawRect(curx - r, open, curx + r, close + 1, mRisePaint);
            canvas.drawLine(curx, high, curx, low, mRisePaint);

        }

        if (view.isShowTDIndex() && curPoint.getTdBuyTagValue() > 0) {
            // Small level applies when the view asks for 9 and 13 only or the half-width is under
            // 6dp, i.e. the candle is narrower than 12dp.
            drawBuyTDIndex(canvas, curx, low, curPoint.getTdBuyTagValue(), view.isShow9And13() || r < Misc.dpToPx(6));
        }

        if (view.isShowTDIndex() && curPoint.getTdSellTagValue() > 0) {
            drawSellTDIndex(canvas, curx, high, curPoint.getTdSellTagValue(), view.isShow9And13() || r < Misc.dpToPx(6));
        }

        // Buy tags sit off the low and sell tags off the high, shifted further when a TD count
        // exists for that side.
        if (view.ismShowOrderHistory()) {
            if (curPoint.getBuyOrders() != null && curPoint.getBuyOrders().size() != 0) {
                drawBuyTag(canvas, curx, low, view.isShowTDIndex() && curPoint.getTdBuyTagValue() > 0);
            }
        }
        if (view.ismShowOrderHistory()) {
            if (curPoint.getSellOrders() != null && curPoint.getSellOrders().size() != 0) {
                drawSellTag(canvas, curx, high, view.isShowTDIndex() && curPoint.getTdSellTagValue() > 0);
            }
        }
    }


    /**
     * 画多TD标签
     */
    private void drawBuyTDIndex(Canvas canvas, float curx, float high, int tdIndex, boolean isSmallLevel) {

        // Counts 10 to 12 are never drawn.
        if (tdIndex > 9 && tdIndex < 13) {
            return;
        }

        // At small level only counts 9 and 13 or above are drawn.
        if (isSmallLevel && tdIndex < 9) {
            return;
        }

        String text = String.valueOf(tdIndex);
        // Counts of 9 or more get the stronger of two colours; isGreenRiseColor swaps the colour
        // pair between the buy and sell badges.
        if (Config.getInstance().isGreenRiseColor()) {
            mBuyTDIndexPaint.setColor(Color.parseColor(tdIndex >= 9 ? "#73DE4D42" : "#26DE4D42"));
        } else {
            mBuyTDIndexPaint.setColor(Color.parseColor(tdIndex >= 9 ? "#7335AB71" : "#2635AB71"));
        }

        mBuyTDIndexPaint.setStyle(Paint.Style.FILL);

        // The badge starts 4dp below the given y: a triangle tip there, then a 12dp by 12dp
        // rounded box from 2dp to 14dp further down.
        float mTranslateY = high + Misc.dpToPx(4);

        int width = Misc.dpToPx(2);
        int mTopHeight = Misc.dpToPx(2);
        int nTopHeight = Misc.dpToPx(2.1f);
        int mBottomWidth = Misc.dpToPx(6);
        int mBottomHeight = Misc.dpToPx(12);
        int radius = Misc.dpToPx(2);

        Path path = new Path();
        path.moveTo(curx, mTranslateY);
        // The triangle reaches 2.1dp while the box starts at 2dp, so the two shapes overlap by
        // whatever the pixel rounding leaves.
        path.lineTo(curx + width, mTranslateY + nTopHeight);
        path.lineTo(curx - width, mTranslateY + nTopHeight);
        path.close();
        canvas.drawPath(path, mBuyTDIndexPaint);

        canvas.drawRoundRect(curx - mBottomWidth, mTranslateY + mTopHeight, curx + mBottomWidth, mTranslateY + mTopHeight + mBottomHeight, radius, radius, mBuyTDIndexPaint);

        float x = curx - mTDIndexBuyTextPaint.measureText(text) / 2;
        Paint.FontMetrics fontMetrics = mTDIndexBuyTextPaint.getFontMetrics();
        // Centres the text vertically: the baseline is the box centre minus half of ascent plus
        // descent, e.g. centre 100, ascent -10, descent 3 gives 103.5. mBottomHeight / 2 is
        // integer division.
        canvas.drawText(text, x, mTranslateY + mTopHeight + mBottomHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2, mTDIndexBuyTextPaint);

    }

    /**
     * 画空TD标签
     */
    private void drawSellTDIndex(Canvas canvas, float curx, float high, int tdIndex, boolean isSmallLevel) {

        // Same count rules as the buy badge.
        if (tdIndex > 9 && tdIndex < 13) {
            return;
        }

        if (isSmallLevel && tdIndex < 9) {
            return;
        }

        String text = String.valueOf(tdIndex);
        if (Config.getInstance().isGreenRiseColor()) {
            mSellTDIndexPaint.setColor(Color.parseColor(tdIndex >= 9 ? "#7335AB71" : "#2635AB71"));
        } else {
            mSellTDIndexPaint.setColor(Color.parseColor(tdIndex >= 9 ? "#73DE4D42" : "#26DE4D42"));
        }

        mSellTDIndexPaint.setStyle(Paint.Style.FILL);

        // Mirrored: the tip sits 4dp above the given y and the box extends upward from there.
        float mTranslateY = high - Misc.dpToPx(4);


        int width = Misc.dpToPx(2);
        int mTopHeight = Misc.dpToPx(2);
        int nTopHeight = Misc.dpToPx(2.1f);
        int mBottomWidth = Misc.dpToPx(6);
        int mBottomHeight = Misc.dpToPx(12);
        int radius = Misc.dpToPx(2);

        Path path = new Path();
        path.moveTo(curx, mTranslateY);
        path.lineTo(curx + width, mTranslateY - nTopHeight);
        path.lineTo(curx - width, mTranslateY - nTopHeight);
        path.close();

        canvas.drawPath(path, mSellTDIndexPaint);

        canvas.drawRoundRect(curx - mBottomWidth, mTranslateY - mTopHeight, curx + mBottomWidth, mTranslateY - mTopHeight - mBottomHeight, radius, radius, mSellTDIndexPaint);

        float x = curx - mTDIndexSellTextPaint.measureText(text) / 2;
        Paint.FontMetrics fontMetrics = mTDIndexSellTextPaint.getFontMetrics();
        // Same centring as the buy badge, measured from the upward box's centre.
        canvas.drawText(text, x, mTranslateY - mTopHeight - mBottomHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2, mTDIndexSellTextPaint);

    }

    /**
     * 画OB买标签
     */
    private void drawBuyTag(Canvas canvas, float curx, float high, boolean showTd) {
        mTagRisePaint.setStyle(Paint.Style.FILL);

        // The 15dp extra when a TD badge is shown places the tag 20dp off, past the badge's 18dp
        // extent (4 + 2 + 12).
        float mTranslateY = high + Misc.dpToPx(5 + (showTd ? 15 : 0));

        int width = Misc.dpToPx(3);
        int mTopHeight = Misc.dpToPx(3);
        int nTopHeight = Misc.dpToPx(3.1f);
        int mBottomWidth = Misc.dpToPx(7);
        int mBottomHeight = Misc.dpToPx(14);
        int radius = Misc.dpToPx(2);

        Path path = new Path();
        path.moveTo(curx, mTranslateY);
        path.lineTo(curx + width, mTranslateY + nTopHeight);
        path.lineTo(curx - width, mTranslateY + nTopHeight);
        path.close();
        canvas.drawPath(path, mTagRisePaint);

        // 14dp-wide, 14dp-tall rounded box below a 6dp-wide triangle, with "B" centred inside.
        canvas.drawRoundRect(curx - mBottomWidth, mTranslateY + mTopHeight, curx + mBottomWidth, mTranslateY + mTopHeight + mBottomHeight, radius, radius, mTagRisePaint);

        float x = curx - mTagTextPaint.measureText("B") / 2;
        Paint.FontMetrics fontMetrics = mTagTextPaint.getFontMetrics();
        canvas.drawText("B", x, mTranslateY + mTopHeight + mBottomHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2, mTagTextPaint);

    }

    /**
     * 画OB卖标签
     */
    private void drawSellTag(Canvas canvas, float curx, float high, boolean showTd) {
        mTagFallPaint.setStyle(Paint.Style.FILL);

        // Mirrored above the high, with the same 15dp extra when a TD badge is shown.
        float mTranslateY = high - Misc.dpToPx(5 + (showTd ? 15 : 0));


        int width = Misc.dpToPx(3);
        int mTopHeight = Misc.dpToPx(3);
        int nTopHeight = Misc.dpToPx(3.1f);
        int mBottomWidth = Misc.dpToPx(7);
        int mBottomHeight = Misc.dpToPx(14);
        int radius = Misc.dpToPx(2);

        Path path = new Path();
        path.moveTo(curx, mTranslateY);
        path.lineTo(curx + width, mTranslateY - nTopHeight);
        path.lineTo(curx - width, mTranslateY - nTopHeight);
        path.close();

        canvas.drawPath(path, mTagFallPaint);

        // Same box as the buy tag, extending upward, with "S" centred inside.
        canvas.drawRoundRect(curx - mBottomWidth, mTranslateY - mTopHeight, curx + mBottomWidth, mTranslateY - mTopHeight - mBottomHeight, radius, radius, mTagFallPaint);

        float x = curx - mTagTextPaint.measureText("S") / 2;
        Paint.FontMetrics fontMetrics = mTagTextPaint.getFontMetrics();
        canvas.drawText("S", x, mTranslateY - mTopHeight - mBottomHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2, mTagTextPaint);

    }

    /**
     * 画选择器
     */
    private void drawSelector(BaseKChartView view, Canvas canvas) {
        float x = view.translateXtoX(view.getX(view.getSelectedIndex()));
        if (x < view.mMainRect.left) {
            x = view.mMainRect.right;
        }
    }

    /**
     * Turns a pixel y in this panel's child rect into a value: (bottom - y) * scale + min. E.g.
     * bottom 300, y 250, scale 0.5, min 10 give 35. A missing rect gives 0; a missing min counts
     * as 0.
     */
    public float getChildValueY1(float curPoint, BaseKChartView view) {
        Rect fixRect;
        float fixMinT;
        fixRect = view.getmChildRectList().get(indexType);
        fixMinT = view.getmChildDrawMinValue().get(indexType) == null ? 0 : view.getmChildDrawMinValue().get(indexType);
        if (fixRect == null) return 0;
        return (fixRect.bottom - curPoint) * mChildValueScaleY1 + fixMinT;
    }

    /**
     * 指标y坐标
     */
    public float getChildY1(float value, BaseKChartView view) {
        Rect fixRect;
        float fixMaxT;
        // Value to pixel: (max - value) * scale + top. E.g. max 100, value 40, scale 2, top 50
        // give 170. A missing rect gives 0; a missing max counts as 0.
        fixRect = view.getmChildRectList().get(indexType);
        fixMaxT = view.getmChildDrawMaxValue().get(indexType) == null ? 0 : view.getmChildDrawMaxValue().get(indexType);
        if (fixRect == null) return 0;
        return (fixMaxT - value) * mChildScaleY1 + fixRect.top;
    }


    /**
     * Raw pixels; drawCandle scales this by view.getScaleX, while indicator circles use it
     * unscaled.
     */
    public void setCandleWidth(float candleWidth) {
        mCandleWidth = candleWidth;
    }

    public void setSelectorTextColor(int color) {
        mSelectorTextPaint.setColor(color);
    }

    public void setSelectorTextSize(float textSize) {
        mSelectorTextPaint.setTextSize(textSize);
    }

    public void setSelectorBackgroundColor(int color) {
        mSelectorBackgroundPaint.setColor(color);
    }

    public void setLineWidth(float width) {
        mLinePaint.setStrokeWidth(width);

    }

    public void setTextSize(float textSize) {
        mLinePaint.setTextSize(ViewUtil.Dp2Px(context, 9));

    }

    public CombinedData getCombinedData() {
        return combinedData;
    }

    public void setCombinedData(CombinedData combinedData) {
        this.combinedData = combinedData;
    }


    public List<RnGridDao> getRnGridList() {
        return mRnGridList;
    }

    /**
     * Stored by reference; null or an empty list draws no grid levels.
     */
    public void setRnGridList(List<RnGridDao> rnGridList) {
        mRnGridList = rnGridList;
    }

    public int getCharType() {
        return charType;
    }

    public void setCharType(int charType) {
        this.charType = charType;
    }

    public float getMinValue() {
        return minValue;
    }


    /**
     * 0 anchors the child axis at zero in getMinValue and makes bars reach the child rect's
     * bottom.
     */
    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getHight_X() {
        return hight_X;
    }

    public float getHight_Y() {
        return hight_Y;
    }

    public float getLow_X() {
        return low_X;
    }

    public float getLow_Y() {
        return low_Y;
    }

    /**
     * Compared with CandleStickPeriod.TIME_SHARE's tag throughout drawing and value lookups.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setValueformatter(IValueFormatter valueformatter) {
        this.valueformatter = valueformatter;
    }

    public void setIndexValueformatter(IValueFormatter indexValueformatter) {
        this.indexValueformatter = indexValueformatter;
    }

    public void setBKIndex(boolean BKIndex) {
        isBKIndex = BKIndex;
    }

    public boolean isBKIndex() {
        return isBKIndex;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }


    /**
     * 固定数值高度 缩放Scale
     */
    public void setmChildValueScaleY1(float mChildValueScaleY1) {
        this.mChildValueScaleY1 = mChildValueScaleY1;
    }

    public void setmChildScaleY1(float mChildScaleY1) {
        this.mChildScaleY1 = mChildScaleY1;
    }

    /**
     * Changes which child rect and min/max entries are read and whether the "Main" drawing paths
     * run.
     */
    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public String getIndexType() {
        return indexType;
    }

    /**
     * Makes the price series a high line and, in drawText, shows one change row instead of the
     * OHLC legend and stops before the indicator legend.
     */
    public void setLineChart(boolean lineChart) {
        mLineChart = lineChart;
    }

    public boolean isLineChart() {
        return mLineChart;
    }

    public void setIndexName(String indexName) {
        mIndexName = indexName;
    }

    public boolean isForRN() {
        return isForRN;
    }

    /**
     * Lets drawBuySellTag draw B and S tags even when the view does not show order history.
     */
    public void setForRN(boolean forRN) {
        isForRN = forRN;
    }

    private boolean isForRN;

    public boolean isNeedDrawText() {
        return mNeedDrawText;
    }

    public void setNeedDrawText(boolean needDrawText) {
        mNeedDrawText = needDrawText;
    }

    /**
     * Scratch list for the OHLC legend labels, cleared at the start of each selection legend.
     */
    List<String> strings = new ArrayList<>();
    Date date = new Date();

    /**
     * Affects only whether drawText starts a new row before the first indicator legend row.
     */
    public void setMainDraw(boolean mainDraw) {
        isMainDraw = mainDraw;
    }
}
