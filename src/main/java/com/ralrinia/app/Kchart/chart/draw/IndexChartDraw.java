/*
 * Renders an indicator series for BaseIndexChartView. For each data point it either hands act and
 * cons line segments to the view's line drawing or paints an act bar, and it also draws endpoint
 * circles, a long-press highlight and a floating detail box. The view drives it by calling
 * drawTranslated for each point pair, where calCulateOnly chooses lines or bars, and by asking
 * getMaxValue/getMinValue per index to scale its vertical axis. Data reads go through the view's
 * adapter list cast to IndexLineBean, and selection state comes from the view. Paints are themed
 * in the constructor, and setters let callers restyle the selector box or pin the axis minimum.
 */
package com.ralrinia.app.Kchart.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.IndexLineBean;
import com.ralrinia.app.Kchart.chart.BaseIndexChartView;
import com.ralrinia.app.Kchart.chart.base.IValueFormatter;
import com.ralrinia.app.Kchart.chart.base.IndexDraw;
import com.ralrinia.app.Kchart.chart.formatter.ValueFormatter;
import com.ralrinia.app.Kchart.utils.ViewUtil;
import com.ralrinia.app.R;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IndexChartDraw implements IndexDraw {
    /**
     * Both this field and context hold the view's context; the constructor sets them together.
     */
    private Context mContext;
    private final Context context;
    /**
     * Unzoomed bar width; drawBar multiplies it by the view's scaleX.
     */
    private float mBarWidth;
    private Paint mColumnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mColumnSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mSelectorTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path is reused for every bar and highlight, so it is reset before each shape.
     */
    private Path bar = new Path();
    /**
     * Sentinel read by getMinValue: only an exact 0 pins the axis floor, and the default
     * Float.MIN_VALUE is nonzero, so data values are used by default.
     */
    private float minValue = Float.MIN_VALUE;

    /**
     * type and indexType are only stored and returned by their accessors; no drawing in this class
     * reads them.
     */
    private int type = 0;

    private String indexType;

    public IndexChartDraw(BaseIndexChartView view, String indexType) {
        context = view.getContext();
        mContext = context;
        mBarWidth = Misc.dpToPx(11);
        mColumnPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_blue)));
        // The selection overlay is a translucent dark tint in the light theme and a translucent
        // light tint otherwise, so the highlighted column shows over either background.
        mColumnSelectedPaint.setColor(Color.parseColor(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? "#40000000" : "#26FFFFFF"));
        mColumnPaint.setStrokeWidth(2f);
        mColumnSelectedPaint.setStrokeWidth(2f);

        mSelectorBackgroundPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background1)));
        mSelectorBackgroundPaint.setStyle(Paint.Style.FILL);
        mSelectorTextPaint.setColor(Color.WHITE);
        mSelectorTextPaint.setTextSize(ViewUtil.Dp2Px(mContext, 10));

        //初始化阴影画笔
        mShadowPaint.setStyle(Paint.Style.FILL);
        // mShadowPaint is declared further down, but field initializers run before the constructor
        // body, so it already exists here.
        mShadowPaint.setColor(Color.parseColor("#0D000000"));
        this.indexType = indexType;
    }

    @Override
    public void drawTranslated(Canvas canvas, @NonNull BaseIndexChartView view, boolean calCulateOnly, int curPoint, int lastPoint) {
        // Negative indices clamp to the first point so the list reads below stay in range.
        if (curPoint < 0) {
            curPoint = 0;
        }
        if (lastPoint < 0) {
            lastPoint = 0;
        }
        float curX = view.translateXtoX(view.getX(curPoint));
        float lastX;
        // The first point has no predecessor, so lastX equals curX and the segment has zero
        // length.
        if (curPoint == 0) {
            lastX = curX;
        } else {
            lastX = view.translateXtoX(view.getX(lastPoint));
        }
        IndexLineBean currentPoint = (IndexLineBean) view.getAdapter().getData().get(curPoint);
        IndexLineBean lastIndexPoint = (IndexLineBean) view.getAdapter().getData().get(lastPoint);
        // calCulateOnly selects the pass: true draws act and cons segments from the previous point
        // to this one (the boolean marks the series), false draws only this point's act bar.
        if (calCulateOnly) {
            //本期
            view.drawIndexLine(canvas, lastX, lastIndexPoint.getAct(), curX, currentPoint.getAct(), true);
            //预期
            view.drawIndexLine(canvas, lastX, lastIndexPoint.getCons(), curX, currentPoint.getCons(), false);

        } else {
            float actCurrentY = view.getMainY(currentPoint.getAct());
            // The bar runs from the act value's y to the y of zero; drawBar may move that base to
            // the rect bottom.
            drawBar(canvas, actCurrentY, curPoint, curX, view, view.getMainY(0));
        }
    }

    @Override
    public void drawOverTranslated(Canvas canvas, @NonNull BaseIndexChartView view, boolean overTranslate, int current, int last) {
        if (current < 0) {
            current = 0;
        }
        // The current point gets circles for both series at its x only when overTranslate is set.
        if (overTranslate) {
            float lastX = view.translateXtoX(view.getX(current));
            IndexLineBean currentPoint = (IndexLineBean) view.getAdapter().getData().get(current);
            view.drawCircleIndexLine(canvas, lastX, currentPoint.getAct(), current, true);
            view.drawCircleIndexLine(canvas, lastX, currentPoint.getCons(), current, false);
        }
    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull BaseIndexChartView view, int position, float x, float y) {

    }

    /**
     * 画柱体
     */
    private void drawBar(Canvas canvas, float Y, int index, float lastX, BaseIndexChartView view, float oriY) {
        // Half the zoomed bar width. For example, 11 dp with scaleX 2 gives 11 dp on each side of
        // the point's x.
        float w = mBarWidth * view.getScaleX() / 2;
        float curX = lastX;
        float bottom = view.getMainRect().bottom;
        // When the visible minimum is above zero, zero lies below the main rect, so bars start at
        // its bottom instead.
        boolean isUpYCondition = view.getMainMinValue() > 0;
        if (isUpYCondition) {
            oriY = bottom;
        }

        bar.reset();
        bar.moveTo(curX - w, Y);
        bar.lineTo(curX + w, Y);
        bar.lineTo(curX + w, oriY);
        bar.lineTo(curX - w, oriY);
        bar.close();
        mColumnPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(bar, mColumnPaint);
        //长按状态
        if (view.isDrawSelection()) {
            if (index == view.getSelectedIndex()) {
                float rectTop = view.getMainRect().top;
                bar.reset();
                bar.moveTo(curX - w, rectTop);
                bar.lineTo(curX + w, rectTop);
                bar.lineTo(curX + w, bottom);
                bar.lineTo(curX - w, bottom);
                bar.close();
                mColumnSelectedPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(bar, mColumnSelectedPaint);
            }
        }
    }

    @Override
    public float getMaxValue(int index, @NonNull BaseIndexChartView view) {
        // A negative index clamps to 0; a missing adapter or list, or an index past the end,
        // yields Float.MIN_VALUE.
        if(index<0){
            index = 0;
        }
        if (view.getAdapter() == null || view.getAdapter().getData() == null) {
            return Float.MIN_VALUE;
        }
        List<IndexLineBean> models = view.getAdapter().getData();
        if (models == null) {
            return Float.MIN_VALUE;
        }
        if (index < models.size()) {
            IndexLineBean model = models.get(index);
            // With lines shown, the range must hold both series, so the larger of act and cons is
            // returned; bars use act alone.
            if (view.isDrawLine()) {
                return Math.max(model.getAct(), model.getCons());
            } else {
                return model.getAct();
            }
        } else {
            return Float.MIN_VALUE;
        }
    }

    @Override
    public float getMinValue(int index, @NonNull BaseIndexChartView view) {
        // An exact 0 from setMinValue returns 0 for every index. For example, after setMinValue(0)
        // a point with act 3.2 and cons 2.8 still gives 0.
        if(minValue==0){
            return 0;
        }
        if (index < 0) {
            index = 0;
        }
        // Missing data gives Float.MAX_VALUE here, unlike getMaxValue's Float.MIN_VALUE.
        if (view.getAdapter() == null || view.getAdapter().getData() == null) {
            return Float.MAX_VALUE;
        }
        List<IndexLineBean> models = view.getAdapter().getData();
        if (models == null) {
            return Float.MAX_VALUE;
        }
        if (index < models.size()) {
            IndexLineBean model = models.get(index);
            // Mirrors getMaxValue: the smaller of act and cons with lines, act alone for bars.
            if (view.isDrawLine()) {
                return Math.min(model.getAct(), model.getCons());
            } else {
                return model.getAct();
            }
        } else {
            return Float.MAX_VALUE;
        }
    }

    /**
     * Starts as a ValueFormatter; setFormatter replaces it, and getValueFormatter hands out
     * whichever is current.
     */
    private IValueFormatter formatter = new ValueFormatter();

    @Override
    public IValueFormatter getValueFormatter() {
        return formatter;
    }

    public void setFormatter(IValueFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * 实时获得数据
     */
    @Override
    public float getActValue(int index, @NonNull BaseIndexChartView view) {
        // Same clamping as the min/max getters, but absent data reads as 0f rather than an extreme
        // value.
        if(index<0){
            index = 0;
        }
        if (view.getAdapter() == null || view.getAdapter().getData() == null) {
            return 0f;
        }
        List<IndexLineBean> models = view.getAdapter().getData();

        if (models == null) {
            return 0f;
        }
        if (index < models.size()) {
            IndexLineBean model = models.get(index);
            return model.getAct();
        } else {
            return 0f;
        }
    }

    /**
     * 实时获得数据
     */
    @Override
    public float getConsValue(int index, @NonNull BaseIndexChartView view) {
        // Returns the cons value at the index, or 0f when the adapter, list or index is
        // unavailable.
        if(index<0){
            index = 0;
        }
        if (view.getAdapter() == null || view.getAdapter().getData() == null) {
            return 0f;
        }
        List<IndexLineBean> models = view.getAdapter().getData();

        if (models == null) {
            return 0f;
        }
        if (index < models.size()) {
            IndexLineBean model = models.get(index);
            return model.getCons();
        } else {
            return 0f;
        }
    }


    /**
     * Blur radius and outline offset for the selector box's shadow; the radius also serves as the
     * box's corner radius.
     */
    private int mShadowRadius;
    private int mShadowWidth;
    private Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    {
        // This instance initializer runs before the constructor body, so the sizes are set before
        // any draw call.
        mShadowRadius = Misc.dpToPx(2);
        mShadowWidth = Misc.dpToPx(1);
    }

    public void drawSelectorWindow(BaseIndexChartView view, Canvas canvas) {
        // Nothing is drawn without an active selection or with an empty list.
        if (!view.isDrawSelection() || view.getAdapter().getData() == null || view.getAdapter().getData().size() == 0) {
            return;
        }
        float curX = view.translateXtoX(view.getX(view.getSelectedIndex()));
        // Skips the box when the selected point lies outside the main rect horizontally.
        if (curX < view.mMainRect.left || curX > view.mMainRect.right) {
            return;
        }
        int selectedIndex = view.getSelectedIndex();
        float padding = Misc.dpToPx(8);
        float y = Misc.dpToPx(0);
        float margin;
        // The gap between the point and the box is 5 dp when lines are drawn and 15 dp for bars.
        if (view.isDrawLine()) {
            margin = Misc.dpToPx(5);
        } else {
            margin = Misc.dpToPx(15);
        }
        // The box top sits 15 dp below the view's top padding; its size is fixed at 92 by 94 dp
        // whatever the text.
        y = y + view.getPaddingTop() + Misc.dpToPx(15);
        float x;

        float hh = Misc.dpToPx(94);
        float ww = Misc.dpToPx(92);
        IndexLineBean indexLine = (IndexLineBean) view.getItem(selectedIndex);

        List<String> strings = new ArrayList<>();

        // Four lines, each ending in a newline: time, act, cons, prev, with a percent sign after
        // each raw float.
        String time = view.getSimpleDateFormat().format(new Date(indexLine.getTime())) + "\n";
        String act = mContext.getResources().getString(R.string.market_act) + ": " + indexLine.getAct() + "%" + "\n";
        String cons = mContext.getResources().getString(R.string.market_cons) + ": " + indexLine.getCons() + "%" + "\n";
        String prev = mContext.getResources().getString(R.string.market_prev) + ": " + indexLine.getPrev() + "%" + "\n";
        strings.add(time);
        strings.add(act);
        strings.add(cons);
        strings.add(prev);

        float textWidth = ww - 2 * padding;
        float curX2 = view.translateXtoX(view.getX(selectedIndex));
        // A point in the right half of the view puts the box to its left, and a point in the left
        // half puts it to its right.
        if (curX2 > view.getViewRight() / 2f) {    // 左边
            x = curX2 - ww - margin;
        } else {    // 右边
            x = curX2 + margin;
        }
        // The shadow rect is the box grown by mShadowWidth on each side; it is drawn first so the
        // background covers its centre.
        RectF rect = new RectF(x - mShadowWidth, y - mShadowWidth, x + ww + mShadowWidth, y + hh + mShadowWidth);
        mShadowPaint.setShadowLayer(mShadowRadius, 0f, 0f, Color.parseColor("#0D000000"));
        canvas.drawRoundRect(rect, mShadowRadius, mShadowRadius, mShadowPaint);

        rect = new RectF(x, y, x + ww, y + hh);
        canvas.drawRoundRect(rect, mShadowRadius, mShadowRadius, mSelectorBackgroundPaint);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < strings.size(); i++) {
            buffer.append(strings.get(i));
        }
        final SpannableString ss = new SpannableString(buffer);
        int len = 0;
        for (int i = 0; i < strings.size(); i++) {

            int color;

            if (i == 1) {
                color = Misc.getThemeResource(context, R.attr.text_blue);
            } else if (i == 2) {
                color = Misc.getThemeResource(context, R.attr.text_orange);
            } else {
                color = Misc.getThemeResource(context, R.attr.text_normal);
            }
            int start = len;
            int end = start + strings.get(i).length();
            // getThemeResource yields a color resource id, which getColor resolves to the actual
            // color.
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            len += strings.get(i).length();
        }


        // Moves the origin to the padded text corner. The translation stays on the canvas after
        // return, so callers drawing afterwards must save and restore around this call.
        canvas.translate(x + padding, y + padding);
        // Text wraps at ww minus both paddings, 92 − 16 = 76 dp, with 1.4 line spacing.
        StaticLayout layout = new StaticLayout(ss, mSelectorTextPaint, (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1.4f, 0.f, true);
        layout.draw(canvas);
    }

    /**
     * drawSelectorWindow gives every character a ForegroundColorSpan, so the spans set the glyph
     * colors there; this paint's text size still applies.
     */
    public void setSelectorTextColor(@ColorInt int color) {
        mSelectorTextPaint.setColor(color);
    }

    public void setSelectorTextSize(float textSize) {
        mSelectorTextPaint.setTextSize(textSize);
    }

    /**
     * Fills the box behind the text; the shadow uses its own paint.
     */
    public void setSelectorBackgroundColor(@ColorInt int color) {
        mSelectorBackgroundPaint.setColor(color);
    }


    /**
     * Returns the stored sentinel, not a data minimum; getMinValue(int, view) computes the
     * per-index value.
     */
    public float getMinValue() {
        return minValue;
    }

    /**
     * Passing 0 fixes getMinValue at 0 for every index; any other value leaves it driven by the
     * data.
     */
    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public String getIndexType() {
        return indexType;
    }
}
