/*
 * Extends the platform URLSpan with a custom link color and an underline flag. It writes both to a
 * Parcel after the superclass data and applies them when the span draws its text.
 */
package com.ralrinia.app.customview.richtext;

import android.os.Parcel;
import android.text.TextPaint;

public class URLSpan extends android.text.style.URLSpan {
    private int color = 0;
    private boolean underline = true;

    /**
     * Reads the fields in the order writeToParcel writes them: superclass data, then color, then
     * underline stored as an int.
     */
    public URLSpan(Parcel src) {
        super(src);
        this.color = src.readInt();
        this.underline = src.readInt() != 0;
    }

    public URLSpan(String src, int color, boolean underline) {
        super(src);
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.color);
        dest.writeInt(this.underline ? 1 : 0);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A color of 0 means unset. For example, color 0 with underline false draws in the paint's
        // linkColor with no underline.
        ds.setColor(this.color != 0 ? this.color : ds.linkColor);
        ds.setUnderlineText(this.underline);
    }
}
