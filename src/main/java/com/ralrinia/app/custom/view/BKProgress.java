/*
 * Draws a progress value between 0 and max in one of four styles: a thin line, a filled bar with a
 * percent label, a ring with a centered label, or a small ring without a label. setProgressType
 * stores the style and a pixel size for onDraw, which falls back to the view's own size when a
 * dimension is still 0. The three paints are built once in init, and onDraw switches their fill
 * style and stroke width per style. setProgress clamps to 0..max and either redraws at once or
 * runs a 500 ms animator, and setStatus swaps the progress color and the ring's label.
 */
package com.ralrinia.app.custom.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.ralrinia.app.custom.util.BKTheme;
import com.ralrinia.app.util.Misc;

import java.util.HashMap;
import java.util.Map;

public class BKProgress extends View {

    public enum ProgressType {
        LINE, // progress bar
        PLUMP, // progress bar with fill color
        CIRCLE,
        MICRO_CIRCLE // progress only
    }

    public enum ProgressStatus {
        PRIMARY,
        WARNING,
        DANGER,
        SUCCESS
    }

    /**
     * Built once when the class loads, from BKTheme colors; setStatus looks colors up here, and
     * every enum value has an entry.
     */
    private static final Map<ProgressStatus, Integer> STATUS_COLORS = new HashMap<ProgressStatus, Integer>(){{
        put(ProgressStatus.PRIMARY, BKTheme.getInstance().getColor("CBrandPrimary"));
        put(ProgressStatus.WARNING, BKTheme.getInstance().getColor("CFunctionalWarning"));
        put(ProgressStatus.DANGER, BKTheme.getInstance().getColor("CFunctionalError"));
        put(ProgressStatus.SUCCESS, BKTheme.getInstance().getColor("CFunctionalSuccess"));
    }};

    /**
     * Only CIRCLE reads this when picking its label; the other styles get just the color.
     */
    private ProgressStatus status = ProgressStatus.PRIMARY;

    /**
     * Drawing size in pixels, set by setProgressType or filled from getWidth/getHeight at draw
     * time while still 0. LINE and PLUMP take getWidth(), which is 0 before layout, so they then
     * use the laid-out width.
     */
    private int width;
    private int height;
    private int progress = 0; // 0~max.
    private int max = 100; // max value for this progress bar
    /**
     * Stroke in pixels for LINE and CIRCLE; MICRO_CIRCLE uses half of it, and the ring radius is
     * inset by it.
     */
    private int strokeWidth = 12;
    private ProgressType type = ProgressType.LINE;

    /**
     * Replaced by setProgressColor, which setStatus calls with a theme color.
     */
    private int progressColor = Color.BLUE; // progress color
    private int bgColor = BKTheme.getInstance().getColor("CBlock"); // progress bar background color

    private Paint paintBackground;
    private Paint paintProgress;
    private Paint paintText; // used to draw text for both PLUMP and CIRCLE

    public BKProgress(Context context) {
        super(context);

        init();
    }

    public BKProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * All paints start as strokes; PLUMP switches background and progress to FILL in onDraw and
     * the ring branch sets STROKE again, so each branch sets the style it needs.
     */
    private void init() {
        paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackground.setColor(bgColor);
        paintBackground.setStyle(Paint.Style.STROKE);
        paintBackground.setStrokeWidth(strokeWidth);

        paintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintProgress.setColor(progressColor);
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeWidth(strokeWidth);
        paintProgress.setStrokeCap(Paint.Cap.ROUND); // round ends

        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(progressColor);
        // Starting size in pixels; PLUMP and CIRCLE set their own text size before drawing.
        paintText.setTextSize(36);
        paintText.setTextAlign(Paint.Align.CENTER);
    }

    // Sets the type and the matching size; bar types take the current view width
    public void setProgressType(ProgressType type) {
        this.type = type;
        if(type == ProgressType.LINE) {
            width = this.getWidth();
            height = Misc.dpToPx(20);
        } else if(type == ProgressType.PLUMP) {
            width = this.getWidth();
            height = Misc.dpToPx(20);
        } else if(type == ProgressType.CIRCLE) {
            // Ring styles get fixed square sizes; the ring radius later comes from the smaller
            // side.
            width = Misc.dpToPx(112);
            height = Misc.dpToPx(112);
        } else {
            width = Misc.dpToPx(24);
            height = Misc.dpToPx(24);
        }
        this.invalidate();
    }

    public void setProgress(int progress) {
        // With max 100, -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(progress, max));
        this.invalidate();
    }

    public void setMax(int max) {
        // The current progress is not clamped again here; the next setProgress clamps to the new
        // max.
        this.max = max;
        this.invalidate();
    }

    // 进度条颜色
    public void setProgressColor(int color) {
        this.progressColor = color;
        // The text paint shares the color, so CIRCLE labels follow it; PLUMP overwrites the text
        // color while drawing.
        paintProgress.setColor(color);
        paintText.setColor(color);
        this.invalidate();
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        paintBackground.setColor(color);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Falls back to the laid-out size when no style size is known.
        if(width == 0) width = this.getWidth();
        if(height == 0) height = this.getHeight();
        if(type == ProgressType.LINE) {
            // Float division, so 30 of 100 gives 0.3 and on a 300px width the progress line ends
            // at 90px.
            float progressScale = (float) progress / max;

            // Draw the background bar
            canvas.drawLine(0, height, width, height, paintBackground);

            // Draw the progress
            canvas.drawLine(0, height, progressScale * width, height, paintProgress);

        }
        if(type == ProgressType.PLUMP) {
            // Half the height makes both ends fully round.
            float corner = (float)height/2;

            // Draw the background bar
            RectF bg = new RectF(0, 0, width, height);
            // The background paint is switched to FILL here; the ring branch switches it back to
            // STROKE.
            paintBackground.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bg, corner, corner, paintBackground);

            // Draw the progress
            float progressScale = (float) progress / max;
            float progressWidth = width * progressScale;
            RectF progressRect = new RectF(0, 0, progressWidth, height);
            paintProgress.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(progressRect, corner, corner, paintProgress);

            // Draw the progress percent
            paintText.setTextSize(Misc.dpToPx(12));
            String percentText = progress + "%";
            Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
            // Centers the text vertically: ascent is negative, so subtracting the mean of ascent
            // and descent moves the baseline down by half the glyph height.
            float textY = (float)height / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;
            float textX;
            // Past half, the label sits in white inside the fill, 20dp before its end; otherwise
            // it sits in black 16dp past the end. At width 300px and 60% it is placed at 180px
            // minus 20dp.
            if (progressScale > 0.5) {
                paintText.setColor(Color.parseColor("#FFFFFF"));
                textX = progressWidth - Misc.dpToPx(20);
            } else {
                paintText.setColor(Color.parseColor("#000000"));
                textX = progressWidth + Misc.dpToPx(16);
            }
            canvas.drawText(percentText, textX, textY, paintText);

        }
        if(type == ProgressType.MICRO_CIRCLE || type == ProgressType.CIRCLE) {
            // Inset by a full stroke width so the stroke stays inside the view; a 336px square
            // gives 168 - 12 = 156.
            float radius = Math.min(width, height) / 2f;
            radius -= strokeWidth;
            float centerX = width / 2f;
            float centerY = height / 2f;

            paintBackground.setStyle(Paint.Style.STROKE);
            paintProgress.setStyle(Paint.Style.STROKE);
            if(type == ProgressType.CIRCLE) {
                paintBackground.setStrokeWidth(strokeWidth);
                paintProgress.setStrokeWidth(strokeWidth);
            } else {
                // Integer half of 12, so the micro ring uses 6px strokes.
                paintBackground.setStrokeWidth(strokeWidth/2);
                paintProgress.setStrokeWidth(strokeWidth/2);
            }

            RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

            // Draw the background circle
            canvas.drawArc(oval, 0, 360, false, paintBackground);

            // Draw the progress arc
            canvas.drawArc(oval, -90, 360 * progress / max, false, paintProgress);

            if(type == ProgressType.CIRCLE) {
                String cont = "";
                // PRIMARY shows the percent at 20dp; the other statuses show a single symbol at
                // 32dp.
                switch (status) {
                    case PRIMARY:
                        paintText.setTextSize(Misc.dpToPx(20));
                        cont = progress + "%";
                        break;
                    case WARNING:
                        paintText.setTextSize(Misc.dpToPx(32));
                        cont = "!";
                        break;
                    case DANGER:
                        paintText.setTextSize(Misc.dpToPx(32));
                        cont = "✕";
                        break;
                    case SUCCESS:
                        paintText.setTextSize(Misc.dpToPx(32));
                        cont = "✓";
                        break;
                }

                // Draw the progress circle text
                Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
                // Same vertical centering as PLUMP, around the ring center.
                float textY = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2;
                canvas.drawText(cont, centerX, textY, paintText);
            }

        }
    }

    public void setProgress(int progress, boolean animate) {
        // Clamps like setProgress(int) before choosing an animated or an immediate update.
        int newProgress = Math.max(0, Math.min(progress, max));
        if (animate) {
            animateProgressTo(newProgress);
        } else {
            this.progress = newProgress;
            invalidate();
        }
    }

    public int getProgress() {
        return this.progress;
    }

    private void animateProgressTo(int targetProgress) {
        // Starts from the current progress value.
        ValueAnimator animator = ValueAnimator.ofInt(progress, targetProgress);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        // Each frame writes the integer animated value into progress and redraws.
        animator.addUpdateListener(animation -> {
            progress = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setStatus(int statusIndex) {
        // 1 is warning, 2 danger and 3 success; any other index, 0 included, is primary.
        switch (statusIndex) {
            case 1:
                status = ProgressStatus.WARNING;
                break;
            case 2:
                status = ProgressStatus.DANGER;
                break;
            case 3:
                status = ProgressStatus.SUCCESS;
                break;
            default:
                status = ProgressStatus.PRIMARY;
                break;
        }
        // Applies the status color to both the progress and the text paints.
        setProgressColor(STATUS_COLORS.get(status));
    }

    public ProgressStatus getStatus() {
        return status;
    }

    public int getProgressWidth(){
        // The stored drawing width, which can be 0 until setProgressType or the first draw sets
        // it.
        return width;
    }

    public int getProgressHeight(){
        return height;
    }

}
