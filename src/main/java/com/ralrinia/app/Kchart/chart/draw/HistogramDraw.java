/*
 * Draws a profit-rate histogram for BaseHistogramView: one filled bar per KLineBean, colored by
 * the sign of its profit rate, plus a translucent highlight column and a floating info window for
 * the selected item. The view calls drawTranslated per position with the bar's center x and width,
 * and drawBar builds a rectangle from the value's y to the zero line. getMaxValue and getMinValue
 * report each point's own profit rate so the view can fit its Y range, and setMinValue(0) pins the
 * minimum at 0. One shared Path field is reset and reused for every bar.
 */
package com.ralrinia.app.Kchart.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.BaseHistogramView;
import com.ralrinia.app.Kchart.chart.base.IHistogramDraw;
import com.ralrinia.app.Kchart.chart.base.IValueFormatter;
import com.ralrinia.app.Kchart.chart.formatter.ValueFormatter;
import com.ralrinia.app.Kchart.utils.ViewUtil;
import com.ralrinia.app.R;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistogramDraw implements IHistogramDraw{
    private final Context context;

    /**
     * Holds the same Context as context; the constructor assigns both from the view.
     */
    private Context mContext;

    /**
     * Its color is overwritten on every drawBar call with the rise or fall color, so the theme
     * color set in the constructor applies only before the first bar.
     */
    private Paint mColumnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mColumnSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextPaint mSelectorTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Paint mSelectorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reused by drawBar and drawSelectionBar; each call resets it before adding new points.
     */
    private Path bar = new Path();

    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative bound. Only an explicit
     * setMinValue(0) changes getMinValue's behavior.
     */
    private float minValue = Float.MIN_VALUE;

    private int type = 0 ;
    /**
     * drawBar and drawSelectionBar take their own mBarWidth parameter, which hides this field
     * inside those methods.
     */
    private float mBarWidth; // 柱体宽度
    private IValueFormatter formatter = new ValueFormatter();

    private Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used as both the shadow blur radius and the corner radius of both window rectangles.
     */
    private int mShadowRadius = Misc.dpToPx(2);
    /**
     * Expands the shadow rectangle on every side so the blur shows around the background card.
     */
    private int mShadowWidth = Misc.dpToPx(1);
    private String indexType;

    public HistogramDraw(BaseHistogramView view, String indexType) {
        this.context = view.getContext();
        this.mContext = context;
        this.mBarWidth = Misc.dpToPx(22);
        this.mColumnPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,R.attr.text_blue)));
        // Uses a translucent overlay, dark on the light theme and light otherwise, so the
        // highlight tints the bars beneath it instead of hiding them.
        this.mColumnSelectedPaint.setColor(Color.parseColor(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? "#40000000" : "#26FFFFFF"));
        this.mColumnPaint.setStrokeWidth(2);
        this.mColumnSelectedPaint.setStrokeWidth(2);
        this.mSelectorBackgroundPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,R.attr.background1)));
        this.mSelectorBackgroundPaint.setStyle(Paint.Style.FILL);
        // White is only the default; the selector window recolors each text line with spans.
        this.mSelectorTextPaint.setColor(Color.WHITE);
        this.mSelectorTextPaint.setTextSize(ViewUtil.Dp2Px(this.mContext, 10));
        this.mShadowPaint.setStyle(Paint.Style.FILL);
        this.mShadowPaint.setColor(Color.parseColor("#0D000000"));

        this.indexType = indexType;
    }

    @Override
    public void drawTranslated(Canvas canvas, @NonNull BaseHistogramView view, int position, int lastX, float x, float width) {
        // A negative position is clamped to the first item; an index past the end is not checked
        // here.
        if (position<0){
            position= 0;
        }
        KLineBean curPoint = (KLineBean) view.getAdapter().getData().get(position);
        boolean isRise = curPoint.getProfitRate()>=0;
        // A zero profit rate would give a zero-height bar, so its top is raised 1dp above the zero
        // line to keep it visible. Values of 0 or more count as a rise.
        drawBar(canvas,curPoint.getProfitRate()==0?view.getMainY(0)-Misc.dpToPx(1):view.getMainY((float)curPoint.getProfitRate()) , lastX, x, view, view.getMainY(0), width, isRise);
    }


    private void drawBar(Canvas canvas, float curBarY, int lastX, float mNextX, BaseHistogramView view, float mY,float mBarWidth, boolean profit) {

        // Half the width on each side centers the bar on mNextX; for example, a 20px width at
        // x=100 spans 90 to 110.
        float r = mBarWidth/2;
        float bottom = view.getMainRect().bottom;
        // When the axis minimum is above zero, the zero line lies below the chart, so the bar base
        // snaps to the main rect's bottom.
        mY = view.getMainMinValue()>0?bottom:mY;
        bar.reset();
        bar.moveTo(mNextX - r, curBarY);
        bar.lineTo(mNextX + r, curBarY);
        bar.lineTo(mNextX + r, mY);
        bar.lineTo(mNextX - r, mY);
        bar.close();
        // Rise and fall colors are read from Config on every bar, so a theme or color change takes
        // effect on the next draw.
        mColumnPaint.setColor(profit ? Config.getInstance().getRiseColor() : Config.getInstance().getFallColor());
        mColumnPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(bar, mColumnPaint);

    }
    /**
     * Paints the full-height highlight column from the main rect's top to its bottom, and only
     * while the view is in selection mode.
     */
    public void drawSelectionBar(Canvas canvas, float mNextX, BaseHistogramView view,float mBarWidth) {
        float r = mBarWidth/2;
        float bottom = view.getMainRect().bottom;
        if (view.isDrawSelection()) {
            float top =  view.getMainRect().top;
            bar.reset();
            bar.moveTo(mNextX - r, top);
            bar.lineTo(mNextX + r, top);
            bar.lineTo(mNextX + r, bottom);
            bar.lineTo(mNextX - r, bottom);
            bar.close();
            mColumnSelectedPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(bar, mColumnSelectedPaint);
        }
    }

    @Override
    public float getMaxValue(int position, @NonNull BaseHistogramView view) {
        // Returns the point's own profit rate, so for any one position the maximum equals the
        // minimum. Missing data or a position past the end yields Float.MIN_VALUE.
        position = position < 0 ? 0 : position;
        if (view.getAdapter() == null || view.getAdapter().getData() == null) {
            return Float.MIN_VALUE;
        }
        float value;
        List<KLineBean> points = view.getAdapter().getData();
        if(points!=null&&position < points.size()) {
            value = (float) points.get(position).getProfitRate();
            return value;
        }
        return Float.MIN_VALUE;
    }

    @Override
    public float getMinValue(int position, @NonNull BaseHistogramView view) {
        // Once setMinValue(0) has been called, every position reports 0 whatever its data.
        // Otherwise it mirrors getMaxValue, but falls back to Float.MAX_VALUE.
        if(minValue==0){
            return 0;
        }
        position = position < 0 ? 0 : position;
        if (view.getAdapter() == null || view.getAdapter().getData() == null) {
            return Float.MAX_VALUE;
        }
        float value;
        List<KLineBean> points = view.getAdapter().getData();
        if(points!=null && position < points.size()) {
            value = (float) points.get(position).getProfitRate();
            return value;
        }
        return Float.MAX_VALUE;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return formatter;
    }
    public void setFormatter(IValueFormatter formatter) {
        this.formatter = formatter;
    }
    public void drawSelectorWindow(BaseHistogramView view, Canvas canvas) {
        // Draws nothing unless selection is on, data exists and the selected x lies within the
        // view's start and end x.
        if (!view.isDrawSelection())
            return;
        if (view.getAdapter().getData() == null)
            return;
        if (view.getAdapter().getData().size() == 0)
            return;

        int index = view.getSelectedIndex();
        float postion = view.translateXtoX(view.getX(index));
        if (postion < view.getStartX() )
            return;
        if (postion > view.getEndX() )
            return;
        float mw = Misc.dpToPx(8);
        float mInternalBorder = Misc.dpToPx(0);
        float mGap = Misc.dpToPx(15);
        // The window is 92dp wide and 94dp tall, placed 15dp below the top padding, with 8dp inner
        // padding on each side.
        float mTop = view.getPaddingTop() + Misc.dpToPx(15) + mInternalBorder;
        float mTextHeight = Misc.dpToPx(94);
        float mWindowWidth =  Misc.dpToPx(92);
        KLineBean point = (KLineBean)view.getItem(index);
        List<String> texts = new ArrayList<>(); // 显示数据
        // The bean's date is in seconds, so it is scaled to milliseconds before formatting with
        // the view's date format.
        String date = view.getSimpleDateFormat().format(new Date(point.getDate()*1000L)) + "\n";
        String Profit_rate = mContext.getResources().getString(R.string.market_act)+": "+ FormatUtils.formatPercent(ConvertUtils.stringToDouble(point.getProfitRateString(),0d))+"\n";

        texts.add(date);
        texts.add(Profit_rate);

        float width = mWindowWidth - mw * 2;
        float x = view.translateXtoX(view.getX(index));
        float offset;
        // The window flips to the left of the selection past half of endX. With endX 1000 and x
        // 700, offset is 700 minus 92dp minus 15dp; with x 300, offset is 300 plus 15dp.
        if (x > view.getEndX() / 2f) {
            offset = x - mWindowWidth - mGap;
        } else {
            offset = x + mGap;
        }
        // The shadow rectangle is drawn first and is 1dp larger on every side, so the opaque
        // background then covers all but its blurred edge.
        RectF r = new RectF(offset - mShadowWidth ,  mTop - mShadowWidth, offset + mWindowWidth + mShadowWidth, mTop + mTextHeight + mShadowWidth);
        mShadowPaint.setShadowLayer(mShadowRadius, 0, 0, Color.parseColor("#0D000000"));
        canvas.drawRoundRect(r, mShadowRadius, mShadowRadius, mShadowPaint);
        RectF r1 = new RectF( offset, mTop, offset + mWindowWidth, mTop + mTextHeight);
        canvas.drawRoundRect(r1, mShadowRadius, mShadowRadius, mSelectorBackgroundPaint);


        // The lines are joined into one string so spans can be placed by running offsets. Each
        // piece ends in a newline, so each value gets its own line.
        StringBuffer builder = new StringBuffer();
        for(int i=0;i<texts.size();i++){
            String text = texts.get(i);
            builder.append(text);
        }
        SpannableString spaString = new SpannableString(builder);
        int start =0;
        // start adds up the lengths of the pieces. If the date piece is 11 characters, it is
        // colored over 0 to 11 and the profit line starts at 11. Index 0 uses text_normal and
        // index 1 uses text_blue.
        for(int i=0;i<texts.size();i++) {
            int color;
            if(i == 1) {
                color = Misc.getThemeResource(context,R.attr.text_blue);
            }else if(i == 2){
                color = Misc.getThemeResource(context,R.attr.text_orange);
            }else {
                color = Misc.getThemeResource(context,R.attr.text_normal);
            }
            spaString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), start, start+texts.get(i).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start+=texts.get(i).length();
        }
        // Moves the origin to the inner top-left corner, because StaticLayout draws from (0,0).
        canvas.translate(offset + mw, mTop + mw);
        // The wrap width is the window width minus both paddings (92dp minus 16dp, or 76dp), with
        // 1.4 line spacing.
        StaticLayout layout = new StaticLayout(spaString, mSelectorTextPaint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.4f, 0, true);
        layout.draw(canvas);
    }
    public void setSelectorTextColor(int color) {
        this.mSelectorTextPaint.setColor(color);
    }

    public void setSelectorTextSize(float textSize) {
        this.mSelectorTextPaint.setTextSize(textSize);
    }

    public void setSelectorBackgroundColor(int color) {
        this.mSelectorBackgroundPaint.setColor(color);
    }
    public float getMinValue() {
        return minValue;
    }
    /**
     * Setting 0 switches getMinValue to always return 0; any other value keeps the data-driven
     * minimum.
     */
    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull BaseHistogramView view, int position, float x, float y) {

    }
    /**
     * Stored and returned by getType; nothing else in this class reads it.
     */
    public void setType(int type){
        this.type = type;
    }
    public int getType(){return this.type;}

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public String getIndexType() {
        return indexType;
    }
}
