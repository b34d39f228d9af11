/*
 * Toggle button for use inside a ToggleButtonGroup. Its compound drawables are tinted with the
 * current text color at creation and after every check change. Optionally it draws a red tip near
 * the top drawable: a dot, or a rounded badge holding text. setChecked routes checking through the
 * parent group, while baseSetChecked changes the state directly.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.ralrinia.app.R;
import com.joanzapata.iconify.widget.IconToggleButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ToggleButtonGroupButton extends IconToggleButton {
    private boolean mTipOn = false;
    private String badgeText = "";
    private Paint circlePaint;
    private Paint circleOuterPaint;
    private Paint outPaint;
    private Paint badgePaint;

    /**
     * Badge corner radius in dp; rx holds the same value converted to pixels by init.
     */
    private float rectRadius = 4;

    // corner radius
    private float rx = rectRadius;
    /**
     * Replaced in init by 2dp in pixels, so this initial value is never used for drawing.
     */
    private float badgePadding = 3;
    /**
     * Given in dp and converted to pixels in init; it is the width of the background-colored
     * border around the badge.
     */
    private float outPadding = 1.5f;

    RectF rectF;

    RectF outRectF;

    public ToggleButtonGroupButton(Context context) {
        super(context);
        init();
    }

    public ToggleButtonGroupButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToggleButtonGroupButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // May not work for button only contain text
        tintDrawables(this.getCurrentTextColor());
        this.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ToggleButtonGroupButton.this.tintDrawables(buttonView.getCurrentTextColor());
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        // Both the dot and the badge body are filled with this red paint.
        circlePaint.setColor(getResources().getColor(R.color.red));
        circlePaint.setStyle(Paint.Style.FILL);

        circleOuterPaint = new Paint();
        // The outer paints use the theme's background color, so the red shape appears cut out from
        // whatever lies beneath it.
        circleOuterPaint.setColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background1)));
        circleOuterPaint.setStyle(Paint.Style.FILL);

        outPaint = new Paint();
        outPaint.setAntiAlias(true);
        outPaint.setColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background1)));
        outPaint.setStyle(Paint.Style.FILL);

        badgePaint = new Paint();
        badgePaint.setAntiAlias(true);
        badgePaint.setColor(getResources().getColor(R.color.white));
        badgePaint.setTextSize(UIUtil.sp2px(getContext(), 7.0F));

        badgePadding = UIUtil.dip2px(getContext(), 2.0F);
        rx = UIUtil.dip2px(getContext(), rectRadius);
        outPadding = UIUtil.dip2px(getContext(), outPadding);

        rectF = new RectF();
        outRectF = new RectF();
    }

    public void setTipOn(boolean tipOn) {
        setTipOn(tipOn, null);
    }

    /**
     * Only stores the state and requests a redraw; onDraw decides between dot and badge from
     * badgeText.
     */
    public void setTipOn(boolean tipOn, String badge) {
        mTipOn = tipOn;
        badgeText = badge;
        this.invalidate();
    }

    public boolean getTipOn() {
        return mTipOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before widening, so a width of 101 gives a cx of 50.
        float cx = getWidth() / 2;
        float cx2;
        float cy;
        if (mTipOn) {
            cx2 = getWidth() - 15;
            cy = 15;
            Drawable d = getCompoundDrawables()[1];
            if (d != null) {
                int dWidth = d.getIntrinsicWidth();
                if (dWidth > 0) {
                    // l is the right edge of a centered top drawable; for a width of 100 and a
                    // drawable width of 40, l is 70, cx2 is 62, and cx is 50.
                    int l = getWidth() / 2 + dWidth / 2;
                    cx2 = l - 8; // padding
                    cx = l - 20;
                }
            }
            if (Misc.isEmptyOrNull(badgeText)) {
                // The background circle of radius 18 under the red one of radius 12 leaves a 6px
                // ring around the dot.
                canvas.drawCircle(cx2, cy, 18, circleOuterPaint);
                canvas.drawCircle(cx2, cy, 12, circlePaint);
            } else {
                float w = badgePaint.measureText(badgeText);
                Paint.FontMetrics fm = badgePaint.getFontMetrics();
                float x = cx;
                // Puts the baseline so the text's vertical center sits 3px below the top padding.
                float y = getPaddingTop() + 3 + (fm.descent - fm.ascent) / 2 - fm.descent;
                float left = x - badgePadding;
                float top = 0;
                float right = x + w + badgePadding;
                // The badge spans from the top of the view to the font's full height plus 1dp, and
                // the text width plus badgePadding on each side.
                float bottom = fm.bottom - fm.top + UIUtil.dip2px(getContext(), 1.0F);

                rectF.left = left;
                rectF.top = top;
                rectF.right = right;
                rectF.bottom = bottom;

                outRectF.left = rectF.left - outPadding;
                outRectF.top = rectF.top - outPadding;
                outRectF.right = rectF.right + outPadding;
                outRectF.bottom = rectF.bottom + outPadding;

                // The larger background rectangle is drawn first, so the red rectangle drawn next
                // leaves a border outPadding wide.
                canvas.drawRoundRect(outRectF, rx, rx, outPaint);
                canvas.drawRoundRect(rectF, rx, rx, circlePaint);

                canvas.drawText(badgeText, x, y, badgePaint);
            }
        }
    }

    private void tintDrawables(int color) {
        Drawable[] drawables = this.getCompoundDrawables();
        // The array holds the left, top, right and bottom drawables, and empty slots are skipped.
        for (int i = 0; i < 4; i ++) {
            Drawable d = drawables[i];
            if (d != null)
                Misc.tintDrawable(d, color);
        }
    }

    /**
     * Inside a ToggleButtonGroup, checking is delegated to the group; unchecking is ignored.
     */
    @Override
    public void setChecked(boolean isChecked) {
        // During construction the superclass may call this before the view has a parent, so that
        // call takes the plain path.
        ToggleButtonGroup parent = (ToggleButtonGroup) getParent();
        if(parent != null){
            if(isChecked)
                parent.check(this.getId());
        }else{
            super.setChecked(isChecked);
        }
    }

    /**
     * Sets the state without the group routing in setChecked, so a group can mark a button without
     * this call coming back to it.
     */
    public void baseSetChecked(boolean isChecked) {
        super.setChecked(isChecked);
    }

    /**
     * Using the same text for the checked and unchecked states keeps the label from changing when
     * toggled.
     */
    public void setAllText(CharSequence text) {
        super.setText(text);
        super.setTextOn(text);
        super.setTextOff(text);
    }
}
