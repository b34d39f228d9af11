/*
 * Draws a chart of a list of StrategyAnalysisDao.DataBean points in one of three modes chosen by
 * the type string: BACKTEST plots profit against benchmark as two lines, PROFIT_CHG plots rate
 * against benchmark_rate as two lines, and PROFIT plots total_profit as a line over per-point
 * profit bars rising or falling from zero. setData stores the list and mode, builds the number
 * pattern and calls calculate, which derives the padded value range, plot rectangle, scales and
 * bar width; onSizeChanged runs calculate again once the size is known. onDraw then places
 * everything through value2Y and translateXtoX. A long press selects the nearest point, later
 * moves of the same gesture drag the selection while an enclosing NestedScrollView is kept from
 * stealing the touch, and a single tap hides it.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyAnalysisDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IncomeLineView extends RelativeLayout implements GestureDetector.OnGestureListener {

    private Paint barPaint;
    private Paint linePaint;
    private Paint textPaint;
    private Rect rect;
    /**
     * Value step between neighbouring grid rows, (yMax - yMin) / mGridRows, set by calculate and
     * used for the right-hand axis labels.
     */
    private float rowValue;
    /**
     * Width of the wider of the formatted yMax and yMin labels; this much space plus 30dp is kept
     * free to the right of the plot rectangle.
     */
    private float valueWidth;
    /**
     * Pixel distance between grid rows, the plot height divided by mGridRows.
     */
    private float rowSpace;
    //缩放比例
    private float mScaleY, mScaleX;
    /**
     * Padded value range of the plot; yMax maps to rect.top and yMin to rect.bottom in value2Y.
     */
    private float yMax, yMin;

    /**
     * Half the width of a PROFIT bar, since each bar spans x - barWidth to x + barWidth; calculate
     * replaces this start value from the point spacing.
     */
    private float barWidth = Misc.dpToPx(1.5f);
    private Path linePath;
    private Path barPath;
    private Paint limitLinePaint;
    private Path limitLinePath;

    /**
     * Number of grid intervals; drawText draws mGridRows + 1 lines and labels, so 5 gives 6.
     */
    private int mGridRows = 5;
    /**
     * Pattern is replaced in setData from the accuracy argument; used for the BACKTEST and PROFIT
     * labels.
     */
    private DecimalFormat priceFormater = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal());

    /**
     * Label text drawn in a box just right of the plot at the limit line's height.
     */
    private String stopLine;
    private float limitPrice;
    /**
     * Set by setData, then recomputed by calculate from whether limitPrice is nonzero and inside
     * the padded range.
     */
    private boolean drawLimitLine;
    private Paint limitBackgroundPaint;
    private Paint limitTextPaint;
    private Paint gridLinePaint;
    /**
     * True from onLongPress until the next ACTION_UP; while set, every touch event moves the
     * selection.
     */
    private boolean isLongPress;
    private boolean drawSelectLine;
    private Paint selectLinePaint;
    private Paint selectTextPaint;
    /**
     * Index into data of the point marked by the selection line; only read while drawSelectLine is
     * set.
     */
    private int mSelectedIndex;
    private float selectTextHeight;
    private Context context;

    /**
     * Plot height: the view height minus 25dp, leaving room below the plot for the time labels.
     */
    private int rectHeight;
    private int height;
    private int width;
    private GestureDetectorCompat mDetector;
    private String type = Type.PROFIT_CHG;
    private int mRiseColor;
    private int mFallColor;
    private String hint;
    private String dataloading;
    /**
     * Formatter for point times; drawText checks its pattern to decide whether to label every
     * point.
     */
    private SimpleDateFormat dateFormat = DateFormatUtils.diffYearSdf;
    /**
     * Currency symbol put before BACKTEST values by format; empty until setCurrency is called.
     */
    private String currency = "";
    /**
     * Single Date reused by formatTime so drawing does not allocate one per label.
     */
    private Date date = new Date();

    /**
     * Source-only annotation grouping the accepted values of the type string; it does not check
     * them at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String PROFIT = "profit";
        String BACKTEST = "backtest";
        String PROFIT_CHG = "profit_chg";
    }

    /**
     * A null list makes onDraw show the loading text, and an empty list shows the no-data hint
     * instead of a chart.
     */
    private List<StrategyAnalysisDao.DataBean> data = new ArrayList<>();

    public IncomeLineView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public IncomeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public IncomeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // RelativeLayout is a ViewGroup, which skips onDraw by default; without this the chart
        // would never be drawn.
        setWillNotDraw(false);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(Misc.sptopx(11));
        textPaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#FF4B5FE1"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4f);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(4f);
        selectLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectLinePaint.setStyle(Paint.Style.FILL);
        selectLinePaint.setStrokeWidth(2f);
        selectLinePaint.setColor(Color.parseColor("#804B5FE1"));
        limitBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        limitBackgroundPaint.setStyle(Paint.Style.FILL);
        limitBackgroundPaint.setColor(Color.parseColor("#20FCA044"));

        gridLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        gridLinePaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.divider_up)));
        gridLinePaint.setStrokeWidth(2f);

        limitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        limitLinePaint.setStyle(Paint.Style.STROKE);
        limitLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        limitLinePaint.setColor(Color.parseColor("#FFFCA044"));
        limitLinePaint.setTextSize(Misc.sptopx(11));
        limitLinePaint.setStrokeWidth(2f);

        limitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        limitTextPaint.setColor(Color.parseColor("#FFFCA044"));
        limitTextPaint.setTextSize(Misc.sptopx(11));
        selectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectTextPaint.setColor(Color.parseColor("#FFFCA044"));
        selectTextPaint.setTextSize(Misc.sptopx(9));
        mRiseColor = Config.getInstance().getRiseColor();
        mFallColor = Config.getInstance().getFallColor();
        linePath = new Path();
        barPath = new Path();
        limitLinePath = new Path();
        stopLine = context.getResources().getString(R.string.stopline);
        hint = context.getResources().getString(R.string.nodata);
        dataloading = context.getResources().getString(R.string.dataloading);

        // Full height of a 9sp selection label, used to size the time box under the plot and the
        // value boxes beside the selected point.
        Paint.FontMetrics fontMetrics = selectTextPaint.getFontMetrics();
        selectTextHeight = fontMetrics.descent - fontMetrics.ascent;
        mDetector = new GestureDetectorCompat(getContext(), this);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        rectHeight = h - Misc.dpToPx(25);
        // Plot area starts 15dp from the left and 5dp from the top; its right edge uses the
        // valueWidth from the last calculate, and the calculate call below corrects it for the
        // current data.
        rect = new Rect(Misc.dpToPx(15), Misc.dpToPx(5), (int) (w - Misc.dpToPx(30) - valueWidth), Misc.dpToPx(5) + rectHeight);
        calculate();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null data means still loading, empty means no data; both show a centered message and
        // draw nothing else.
        if (data == null) {
            float textWidth = textPaint.measureText(dataloading);
            canvas.drawText(dataloading, width / 2 - textWidth / 2, height / 2, textPaint);
            return;
        }
        if (data.size() == 0) {
            float textWidth = textPaint.measureText(hint);
            canvas.drawText(hint, width / 2 - textWidth / 2, height / 2, textPaint);
            return;
        }
        // Order matters: grid and labels first, then lines and bars over them, then the limit
        // line, and the selection marks last so they sit on top.
        drawText(canvas);
        drawLineBar(canvas);
        if (drawLimitLine) {
            float y = value2Y(limitPrice);
            // Clamps the limit line to the plot so a price outside the range is drawn on the
            // nearest edge.
            y = y < rect.top ? rect.top : y > rect.bottom ? rect.bottom : y;
            limitLinePath.reset();
            limitLinePath.moveTo(0, y);
            limitLinePath.lineTo(rect.right, y);
            canvas.drawPath(limitLinePath, limitLinePaint);
            Paint.FontMetrics fontMetrics = limitTextPaint.getFontMetrics();
            float textHeight = fontMetrics.descent - fontMetrics.ascent;
            float fixTextY = fixTextY(y);
            String limitstr = stopLine;
            float left = rect.right;
            // Label box reaches one text height above the baseline and half a text height below
            // it; the checks below slide box and text together so the box stays inside the plot.
            int top = (int) (fixTextY - textHeight);
            float textwidth = Misc.dpToPx(5) + limitTextPaint.measureText(limitstr);
            float right = rect.right + textwidth;
            int bottom = (int) (fixTextY + textHeight / 2);
            if (top < rect.top) {
                int translate = rect.top - top;
                top += translate;
                bottom += translate;
                fixTextY += translate;
            } else if (bottom > rect.bottom) {
                int translate = bottom - rect.bottom;
                top -= translate;
                bottom -= translate;
                fixTextY -= translate;
            }
            // This local Rect hides the field of the same name, so the text call below uses
            // this.rect for the plot edge.
            Rect rect = new Rect((int) left, top, (int) right, bottom);
            canvas.drawRect(rect, limitBackgroundPaint);
            canvas.drawText(limitstr, this.rect.right + Misc.dpToPx(2), fixTextY, limitTextPaint);
        }
        if (drawSelectLine) {
            // Same x formula as drawLineBar, including the PROFIT shift of barWidth for every
            // point after the first, so the line passes through the drawn point.
            float x = this.translateXtoX(getX(mSelectedIndex)) + Misc.dpToPx(15);
            if (Type.PROFIT.equals(type) && mSelectedIndex != 0)
                x = x - barWidth;
            selectLinePaint.setColor(Color.parseColor("#FF4B5FE1"));
            canvas.drawLine(x, rect.top, x, rect.bottom, selectLinePaint);
            selectTextPaint.setColor(Color.WHITE);
            StrategyAnalysisDao.DataBean dataBean = data.get(mSelectedIndex);
            String formatText = formatTime(dataBean.getTime());
            float textWidth = selectTextPaint.measureText(formatText);
            // Time box is centered on x with 2dp side padding, then pushed right to start at 15dp
            // or pulled left to end at rect.right when it would stick out.
            float l = x - textWidth / 2;
            float r = x + textWidth / 2;
            int left = (int) (l - Misc.dpToPx(2));
            int top = rect.bottom;
            int right = (int) (r + Misc.dpToPx(2));
            int bottom = (int) (rect.bottom + Misc.dpToPx(2) + selectTextHeight);
            if (left < Misc.dpToPx(15)) {
                left = Misc.dpToPx(15);
                right = (int) (Misc.dpToPx(19) + textWidth);
                l = left + Misc.dpToPx(2);
            }
            if (right > rect.right) {
                right = rect.right;
                left = (int) (right - Misc.dpToPx(4) - textWidth);
                l = left + Misc.dpToPx(2);
            }
            RectF rectF = new RectF(left, top, right, bottom);
            selectLinePaint.setColor(Color.parseColor("#804b5fe1"));
            canvas.drawRoundRect(rectF, 4f, 4f, selectLinePaint);
            canvas.drawText(formatText, l, rect.bottom + selectTextHeight - Misc.dpToPx(1), selectTextPaint);

            float y;
            float y1;
            String select;
            String select1;
            // y is the main line value and y1 the second series: benchmark for BACKTEST,
            // benchmark_rate for PROFIT_CHG, and the bar value (profit) for PROFIT, whose box
            // takes the rise or fall color by sign.
            if (type.equals(Type.BACKTEST)) {
                y = value2Y(dataBean.getProfit());
                select = format(dataBean.getProfit());
                y1 = value2Y(dataBean.getBenchmark());
                select1 = format(dataBean.getBenchmark());
                barPaint.setColor(Color.parseColor("#FFFCA044"));
            } else if (type.equals(Type.PROFIT_CHG)) {
                y = value2Y(dataBean.getRate());
                select = format(dataBean.getRate());
                y1 = value2Y(dataBean.getBenchmark_rate());
                select1 = format(dataBean.getBenchmark_rate());
                barPaint.setColor(Color.parseColor("#FFFCA044"));
            } else {
                y = value2Y(dataBean.getTotal_profit());
                select = format(dataBean.getTotal_profit());
                y1 = value2Y(dataBean.getProfit());
                select1 = format(dataBean.getProfit());
                if (dataBean.getProfit() >= 0) {
                    barPaint.setColor(mRiseColor);
                } else {
                    barPaint.setColor(mFallColor);
                }
            }
            // Only the two-line modes get a ring and white dot on the second series; PROFIT marks
            // only the main line.
            if (type.equals(Type.PROFIT_CHG) || type.equals(Type.BACKTEST)) {
                barPaint.setStyle(Paint.Style.STROKE);
                barPaint.setColor(Color.parseColor("#FFFCA044"));
                canvas.drawCircle(x, y1, Misc.dpToPx(3), barPaint);
                barPaint.setColor(Color.WHITE);
                barPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y1, Misc.dpToPx(2.5f), barPaint);
                barPaint.setColor(Color.parseColor("#FFFCA044"));
            }
            // Ring then white dot on the main line; the paint is put back to stroke style and line
            // color because the value box below and drawLineBar reuse it.
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(Color.parseColor("#FF4B5FE1"));
            canvas.drawCircle(x, y, Misc.dpToPx(3), linePaint);
            linePaint.setColor(Color.WHITE);
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, Misc.dpToPx(2.5f), linePaint);
            linePaint.setColor(Color.parseColor("#FF4B5FE1"));
            linePaint.setStyle(Paint.Style.STROKE);

            // When the selected point is at or right of the middle of the plot, both value boxes
            // go to its left so they stay inside the view; otherwise they go to its right.
            if (x >= Misc.dpToPx(15) + (rect.right - Misc.dpToPx(22)) / 2) {
                float selectTextWidth = selectTextPaint.measureText(select);
                // Box spans from 15dp plus the text width left of x to 5dp left of x, and
                // vertically from 12dp plus the text height above the point to 5dp above it.
                int left2 = (int) (x - Misc.dpToPx(15) - selectTextWidth);
                int top2 = (int) (y - Misc.dpToPx(12) - selectTextHeight);
                int right2 = (int) (x - Misc.dpToPx(5));
                int bottom2 = (int) (y - Misc.dpToPx(5));

                float selectTextWidth1 = selectTextPaint.measureText(select1);
                int left1 = (int) (x - Misc.dpToPx(15) - selectTextWidth1);
                int top1 = (int) (y1 - Misc.dpToPx(12) - selectTextHeight);
                int right1 = (int) (x - Misc.dpToPx(5));
                int bottom1 = (int) (y1 - Misc.dpToPx(5));
                // Second-series box is only pushed down when it would rise above the plot; it is
                // drawn first and the main box is moved around it.
                if (top1 < rect.top) {
                    int translate = (int) (rect.top - top1);
                    top1 = top1 + translate;
                    bottom1 = bottom1 + translate;
                }
                RectF baseline = new RectF(left1, top1, right1, bottom1);
                canvas.drawRoundRect(baseline, 4f, 4f, barPaint);
                selectTextPaint.setColor(Color.WHITE);
                canvas.drawText(select1, left1 + Misc.dpToPx(5), bottom1 - Misc.dpToPx(5), selectTextPaint);
                //非重叠
                if (top2 < rect.top) {
                    int translate = (int) (rect.top - top2);
                    top2 = top2 + translate;
                    bottom2 = bottom2 + translate;
                }
                if (bottom2 > rect.bottom) {
                    int translate = (int) (bottom2 - rect.bottom);
                    top2 = top2 - translate;
                    bottom2 = bottom2 - translate;
                }
                // Main box top falls inside the second box: shifting by top2 - top1 - height - 3dp
                // puts its top 3dp under the second box. Example with a 30px-high box at 100..130
                // and top2 = 110: shift is -23, so top2 becomes 133. If that runs past the bottom,
                // the box goes 3dp above the second box instead.
                if (top2 >= top1 && top2 <= bottom1) {
                    float translateHeight = top2 - top1 - baseline.height() - Misc.dpToPx(3);
                    top2 = (int) (top2 - translateHeight);
                    bottom2 = (int) (bottom2 - translateHeight);
                    if (top2 < rect.top) {
                        top2 = (int) (bottom1 + Misc.dpToPx(3));
                        bottom2 = (int) (bottom1 + Misc.dpToPx(3) + baseline.height());
                    }
                    if (bottom2 > rect.bottom) {
                        bottom2 = (int) (top1 - Misc.dpToPx(3));
                        top2 = (int) (bottom2 - baseline.height());
                    }
                }
                // Main box bottom falls inside the second box: the shift sets bottom2 to top1 -
                // 6dp, moving it above; if that leaves the plot at the top it goes 3dp under the
                // second box. This check runs on the box as already moved by the one above.
                if (bottom2 >= top1 && bottom2 <= bottom1) {
                    float translateHeight = bottom2 - top1 + Misc.dpToPx(6);
                    top2 = (int) (top2 - translateHeight);
                    bottom2 = (int) (bottom2 - translateHeight);
                    if (top2 < rect.top) {
                        top2 = (int) (bottom1 + Misc.dpToPx(3));
                        bottom2 = (int) (bottom1 + Misc.dpToPx(3) + baseline.height());
                    }
                    if (bottom2 > rect.bottom) {
                        bottom2 = (int) (top1 - Misc.dpToPx(3));
                        top2 = (int) (bottom2 - baseline.height());
                    }
                }
                RectF profit = new RectF(left2, top2, right2, bottom2);
                linePaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(profit, 4f, 4f, linePaint);
                linePaint.setStyle(Paint.Style.STROKE);
                selectTextPaint.setColor(Color.WHITE);
                canvas.drawText(select, left2 + Misc.dpToPx(5), bottom2 - Misc.dpToPx(5), selectTextPaint);
            } else {
                float selectTextWidth = selectTextPaint.measureText(select);
                // Right-side placement: the box covers x + 5dp to x + 15dp plus the text width,
                // and its text starts 5dp past the near edge at right2.
                int left2 = (int) (x + Misc.dpToPx(15) + selectTextWidth);
                int top2 = (int) (y - Misc.dpToPx(12) - selectTextHeight);
                int right2 = (int) (x + Misc.dpToPx(5));
                int bottom2 = (int) (y - Misc.dpToPx(5));


                float selectTextWidth1 = selectTextPaint.measureText(select1);
                int left1 = (int) (x + Misc.dpToPx(15) + selectTextWidth1);
                int top1 = (int) (y1 - Misc.dpToPx(12) - selectTextHeight);
                int right1 = (int) (x + Misc.dpToPx(5));
                int bottom1 = (int) (y1 - Misc.dpToPx(5));

                // Same placement and overlap rules as the left-side branch, mirrored to the right
                // of the selected point.
                if (top1 < rect.top) {
                    int translate = (int) (rect.top - top1);
                    top1 = top1 + translate;
                    bottom1 = bottom1 + translate;
                }
                RectF baseline = new RectF(left1, top1, right1, bottom1);
                canvas.drawRoundRect(baseline, 4f, 4f, barPaint);
                selectTextPaint.setColor(Color.WHITE);
                canvas.drawText(select1, right1 + Misc.dpToPx(5), bottom1 - Misc.dpToPx(5), selectTextPaint);
                //非重叠
                if (top2 < rect.top) {
                    int translate = (int) (rect.top - top2);
                    top2 = top2 + translate;
                    bottom2 = bottom2 + translate;
                }
                if (bottom2 > rect.bottom) {
                    int translate = (int) (bottom2 - rect.bottom);
                    top2 = top2 - translate;
                    bottom2 = bottom2 - translate;
                }
                if (top2 >= top1 && top2 <= bottom1) {
                    float translateHeight = top2 - top1 - baseline.height() - Misc.dpToPx(3);
                    top2 = (int) (top2 - translateHeight);
                    bottom2 = (int) (bottom2 - translateHeight);
                    if (top2 < rect.top) {
                        top2 = (int) (bottom1 + Misc.dpToPx(3));
                        bottom2 = (int) (bottom1 + Misc.dpToPx(3) + baseline.height());
                    }
                    if (bottom2 > rect.bottom) {
                        bottom2 = (int) (top1 - Misc.dpToPx(3));
                        top2 = (int) (bottom2 - baseline.height());
                    }
                }
                if (bottom2 >= top1 && bottom2 <= bottom1) {
                    float translateHeight = bottom2 - top1 + Misc.dpToPx(6);
                    top2 = (int) (top2 - translateHeight);
                    bottom2 = (int) (bottom2 - translateHeight);
                    if (top2 < rect.top) {
                        top2 = (int) (bottom1 + Misc.dpToPx(3));
                        bottom2 = (int) (bottom1 + Misc.dpToPx(3) + baseline.height());
                    }
                    if (bottom2 > rect.bottom) {
                        bottom2 = (int) (top1 - Misc.dpToPx(3));
                        top2 = (int) (bottom2 - baseline.height());
                    }
                }
                RectF profit = new RectF(left2, top2, right2, bottom2);
                linePaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(profit, 4f, 4f, linePaint);
                linePaint.setStyle(Paint.Style.STROKE);
                selectTextPaint.setColor(Color.WHITE);
                canvas.drawText(select, right2 + Misc.dpToPx(5), bottom2 - Misc.dpToPx(5), selectTextPaint);
            }
        }
    }

    public void drawLineBar(Canvas c) {
        linePath.reset();
        barPath.reset();
        // Pixel y of value zero, the edge every PROFIT bar grows from.
        float base = value2Y(0);
        for (int index = 0; index < data.size(); index++) {
            StrategyAnalysisDao.DataBean bean = data.get(index);
            // Point x is its index times the pixels per index, plus the 15dp left margin of the
            // plot.
            float x = translateXtoX(getX(index)) + Misc.dpToPx(15);
            float y, y1;
            if (type.equals(Type.BACKTEST)) {
                y = value2Y(bean.getProfit());
                y1 = value2Y(bean.getBenchmark());
            } else if (type.equals(Type.PROFIT_CHG)) {
                y = value2Y(bean.getRate());
                y1 = value2Y(bean.getBenchmark_rate());
            } else {
                // In PROFIT mode each point after the first moves left by barWidth; onDraw applies
                // the same shift to the selection line.
                if (index != 0)
                    x = x - barWidth;
                y = value2Y(bean.getTotal_profit());
                y1 = value2Y(bean.getProfit());
            }
            if (index == 0)
                linePath.moveTo(x, y);
            else
                linePath.lineTo(x, y);
            // Two-line modes build the second series as a polyline on barPath, stroked after the
            // loop; PROFIT instead fills one bar per point right away.
            if (type.equals(Type.PROFIT_CHG) || type.equals(Type.BACKTEST)) {
                barPaint.setColor(Color.parseColor("#FFFCA044"));
                if (index == 0)
                    barPath.moveTo(x, y1);
                else
                    barPath.lineTo(x, y1);
            } else {
                if (bean.getProfit() >= 0) {
                    barPaint.setColor(mRiseColor);
                } else {
                    barPaint.setColor(mFallColor);
                }
                // Bar height in pixels; zero draws a zero-length line with the grid paint, and
                // under 2px the bar is made 2px longer than its value so it stays visible: base
                // 200 and y1 199 gives a top at 197.
                float height = y1 - base;
                if (height == 0f)
                    c.drawLine(x - barWidth, base, x - barWidth, base, gridLinePaint);
                else if (Math.abs(height) < 2f) {
                    barPath.reset();
                    if (bean.getProfit() >= 0) {
                        barPath.moveTo(x - barWidth, base);
                        barPath.lineTo(x - barWidth, y1 - 2f);
                        barPath.lineTo(x + barWidth, y1 - 2f);
                        barPath.lineTo(x + barWidth, base);
                    } else {
                        barPath.moveTo(x - barWidth, base);
                        barPath.lineTo(x - barWidth, y1 + 2f);
                        barPath.lineTo(x + barWidth, y1 + 2f);
                        barPath.lineTo(x + barWidth, base);
                    }
                    barPath.close();
                    c.drawPath(barPath, barPaint);
                } else {
                    barPath.reset();
                    barPath.moveTo(x - barWidth, base);
                    barPath.lineTo(x - barWidth, y1);
                    barPath.lineTo(x + barWidth, y1);
                    barPath.lineTo(x + barWidth, base);
                    barPath.close();
                    c.drawPath(barPath, barPaint);
                }
            }
        }
        // With one point the paths hold only a moveTo and draw nothing visible, so dots are drawn
        // instead.
        if (data.size() == 1) {
            float y, y1;
            if (type.equals(Type.BACKTEST)) {
                y = value2Y(data.get(0).getProfit());
                y1 = value2Y(data.get(0).getBenchmark());
            } else if (type.equals(Type.PROFIT_CHG)) {
                y = value2Y(data.get(0).getRate());
                y1 = value2Y(data.get(0).getBenchmark_rate());
            } else {
                y = value2Y(data.get(0).getTotal_profit());
                y1 = value2Y(data.get(0).getProfit());
            }
            float x = translateXtoX(getX(0)) + Misc.dpToPx(15);
            if (type.equals(Type.PROFIT_CHG) || type.equals(Type.BACKTEST)) {
                barPaint.setStyle(Paint.Style.FILL);
                c.drawCircle(x, y1, Misc.dpToPx(2), barPaint);
            }
            linePaint.setStyle(Paint.Style.FILL);
            c.drawCircle(x, y, Misc.dpToPx(2), linePaint);
        } else {
            // Only the two-line modes stroke barPath here; in PROFIT mode it holds just the last
            // bar, already filled in the loop.
            if (type.equals(Type.PROFIT_CHG) || type.equals(Type.BACKTEST)) {
                barPaint.setStyle(Paint.Style.STROKE);
                c.drawPath(barPath, barPaint);
                barPaint.setStyle(Paint.Style.FILL);
            }
            linePaint.setStyle(Paint.Style.STROKE);
            c.drawPath(linePath, linePaint);
        }
    }

    public void drawText(Canvas canvas) {
        for (int i = 0; i <= mGridRows; i++) {
            // Label i shows yMin + i rowValue at grid row i counted up from the bottom; its x
            // centers the text between rect.right and 15dp short of the view's right edge.
            String text = format(yMin + rowValue * i);
            float textWidth = textPaint.measureText(text);
            canvas.drawText(text, (width - Misc.dpToPx(15) - rect.right - textWidth) / 2 + rect.right, fixTextY(rect.bottom - rowSpace * i), textPaint);
            // Inner rows are drawn as a path and the top and bottom rows with drawLine, all with
            // the dashed grid paint; limitLinePath is reused here because onDraw resets it before
            // drawing the limit line afterwards.
            if (i != 0 && i != mGridRows) {
                limitLinePath.reset();
                limitLinePath.moveTo(0, rect.bottom - rowSpace * i);
                limitLinePath.lineTo(rect.right, rect.bottom - rowSpace * i);
                canvas.drawPath(limitLinePath, gridLinePaint);
            } else
                canvas.drawLine(0, rect.bottom - rowSpace * i, rect.right, rect.bottom - rowSpace * i, gridLinePaint);
        }
        // Four or fewer points, with a pattern other than the one checked, get a time under every
        // point; otherwise only the first, last and middle times are shown.
        if (data.size() <= 4 && !dateFormat.toPattern().equals("yyyy-MM-dd HH:mm")) {
            for (int i = 0; i < data.size(); i++) {
                String time = formatTime(data.get(i).getTime());
                float x = translateXtoX(getX(i)) + Misc.dpToPx(15) - textPaint.measureText(time) / 2;
                if (x < 0)
                    x = Misc.dpToPx(2);
                canvas.drawText(time, x, height - Misc.dpToPx(1), textPaint);
            }
        } else {
            // data.get(0) is reached only through onDraw, which has already returned on an empty
            // list.
            String leftTime = formatTime(data.get(0).getTime());
            canvas.drawText(leftTime, Misc.dpToPx(2), height - Misc.dpToPx(1), textPaint);
            String rightTime = formatTime(data.get(data.size() - 1).getTime());
            // Last time is centered on the plot's right edge and skipped when it reads the same as
            // the first.
            if (!rightTime.equals(leftTime)) {
                canvas.drawText(rightTime, rect.right - textPaint.measureText(rightTime) / 2, height - Misc.dpToPx(1), textPaint);
            }
            // Middle label uses the point nearest half the plot width and is drawn only if it
            // differs from both end labels and starts after the end of the left label.
            int index = indexOfTranslateX(xToTranslateX(rect.width() / 2));
            float x = translateXtoX(getX(index)) + Misc.dpToPx(15);
            String midTime = formatTime(data.get(index).getTime());
            float left = x - textPaint.measureText(midTime) / 2 + barWidth;
            if (!midTime.equals(leftTime) && !midTime.equals(rightTime) &&
                    (Misc.dpToPx(2) + textPaint.measureText(leftTime)) < left)
                canvas.drawText(midTime, left, height - Misc.dpToPx(1), textPaint);
        }
    }

    public int indexOfTranslateX(float translateX) {
        // An empty list passes highIndex -1, which the search below also turns into 0.
        if (data == null)
            return 0;
        return indexOfTranslateX(translateX, 0, data.size() - 1);
    }

    public boolean isFullScreen() {
        // True when the last point's right bar edge reaches to within 25dp of the plot's right
        // edge.
        return translateXtoX(getX(data.size() - 1)) + Misc.dpToPx(15) + barWidth >= rect.right - Misc.dpToPx(25);
    }

    public int indexOfTranslateX(float translateX, int lowIndex, int highIndex) {
        // Binary search over getX values for the index nearest translateX; values outside the
        // range land on the first or last index. Example over 0..9 with 2.4: center 4 goes left,
        // center 2 goes right, center 3 goes left, then 0.4 against 0.6 picks 2; a tie between two
        // neighbours picks the higher one.
        if (lowIndex < 0 || highIndex < 0) {
            return 0;
        }

        if (highIndex == lowIndex) {
            return lowIndex;
        } else if (highIndex - lowIndex == 1) {
            float lowDiff = Math.abs(translateX - getX(lowIndex));
            float highDiff = Math.abs(translateX - getX(highIndex));
            return lowDiff < highDiff ? lowIndex : highIndex;
        } else {
            int center = (highIndex - lowIndex) / 2 + lowIndex;
            float value = getX(center);
            if (translateX < value) {
                return indexOfTranslateX(translateX, lowIndex, center);
            } else if (translateX > value) {
                return indexOfTranslateX(translateX, center, highIndex);
            } else {
                return center;
            }
        }
    }


    public float getX(int i) {
        // A point's x in index units is its index; translateXtoX turns it into pixels from the
        // plot's left edge.
        return i;
    }

    public void calculate() {
        // Needs data and a measured width; when called before layout it returns and onSizeChanged
        // calls it again.
        if (data == null || data.size() == 0 || width == 0)
            return;
        float min, max, min1, max1;
        //起始值
        if (type.equals(Type.BACKTEST)) {
            min1 = max1 = data.get(0).getProfit();
            min = max = data.get(0).getBenchmark();
            for (int i = 0; i < data.size(); i++) {
                StrategyAnalysisDao.DataBean dataBean = data.get(i);
                min1 = Math.min(min1, dataBean.getProfit());
                max1 = Math.max(max1, dataBean.getProfit());
                min = Math.min(min, dataBean.getBenchmark());
                max = Math.max(max, dataBean.getBenchmark());
            }
        } else if (type.equals(Type.PROFIT_CHG)) {
            min1 = max1 = data.get(0).getRate();
            min = max = data.get(0).getBenchmark_rate();
            for (int i = 0; i < data.size(); i++) {
                StrategyAnalysisDao.DataBean dataBean = data.get(i);
                min1 = Math.min(min1, dataBean.getRate());
                max1 = Math.max(max1, dataBean.getRate());
                min = Math.min(min, dataBean.getBenchmark_rate());
                max = Math.max(max, dataBean.getBenchmark_rate());
            }

        } else {
            // PROFIT starts the bar range at zero so the zero baseline the bars grow from is
            // always inside the plot.
            min1 = max1 = data.get(0).getTotal_profit();
            min = 0;
            max = 0;
            for (int i = 0; i < data.size(); i++) {
                StrategyAnalysisDao.DataBean dataBean = data.get(i);
                min1 = Math.min(min1, dataBean.getTotal_profit());
                max1 = Math.max(max1, dataBean.getTotal_profit());
                min = Math.min(min, dataBean.getProfit());
                max = Math.max(max, dataBean.getProfit());
            }
        }
        // Range covers both series, then each end moves outward by 5% of its own size: 200 and -50
        // become 210 and -52.5, while a minimum of 10 only drops to 9.5.
        yMax = Math.max(max1, max);
        yMin = Math.min(min1, min);
        //整体向上扩充，顶部留空
        yMax = yMax + Math.abs(yMax) * 0.05f;
        //整体向下扩充，底部留空
        yMin = yMin - Math.abs(yMin) * 0.05f;

        // Limit line is shown only for a nonzero price inside the padded range, replacing the flag
        // passed to setData.
        if (limitPrice != 0 && limitPrice <= yMax && limitPrice >= yMin)
            drawLimitLine = true;
        else
            drawLimitLine = false;
        // A flat series would make yMax - yMin zero and the scale infinite. PROFIT stretches it to
        // zero, so all values of 5 give 0..5; the other modes scale the ends, so 10 gives
        // 9.5..10.5; all zeros become -1..1.
        if (Type.PROFIT.equals(type)) {
            if (yMax == yMin && yMax != 0) {
                if (yMax > 0)
                    yMin = 0;
                else
                    yMax = 0;
            } else if (yMax == yMin && yMax == 0) {
                yMax = 1;
                yMin = -1;
            }
        } else {
            if (yMax == yMin && yMax != 0) {
                yMax = (float) (yMax * 1.05);
                yMin = (float) (yMin * 0.95);
            } else if (yMax == yMin && yMax == 0) {
                yMax = 1;
                yMin = -1;
            }
        }
        // Measured after the range is final so the right-hand labels fit, and the plot's right
        // edge then moves to leave room for them.
        valueWidth = Math.max(textPaint.measureText(format(yMax)), textPaint.measureText(format(yMin)));
        if (rect == null)
            rect = new Rect(Misc.dpToPx(15), Misc.dpToPx(5), (int) (width - Misc.dpToPx(30) - valueWidth), Misc.dpToPx(5) + rectHeight);
        else
            rect.right = (int) (width - Misc.dpToPx(30) - valueWidth);
        mScaleY = (rect.height() / (yMax - yMin));
        // Pixels per index across n - 1 gaps, so the first and last points sit on the plot edges;
        // 600px and 11 points give 60px. A single point divides by 1 and sits at the left.
        mScaleX = (rect.width() / (float) (data.size() - 1 == 0 ? 1 : data.size() - 1));
        // Gap between points in units of 6dp, capped at 4; barWidth is that times 1.5dp, so a bar
        // is half the gap wide up to 12dp. A 12dp gap gives 2, a 3dp half-width and a 6dp bar.
        float max2 = (rect.width() / ((float) (data.size() - 1 == 0 ? 1 : data.size() - 1) * Misc.dpToPx(6)));
        max2 = max2 > 4f ? 4f : max2;
        barWidth = (max2 * Misc.dpToPx(1.5f));
        rowValue = (yMax - yMin) / mGridRows;
        // Both operands are ints, so the row spacing is rounded down to whole pixels.
        rowSpace = rect.height() / mGridRows;
    }

    /**
     * 价格转Y轴
     */
    private float value2Y(float value) {
        // Value yMax maps to rect.top and lower values go further down; with top 10, yMax 100 and
        // a scale of 2px per unit, 25 maps to 10 + 75 × 2 = 160.
        return rect.top + (yMax - value) * mScaleY;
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
        // A tap hides the selection; its index is kept but not drawn until the next long press
        // sets a new one.
        drawSelectLine = false;
        invalidate();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Starts selection mode; onTouchEvent keeps moving the selection with the finger until the
        // gesture ends.
        isLongPress = true;
        drawSelectLine = true;
        // Touch x minus the 15dp plot margin, turned into a fractional index and rounded to the
        // nearest point by the search.
        mSelectedIndex = indexOfTranslateX(xToTranslateX(e.getX() - Misc.dpToPx(15)));
        invalidate();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Clears any selection, since the old index may not exist in the new list. The accuracy count
     * sets the decimals of the number pattern: 2 gives "#,##0.00". calculate then recomputes
     * ranges and the limit flag before the redraw.
     */
    public void setData(List<StrategyAnalysisDao.DataBean> data, String type, float limitPrice, boolean drawlimit, int accuracy) {
        drawSelectLine = false;
        this.data = data;
        this.type = type;
        this.limitPrice = limitPrice;

        this.drawLimitLine = drawlimit;
        String format = "#,##0.";
        for (int i = 0; i < accuracy; i++) {
            format = format + "0";
        }
        this.priceFormater.applyPattern(format);
        calculate();
        invalidate();
    }

    public float xToTranslateX(float x) {

        // Pixel offset from the plot's left edge to fractional index; the inverse of
        // translateXtoX.
        return x / mScaleX;
    }

    public float translateXtoX(float x) {

        return x * mScaleX;
    }

    public float fixTextY(float y) {
        // Returns the baseline that centers a line of textPaint text vertically on y: half the
        // ascent-to-descent height below y, less the descent.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
        float y1 = y + fontTotalHeight / 2 - fontMetrics.descent;
        return y1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // During a long press every event, moves included, updates the selection and keeps the
        // scroll parent from taking over the gesture.
        if (isLongPress) {
            mSelectedIndex = indexOfTranslateX(xToTranslateX(event.getX() - Misc.dpToPx(15)));
            blockParentEvent();
            invalidate();
        }
        // Flag is cleared after this event's update, so the lift position still moves the
        // selection once more.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isLongPress = false;
        }
        // Every event also goes to the detector, which raises the long press and single tap
        // callbacks; returning true keeps the rest of the gesture coming to this view.
        this.mDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Cached nearest NestedScrollView ancestor, looked up on first need by blockParentEvent.
     */
    private ViewParent mViewParent;

    public static ViewParent findScrollViewParentRecursively(ViewParent p) {
        // Walks up the parent chain starting from the given element itself, returning the first
        // NestedScrollView or null once the top is reached.
        if (p instanceof NestedScrollView) {
            return p;
        }
        ViewParent parent = p.getParent();
        if (parent == null) {
            return null;
        }
        return findScrollViewParentRecursively(parent);
    }

    private void blockParentEvent() {
        if (mViewParent == null) {
            mViewParent = findScrollViewParentRecursively(this);
        }
        if (mViewParent != null) {
            // Asks the scroll parent not to intercept the current gesture, so vertical movement
            // during selection does not scroll the page.
            mViewParent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public void setLimitPrice(float limitPrice) {
        // Only stores the price; the limit line's visibility is decided on the next calculate,
        // which this does not call.
        this.limitPrice = limitPrice;
    }

    //格式化数值，回测类型加货币符号，收益率加百分号
    public String format(float value) {
        // BACKTEST uses the accuracy pattern with the currency symbol, PROFIT_CHG always two
        // decimals from String.format plus "%", and PROFIT the pattern alone.
        if (type.equals(Type.BACKTEST))
            return currency + priceFormater.format(value);
        if (type.equals(Type.PROFIT_CHG))
            return String.format("%.2f", value) + "%";
        else
            return priceFormater.format(value);
    }

    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public void setCurrency(String currency) {
        // Null becomes an empty string before the CurrencyType lookup, whose symbol is stored for
        // BACKTEST labels.
        if (currency == null)
            currency = "";
        this.currency = CurrencyType.fromCurrency(currency).getSymbol();
    }

    public String formatTime(long time) {
        // Reuses the shared Date and dateFormat, so each call overwrites the time set by the
        // previous one.
        date.setTime(time);
        return dateFormat.format(date);
    }
}
