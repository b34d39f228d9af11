/*
 * Pads itself in on the shadowed sides. In onDraw it paints a rounded rectangle over the area
 * inside that padding twice in the current fill colour: once with a paint that carries a blurred
 * shadow layer, then once plain. The children are drawn on top. The shadow's blur, offset and
 * colour are fixed in the constructor, while the fill colour is picked on each draw from the
 * pressed state.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralrinia.app.R;

/**
 * FrameLayout drawn as a rounded card with a soft shadow. The shadow spreads hl_shadowLimit
 * pixels (offset by hl_dx / hl_dy) on the sides that hl_leftShow, hl_topShow, hl_rightShow and
 * hl_bottomShow allow, and the children are padded in by the same amount. In selector mode the
 * card takes hl_shadowBackColorClicked while pressed.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mCornerRadius;
    private float mShadowLimit;
    private float mDx;
    private float mDy;
    private int mShadowColor;
    private int mBackColor;
    private int mBackColorClicked;
    private boolean mShowShadow;
    private boolean mSelectorMode;
    private boolean mLeftShow, mRightShow, mTopShow, mBottomShow;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        mShowShadow = ta.getBoolean(R.styleable.ShadowLayout_hl_isShowShadow, true);
        mLeftShow = ta.getBoolean(R.styleable.ShadowLayout_hl_leftShow, true);
        mRightShow = ta.getBoolean(R.styleable.ShadowLayout_hl_rightShow, true);
        mTopShow = ta.getBoolean(R.styleable.ShadowLayout_hl_topShow, true);
        mBottomShow = ta.getBoolean(R.styleable.ShadowLayout_hl_bottomShow, true);
        mCornerRadius = ta.getDimension(R.styleable.ShadowLayout_hl_cornerRadius, 0);
        mShadowLimit = ta.getDimension(R.styleable.ShadowLayout_hl_shadowLimit, 0);
        mDx = ta.getDimension(R.styleable.ShadowLayout_hl_dx, 0);
        mDy = ta.getDimension(R.styleable.ShadowLayout_hl_dy, 0);
        mShadowColor = ta.getColor(R.styleable.ShadowLayout_hl_shadowColor, Color.parseColor("#2a000000"));
        mBackColor = ta.getColor(R.styleable.ShadowLayout_hl_shadowBackColor, Color.WHITE);
        mBackColorClicked = ta.getColor(R.styleable.ShadowLayout_hl_shadowBackColorClicked, mBackColor);
        mSelectorMode = ta.getBoolean(R.styleable.ShadowLayout_hl_selectorMode, false);
        ta.recycle();
        // A FrameLayout without a background otherwise skips onDraw, and the card would never be
        // painted.
        setWillNotDraw(false);
        // Older hardware-accelerated canvases don't draw shadow layers on shapes, so this view is
        // rendered in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mShadowPaint.setColor(mBackColor);
        if (mShowShadow && mShadowLimit > 0) {
            // The blur radius is half the limit, shifted by dx and dy. Without a shadow, or with a
            // limit of 0, the paint gets no shadow layer.
            mShadowPaint.setShadowLayer(mShadowLimit / 2f, mDx, mDy, mShadowColor);
        }
        // The limit is rounded up so a fractional value still leaves room: 10.4 px of shadow gives
        // 11 px of padding on each shown side. This replaces any padding set in XML.
        int pad = (int) Math.ceil(mShadowLimit);
        setPadding(mLeftShow ? pad : 0, mTopShow ? pad : 0, mRightShow ? pad : 0, mBottomShow ? pad : 0);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressing changes only the fill colour, which onDraw picks from isPressed(), so a redraw
        // is needed. Outside selector mode, state changes trigger nothing.
        if (mSelectorMode) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The card covers exactly the area inside the padding, leaving the padded margin for the
        // shadow.
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        int back = mSelectorMode && isPressed() ? mBackColorClicked : mBackColor;
        mShadowPaint.setColor(back);
        if (mShowShadow && mShadowLimit > 0) {
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mShadowPaint);
        }
        mBackPaint.setColor(back);
        // The plain paint repaints the same shape over the shadowed one, so the fill colour is
        // drawn twice.
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBackPaint);
        super.onDraw(canvas);
    }
}
