/*
 * Draws a spotlight overlay around a target's rounded rectangle. It dims the screen with the
 * target cut out, adds two filled rings hugging the cut-out, and then draws a text card through
 * Tools.drawAssetsCardText. The constructor builds every Paint and Path once, and draw reuses
 * them, resetting the three working paths on each call. The screen size and the full-screen path
 * come from the target's activity at construction, and draw reads both. The rectangles
 * backgroundRectF and skipRectF are handed to the Tools call on each draw and exposed through
 * getters.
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

public class AnalysisGuideShape implements Shape {
    private Target target;
    private int radius;
    /**
     * Corner radius for every rounded rectangle drawn here; it is also passed to the Tools text
     * call cast to int, which drops any fraction.
     */
    private double circleRadius;
    private RectF backgroundRectF = new RectF();

    private Paint firstLayerPaint;
    private Paint secondLayerPaint;

    private Paint screenBgPaint;

    private boolean mOutsideTouchable;
    private Point pt;
    private String contentText;
    private int background, textColor, lineColor, leftTextColor, rightTextColor;
    private String leftText;

    private RectF skipRectF;
    private float[] radii;
    private Point size;
    private Path screenPath;
    private Path outSidepath;
    private Path layerOnePath;
    private Path layerTwoPath;
    private String shapeType;
    private String rightText;

    public AnalysisGuideShape(Target target,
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
        // The focus point is read once here; pt is assigned nowhere else, so getPoint keeps
        // returning this value.
        this.pt = getFocusPoint();
        // radius is half the target rect height in integer division, so a height of 85 gives 42;
        // it is not recomputed later.
        calculateRadius();

        skipRectF = new RectF();

        // Path.addRoundRect takes eight values, an x and a y radius for each of the four corners,
        // so every corner gets the same circular radius.
        radii = new float[]{(float) circleRadius,
                (float) circleRadius, (float) circleRadius,
                (float) circleRadius, (float) circleRadius,
                (float) circleRadius, (float) circleRadius,
                (float) circleRadius};

        outSidepath = new Path();
        layerOnePath = new Path();
        layerTwoPath = new Path();

        screenBgPaint = new Paint();
        firstLayerPaint = new Paint();
        secondLayerPaint = new Paint();

        // Only the dim paint differs between the two branches; both ring paints get the same
        // colors either way.
        if (isDark) {
            screenBgPaint.setColor(Color.parseColor("#99000000"));
            firstLayerPaint.setColor(Color.parseColor("#3A3AE5"));
            secondLayerPaint.setColor(Color.parseColor("#4D3A3AE5"));
        } else {
            screenBgPaint.setColor(Color.parseColor("#80000000"));
            firstLayerPaint.setColor(Color.parseColor("#3A3AE5"));
            secondLayerPaint.setColor(Color.parseColor("#4D3A3AE5"));
        }

        screenBgPaint.setStyle(Paint.Style.FILL);
        screenBgPaint.setAntiAlias(true);

        firstLayerPaint.setStyle(Paint.Style.FILL);
        firstLayerPaint.setAntiAlias(true);

        secondLayerPaint.setStyle(Paint.Style.FILL);
        secondLayerPaint.setAntiAlias(true);

        // size and screenPath are set only in this branch, and draw reads both, so the target must
        // have an activity at construction.
        if (target.getActivity() != null) {

            WindowManager wm = (WindowManager) target.getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            size = new Point();
            display.getSize(size);
            screenPath = new Path();
            screenPath.moveTo(0, 0);
            screenPath.lineTo(size.x, 0);
            // The path runs 500 px past the height reported by getSize, so the dimmed area also
            // extends below that height.
            screenPath.lineTo(size.x, size.y + 500);
            screenPath.lineTo(0, size.y + 500);
            screenPath.close();
        }
    }


    @Override
    public void draw(Canvas canvas, Paint eraser, int padding, float cx, float cy, float x, float y, View view, float offset, int currentPadding, float rectPadding) {

        outSidepath.reset();
        layerOnePath.reset();
        layerTwoPath.reset();
        // A fresh copy of the target bounds, because the inset calls below grow this rect in
        // place.
        RectF rect = new RectF(target.getRect().left, target.getRect().top, target.getRect().right, target.getRect().bottom);

        outSidepath.addRoundRect(rect,radii, Path.Direction.CW);
        outSidepath.op(screenPath, Path.Op.REVERSE_DIFFERENCE); // dim the whole screen except the target
        canvas.drawPath(outSidepath, screenBgPaint);

        // outSidepath is rebuilt as the bare target shape so that it can be cut out of the first
        // ring.
        outSidepath.reset();
        outSidepath.addRoundRect(rect,radii, Path.Direction.CW);
        // A negative inset grows the rect outward on every side by the pixel value Tools.dpToPx
        // returns for 10.5 dp. The DIFFERENCE below keeps only the band between the target shape
        // and this larger shape.
        rect.inset(Tools.dpToPx(-10.5f,this.target.getActivity()), Tools.dpToPx(-10.5f,this.target.getActivity()));
        layerOnePath.addRoundRect(rect, radii, Path.Direction.CW);
        layerOnePath.op(outSidepath, Path.Op.DIFFERENCE);
        canvas.drawPath(layerOnePath, firstLayerPaint);

        // layerOnePath becomes the whole grown shape so the second ring is only the band between
        // it and the rect grown by another 3 dp. The radii do not scale with the rect, so all
        // three outlines share the same corner radius.
        layerOnePath.reset();
        layerOnePath.addRoundRect(rect, radii, Path.Direction.CW);
        rect.inset(Tools.dpToPx(-3f,this.target.getActivity()), Tools.dpToPx(-3f,this.target.getActivity()));
        layerTwoPath.addRoundRect(rect, radii, Path.Direction.CW);
        layerTwoPath.op(layerOnePath, Path.Op.DIFFERENCE);
        canvas.drawPath(layerTwoPath, secondLayerPaint);

        // The text card is drawn last so it sits above the overlay. The second argument is 3/10 of
        // the screen width in integer steps: for a width of 1080, 1080/5 is 216, times 3 is 648,
        // and halving gives 324.
        Tools.drawAssetsCardText(target, size.x / 5 * 3 / 2, contentText, canvas, background, textColor, size.x, leftTextColor, rightTextColor, leftText,
                rightText, backgroundRectF, size, skipRectF,shapeType,(int) circleRadius);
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
    }

}
