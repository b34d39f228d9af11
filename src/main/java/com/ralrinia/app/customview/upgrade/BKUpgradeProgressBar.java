/*
 * Draws a horizontal progress bar as two round-capped stroked lines, each with a colour gradient
 * running left to right. onLayout computes the track ends, updateProgress moves the end of the
 * fill and invalidates, and onDraw paints. When there is any fill, the fill is drawn first and the
 * full-length track is drawn after it, translucent.
 */
package com.ralrinia.app.customview.upgrade;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class BKUpgradeProgressBar extends View {

  private int mProgressBgHeight = 22;
  private int mProgressHeight = 22;
  private int mProgressBgColor = Color.BLACK;
  private int mProgressColor = Color.BLUE;
  private Paint mBgtPaint;
  private Paint mProgressPaint;
  private int startColor = Color.parseColor("#4B5FE1");
  private int endColor = Color.parseColor("#6B4BE1");

  private int mHeight;
  private int startX;

  private int endX;
  private int currentX;
  private LinearGradient mBgGradient;
  private LinearGradient mProgressGradient;

  public BKUpgradeProgressBar(Context context) {
    this(context, null);
  }

  public BKUpgradeProgressBar(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BKUpgradeProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = context.getTheme()
        .obtainStyledAttributes(attrs, R.styleable.upgradeProgressBar, defStyleAttr, 0);
    // Both stroke thicknesses come from integer attributes that default to 22. init passes them
    // through Misc.dpToPx.
    mProgressBgHeight = typedArray.getInteger(R.styleable.upgradeProgressBar_progress_background_height, mProgressBgHeight);
    mProgressHeight = typedArray.getInteger(R.styleable.upgradeProgressBar_upgrade_progress_height,mProgressHeight);
    typedArray.recycle();

    init();

  }

  private void init() {
    mBgtPaint = new Paint();
    mBgtPaint.setAntiAlias(true);
    mBgtPaint.setStyle(Paint.Style.STROKE);
    mBgtPaint.setStrokeCap(Paint.Cap.ROUND);
    mBgtPaint.setStrokeWidth(Misc.dpToPx(mProgressBgHeight));

    mProgressPaint = new Paint();
    mProgressPaint.setAntiAlias(true);
    mProgressPaint.setStyle(Paint.Style.STROKE);
    mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
    mProgressPaint.setStrokeWidth(Misc.dpToPx(mProgressHeight));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    mHeight = getHeight() / 2;
    // The track spans the middle two thirds of the width and is vertically centred. For example, a
    // width of 300 gives startX 50 and endX 250. Every layout pass puts the fill end back at
    // startX.
    startX = getWidth() / 2 - getWidth() / 3;
    endX = getWidth() / 2 + getWidth() / 3;
    currentX = startX;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    mBgGradient = new LinearGradient(0, 0, endX, 0, startColor, endColor, Shader.TileMode.CLAMP);
    mProgressGradient =
        new LinearGradient(0, 0, currentX, 0, startColor, endColor, Shader.TileMode.CLAMP);

    // With no fill, the track is drawn opaque. Otherwise the track is drawn at alpha 75 over the
    // fill, so the fill shows through. Both gradients start at x 0, not at startX, so only part of
    // the colour range is visible.
    if (currentX<=startX){
      mBgtPaint.setAlpha(255);
    }else {
      mBgtPaint.setAlpha(75);
      mProgressPaint.setShader(mProgressGradient);
      canvas.drawLine(startX,mHeight,currentX,mHeight,mProgressPaint);
    }

    mBgtPaint.setShader(mBgGradient);
    canvas.drawLine(startX,mHeight,endX,mHeight,mBgtPaint);
  }

  public void updateProgress(int progress) {
    if (progress <= 100) {
      // Values above 100 are ignored. For example, 40 with ends 50 and 250 gives 50 + 0.4 × 200 =
      // 130. The dialog clamps values to 0 to 100 before calling this.
      currentX = startX + (int) (progress * 1.0 / 100 * (endX - startX));
      invalidate();
    }
  }
}
