/*
 * Draws a spotlight guide over a target: it dims the screen except a circular hole at the target's
 * centre, rings the hole in blue, and draws a short line and triangle down to a filled blue pill
 * with the content text, with a white, blue-outlined pill holding the hint centred below it. The
 * constructor builds the paints and, when the target has an activity, a rectangle path sized from
 * the display; draw and drawPath both rely on that rectangle. drawPath draws only the dimmed
 * layer, with a hole at least as large as the target. After draw, the skip and background getters
 * both return the hint pill's bounds.
 */
package com.wooplr.spotlight.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.wooplr.spotlight.target.Target;

public class InvestGuideShape implements Shape {

    /**
     * Half the target rect's height, integer-divided (a 75 px tall rect gives 37), returned by
     * getRadius.
     */
    private int radius;

    private Target target;
    private Point circlePoint;
    private Paint paint;

    private Paint bluePaint;
    private Paint translucentBluePaint;
    private Paint whitePaint;

    /**
     * One rect reused for both pills in draw, so after draw it holds the hint pill's bounds; it
     * stays empty until the first draw.
     */
    private RectF skipRectF;

    private Float circleRadius;
    private String contentText;
    private String hint;

    /**
     * Shared by draw and drawPath and reset before each use, so it holds only the latest shape.
     */
    private Path path;
    private Path screenPath;

    private Point size;


    /**
     * Shape constructor
     */
    public InvestGuideShape(Target target, String text, String hint, float textSize, float circleRadius, boolean darkBG) {

        this.target = target;
        this.circleRadius = circleRadius;
        contentText = text;
        this.hint = hint;
        // Needs target set first, because both calls read the target.
        circlePoint = getFocusPoint();
        calculateRadius();
        skipRectF = new RectF();
        path = new Path();

        paint = new Paint();

        if (darkBG)
            paint.setColor(Color.parseColor("#99000000"));

        else paint.setColor(Color.parseColor("#80000000"));

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);


        bluePaint = new Paint();
        bluePaint.setColor(Color.parseColor("#4B5FE1"));
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setAntiAlias(true);
        bluePaint.setTextSize(textSize);

        translucentBluePaint = new Paint();
        translucentBluePaint.setColor(Color.parseColor("#604B5FE1"));
        translucentBluePaint.setStyle(Paint.Style.STROKE);
        translucentBluePaint.setAntiAlias(true);
        translucentBluePaint.setStrokeWidth(15);


        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setAntiAlias(true);
        whitePaint.setTextSize(textSize);

        // size and screenPath are only set inside this branch, and draw and drawPath use both of
        // them.
        if (target.getActivity() != null) {

            Display display = ((WindowManager) target.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            size = new Point();
            display.getSize(size);
            screenPath = new Path();
            screenPath.moveTo(0, 0);
            screenPath.lineTo(size.x, 0);
            // The rectangle reaches 500 px below the display height reported here.
            screenPath.lineTo(size.x, size.y + 500);
            screenPath.lineTo(0, size.y + 500);
            screenPath.close();
        }
    }


    /**
     * Method to draw the round shape over the view.
     */
    @Override
    public void draw(Canvas canvas, Paint eraser, int padding, float scale, float scaleAnim, float horizontalOffSet, float verticalOffSet, View anchor, float openAnimWindowValue, int width, float dimAnimationValue) {

        path.reset();

        path.addCircle(target.getRect().centerX(), target.getRect().centerY(), circleRadius, Path.Direction.CW);
        // XOR of a circle lying inside the rectangle leaves the rectangle with a circular hole, so
        // the dim fill covers everything but the target.
        path.op(screenPath, Path.Op.XOR);

        canvas.drawPath(path, paint);

        // A 15 px translucent ring, 5 px outside the hole, drawn under the solid 5 px ring.
        canvas.drawCircle(target.getRect().centerX(), target.getRect().centerY(), circleRadius + 5f, translucentBluePaint);


        // bluePaint's style and stroke width change several times below, so each use sets what it
        // needs and the order of these calls matters.
        bluePaint.setStrokeWidth(5);
        bluePaint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(target.getRect().centerX(), target.getRect().centerY(), circleRadius, bluePaint);

        bluePaint.setStrokeWidth(2);

        // The line starts half a radius left of centre. With centre (300, 400) and radius 60 it
        // runs at x = 270 from y = 465 to 525.
        canvas.drawLine(target.getRect().centerX() - circleRadius / 2f, target.getRect().centerY() + circleRadius + 5f,
                target.getRect().centerX() - circleRadius / 2f, target.getRect().centerY() + circleRadius + 65f,
                bluePaint);


        bluePaint.setStyle(Paint.Style.FILL);

        path.reset();

        // Triangle with its tip at the line's end and a 40 px base 25 px lower; in the example
        // above the base spans x 250 to 290 at y 550.
        path.moveTo(target.getRect().centerX() - circleRadius / 2f, target.getRect().centerY() + circleRadius + 65f);
        path.lineTo(target.getRect().centerX() - circleRadius / 2f - 20f, target.getRect().centerY() + circleRadius + 90f);
        path.lineTo(target.getRect().centerX() - circleRadius / 2f + 20f, target.getRect().centerY() + circleRadius + 90f);
        path.close();


        canvas.drawPath(path, bluePaint);

        // The content pill's top sits on the triangle's base.
        skipRectF.top = target.getRect().centerY()+circleRadius+90f;

        skipRectF.left = skipRectF.right = size.x -10;
        // The pill is right-aligned 10 px from the display's right edge and is 130 px wider than
        // the text, which starts 65 px in, giving equal side padding.
        skipRectF.left = skipRectF.right - whitePaint.measureText(contentText) - 130f;
        skipRectF.bottom = skipRectF.top + measureTextHeight(whitePaint) + 60f;

        canvas.drawRoundRect(skipRectF, 50f, 50f, bluePaint);
        whitePaint.setStyle(Paint.Style.FILL);
        canvas.drawText(contentText, skipRectF.left+65f, fixTextY(skipRectF.centerY(), whitePaint), whitePaint);

        skipRectF.top = skipRectF.bottom + 60f;

        // centerX still reads the content pill's left and right here, so the hint pill is centred
        // horizontally under it and is 90 px wider than the hint text.
        skipRectF.left = skipRectF.centerX() - (bluePaint.measureText(hint) + 90f)/2f;

        skipRectF.right = skipRectF.left + bluePaint.measureText(hint) + 90f;

        skipRectF.bottom = skipRectF.top + measureTextHeight(bluePaint) + 50f;

        // The white fill is drawn first so the 3 px blue outline drawn next stays visible on top.
        canvas.drawRoundRect(skipRectF, 50f, 50f, whitePaint);

        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setStrokeWidth(3);
        canvas.drawRoundRect(skipRectF, 50f, 50f, bluePaint);

        bluePaint.setStyle(Paint.Style.FILL);
        canvas.drawText(hint, skipRectF.left+45f, fixTextY(skipRectF.centerY(), bluePaint), bluePaint);
    }

    /**
     * Method to get the center of the view
     */
    private Point getFocusPoint() {
        return target.getPoint();
    }

    /**
     * Method to calculate the radius as half of the view's height.
     */
    private void calculateRadius() {
        radius = target.getRect().height() / 2;
    }

    /**
     * Method to get the auto calculated radius
     */
    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public RectF getBackGroundRectF() {
        return skipRectF;
    }

    @Override
    public RectF getSkipRectF() {
        return skipRectF;
    }

    /**
     * Method to get the center coordinates
     */
    public Point getPoint() {
        return circlePoint;
    }

    public void drawPath(Canvas canvas, float circularRevealRadius) {
        // The hole never shrinks below the target's larger side plus 5: a 100×60 target with a
        // reveal radius of 40 gives 105.
        float radius = Math.max(target.getRect().width(), target.getRect().height()) + 5;
        float actualRadius = circularRevealRadius;
        if (actualRadius < radius) {
            actualRadius = radius;
        }
        path.reset();
        path.addCircle(target.getRect().centerX(), target.getRect().centerY(), actualRadius, Path.Direction.CW);
        path.op(screenPath, Path.Op.XOR);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean isOutsideTouchable() {
        return false;
    }

    private float measureTextHeight(Paint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * Turns a box's centre into a text baseline. With ascent -28 and descent 7 the result is y +
     * 17.5 - 7 = y + 10.5, so the glyphs span y - 17.5 to y + 17.5.
     */
    private float fixTextY(Float y, Paint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return y + (fontMetrics.descent - fontMetrics.ascent)/2f- fontMetrics.descent;
    }
}
