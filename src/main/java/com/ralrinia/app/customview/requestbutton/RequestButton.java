package com.ralrinia.app.customview.requestbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.R;

/**
 * A button that shows its request: its default text, then a turning arc while the request runs
 * (taps are ignored meanwhile), then its success or failure text (a tick or a cross unless the
 * layout gives rb_text_success / rb_text_failure) for a moment, after which the callback's
 * onFinish hears the outcome.
 */
public class RequestButton extends AppCompatTextView {
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_REQUEST = 1;
    private static final int STATE_RESULT = 2;
    private static final long RESULT_SHOW_MS = 800;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int state = STATE_DEFAULT;
    private float angle;
    private String defaultText;
    private String successText;
    private String failureText;
    private int iconColor;
    private OnRequestCallback callback;
    private Runnable finish;

    public RequestButton(Context context) {
        this(context, null);
    }

    public RequestButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RequestButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        arcPaint.setStyle(Paint.Style.STROKE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RequestButton);
        defaultText = a.getString(R.styleable.RequestButton_rb_text_default);
        successText = a.getString(R.styleable.RequestButton_rb_text_success);
        failureText = a.getString(R.styleable.RequestButton_rb_text_failure);
        iconColor = a.getColor(R.styleable.RequestButton_request_icon_color, 0);
        arcPaint.setStrokeWidth(a.getDimension(R.styleable.RequestButton_request_icon_size, 2 * getResources().getDisplayMetrics().density));
        a.recycle();
        if (defaultText == null) {
            defaultText = getText() == null ? "" : getText().toString();
        }
        if (successText == null) {
            successText = "\u2713";
        }
        if (failureText == null) {
            failureText = "\u2715";
        }
        setText(defaultText);
    }

    public void setOnRequestCallback(OnRequestCallback callback) {
        this.callback = callback;
    }

    /** The text shown while no request runs. */
    public void setDefaultText(String text) {
        defaultText = text == null ? "" : text;
        if (state == STATE_DEFAULT) {
            setText(defaultText);
        }
    }

    public String getDefaultText() {
        return defaultText;
    }

    /**
     * Starts waiting, unless the callback's beforeRequest says no or a request already runs. An
     * outcome still on show is finished first.
     */
    public void startRequest() {
        if (state == STATE_REQUEST) {
            return;
        }
        if (finish != null) {
            Runnable pending = finish;
            removeCallbacks(pending);
            pending.run();
        }
        if (callback != null && !callback.beforeRequest()) {
            return;
        }
        state = STATE_REQUEST;
        setText("");
        setClickable(false);
        invalidate();
        if (callback != null) {
            callback.onRequest();
        }
    }

    public void requestSuccess() {
        showResult(true);
    }

    public void requestFailure() {
        showResult(false);
    }

    private void showResult(final boolean success) {
        if (state != STATE_REQUEST) {
            return;
        }
        state = STATE_RESULT;
        setText(success ? successText : failureText);
        finish = new Runnable() {
            @Override
            public void run() {
                finish = null;
                if (callback != null) {
                    callback.onFinish(success);
                }
            }
        };
        postDelayed(finish, RESULT_SHOW_MS);
    }

    /** Back to waiting for a tap, showing the text, or the default text when it is empty. */
    public void resetButtonState(String text) {
        state = STATE_DEFAULT;
        setClickable(true);
        setText(text == null || text.isEmpty() ? defaultText : text);
        invalidate();
    }

    /** Drops a shown outcome without telling the callback, and waits for a tap again. */
    public void cleanButtonState() {
        if (finish != null) {
            removeCallbacks(finish);
            finish = null;
        }
        resetButtonState("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_REQUEST) {
            float radius = Math.min(getWidth(), getHeight()) / 4f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            arcPaint.setColor(iconColor != 0 ? iconColor : getCurrentTextColor());
            canvas.drawArc(arcRect, angle, 270, false, arcPaint);
            angle = (angle + 12) % 360;
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (finish != null) {
            removeCallbacks(finish);
            finish = null;
        }
        super.onDetachedFromWindow();
    }
}
