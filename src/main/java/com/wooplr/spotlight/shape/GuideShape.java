/*
 * Dims the screen around a target and outlines the cut-out, as a rounded rectangle or a circle
 * chosen by the shapeType string, then draws a text card with Tools.drawText. The constructor
 * prepares every paint and the full-screen path. draw and drawPath share the single path field and
 * reset it before use, and both read screenPath. setLeftAndRight rewrites the target rect's
 * horizontal bounds, and drawPath draws a dim overlay whose hole grows with the radius it is
 * given.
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GuideShape implements Shape {
    private Target target;
    private int radius;
    private double circleRadius;
    private RectF backgroundRectF = new RectF();
    /**
     * Dim fill used by both draw and drawPath; its color depends on isDark.
     */
    private Paint paint;
    private Paint bluePaint;
    private Paint translucentBluePaint;

    private Paint orangeStrokePaint;

    private Path path;
    private Paint transparentStrokePaint;

    private boolean mOutsideTouchable;
    private Point pt;
    private String contentText;
    private int background, textColor, lineColor, leftTextColor, rightTextColor;
    private String leftText;
    private Paint textPaint;
    private RectF skipRectF;
    private float[] radii;
    private Point size;
    private Path screenPath;
    private String shapeType;
    private String rightText;

    public GuideShape(Target target,
                      String contentText, int background, int textColor, int lineColor,
                      int leftTextColor, int rightTextColor, String leftText,
                      String rightText, String shapeType,
                      boolean isOutsideTouchable, double circleRadius, boolean isDark) {
        this.contentText = contentText;
        this.target = target;
        this.background = Color.parseColor("#4B5FE1");
        this.textColor = Color.parseColor("#ffffff");
        this.lineColor = lineColor;
        this.leftTextColor = leftTextColor;
        this.rightTextColor = rightTextColor;
        this.leftText = leftText;
        this.rightText = rightText;
        this.shapeType = shapeType;
        this.circleRadius = circleRadius;
        this.mOutsideTouchable = isOutsideTouchable;
        // pt is assigned only here, so getPoint returns the focus point from construction time.
        this.pt = getFocusPoint();
        // Integer half of the target height, so a height of 85 gives 42; setLeftAndRight does not
        // change it.
        calculateRadius();

        skipRectF = new RectF();

        // One x and one y radius per corner, all set to circleRadius.
        radii = new float[]{(float) circleRadius,
                (float) circleRadius, (float) circleRadius,
                (float) circleRadius, (float) circleRadius,
                (float) circleRadius, (float) circleRadius,
                (float) circleRadius};
        path = new Path();
        paint = new Paint();

        if (isDark) {
            paint.setColor(Color.parseColor("#99000000"));
        } else {
            paint.setColor(Color.parseColor("#80000000"));
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        transparentStrokePaint = new Paint();
        transparentStrokePaint.setColor(Color.parseColor("#00000000"));
        transparentStrokePaint.setStyle(Paint.Style.STROKE);
        transparentStrokePaint.setAntiAlias(true);


        orangeStrokePaint = new Paint();
        orangeStrokePaint.setColor(Color.parseColor("#FFFCA044"));
        orangeStrokePaint.setStyle(Paint.Style.STROKE);
        orangeStrokePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(40f);
        textPaint.setStrokeWidth(2f);
        textPaint.setAntiAlias(true);

        bluePaint = new Paint();
        bluePaint.setColor(Color.parseColor("#4B5FE1"));
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setAntiAlias(true);
        // A thin solid outline; translucentBluePaint below uses a wider 15 px stroke around a
        // larger rect, so it reads as a soft halo.
        bluePaint.setStrokeWidth(3);

        translucentBluePaint = new Paint();
        translucentBluePaint.setColor(Color.parseColor("#604B5FE1"));
        translucentBluePaint.setStyle(Paint.Style.STROKE);
        translucentBluePaint.setAntiAlias(true);
        translucentBluePaint.setStrokeWidth(15);

        // size and screenPath are set only when the target has an activity, and draw and drawPath
        // both read screenPath.
        if (target.getActivity() != null) {

            WindowManager wm = (WindowManager) target.getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            size = new Point();
            display.getSize(size);
            screenPath = new Path();
            screenPath.moveTo(0, 0);
            screenPath.lineTo(size.x, 0);
            // The full-screen path extends 500 px below the reported display height.
            screenPath.lineTo(size.x, size.y + 500);
            screenPath.lineTo(0, size.y + 500);
            screenPath.close();
        }
    }

    /**
     * The arguments are stored as absolute left and right coordinates, not added as offsets. If
     * getRect returns the target's own rect, later draws use these bounds. A null target makes
     * this a no-op.
     */
    public void setLeftAndRight(int leftpadding, int rightpadding) {
        if (null != target) {
            target.getRect().left = leftpadding;
            target.getRect().right = rightpadding;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint eraser, int padding, float cx, float cy, float x, float y, View view, float offset, int currentPadding, float radiusPadding) {
        path.reset();
        // Matching is by equals on the constant, so a null shapeType is tolerated and comparison
        // is case-sensitive. Any value other than the two constants draws no overlay here, only
        // the text.
        if (ShapeType.ROUNDRECT.equals(shapeType)) {
            // Padding is uneven: 25 px on the left, 35 on the right and 15 above and below. For
            // example, target bounds 100,200,300,260 become 75,185,335,275.
            RectF rect = new RectF(target.getRect().left - 25, target.getRect().top - 15, target.getRect().right + 35, target.getRect().bottom + 15);
            path.addRoundRect(rect, radii, Path.Direction.CW);
            // XOR with the full-screen path leaves the screen area with the rounded rect as a
            // hole, as long as the rect lies inside the screen.
            path.op(screenPath, Path.Op.XOR);
            canvas.drawPath(path, paint);
            //蓝色边框
            canvas.drawRoundRect(rect, (float)circleRadius,(float) circleRadius, bluePaint);
            // The halo rect sits 5 px outside the outline on every side; with the same corner
            // radius it is drawn using the 15 px translucent stroke.
            RectF translurectF = new RectF();
            translurectF.left = rect.left - 5;
            translurectF.right = rect.right + 5;
            translurectF.top = rect.top - 5;
            translurectF.bottom = rect.bottom + 5;
            canvas.drawRoundRect(translurectF, (float)circleRadius,(float) circleRadius, translucentBluePaint);
        } else if (ShapeType.CIRCULAR.equals(shapeType)) {
            // The hole uses circleRadius rather than the target's size, so it need not cover the
            // whole target.
            path.addCircle(target.getRect().centerX(), target.getRect().centerY(), (float) circleRadius, Path.Direction.CW);
            path.op(screenPath, Path.Op.XOR);
            canvas.drawPath(path, paint);
            canvas.drawCircle(target.getRect().centerX(),target.getRect().centerY(), (float)circleRadius, bluePaint);
            canvas.drawCircle(target.getRect().centerX(),target.getRect().centerY(), (float)circleRadius+5, translucentBluePaint);
        }
        // Text is drawn last so it stays above the overlay. The second argument is 3/10 of the
        // screen width in integer steps, e.g. 1080/5=216, times 3 is 648, halved is 324.
        Tools.drawText(target, size.x / 5 * 3 / 2, contentText, canvas, background, textColor, size.x, leftTextColor, rightTextColor, leftText,
                rightText, backgroundRectF, size, skipRectF, shapeType, (int) circleRadius);
    }

    private void calculateRadius() {
        radius = target.getRect().height() / 2;
    }

    private Point getFocusPoint() {
        return target.getPoint();
    }

    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public RectF getBackGroundRectF() {
        return this.backgroundRectF;
    }

    @Override
    public RectF getSkipRectF() {
        return this.skipRectF;
    }

    @Override
    public boolean isOutsideTouchable() {
        return this.mOutsideTouchable;
    }

    public Point getPoint() {
        return pt;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeType {

        String ROUNDRECT = "RoundRect";
        String CIRCULAR = "circular";

    }

    /**
     * Redraws the dim overlay with a hole that expands by radius around the target. The shared
     * path is reset first, so this must not run while draw's path is still needed.
     */
    public void drawPath(Canvas canvas,float radius) {
        path.reset();
        if (ShapeType.ROUNDRECT.equals(shapeType)) {
            // Top edge at top-12-radius, from left+30-radius to right-30+radius. With bounds
            // 100,200,300,260 and radius 0, it runs from x=130 to x=270 at y=188.
            path.moveTo(target.getRect().left + 30 - radius, target.getRect().top - 12 - radius);
            path.lineTo(target.getRect().right - 30 + radius, target.getRect().top - 12 - radius);
            // The first control point equals the start point, and the second lies at
            // right+30+radius on the vertical center, so the right side bulges out to meet the
            // bottom edge. In the example, the control is at 330,230 and the curve ends at
            // 270,272.
            path.cubicTo(target.getRect().right - 30 + radius, target.getRect().top - 12 - radius,
                    target.getRect().right + 30 + radius, target.getRect().centerY(),
                    target.getRect().right - 30 + radius, target.getRect().bottom + 12 + radius);
            path.lineTo(target.getRect().left + 30 - radius, target.getRect().bottom + 12 + radius);
            // The mirrored curve bulges left through left-30-radius and returns to the start
            // point, closing the outline for the fill.
            path.cubicTo(target.getRect().left + 30 - radius, target.getRect().bottom + 12 + radius,
                    target.getRect().left - 30 - radius, target.getRect().centerY(),
                    target.getRect().left + 30 - radius, target.getRect().top - 12 - radius);
        } else if (ShapeType.CIRCULAR.equals(shapeType)) {
            // The circle radius is at least max(width, height)+5. Bounds 200 wide and 60 high give
            // 205, so any radius below 205 is raised to it.
            float defaultCenterY = Math.max(target.getRect().width(), target.getRect().height()) + 5;
            float cX = radius < defaultCenterY ? defaultCenterY : radius;
            path.addCircle(target.getRect().centerX(), target.getRect().centerY(), cX, Path.Direction.CW);
        }
        // If shapeType matches neither constant, path is empty, and XOR yields the whole screen
        // path, dimming everything with no hole.
        path.op(screenPath, Path.Op.XOR);
        canvas.drawPath(path, paint);

    }
}
