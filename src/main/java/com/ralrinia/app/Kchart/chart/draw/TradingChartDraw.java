/*
 * Draws one of seven trading-data series on a BaseKTradingChartView: line segments, gradient
 * fills, axis bounds and the popup shown for the selected point. mType, set through setType, picks
 * the data source in each draw and bound method; while it is null or empty, the draw methods draw
 * nothing and the bound getters return 0. Both segment methods take a last and a current index and
 * draw the piece of series between those two points. getCompareValue is the single source of axis
 * values, shared by the four bound getters and by KLineBeanComparator, which finds the extreme
 * point for them.
 */
package com.ralrinia.app.Kchart.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.BaseKTradingChartView;
import com.ralrinia.app.Kchart.chart.base.ITradingChartDraw;
import com.ralrinia.app.Kchart.chart.base.IValueFormatter;
import com.ralrinia.app.Kchart.chart.formatter.ValueFormatter;
import com.ralrinia.app.Kchart.utils.ViewUtil;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TradingChartDraw implements ITradingChartDraw {
    /**
     * Kept from the view so colors and strings can be resolved again on every draw, following the
     * current theme.
     */
    private final Context context;

    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mSelectorTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Serves both as the blur radius of the popup shadow and as the corner radius of the shadow
     * and background rounded rectangles.
     */
    private int mShadowRadius = Misc.dpToPx(2);
    /**
     * Outset added on every side of the popup rectangle to get the shadow rectangle.
     */
    private int mShadowWidth = Misc.dpToPx(1);

    /**
     * A TradingDataType constant. It selects every data source, title set and popup height.
     */
    @TradingDataType
    private String mType;
    /**
     * Only compared with 0, in the two min getters. The default Float.MIN_VALUE is the smallest
     * positive float, not zero, so minima come from the data until setMinValue(0) forces them to
     * 0.
     */
    private float minValue = Float.MIN_VALUE;

    /**
     * Appended after the first and second popup values. By string concatenation a null symbol
     * shows up as the text "null".
     */
    private String mLeftSymbol;
    private String mRightSymbol;

    /**
     * formatter is only handed out through getFormatter. The popup formats its values with
     * valueFormatter.
     */
    private IValueFormatter formatter = new ValueFormatter();
    private IValueFormatter valueFormatter = new ValueFormatter();
    private IValueFormatter indexValueFormatter = new ValueFormatter();
    /**
     * Row labels for the popup, built by refreshWindowTitle and placed in front of each value.
     */
    private String title1 = "", title2 = "", title3 = "";

    public TradingChartDraw(BaseKTradingChartView view) {
        context = view.getContext();
        // The popup background follows the app theme, and the text uses the theme's tertiary text
        // color until setSelectorTextColor replaces it.
        mSelectorBackgroundPaint.setColor(context.getResources().getColor(Misc.isAppThemeDark() ? R.color.black : R.color.white));
        mSelectorBackgroundPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(Color.parseColor("#0D000000"));

        mSelectorTextPaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
        mSelectorTextPaint.setTextSize(ViewUtil.Dp2Px(context, 10));

        mLinePaint.setTextSize(Misc.dpToPx(8));
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(3.0f);
    }

    /**
     * Rebuilds the popup labels for a type, but only when mType already holds a type. setType must
     * therefore run first; the new type then replaces it.
     */
    public void refreshWindowTitle(String type) {
        if (!Misc.isEmptyOrNull(mType)) {
            mType = type;
            // The portfolio popup has a single row, so its label ends with ": " and stays on the
            // same line as the value.
            if (TradingDataType.TOTAL_PORTFOLIO.equals(mType)) {
                title1 = context.getResources().getString(R.string.public_profile_portfolio_pnl) + ": ";
            } else {
                switch (mType) {
                    // LEADER_SHARE, TOTAL_PORTFOLIO and any unlisted type leave the titles
                    // unchanged here.
                    case TradingDataType.LEADER_SHARE:
                        break;
                    case TradingDataType.TAKER_BUY_SELL:
                        title1 = context.getResources().getString(R.string.market_data_taker_buy_vol);
                        title2 = context.getResources().getString(R.string.market_data_taker_sell_vol);
                        break;
                    case TradingDataType.HOLD:
                        title1 = context.getResources().getString(R.string.market_data_open_interest);
                        title2 = context.getResources().getString(R.string.market_data_open_interest_value);
                        break;
                    case TradingDataType.TOTAL_PORTFOLIO:
                        break;
                    case TradingDataType.WHALE_LONG_SHORT:
                        title1 = context.getResources().getString(R.string.market_data_short_account);
                        title2 = context.getResources().getString(R.string.market_data_long_account);
                        title3 = context.getResources().getString(R.string.market_data_long_short_account);
                        break;
                    case TradingDataType.WHALE_HOLD:
                        title1 = context.getResources().getString(R.string.market_data_short_positions);
                        title2 = context.getResources().getString(R.string.market_data_long_positions);
                        title3 = context.getResources().getString(R.string.market_data_long_short_positions);
                        break;
                    case TradingDataType.LONG_SHORT_ACCOUNT:
                        title1 = context.getResources().getString(R.string.market_data_short_account);
                        title2 = context.getResources().getString(R.string.market_data_long_account);
                        title3 = context.getResources().getString(R.string.market_data_long_short_ratio);
                        break;
                }
                // The trailing newline puts each label on its own line above its value. The value
                // strings end in a newline too, so the next label starts a fresh line.
                title1 += ":\n";
                title2 += ":\n";
            }
            // Only types that set a third label get the colon. An empty title3 stays empty, which
            // matches a popup without a ratio row.
            if (!Misc.isEmptyOrNull(title3)) {
                title3 = title3 + ":";
            }
        }
    }

    @Override
    public void drawTranslated(Canvas canvas, @NonNull BaseKTradingChartView view, int lastIndex, int currentIndex) {
        if (!Misc.isEmptyOrNull(mType)) {
            if (lastIndex < 0) lastIndex = 0;
            if (currentIndex < 0) currentIndex = 0;

            // The right edge depends on the type of the view's main draw, not on mType, because
            // taker and portfolio charts use their own right edges.
            int rightX = view.getTradingDataMainRectRight();

            if (TradingDataType.TAKER_BUY_SELL.equalsIgnoreCase(view.mMainDraw.getType())) {
                rightX = view.getTradingDataMainRectRightBuySell();
            } else if (TradingDataType.TOTAL_PORTFOLIO.equalsIgnoreCase(view.mMainDraw.getType())) {
                rightX = view.getTradingDataMainRectRightTotalPnl();
            }

            //为最后一个点时候，x为rightX
            float lastX = lastIndex == view.getAdapter().getData().size() - 1 ? rightX : view.translateXtoX(view.getX(lastIndex));
            // With lastIndex 0 both ends share lastX, so the first point gets a zero-width
            // segment.
            float currentX = lastIndex == 0 ? lastX : view.translateXtoX(view.getX(currentIndex));

            if (view.getAdapter() == null || view.getAdapter().getData() == null) {
                return;
            }

            List<KLineBean> dataList = view.getAdapter().getData();
            // Indices at or past the list size would make get throw, so the segment is skipped
            // instead.
            if (lastIndex >= dataList.size() || currentIndex >= dataList.size()) {
                return;
            }

            KLineBean lastPoint = dataList.get(lastIndex);
            KLineBean currentPoint = dataList.get(currentIndex);

            // Leader share plots the profit rate in a fixed blue through drawMainLineLeft.
            if (TradingDataType.LEADER_SHARE.equalsIgnoreCase(mType)) {
                mLinePaint.setColor(Color.parseColor("#FF51AEEB"));
                view.drawMainLineLeft(canvas, mLinePaint,
                        currentX, (float) currentPoint.getProfitRate(), lastX, (float) lastPoint.getProfitRate(), lastIndex);
                return;
            }
            if (TradingDataType.TAKER_BUY_SELL.equalsIgnoreCase(mType)) {
                // Two lines share one segment: buy volume in green, then sell volume in red. The
                // paint color is switched between the two calls.
                mLinePaint.setColor(Color.parseColor("#35AB71"));
                view.drawMainLineLeft(canvas, mLinePaint,
                        currentX, (float) currentPoint.getBuyVol(), lastX, (float) lastPoint.getBuyVol(), lastIndex);
                mLinePaint.setColor(Color.parseColor("#F2393B"));
                view.drawMainLineLeft(canvas, mLinePaint,
                        currentX, (float) currentPoint.getSellVol(), lastX, (float) lastPoint.getSellVol(), lastIndex);
                return;
            }
            if (TradingDataType.TOTAL_PORTFOLIO.equalsIgnoreCase(mType)) {
                // The color comes from Config's rise color. drawMaxOrMinCircle additionally marks
                // extreme points on the same profit-rate values.
                mLinePaint.setColor(Config.getInstance().getRiseColor());
                view.drawMainLineLeft(canvas, mLinePaint,
                        currentX, (float) currentPoint.getProfitRate(), lastX, (float) lastPoint.getProfitRate(), lastIndex);
                view.drawMaxOrMinCircle(canvas, mLinePaint,
                        currentX, (float) currentPoint.getProfitRate(), lastX, (float) lastPoint.getProfitRate(), lastIndex);
                return;
            }

            //四种类型的 TradingDataType 都用同样画线样式，唯一需要做出改变的只有数据来源
            mLinePaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));

            float left;
            float right;
            // These are the same quantities that getCompareValue reports for the right side as a
            // maximum. For example, HOLD plots getSumHoldAmount here and on the right axis. An
            // unrecognised type draws a flat line at 0.
            switch (mType) {
                case TradingDataType.LONG_SHORT_ACCOUNT:
                    left = (float) currentPoint.getLongShortRatio();
                    right = (float) lastPoint.getLongShortRatio();
                    break;
                case TradingDataType.WHALE_LONG_SHORT:
                    left = (float) currentPoint.getWhaleRatio();
                    right = (float) lastPoint.getWhaleRatio();
                    break;
                case TradingDataType.HOLD:
                    left = (float) currentPoint.getSumHoldAmount();
                    right = (float) lastPoint.getSumHoldAmount();
                    break;
                case TradingDataType.WHALE_HOLD:
                    left = (float) currentPoint.getWhaleHoldRatio();
                    right = (float) lastPoint.getWhaleHoldRatio();
                    break;
                default:
                    left = 0;
                    right = 0;
                    break;

            }

            view.drawMainLine(canvas, mLinePaint,
                    currentX, left, lastX, right, lastIndex);
        }
    }

    /**
     * Fills the area under one segment with a gradient, using the same index clamping and bounds
     * checks as drawTranslated.
     */
    public void drawTranslatedGradient(Canvas canvas, @NonNull BaseKTradingChartView view, int lastIndex, int currentIndex) {
        if (!Misc.isEmptyOrNull(mType)) {
            if (lastIndex < 0) lastIndex = 0;
            if (currentIndex < 0) currentIndex = 0;

            int rightX = view.getTradingDataMainRectRight();

            if (TradingDataType.TAKER_BUY_SELL.equalsIgnoreCase(view.mMainDraw.getType())) {
                rightX = view.getTradingDataMainRectRightBuySell();
            } else if (TradingDataType.TOTAL_PORTFOLIO.equalsIgnoreCase(view.mMainDraw.getType())) {
                rightX = view.getTradingDataMainRectRightTotalPnl();
            }

            //为最后一个点时候，x为rightX
            float lastX = lastIndex == view.getAdapter().getData().size() - 1 ? rightX : view.translateXtoX(view.getX(lastIndex));
            float currentX = lastIndex == 0 ? lastX : view.translateXtoX(view.getX(currentIndex));

            if (view.getAdapter() == null || view.getAdapter().getData() == null) {
                return;
            }

            List<KLineBean> dataList = view.getAdapter().getData();
            if (lastIndex >= dataList.size() || currentIndex >= dataList.size()) {
                return;
            }

            KLineBean lastPoint = dataList.get(lastIndex);
            KLineBean currentPoint = dataList.get(currentIndex);

            if (TradingDataType.LEADER_SHARE.equalsIgnoreCase(mType)) {
                // Leader share fills view.fullLinePath with the normal gradient.
                view.drawMainGradient_1(canvas, view.linearGradientNormal, view.fullLinePath, currentX, (float) currentPoint.getProfitRate()
                        , lastX, (float) lastPoint.getProfitRate(), lastIndex);
                return;
            }
            if (TradingDataType.TAKER_BUY_SELL.equalsIgnoreCase(mType)) {
                // Buy and sell fill separate paths, fullLinePath and fullLinePathSecond, so that
                // each series keeps its own area, with the normal and red gradients.
                view.drawMainGradient_1(canvas, view.linearGradientNormal, view.fullLinePath, currentX, (float) currentPoint.getBuyVol(), lastX, (float) lastPoint.getBuyVol(), lastIndex);
                view.drawMainGradient_1(canvas, view.linearGradientRed, view.fullLinePathSecond, currentX, (float) currentPoint.getSellVol(), lastX, (float) lastPoint.getSellVol(), lastIndex);
                return;
            }
            if (TradingDataType.TOTAL_PORTFOLIO.equalsIgnoreCase(mType)) {
                // The portfolio fill takes the normal gradient when the rise color is green and
                // the red gradient otherwise, so it matches the line color chosen in
                // drawTranslated.
                view.drawMainGradient_1(canvas, Config.getInstance().isGreenRiseColor() ? view.linearGradientNormal : view.linearGradientRed,
                        view.fullLinePath, currentX, (float) currentPoint.getProfitRate(), lastX, (float) lastPoint.getProfitRate(), lastIndex);
                return;
            }

            //四种类型的 TradingDataType 都用同样画线样式，唯一需要做出改变的只有数据来源
            mLinePaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));

            float left;
            float right;
            // 多空比类型按百分比绘制
            boolean isPercent;
            // Ratio types are scaled to percent to fit the left axis, which getCompareValue fixes
            // at 0 to 100. For example, a long ratio of 0.62 plots at 62. HOLD plots the raw
            // getSumHoldVol, which is also the left-side value.
            switch (mType) {
                case TradingDataType.WHALE_LONG_SHORT:
                    left = (float) (currentPoint.getWhaleLongRatio()) * 100;
                    right = (float) (lastPoint.getWhaleLongRatio()) * 100;
                    isPercent = true;
                    break;
                case TradingDataType.LONG_SHORT_ACCOUNT:
                    left = (float) (currentPoint.getLongRatio()) * 100;
                    right = (float) (lastPoint.getLongRatio()) * 100;
                    isPercent = true;
                    break;
                case TradingDataType.HOLD:
                    left = (float) currentPoint.getSumHoldVol();
                    right = (float) lastPoint.getSumHoldVol();
                    isPercent = false;
                    break;
                case TradingDataType.WHALE_HOLD:
                    left = (float) (currentPoint.getWhaleHoldLongRatio()) * 100;
                    right = (float) (lastPoint.getWhaleHoldLongRatio()) * 100;
                    isPercent = true;
                    break;
                default:
                    left = 0;
                    right = 0;
                    isPercent = false;
                    break;

            }
            // isPercent tells drawMainGradient that the values lie on the 0 to 100 scale.
            view.drawMainGradient(isPercent, canvas, currentX, left, lastX, right, lastIndex);
        }
    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull BaseKTradingChartView view, int position, float x, float y) {

        drawSelectorWindow(view, canvas);
    }

    @Override
    public float getRightMaxValue(@NonNull BaseKTradingChartView view) {
        if (Misc.isEmptyOrNull(mType)) {
            return 0;
        }
        if (view.getAdapter() != null && view.getAdapter().getData() != null) {
            return getCompareValue(false, false, Collections.max(view.getAdapter().getData(), new KLineBeanComparator(false, false)));
        }
        return 0;
    }

    @Override
    public float getRightMinValue(@NonNull BaseKTradingChartView view) {
        // setMinValue(0) pins the lower bound at 0 without scanning. Otherwise the smallest
        // right-side value in the data is used.
        if (minValue == 0 || Misc.isEmptyOrNull(mType)) {
            return 0;
        }
        if (view.getAdapter() != null && view.getAdapter().getData() != null) {
            return getCompareValue(false, true, Collections.min(view.getAdapter().getData(), new KLineBeanComparator(false, true)));
        }
        return 0;
    }

    @Override
    public float getLeftMaxValue(@NonNull BaseKTradingChartView view) {
        // The left-side maximum. For the three ratio types this is always 100, because
        // getCompareValue ignores the point on that side.
        if (Misc.isEmptyOrNull(mType)) {
            return 0;
        }
        if (view.getAdapter() != null && view.getAdapter().getData() != null) {
            return getCompareValue(true, false, Collections.max(view.getAdapter().getData(), new KLineBeanComparator(true, false)));
        }
        return 0;
    }

    @Override
    public float getLeftMinValue(@NonNull BaseKTradingChartView view) {
        // Mirrors getRightMinValue for the left side. For ratio types and TAKER_BUY_SELL,
        // getCompareValue returns 0 for every point anyway.
        if (minValue == 0 || Misc.isEmptyOrNull(mType)) {
            return 0;
        }

        if (view.getAdapter() != null && view.getAdapter().getData() != null) {
            return getCompareValue(true, true, Collections.min(view.getAdapter().getData(), new KLineBeanComparator(true, true)));
        }
        return 0;
    }

    /**
     * Orders points by the value getCompareValue gives for one side and one bound. It is an inner
     * class, so it reads the enclosing mType.
     */
    class KLineBeanComparator implements Comparator<KLineBean> {
        private boolean isLeft;
        private boolean isMin;

        public KLineBeanComparator(boolean isLeft, boolean isMin) {
            this.isLeft = isLeft;
            this.isMin = isMin;
        }

        @Override
        public int compare(KLineBean o1, KLineBean o2) {
            double v1 = getCompareValue(isLeft, isMin, o1);
            double v2 = getCompareValue(isLeft, isMin, o2);
            if (v1 > v2) {
                return 1;
            } else if (v1 < v2) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Maps a point to its axis value for one side (isLeft) and one bound (isMin). For example,
     * with LONG_SHORT_ACCOUNT the left side gives 0 or 100 whatever the point, while the right max
     * gives getLongShortRatio. An empty or unknown type gives 0.
     */
    public float getCompareValue(boolean isLeft, boolean isMin, KLineBean point) {
        if (Misc.isEmptyOrNull(mType)) {
            return 0;
        }
        switch (mType) {
            case TradingDataType.LEADER_SHARE:
                return (float) (isLeft ? point.getProfitRate() : point.getValueDouble());
            case TradingDataType.LONG_SHORT_ACCOUNT:
                // The left axis is fixed at 0 to 100 for percent data. The right side is anchored
                // at 0 below and reaches up to the ratio.
                return (float) (isLeft ? (isMin ? 0 : 100) : (isMin ? 0 : point.getLongShortRatio()));
            case TradingDataType.WHALE_LONG_SHORT:
                return (float) (isLeft ? (isMin ? 0 : 100) : (isMin ? 0 : point.getWhaleRatio()));
            case TradingDataType.HOLD:
                return (float) (isLeft ? point.getSumHoldVol() : point.getSumHoldAmount() );
            case TradingDataType.TAKER_BUY_SELL:
                // Buy volume is floored at 0 on the left. Sell volume is used for both bounds on
                // the right.
                return (float) (isLeft ? (isMin ? 0 : point.getBuyVol()) : point.getSellVol());
            case TradingDataType.WHALE_HOLD:
                return (float) (isLeft ? (isMin ? 0 : 100) : (isMin ? 0 : point.getWhaleHoldRatio()));
            case TradingDataType.TOTAL_PORTFOLIO:
                // Both sides use the same profit rate, so the left and right axes share one range.
                return (float) point.getProfitRate();
        }

        return 0;
    }

    /**
     * Draws the rounded popup next to the selected point: a time line, then label and value rows.
     * It returns early for leader share, when no selection is shown, for empty data, or when the
     * point lies outside mMainRect.
     */
    private void drawSelectorWindow(BaseKTradingChartView view, Canvas canvas) {
        if (TradingDataType.LEADER_SHARE.equals(mType))
            return;

        if (!view.isDrawSelection()) {
            return;
        }

        if (view.getAdapter().getData() == null || view.getAdapter().getData().size() == 0) {
            return;
        }

        float selectedX = view.translateXtoX(view.getX(view.getSelectedIndex()));
        if (selectedX < view.mMainRect.left || selectedX > view.mMainRect.right)
            return;

        int selectedIndex = view.getSelectedIndex();
        float mSpace = Misc.dpToPx(8);
        float mSelectorWindowMarginTop = Misc.dpToPx(0);
        float mSelectorWindowMarginStartRight = Misc.dpToPx(7);
        // The popup starts 20dp below the view's top padding. Its height comes from
        // getSelectorWindow.
        float mSelectorWindowTop = mSelectorWindowMarginTop + view.getPaddingTop() + Misc.dpToPx(20);
        float mSelectorWindowBottom = getSelectorWindow();
        float mSelectorWindowWidth = Misc.dpToPx(118);

        KLineBean selectPoint = (KLineBean) view.getItem(selectedIndex);
        List<String> titles = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // date is in seconds and Date expects milliseconds, hence the multiplication by 1000L.
        String time = view.getSimpleDateFormat().format(new Date(selectPoint.date * 1000L)) + "\n";
        if (TradingDataType.TOTAL_PORTFOLIO.equals(mType)) {
            values.add(valueFormatter.format(selectPoint.getTradingDataValue(true, mType)));
            titles.add(title1);
        } else {
            String value1 = valueFormatter.format(selectPoint.getTradingDataValue(true, mType)) + mLeftSymbol + "\n";
            String value2 = valueFormatter.format(selectPoint.getTradingDataValue(false, mType)) + mRightSymbol + "\n";
            values.add(value1);
            values.add(value2);
            titles.add(title1);
            titles.add(title2);
        }
        // A third row is added only when the ratio differs from Float.MIN_VALUE.
        if (selectPoint.getTradingDataRatio(mType) != Float.MIN_VALUE) {
            values.add(valueFormatter.format(selectPoint.getTradingDataRatio(mType)));
            titles.add(title3);
        }

        // The text width is the popup width minus an 8dp inset on each side: 118 minus 16 gives
        // 102dp.
        float rectRight = mSelectorWindowWidth - mSpace * 2;
        float showX = view.translateXtoX(view.getX(selectedIndex));
        float r;
        float rectLeft;

        // Points in the right half get the popup on their left. For example, with showX at 300dp
        // in a 400dp view, rectLeft is 300 − 118 − 7 = 175dp and the popup ends at 293dp, 7dp
        // before the point.
        if (showX > view.getViewRight() / 2f) {
            rectLeft = showX - mSelectorWindowWidth - mSelectorWindowMarginStartRight;
            r = rectLeft + mSelectorWindowWidth;
        } else {
            rectLeft = showX + mSelectorWindowMarginStartRight;
            r = rectLeft + mSelectorWindowWidth;
        }

        // The shadow is drawn first, 1dp larger on each side, so that the background drawn next
        // covers all of it except a thin blurred rim.
        RectF shadowRect = new RectF(rectLeft - mShadowWidth, mSelectorWindowTop - mShadowWidth, r + mShadowWidth, mSelectorWindowTop + mSelectorWindowBottom + mShadowWidth);
        mShadowPaint.setShadowLayer(mShadowRadius, 0, 0, Color.parseColor("#0D000000"));
        canvas.drawRoundRect(shadowRect, mShadowRadius, mShadowRadius, mShadowPaint);

        RectF rect = new RectF(rectLeft,
                mSelectorWindowTop, r, mSelectorWindowTop + mSelectorWindowBottom);
        canvas.drawRoundRect(rect, mShadowRadius, mShadowRadius, mSelectorBackgroundPaint);
        SpannableString stringBuilder = null;
        // The text is the time followed by label and value pairs in order. titles and values
        // always have the same length.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(time);
        for (int i = 0; i < values.size(); i++) {
            stringBuffer.append(titles.get(i));
            stringBuffer.append(values.get(i));
        }
        stringBuilder = new SpannableString(stringBuffer);
        // Starting after the time, each pass skips one label and colors the value that follows it.
        // For example, with a time of length 11 and a label of length 5, the first value span
        // starts at index 16.
        int start = time.length();
        for (int i = 0; i < values.size(); i++) {
            start += titles.get(i).length();
            stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal))), start, start + values.get(i).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start += values.get(i).length();
        }
        // Moves the origin to the inner corner of the popup so the layout draws from (0,0).
        canvas.translate(rectLeft + mSpace, mSelectorWindowTop + mSpace);
        // Wraps the text at the inset width with a 1.2 line-spacing multiplier.
        StaticLayout staticLayout = new StaticLayout(stringBuilder, mSelectorTextPaint, (int) rectRight, Layout.Alignment.ALIGN_NORMAL,
                1.2f /*行间距*/, 0, true);
        staticLayout.draw(canvas);
        return;
    }

    /**
     * Popup height in pixels for each type, sized to how many rows it holds. LEADER_SHARE, empty
     * and unknown types give 0.
     */
    public int getSelectorWindow() {
        if (Misc.isEmptyOrNull(mType)) {
            return 0;
        }
        switch (mType) {
            case TradingDataType.LEADER_SHARE:
                return 0;
            case TradingDataType.LONG_SHORT_ACCOUNT:
                return Misc.dpToPx(100);
            case TradingDataType.WHALE_LONG_SHORT:
                return Misc.dpToPx(112);
            case TradingDataType.TAKER_BUY_SELL:
                return Misc.dpToPx(86);
            case TradingDataType.HOLD:
                return Misc.dpToPx(102);
            case TradingDataType.TOTAL_PORTFOLIO:
                return Misc.dpToPx(46);
            case TradingDataType.WHALE_HOLD:
                return Misc.dpToPx(112);
        }
        return 0;
    }

    /**
     * Replaces the theme text color set in the constructor.
     */
    public void setSelectorTextColor(int mSelectorTextColor) {
        this.mSelectorTextPaint.setColor(mSelectorTextColor);
    }

    /**
     * 设置选择器显示的字体大小
     */
    public void setSelectorTextSize(float selectorTextSize) {
        this.mSelectorTextPaint.setTextSize(selectorTextSize);
    }


    /**
     * 设置背景颜色
     */
    public void setSelectorBackgroundColor(int mSelectorBackgroundColor) {
        this.mSelectorBackgroundPaint.setColor(mSelectorBackgroundColor);
    }


    /**
     * 设置画笔粗细
     */
    public void setLineWidth(float lineWidth) {
        this.mLinePaint.setStrokeWidth(lineWidth);
    }

    /**
     * 设置TEXT 大小
     */
    public void setTextSize(float textSize) {
        this.mLinePaint.setTextSize(ViewUtil.Dp2Px(context, 9));
    }

    public float getMinValue() {
        return minValue;
    }

    /**
     * 设置不显示的最小值
     */
    public void setMinValue(float minValue) {
        // Only the value 0 changes behaviour. It forces both min getters to return 0.
        this.minValue = minValue;
    }

    /**
     * 设置走势图类型
     */
    public void setType(@TradingDataType String type) {
        // Does not rebuild the titles. Call refreshWindowTitle afterwards, which works only once a
        // type is set.
        this.mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * Units shown after the first and second popup values.
     */
    public void setSymbol(String left, String right) {
        this.mLeftSymbol = left;
        this.mRightSymbol = right;
    }


    @Override
    public IValueFormatter getFormatter() {
        // Returns formatter, not the valueFormatter used for the popup text.
        return formatter;
    }

    public void setFormatter(IValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setIndexValueFormatter(IValueFormatter indexValueFormatter) {
        this.indexValueFormatter = indexValueFormatter;
    }

    /**
     * Lint limits String parameters annotated with TradingDataType to these seven constants. It
     * has no runtime effect, because the retention is SOURCE.
     */
    @StringDef({TradingDataType.LEADER_SHARE, TradingDataType.LONG_SHORT_ACCOUNT, TradingDataType.WHALE_LONG_SHORT, TradingDataType.HOLD,
            TradingDataType.TAKER_BUY_SELL, TradingDataType.WHALE_HOLD, TradingDataType.TOTAL_PORTFOLIO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TradingDataType {
        String LEADER_SHARE = "leader_share";
        /**
         * 账户多空比
         */
        String LONG_SHORT_ACCOUNT = "long_short_account";
        String WHALE_LONG_SHORT = "whale_long_short";
        /**
         * 合约持仓量
         */
        String HOLD = "hold";
        /**
         * taker买卖量
         */
        String TAKER_BUY_SELL = "taker_buy_sell";
        /**
         * 大户持仓量多空比
         */
        String WHALE_HOLD = "whale_hold";
        String TOTAL_PORTFOLIO = "total_portfolio";
    }

}
