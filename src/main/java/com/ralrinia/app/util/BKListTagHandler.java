/*
 * Html.TagHandler that gives <li> items a custom bullet. An opening li drops a zero-length marker
 * span at the current end of the text. The closing li finds the latest marker, removes it, appends
 * a newline and covers the item's text with MyBulletSpan, which draws a filled circle. <ul> tags
 * are ignored, and all other tags are left to Html's default handling. The three sizes are used
 * directly as pixel values when measuring and drawing.
 */
package com.ralrinia.app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;

import org.xml.sax.XMLReader;

public class BKListTagHandler implements Html.TagHandler {
    /**
     * Space between the bullet and the item text, added to the leading margin.
     */
    private final int gapWidth;
    private final int bulletRadius;
    /**
     * Stored but not read by the drawing or margin code.
     */
    private final int lineSpacing;

    public BKListTagHandler(int gapWidth, int bulletRadius, int lineSpacing) {
        this.gapWidth = gapWidth;
        this.bulletRadius = bulletRadius;
        this.lineSpacing = lineSpacing;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul")) {
            // do nothing
        } else if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                start(output, new Li());
            } else {
                end(output, Li.class, new MyBulletSpan(gapWidth, bulletRadius,lineSpacing));
            }
        }
    }

    private static void start(Editable text, Object mark) {
        // A zero-length SPAN_MARK_MARK span keeps its position at the item start while the item's
        // text is appended after it.
        int len = text.length();
        text.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
    }

    private static void end(Editable text, Class kind, Object repl) {
        int len = text.length();
        // The last span of this type in the array is treated as the marker of the item now
        // closing.
        Object obj = getLast(text, kind);
        int where = text.getSpanStart(obj);

        text.removeSpan(obj);

        // An empty item (marker still at the end) gets no newline and no bullet.
        if (where != len) {
            // The newline is appended before the span is set, so the bullet span covers the item
            // through its line end and the next item starts on a new line.
            text.append("\n");
            text.setSpan(repl, where, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static Object getLast(Spanned text, Class kind) {
        Object[] objs = text.getSpans(0, text.length(), kind);

        if (objs.length == 0) {
            return null;
        } else {
            return objs[objs.length - 1];
        }
    }

    /**
     * Marker type for an open <li>.
     */
    private static class Li {
    }

    private static class MyBulletSpan extends BulletSpan {

        private final int gapWidth;
        private final int bulletRadius;
        private final int lineSpacing;

        MyBulletSpan(int gapWidth, int bulletRadius, int lineSpacing) {
            super();
            this.gapWidth = gapWidth;
            this.bulletRadius = bulletRadius;
            this.lineSpacing = lineSpacing;
        }

        @Override
        public int getLeadingMargin(boolean first) {
            // Indents every line of the item, first and wrapped alike; for example, radius 6 and
            // gap 10 give a 22 px margin.
            return 2 * bulletRadius + gapWidth;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
            // Draws the bullet only on the line where the span begins, so wrapped lines are
            // indented without a bullet.
            if (((Spanned) text).getSpanStart(this) == start) {
                Paint.Style style = p.getStyle();
                p.setStyle(Paint.Style.FILL);
                // The centre x is offset by one radius in the text direction, so the circle
                // touches the margin edge and mirrors when dir is -1; the centre y is the line
                // midpoint, e.g. top 0 and bottom 40 give 20.
                c.drawCircle(x + dir * bulletRadius,
                        (top + bottom) / 2.0f ,
                        bulletRadius, p
                );
                // Restores the original style because the same Paint is then used to draw text.
                p.setStyle(style);
            }
        }
    }
}
