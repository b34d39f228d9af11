/*
 * Gives a text view a rounded, optionally bordered GradientDrawable background built from four
 * custom XML attributes. The two setters below change that drawable in place, so they rely on the
 * constructor having installed it.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.R;

public class BKRoundTextView extends AppCompatTextView {

    public BKRoundTextView(@NonNull Context context) {
        this(context, null);
    }

    public BKRoundTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKRoundTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When an attribute is absent the defaults apply: no border, a black border color, square
        // corners and a white fill.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BKRoundTextView, defStyleAttr, 0);
        if(ta != null){
            int borderWidth = ta.getDimensionPixelSize(R.styleable.BKRoundTextView_rtvBorderWidth, 0);
            int borderColor = ta.getColor(R.styleable.BKRoundTextView_rtvBorderColor, Color.BLACK);
            float radius = ta.getDimension(R.styleable.BKRoundTextView_rtvRadius, 0F);
            int bgColor = ta.getColor(R.styleable.BKRoundTextView_rtvBgColor, Color.WHITE);

            // All values are read before recycle, because the TypedArray must not be used after it
            // is recycled.
            ta.recycle();
            GradientDrawable shapeBg = new GradientDrawable();
            shapeBg.setColor(bgColor);
            shapeBg.setCornerRadius(radius);
            // A zero width skips the stroke, so rtvBorderColor has no effect without a width. For
            // example, a width of 2px draws a 2px border in that color.
            if(borderWidth > 0){
                shapeBg.setStroke(borderWidth, borderColor);
            }
            setBackground(shapeBg);
        }
    }

    /**
     * Only the fill of the existing drawable changes, which keeps the rounded shape. The cast
     * fails if the background was replaced with another drawable type.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        GradientDrawable bg = (GradientDrawable) getBackground();
        bg.setColor(color);
    }

    /**
     * The radius is in pixels and is applied to all four corners of the current GradientDrawable
     * background.
     */
    public void setBackgroundRadius(float radius){
        GradientDrawable bg = (GradientDrawable) getBackground();
        bg.setCornerRadius(radius);
    }
}
