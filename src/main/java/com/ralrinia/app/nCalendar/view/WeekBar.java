/*
 * Draws seven weekday labels, each centred in an equal-width column, using the default locale's
 * short names from DateFormatSymbols.
 */
package com.ralrinia.app.nCalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DateFormatSymbols;

/**
 * The row of weekday names over a calendar, Sunday first, in the language of the device.
 */
public class WeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] names;

    public WeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] symbols = new DateFormatSymbols().getShortWeekdays();
        names = new String[7];
        // getShortWeekdays is indexed by the Calendar day constants, with SUNDAY at 1 and index 0
        // holding no day, so copying seven names from index 1 gives Sunday to Saturday.
        System.arraycopy(symbols, 1, names, 0, 7);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setColor(0xFF8A8A8A);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text 12 px high at density 1 gives a content height of 30 px, with padding added on top.
        int height = (int) (paint.getTextSize() * 2.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The ascent is negative and the descent positive, so subtracting their mean puts the
        // middle of the glyphs on the content's vertical centre.
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < 7; i++) {
            // With 700 px of content width each cell is 100 px, so label 2 is centred at 250 px
            // past the left padding.
            canvas.drawText(names[i], getPaddingLeft() + cell * i + cell / 2, baseline, paint);
        }
    }
}
