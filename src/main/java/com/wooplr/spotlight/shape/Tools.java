/*
 * Draws a spotlight tooltip onto a canvas: a filled rounded popup holding the wrapped title, a
 * white outlined pill holding a one-line description, and a stroked connector line with a small
 * filled triangle between the target and the popup. drawText places the tooltip above the target
 * when the target's center is in the lower half of the height given by point, and below it
 * otherwise. drawAssetsCardText always places it below, and moves the arrow when the popup is
 * pinned to the right edge. Both methods write their computed bounds into the caller's popup and
 * textRect objects, so callers can read the final positions after the call. Sizes mix raw pixel
 * offsets with dp and sp values that are converted through the activity's display metrics.
 */
package com.wooplr.spotlight.shape;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.wooplr.spotlight.target.Target;

/**
 * Holds only static helpers and keeps no state between calls, so each drawing call builds its own
 * paints and paths.
 */
public class Tools {

    /**
     * Mutates popup and textRect in place as outputs. point.x and point.y are used as the screen
     * width and height, popupMargin caps the title width, and shape ("RoundRect" or "circular")
     * together with circleRadius decides where the arrow meets the target.
     */
    public static void drawText(Target target, int popupMargin, String title, Canvas canvas, int borderColor, int translucentBackgroundColor, int width, int height, int unusedColor, String unusedTitle,
                                String description, RectF popup, Point point, RectF textRect, String shape, int circleRadius) {
        // One paint is reused for fills and strokes, and its style and color are switched many
        // times below, so the order of the draw calls decides which color and style each shape
        // gets.
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(borderColor);

        TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // The same 14sp paint also measures and draws the description, which is why its color
        // changes further down.
        titlePaint.setTextSize(spToPx(14, target.getActivity()));
        titlePaint.setColor(Color.WHITE);

        // Target in the lower half of the screen: popup goes above it
        if (target.getRect().centerY() >= point.y / 2) {

            Path arrow = new Path();
            Path lines = new Path();

            float arrowX = target.getRect().centerX();
            float arrowY;

            if ("RoundRect".equals(shape)) {
                // arrowY becomes the popup's bottom edge: 120 px above the rectangle's top, or for
                // a circle 120 px above the circle's top (centerY minus radius).
                arrowY = target.getRect().top - 120;
            } else if ("circular".equals(shape)) {
                arrowY = target.getRect().centerY() - circleRadius - 120;
            } else {
                arrowY = 0;
            }

            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(lines, borderPaint);
            borderPaint.setStyle(Paint.Style.FILL);
            float textWidth = titlePaint.measureText(title);
            // Caps the title width at twice popupMargin minus 30dp. For example, popupMargin 300
            // at density 2 gives 600 - 60 = 540 px, and longer titles wrap inside the
            // StaticLayout.
            if (textWidth > popupMargin * 2 - dpToPx(30, target.getActivity())) {
                textWidth = popupMargin * 2 - dpToPx(30, target.getActivity());
            }
            StaticLayout mTextLayout = new StaticLayout(title, titlePaint, (int) textWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            int textLayoutWidth = mTextLayout.getWidth();
            // Adds 140 px of horizontal padding, 70 on each side. A 400 px layout gives a half
            // width of 270.
            int halfTextLayoutWidth = (textLayoutWidth + 140) / 2;
            // Picks one of three placements. It centers the popup on the target when there are at
            // least halfTextLayoutWidth px on both sides; otherwise it pins the popup 5dp from the
            // right edge, or to 5dp from the left edge when the target is close to the left side.
            if (target.getRect().centerX() >= halfTextLayoutWidth && point.x - target.getRect().centerX() >= halfTextLayoutWidth) {
                popup.left = target.getRect().centerX() - halfTextLayoutWidth;
                popup.right = target.getRect().centerX() + halfTextLayoutWidth;
            } else if (target.getRect().centerX() >= halfTextLayoutWidth && point.x - target.getRect().centerX() <= halfTextLayoutWidth ) {
                popup.right = point.x - dpToPx(5, target.getActivity()) ;
                // Left is measured from the screen edge rather than from right, so a pinned-right
                // popup is 5dp narrower than a centered one.
                popup.left = point.x - halfTextLayoutWidth * 2;
            } else if (target.getRect().centerX() <= halfTextLayoutWidth ) {
                popup.right = dpToPx(5, target.getActivity()) + halfTextLayoutWidth * 2;
                popup.left = dpToPx(5, target.getActivity());
            }


            // The description is measured as a single line and is never wrapped, so a long
            // description makes a wide pill.
            float descriptionWidth = titlePaint.measureText(description);

            // The pill is centered on the popup and has 45 px of padding on each side of the text.
            textRect.left = popup.centerX() - descriptionWidth / 2.0f - 45;
            textRect.right = popup.centerX() + descriptionWidth / 2.0f + 45;
            popup.bottom = arrowY;
            // The popup grows upward from arrowY by the title layout height plus 15dp of vertical
            // padding.
            popup.top = arrowY - mTextLayout.getHeight() - (
                    dpToPx(15, target.getActivity()));

            // The pill sits 50 px above the popup, and its height is one font line plus 50 px.
            textRect.bottom = popup.top - 50;
            textRect.top = textRect.bottom - measureTextHeight(titlePaint) - 50;

            // A corner radius of 100 px rounds the short ends fully whenever the box is at most
            // 200 px tall.
            canvas.drawRoundRect(popup, 100, 100, borderPaint);

            canvas.save();
            // Translates so the layout draws horizontally centered in the popup and 7.5dp below
            // its top, half of the 15dp padding. The save/restore pair undoes the translation for
            // the drawing that follows.
            canvas.translate(popup.centerX() - (textLayoutWidth / 2), popup.top + (
                    dpToPx(7.5f, target.getActivity())));
            mTextLayout.draw(canvas);
            canvas.restore();

            // The pill is filled white first and then outlined with a 3 px stroke in unusedColor.
            // The description text is drawn in that same color.
            borderPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(textRect, 100, 100, borderPaint);

            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(unusedColor);

            titlePaint.setColor(unusedColor);
            borderPaint.setStrokeWidth(3);
            canvas.drawRoundRect(textRect, 100, 100, borderPaint);

            titlePaint.setStyle(Paint.Style.FILL);
            canvas.drawText(description, textRect.centerX() - (descriptionWidth / 2.0f),
                    fixTextY(textRect.centerY(), titlePaint ), titlePaint);

            // When the target's center x falls inside the pill's horizontal span, the connector is
            // one vertical segment up to the popup. Otherwise it is an elbow: down from the popup
            // center to the target's center height, then sideways to the target's nearer edge.
            if (arrowX >= textRect.left && arrowX <= textRect.right) {
                if ("RoundRect".equals(shape)) {
                    lines.moveTo(arrowX, target.getRect().top - 25);
                } else if ("circular".equals(shape)) {
                    lines.moveTo(arrowX, target.getRect().top - 50);
                }
                lines.lineTo(arrowX, popup.bottom);
            } else {
                lines.moveTo(popup.centerX(), popup.bottom);
                lines.lineTo(popup.centerX(), target.getRect().centerY());
                if(arrowX > popup.centerX()) {
                    lines.lineTo(target.getRect().left, target.getRect().centerY());
                }else{
                    lines.lineTo(target.getRect().right, target.getRect().centerY());
                }
            }

            // The triangle's base lies on the popup's bottom edge and is 40 px wide, and its tip
            // points 20 px down toward the target.
            int triangleLen = 20;
            arrow.moveTo(popup.centerX(), popup.bottom+triangleLen);
            arrow.lineTo(popup.centerX() - triangleLen, popup.bottom);
            arrow.lineTo(popup.centerX() + triangleLen, popup.bottom);
            arrow.close();

            borderPaint.setStyle(Paint.Style.STROKE);
            // Restores borderColor, because the paint was last set to unusedColor for the pill
            // outline.
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(arrow, borderPaint);
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(lines, borderPaint);
            borderPaint.setStyle(Paint.Style.FILL);
        } else {

            Path arrow = new Path();
            Path lines = new Path();
            float arrowX = target.getRect().centerX();
            float arrowY;
            // Pulls the arrow 40 px inward when the target's center is within 90 px of either side
            // of width, so the triangle stays clear of the screen edge.
            if (arrowX >= width - 90) {
                arrowX = arrowX - 40;
            }
            if (arrowX <= 90) {
                arrowX = arrowX + 40;
            }
            if ("RoundRect".equals(shape)) {
                // The triangle's tip is 100 px below the target and its 40 px base is at 120 px.
                // That base line becomes the popup's top, and the connector runs from 25 px below
                // the target down to the tip.
                arrow.moveTo(arrowX, target.getRect().bottom + 100);
                arrow.lineTo(arrowX - 20, target.getRect().bottom + 120);
                arrow.lineTo(arrowX + 20, target.getRect().bottom + 120);
                arrowY = target.getRect().bottom + 120;
                lines.moveTo(arrowX, target.getRect().bottom + 25);
                lines.lineTo(arrowX, target.getRect().bottom + 100);
            } else if ("circular".equals(shape)) {
                arrow.moveTo(arrowX, target.getRect().centerY() + circleRadius + 100);
                arrow.lineTo(arrowX - 20, target.getRect().centerY() + circleRadius + 120);
                arrow.lineTo(arrowX + 20, target.getRect().centerY() + circleRadius + 120);
                arrowY = target.getRect().centerY() + circleRadius + 120;
                if(arrowX >= width - 90 || arrowX <= 90) {
                    lines.moveTo(arrowX, target.getRect().centerY() + circleRadius - 10);
                }else{
                    lines.moveTo(arrowX, target.getRect().centerY() + circleRadius);
                }
                lines.lineTo(arrowX, target.getRect().centerY() + circleRadius + 100);
            } else {
                arrowY = 0;
            }
            canvas.drawPath(arrow, borderPaint);
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(lines, borderPaint);
            borderPaint.setStyle(Paint.Style.FILL);
            float textWidth = titlePaint.measureText(title);

            if (textWidth > popupMargin * 2 - dpToPx(30, target.getActivity())) {
                textWidth = popupMargin * 2 - dpToPx(30, target.getActivity());
            }
            StaticLayout mTextLayout = new StaticLayout(title, titlePaint, (int) textWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            int textLayoutWidth = mTextLayout.getWidth();
            int halfTextLayoutWidth = (textLayoutWidth + 140) / 2;
            if (target.getRect().centerX() >= halfTextLayoutWidth && point.x - target.getRect().centerX() >= halfTextLayoutWidth) {
                popup.left = target.getRect().centerX() - halfTextLayoutWidth;
                popup.right = target.getRect().centerX() + halfTextLayoutWidth;
            } else if (target.getRect().centerX() >= halfTextLayoutWidth && point.x - target.getRect().centerX() <= halfTextLayoutWidth ) {
                popup.right = point.x - dpToPx(5, target.getActivity()) ;
                popup.left = point.x - halfTextLayoutWidth * 2;
            } else if (target.getRect().centerX() <= halfTextLayoutWidth ) {
                popup.right = dpToPx(5, target.getActivity()) + halfTextLayoutWidth * 2;
                popup.left = dpToPx(5, target.getActivity());
            }
            popup.top = arrowY;
            // Here the popup grows downward from the arrow's base by the layout height plus 15dp.
            popup.bottom = arrowY + mTextLayout.getHeight() + (
                    dpToPx(15, target.getActivity()));

            canvas.drawRoundRect(popup, 100, 100, borderPaint);

            canvas.save();
            canvas.translate(popup.centerX() - (textLayoutWidth / 2), popup.top + (
                    dpToPx(7.5f, target.getActivity())));
            mTextLayout.draw(canvas);
            canvas.restore();

            float descriptionWidth = titlePaint.measureText(description);
            textRect.left = popup.centerX() - descriptionWidth / 2.0f - 45;
            textRect.right = popup.centerX() + descriptionWidth / 2.0f + 45;

            // Below the target the pill sits 70 px under the popup, which leaves room that the
            // layout above the target does not need.
            textRect.top = popup.bottom + 70;
            textRect.bottom = textRect.top + measureTextHeight(titlePaint) + 50;

            borderPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(textRect, 100, 100, borderPaint);

            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(unusedColor);
            titlePaint.setColor(unusedColor);
            borderPaint.setStrokeWidth(3);
            canvas.drawRoundRect(textRect, 100, 100, borderPaint);

            titlePaint.setStyle(Paint.Style.FILL);
            canvas.drawText(description, textRect.centerX() - (descriptionWidth / 2.0f),
                    fixTextY(textRect.centerY(), titlePaint), titlePaint);

        }
    }

    /**
     * Uses the same below-target layout as drawText's rounded-rectangle case, keyed to the target
     * rectangle's bottom and with no use of shape or circleRadius. The difference is that the
     * arrow moves when the popup is pinned right.
     */
    public static void drawAssetsCardText(Target target, int popupMargin, String title, Canvas canvas, int borderColor, int translucentBackgroundColor, int width, int height, int unusedColor, String unusedTitle,
                                String description, RectF popup, Point point, RectF textRect, String shape, int circleRadius) {
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(borderColor);

        TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(spToPx(14, target.getActivity()));
        titlePaint.setColor(Color.WHITE);


        Path arrow = new Path();
        Path lines = new Path();
        float arrowX = target.getRect().centerX();
        float arrowY;
        if (arrowX >= width - 90) {
            arrowX = arrowX - 40;
        }
        if (arrowX <= 90) {
            arrowX = arrowX + 40;
        }

        // Builds the default arrow at the nudged center. The pinned-right branch below may replace
        // it before anything is drawn.
        arrow.moveTo(arrowX, target.getRect().bottom + 100);
        arrow.lineTo(arrowX - 20, target.getRect().bottom + 120);
        arrow.lineTo(arrowX + 20, target.getRect().bottom + 120);
        arrowY = target.getRect().bottom + 120;
        lines.moveTo(arrowX, target.getRect().bottom + 25);
        lines.lineTo(arrowX, target.getRect().bottom + 100);

        float textWidth = titlePaint.measureText(title);

        if (textWidth > popupMargin * 2 - dpToPx(30, target.getActivity())) {
            textWidth = popupMargin * 2 - dpToPx(30, target.getActivity());
        }
        StaticLayout mTextLayout = new StaticLayout(title, titlePaint, (int) textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int textLayoutWidth = mTextLayout.getWidth();
        int halfTextLayoutWidth = (textLayoutWidth + 140) / 2;
        if (target.getRect().centerX() >= halfTextLayoutWidth && point.x - target.getRect().centerX() >= halfTextLayoutWidth) {
            popup.left = target.getRect().centerX() - halfTextLayoutWidth;
            popup.right = target.getRect().centerX() + halfTextLayoutWidth;
        } else if (target.getRect().centerX() >= halfTextLayoutWidth && point.x - target.getRect().centerX() <= halfTextLayoutWidth ) {
            popup.right = point.x - dpToPx(5, target.getActivity()) ;
            popup.left = point.x - halfTextLayoutWidth * 2;

            // Popup is pinned to the right edge, so move the arrow near the target's left side
            arrow.reset();
            // reset() drops the default geometry so only one arrow is drawn. Here the connector
            // starts 10dp below the target instead of 25 px.
            int x = target.getRect().left + dpToPx(15, target.getActivity());
            arrow.moveTo(x, target.getRect().bottom + 100);
            arrow.lineTo(x - 20, target.getRect().bottom + 120);
            arrow.lineTo(x + 20, target.getRect().bottom + 120);
            arrowY = target.getRect().bottom + 120;
            lines.reset();
            lines.moveTo(x, target.getRect().bottom + dpToPx(10, target.getActivity()));
            lines.lineTo(x, target.getRect().bottom + 100);
        } else if (target.getRect().centerX() <= halfTextLayoutWidth ) {
            popup.right = dpToPx(5, target.getActivity()) + halfTextLayoutWidth * 2;
            popup.left = dpToPx(5, target.getActivity());
        }
        // The arrow and line are drawn only after placement is decided, because the placement
        // branch can rewrite both paths.
        canvas.drawPath(arrow, borderPaint);
        borderPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(lines, borderPaint);
        borderPaint.setStyle(Paint.Style.FILL);

        popup.top = arrowY;
        // The popup's top is the arrow base in every branch, since each one sets arrowY to the
        // target's bottom plus 120.
        popup.bottom = arrowY + mTextLayout.getHeight() + (
                dpToPx(15, target.getActivity()));

        canvas.drawRoundRect(popup, 100, 100, borderPaint);

        canvas.save();
        canvas.translate(popup.centerX() - (textLayoutWidth / 2), popup.top + (
                dpToPx(7.5f, target.getActivity())));
        mTextLayout.draw(canvas);
        canvas.restore();

        float descriptionWidth = titlePaint.measureText(description);
        textRect.left = popup.centerX() - descriptionWidth / 2.0f - 45;
        textRect.right = popup.centerX() + descriptionWidth / 2.0f + 45;

        textRect.top = popup.bottom + 70;
        textRect.bottom = textRect.top + measureTextHeight(titlePaint) + 50;

        borderPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(textRect, 100, 100, borderPaint);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(unusedColor);
        titlePaint.setColor(unusedColor);
        borderPaint.setStrokeWidth(3);
        canvas.drawRoundRect(textRect, 100, 100, borderPaint);

        titlePaint.setStyle(Paint.Style.FILL);
        canvas.drawText(description, textRect.centerX() - (descriptionWidth / 2.0f),
                fixTextY(textRect.centerY(), titlePaint), titlePaint);
    }

    /**
     * Multiplies by the display density and rounds to the nearest integer. For example, 15dp at
     * density 2.0 gives 30 px and 7.5dp at density 1.5 gives 11 px (11.25 rounded).
     */
    public static int dpToPx(float dp, Activity activity) {
        Resources r = activity.getResources();
        int px = Math.round(dp * r.getDisplayMetrics().density);
        return px;
    }

    public static int spToPx(float sp, Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Scales by densityDpi / 160. For example, 14sp at 320 dpi gives 28 px, and 14sp at 480
        // dpi gives 42 px.
        return java.lang.Math.round(sp * (metrics.densityDpi / 160f));
    }


    private static float measureTextHeight(Paint targetPaint) {
        Paint.FontMetrics fontMetrics = targetPaint.getFontMetrics();
        // ascent is negative in font metrics, so descent minus ascent is the positive full line
        // height.
        return fontMetrics.descent - fontMetrics.ascent;
    }


    private static float fixTextY(Float top, Paint targetPaint) {
        final Paint.FontMetrics fontMetrics = targetPaint.getFontMetrics();
        // Callers pass the pill's center y, and the result is the baseline that centers one line
        // of text on it. For example, with ascent -26, descent 7 and center 100, the baseline is
        // 100 + 33 / 2 - 7 = 109.5.
        return top + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }
}
