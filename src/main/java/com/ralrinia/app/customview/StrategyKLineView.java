/*
 * Draws an interactive line chart of closing prices from a list of KLineBean entries, with a
 * gradient fill under the line, dashed high and low reference lines, and a long-press marker that
 * shows the chosen point's time and price. setData stores the list and calls calculate, which
 * derives the price range and the pixel scales from the plot rectangle that onSizeChanged builds;
 * onDraw then maps each index and price to pixels through translateXtoX and value2Y. Touch input
 * goes through a GestureDetectorCompat: a long press turns the marker on, later moves update it
 * while the parent is kept from stealing the gesture, and a single tap hides it.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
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

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GestureDetectorCompat;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.R;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StrategyKLineView extends RelativeLayout implements GestureDetector.OnGestureListener {
    private Context context;
    private Paint textPaint;
    private Paint linePaint;
    private Paint fullLinePaint;
    private Paint gridLinePaint;
    private Paint limitLinePaint;
    private Paint limitTextPaint;
    private Paint selectLinePaint;
    private Paint selectTextPaint;
    private Path linePath;
    private Path fullLinePath;
    private Path limitLinePath;


    /**
     * Pixels per index step and pixels per price unit; both are zero until calculate runs with
     * data and a measured size.
     */
    private float mScaleX;
    private float mScaleY;

    /**
     * Price range taken from the highest high and the lowest low, so the close line always lies
     * inside it; calculate widens it when it would be flat.
     */
    private float yMax;
    private float yMin;

    /**
     * A null list makes onDraw show the loading text; an empty list shows the no-data text
     * instead.
     */
    private List<KLineBean> data;
    /**
     * Plot area: from 15dp below the top to 15dp above the bottom, across the full width, so its
     * height is the view height minus 30dp.
     */
    private Rect rect;
    private int width;
    private int height;
    private int rectHeight;
    private DecimalFormat priceFormater = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal());

    /**
     * True from a long press until a single tap or a new setData call hides the marker again.
     */
    private boolean drawSelectLine;
    private String dataloading;
    private String hint;
    private boolean drawLimitLine = true;
    private SimpleDateFormat dateFormat = DateFormatUtils.diffYearSdf;
    /**
     * Index into data of the point under the marker; it is only read while drawSelectLine is true.
     */
    private int mSelectedIndex;
    private GestureDetectorCompat mDetector;
    private String hight = "";
    private String low = "";
    /**
     * Line height of the 9sp marker text, used to size the time box and to offset labels below a
     * line.
     */
    private float selectTextHeight;

    public StrategyKLineView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public StrategyKLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public StrategyKLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Sets up every paint, path and string once per instance; the constructors all call it after
     * storing the context, which the theme lookups need.
     */
    private void init() {
        // A RelativeLayout skips onDraw by default, so this is what makes the chart render at all.
        setWillNotDraw(false);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(Misc.sptopx(11));
        textPaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#FF4B5FE1"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);

        selectLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectLinePaint.setStyle(Paint.Style.FILL);
        selectLinePaint.setStrokeWidth(2);
        selectLinePaint.setColor(Color.parseColor("#804B5FE1"));

        fullLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fullLinePaint.setStyle(Paint.Style.FILL);

        gridLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        gridLinePaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.divider_up)));
        gridLinePaint.setStrokeWidth(2);

        limitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        limitLinePaint.setStyle(Paint.Style.STROKE);
        limitLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        limitLinePaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
        limitLinePaint.setTextSize(Misc.sptopx(11));
        limitLinePaint.setStrokeWidth(2);

        limitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        limitTextPaint.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
        limitTextPaint.setTextSize(Misc.sptopx(11));

        selectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectTextPaint.setColor(Color.parseColor("#FFFCA044"));
        selectTextPaint.setTextSize(Misc.sptopx(9));

        hight = context.getResources().getString(R.string.strategy_hight);
        low = context.getResources().getString(R.string.strategy_low);

        linePath = new Path();
        fullLinePath = new Path();
        limitLinePath = new Path();

        hint = context.getResources().getString(R.string.nodata);
        dataloading = context.getResources().getString(R.string.dataloading);

        // Measured from selectTextPaint after its text size is set, because ascent and descent
        // depend on that size.
        Paint.FontMetrics fontMetrics = selectTextPaint.getFontMetrics();
        selectTextHeight = fontMetrics.descent - fontMetrics.ascent;
        mDetector = new GestureDetectorCompat(getContext(), this);
    }

    /**
     * Rebuilds the plot rectangle and the fill gradient for the new size, then recomputes the
     * scales because both depend on rect.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // The gradient runs vertically from y 0 to rect.bottom; MIRROR only matters for fill above
        // 0, which the chart does not reach.
        rectHeight = h - Misc.dpToPx(20);
        rect = new Rect(0, Misc.dpToPx(15), width, rectHeight + Misc.dpToPx(5));
        if(Config.getInstance().getThemePreference() == AppTheme.DARK){
            LinearGradient linearGradient = new LinearGradient(rect.centerX(), 0, rect.centerX(), rect.bottom, Color.parseColor("#FF364393"), Color.parseColor("#351F2233"), Shader.TileMode.MIRROR);
            fullLinePaint.setShader(linearGradient);
        }else {
            LinearGradient linearGradient = new LinearGradient(rect.centerX(), 0, rect.centerX(), rect.bottom, Color.parseColor("#FFE5E8FB"), Color.parseColor("#35E5E8FB"), Shader.TileMode.MIRROR);
            fullLinePaint.setShader(linearGradient);
        }
        // If setData ran before the first layout, calculate returned early because width was 0, so
        // this call supplies the scales.
        calculate();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null list and an empty list are kept apart so the view can show loading and no data
        // separately; both stop before any scale is used.
        if (data == null) {
            canvas.drawText(dataloading, width / 2 - textPaint.measureText(dataloading) / 2, height / 2, textPaint);
            return;
        }
        if (data.size() == 0) {
            canvas.drawText(hint, width / 2 - textPaint.measureText(hint) / 2, height / 2, textPaint);
            return;
        }
        drawLineBar(canvas);
        if (drawLimitLine) {
            // The high and low lines are clamped to rect so a label never lands outside the plot
            // area; with the current range they already sit at rect.top and rect.bottom.
            float yMaxY = value2Y(yMax);
            if (yMaxY < rect.top) {
                yMaxY = rect.top;
            } else if (yMaxY > rect.bottom) {
                yMaxY = rect.bottom;
            }

            limitLinePath.reset();
            limitLinePath.moveTo(0, yMaxY);
            limitLinePath.lineTo(rect.right, yMaxY);
            canvas.drawPath(limitLinePath, limitLinePaint);

            String yMaxLbl = hight +" "+ format(yMax);
            // The high label is right-aligned 15dp from the right edge and placed just below its
            // line, so it stays inside the plot even at rect.top.
            canvas.drawText(yMaxLbl, width - Misc.dpToPx(15) - limitTextPaint.measureText(yMaxLbl), yMaxY + Misc.dpToPx(5) + selectTextHeight, limitTextPaint);

            float yMinY = value2Y(yMin);
            if (yMinY < rect.top) {
                yMinY = rect.top;
            } else if (yMinY > rect.bottom) {
                yMinY = rect.bottom;
            }

            limitLinePath.reset();
            limitLinePath.moveTo(0, yMinY);
            limitLinePath.lineTo(rect.right, yMinY);
            canvas.drawPath(limitLinePath, limitLinePaint);

            String yMinLbl = low + " " + format(yMin);
            // The low label sits 5dp above its line, which keeps it above rect.bottom where the
            // time box is drawn.
            canvas.drawText(yMinLbl, width - Misc.dpToPx(15) - limitTextPaint.measureText(yMinLbl), yMinY - Misc.dpToPx(5), limitTextPaint);
        }

        // The same paints are recolored several times in this block, so the order of setColor and
        // setStyle calls decides how each shape looks.
        if (drawSelectLine) {
            float selectX = translateXtoX(getX(mSelectedIndex));//实时X点
            // selectLinePaint switches between the opaque line color for the vertical marker and
            // the half-transparent color for the time box.
            selectLinePaint.setColor(Color.parseColor("#FF4B5FE1"));
            canvas.drawLine(selectX, rect.top, selectX, rect.bottom, selectLinePaint);

            selectTextPaint.setColor(Color.WHITE);

            KLineBean point = data.get(mSelectedIndex);
            String selectTime = formatTime(point.getDate());
            float timelen = selectTextPaint.measureText(selectTime);  //X点时间位置
            // The time text is centered on the marker line, in a box with 2dp padding hanging just
            // below rect.bottom.
            float selectXStart = selectX - timelen / 2;
            int bkgLeft = (int)(selectXStart - Misc.dpToPx(2));  //背景色
            int bkgTop = rect.bottom;
            int bkgRight = (int)(selectX + timelen / 2 + Misc.dpToPx(2));
            int bkgBottom = (int)(rect.bottom + Misc.dpToPx(2) + selectTextHeight);
            // Near the left edge the box is pinned to x 0; for example, a 60px label at selectX 10
            // would start at -20, so it is moved to 0..64 and the text to 2dp.
            if (bkgLeft < 0) {
                bkgLeft = 0;
                bkgRight = (int)(timelen + Misc.dpToPx(4));
                selectXStart = (int)Misc.dpToPx(2);
            }
            // Near the right edge the box is pinned to rect.right instead and the text moves with
            // it, so the full time stays visible.
            if (bkgRight > rect.right) {
                bkgLeft = (int)(rect.right - timelen - Misc.dpToPx(4));
                bkgRight = rect.right;
                selectXStart = (int)(bkgLeft + Misc.dpToPx(2));
            }
            RectF r = new RectF(bkgLeft, bkgTop, bkgRight, bkgBottom);
            selectLinePaint.setColor(Color.parseColor("#804b5fe1"));
            canvas.drawRoundRect(r, 4, 4, selectLinePaint);
            canvas.drawText(selectTime, selectXStart, rect.bottom + selectTextHeight - Misc.dpToPx(1), selectTextPaint);


            // The marker dot sits on the close price, the same value the line is drawn through, so
            // it lands on the curve.
            float selectY = value2Y(point.getClose());  //实时Y点
            String selectPrice = format(point.getClose());

            // Draws a ring 3dp in the line color, then a white 2.5dp disc on top, and resets
            // linePaint to the stroke style and color that drawLineBar and later frames expect.
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(Color.parseColor("#FF4B5FE1"));
            canvas.drawCircle(selectX, selectY, Misc.dpToPx(3), linePaint);
            linePaint.setColor(Color.WHITE);
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(selectX, selectY, Misc.dpToPx(2.5f), linePaint);
            linePaint.setColor(Color.parseColor("#FF4B5FE1"));
            linePaint.setStyle(Paint.Style.STROKE);
            // In the right half of the plot the price tag is placed to the left of the point,
            // ending 5dp before it, so it grows away from the right edge.
            if (selectX >= rect.width() / 2) {
                float selectYLeft = selectTextPaint.measureText(selectPrice);  //选择Y点
                int selectYStart = (int)(selectX - Misc.dpToPx(15) - selectYLeft);
                int selectYTop = (int)(selectY - Misc.dpToPx(12) - selectTextHeight);
                int selectYRight = (int)(selectX - Misc.dpToPx(5));
                int selectYBottom = (int)(selectY - Misc.dpToPx(5));

                float startYLeft = selectTextPaint.measureText("");
                int startYStart = (int)(selectX - Misc.dpToPx(15) - startYLeft);
                int startYTop = (int)(0 - Misc.dpToPx(12) - selectTextHeight);
                int startYRight = (int)(selectX - Misc.dpToPx(5));
                int startYBottom = (int)(0 - Misc.dpToPx(5));
                if (startYTop < rect.top) {
                    startYBottom += (rect.top - startYTop);
                }
                selectTextPaint.setColor(Color.WHITE);
                canvas.drawText("", startYStart + Misc.dpToPx(5), startYBottom - Misc.dpToPx(5), selectTextPaint);
                // The tag starts 5dp above the point and is then shifted down or up by whatever
                // amount it crosses rect.top or rect.bottom.
                if (selectYTop < rect.top) {
                    int offset = (int)(rect.top - selectYTop);
                    selectYTop += offset;
                    selectYBottom += offset;
                }
                if (selectYBottom > rect.bottom) {
                    int offset = (int)(selectYBottom - rect.bottom);
                    selectYTop -= offset;
                    selectYBottom -= offset;
                }
                RectF selectYRect = new RectF(selectYStart, selectYTop, selectYRight, selectYBottom);
                linePaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(selectYRect, 4, 4, linePaint);
                linePaint.setStyle(Paint.Style.STROKE);
                selectTextPaint.setColor(Color.WHITE);
                canvas.drawText(selectPrice, selectYStart + Misc.dpToPx(5), selectYBottom - Misc.dpToPx(5), selectTextPaint);
            } else {
                // In the left half the price text is drawn starting 10dp to the right of the
                // point.
                float selectYLeft = selectTextPaint.measureText(selectPrice);  //选择Y点
                int selectYStart = (int)(selectX + Misc.dpToPx(15) + selectYLeft);
                int selectYTop = (int)(selectY - Misc.dpToPx(12) - selectTextHeight);
                int selectYRight = (int)(selectX + Misc.dpToPx(5));
                int selectYBottom = (int)(selectY - Misc.dpToPx(5));

                float startYLeft = selectTextPaint.measureText("");
                int startYStart = (int)(selectX + Misc.dpToPx(15) + startYLeft);
                int startYTop = (int)(0 - Misc.dpToPx(12) - selectTextHeight);
                int startYRight = (int)(selectX + Misc.dpToPx(5));
                int startYBottom = (int)(0 - Misc.dpToPx(5));
                if (startYTop < rect.top) {
                    int offset = rect.top - startYTop;
                    startYTop += offset;
                    startYBottom += offset;
                }
                RectF startYRect = new RectF(startYStart, startYTop, startYRight, startYBottom);
                selectTextPaint.setColor(Color.WHITE);
                canvas.drawText("", startYRight + Misc.dpToPx(5), startYBottom - Misc.dpToPx(5), selectTextPaint);
                if (selectYTop < rect.top) {
                    int offset = (int)(rect.top - selectYTop);
                    selectYTop += offset;
                    selectYBottom += offset;
                }
                if (selectYBottom > rect.bottom) {
                    int offset = (int)(selectYBottom - rect.bottom);
                    selectYTop -= offset;
                    selectYBottom -= offset;
                }
                // When the tag's top falls in the vertical band of startYRect, the tag is moved by
                // an offset from that band, then snapped below or above it if the move leaves
                // rect.
                if (selectYTop >= startYTop && selectYTop <= startYBottom) {
                    int offset = (int)((selectYTop - startYTop - startYRect.height() - Misc.dpToPx(3)));
                    selectYTop -= offset;
                    selectYBottom -= offset;
                    if (selectYTop < rect.top) {
                        selectYTop = startYBottom + Misc.dpToPx(3);
                        selectYBottom = (int)(startYBottom + Misc.dpToPx(3) + startYRect.height());
                    }
                    if (selectYBottom > rect.bottom) {
                        selectYBottom = (int)(startYTop - Misc.dpToPx(3));
                        selectYTop = (int)(selectYBottom - startYRect.height());
                    }
                }
                // When the tag's bottom falls in the same band, it is moved up past the band's top
                // plus 6dp, with the same snapping back inside rect.
                if (selectYBottom >= startYTop && selectYBottom <= startYBottom) {
                    int offset = (int)((selectYBottom - startYTop + Misc.dpToPx(6)));
                    selectYTop -= offset;
                    selectYBottom -= offset;
                    if (selectYTop < rect.top) {
                        selectYTop = startYBottom + Misc.dpToPx(3);
                        selectYBottom = (int)(startYBottom + Misc.dpToPx(3) + startYRect.height());
                    }
                    if (selectYBottom > rect.bottom) {
                        selectYBottom = (int)(startYTop - Misc.dpToPx(3));
                        selectYTop = (int)(selectYBottom - startYRect.height());
                    }
                }
                RectF selectYRect = new RectF(selectYStart, selectYTop, selectYRight, selectYBottom);
                linePaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(selectYRect, 4, 4, linePaint);
                linePaint.setStyle(Paint.Style.STROKE);
                selectTextPaint.setColor(Color.WHITE);
                canvas.drawText(selectPrice, selectYRight + Misc.dpToPx(5), selectYBottom - Misc.dpToPx(5), selectTextPaint);
            }
        }
    }

    /**
     * Builds two paths in one pass: linePath follows the closes, and fullLinePath starts at the
     * bottom-left corner of rect, follows the same points and returns to the bottom-right before
     * closing, giving the area that the gradient fills.
     */
    public void drawLineBar(Canvas canvas) {
        linePath.reset();
        fullLinePath.reset();
        for (int i = 0; i < data.size(); i++) {
            KLineBean point = data.get(i);
            float x = translateXtoX(getX(i));
            float y = value2Y(point.getClose());

            if (i == 0) {
                linePath.moveTo(x, y);
                // height minus 15dp equals rect.bottom, so the filled area ends exactly at the
                // bottom of the plot.
                fullLinePath.moveTo(0, height - Misc.dpToPx(15));
                fullLinePath.lineTo(x, y);
            } else {
                linePath.lineTo(x, y);
                fullLinePath.lineTo(x, y);
            }
            if (i == data.size() - 1) {
                fullLinePath.lineTo(width, height - Misc.dpToPx(15));
                fullLinePath.close();
            }
        }
        // A single point gives a path with no length, so it is drawn as a filled 2dp dot at x 0
        // instead of as a line and area.
        if (data.size() == 1) {
            float y = value2Y(data.get(0).getClose());
            float x = translateXtoX(getX(0));
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, Misc.dpToPx(2), linePaint);
        } else {
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(fullLinePath, fullLinePaint);
            canvas.drawPath(linePath, linePaint);
        }
    }

    /**
     * Returns the data index nearest to a fractional index; with no data it returns 0.
     */
    public int indexOfTranslateX(float translateX) {
        if (data == null)
            return 0;
        return indexOfTranslateX(translateX, 0, data.size() - 1);
    }

    /**
     * Binary search over getX for the index nearest translateX; each step keeps mid in the range,
     * so the range shrinks until at most two candidates are left.
     */
    public int indexOfTranslateX(float translateX, int start, int end) {
        if (start < 0 || end < 0)
            return 0;

        // With two candidates the nearer one wins and a tie goes to end; for example, 2.5 between
        // 2 and 3 returns 3, while 2.3 returns 2.
        if (end == start || (end - start) == 1) {
            float lDiffX = Math.abs(translateX - getX(start));
            float rDiffX = Math.abs(translateX - getX(end));
            return lDiffX < rDiffX ? start : end;
        }

        // For a range of 0..4, mid is 2; an input of 3.6 recurses on 2..4, then 3..4, and returns
        // 4.
        int mid = start + ((end - start) / 2);
        float midX = getX(mid);
        if (translateX < midX)
            return indexOfTranslateX(translateX, start, mid);
        else if (translateX > midX)
            return indexOfTranslateX(translateX, mid, end);
        else
            return mid;
    }

    /**
     * Finds the price range and the scales; it does nothing without data or before the view has a
     * width, so callers invalidate afterwards to repaint with the new values.
     */
    public void calculate() {
        if (data == null || data.size() == 0 || width == 0)
            return;

        yMax = data.get(0).getHigh();
        yMin = data.get(0).getLow();

        // Starts from the first entry rather than from extreme constants, so a range made only of
        // negative or only of large prices still comes out right.
        for (int i = 0; i < data.size(); i++) {
            KLineBean entity = data.get(i);
            yMax = Math.max(yMax, entity.getHigh());
            yMin = Math.min(yMin, entity.getLow());
        }

        // A flat series would divide by zero below, so each end is pushed out by 5% of itself; for
        // example, 100 and 100 become 105 and 95.
        if (yMax == yMin) {
            yMax += Math.abs(yMax * 0.05f);
            yMin -= Math.abs(yMin * 0.05f);
        }

        // Five percent of zero is zero, so an all-zero series is given the range -1 to 1 instead.
        if (yMax == 0 && yMin == 0) {
            yMax = 1;
            yMin = -1;
        }

        // Pixels per price unit; for a 400px-high rect and a range of 90 to 110 this is 20, so a
        // close of 100 maps to rect.top plus 200.
        mScaleY = rect.height() / ((yMax - yMin));

        // Points span the full width from x 0 to x width, so n points have n - 1 gaps; for
        // example, 5 points across 400px give 100px steps, and a single point uses divisor 1.
        float divisor = data.size() - 1;
        if (divisor == 0)
            divisor = 1;
        mScaleX = rect.width()/divisor;
    }

    /**
     * Higher prices map to smaller y; yMax lands on rect.top and yMin on rect.bottom.
     */
    private float value2Y(float value) {
        return rect.top + (yMax - value) * mScaleY;
    }

    /**
     * The chart's x unit is the index itself, so a point's pixel x is index times mScaleX.
     */
    public float getX(int index) {
        return index;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * A plain tap hides the marker; isLongPress is cleared separately on ACTION_UP in
     * onTouchEvent.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        drawSelectLine = false;
        invalidate();
        return false;
    }

    private boolean isLongPress;
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Turns selection on; from here onTouchEvent keeps updating mSelectedIndex on every event
     * until the finger is lifted.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        isLongPress = true;
        drawSelectLine = true;
        // A pixel x is divided by mScaleX to get a fractional index, then snapped to the nearest
        // point; for example, 230px at 100px steps gives 2.3 and index 2.
        mSelectedIndex = indexOfTranslateX(xToTranslateX(e.getX()));
        invalidate();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Hides the marker first because mSelectedIndex may not exist in the new list, then rebuilds
     * the price format and recomputes the range.
     */
    public void setData(List<KLineBean> data, int decimalPlaces) {
        drawSelectLine = false;
        this.data = data;
        // The pattern always has grouping and exactly decimalPlaces fraction digits; for example,
        // 2 gives "#,##0.00". Until setData runs, the initial "###0.00" pattern applies.
        String decimal = "#,##0.";
        for (int i = 0; i < decimalPlaces; i++) {
            decimal += "0";
        }
        priceFormater.applyPattern(decimal);
        calculate();
        invalidate();
    }

    public List<KLineBean> getData() {
        return data;
    }

    /**
     * Inverse of translateXtoX; it relies on mScaleX, which is set only after calculate has run
     * with data and a size.
     */
    public float xToTranslateX(float x) {
        return x / mScaleX;
    }

    public float translateXtoX(float translateX) {
        return translateX * mScaleX;
    }

    /**
     * Turns a y meant as the vertical center of textPaint text into the baseline that drawText
     * needs.
     */
    public float fixTextY(float y) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        return y + fontHeight / 2 - fontMetrics.descent;
    }

    /**
     * Always returns true so this view receives the whole gesture, which the detector needs to
     * recognise long presses and taps.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked before ACTION_UP resets the flag, so the lift position also updates the selected
        // index.
        if(isLongPress) {
            mSelectedIndex = indexOfTranslateX(xToTranslateX(event.getX()));
            blockParentEvent();
            invalidate();
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            isLongPress = false;
        }
        // The detector sees every event after the manual tracking above, so a long press detected
        // here only affects the following events.
        this.mDetector.onTouchEvent(event);
        return true;
    }

    private ViewParent mViewParent;

    /**
     * Walks up from the given parent until it reaches a CoordinatorLayout or SmartRefreshLayout,
     * and returns null at the top of the hierarchy. Called with this view itself, which qualifies
     * as a ViewParent.
     */
    public static ViewParent findScrollViewParentRecursively(ViewParent parent) {
        if (!(parent instanceof CoordinatorLayout)) {
            if (parent instanceof SmartRefreshLayout) {
                return parent;
            } else {
                ViewParent grandParent = parent.getParent();
                return grandParent == null ? null : findScrollViewParentRecursively(grandParent);
            }
        } else {
            return parent;
        }
    }

    /**
     * The found ancestor is cached after the first successful lookup; a null result means no such
     * container and the lookup is tried again next time.
     */
    private void blockParentEvent() {
        if(mViewParent == null) {
            mViewParent = findScrollViewParentRecursively(this);
        }
        if(mViewParent != null)
            mViewParent.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Uses the pattern set by setData, or the initial one before that.
     */
    public String format(float price) {
        return priceFormater.format(price);
    }

    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * Treats the time as epoch milliseconds and formats it with the format set through
     * setDateFormat, or the default one.
     */
    public String formatTime(long time) {
        return dateFormat.format(new Date(time));
    }
}
