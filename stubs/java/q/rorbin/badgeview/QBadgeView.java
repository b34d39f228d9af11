// Stand-in for the rorbin badge view's QBadgeView (not served): draws a dot, number or text badge over a target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View {
    private String mBadgeText;
    private float mPadding;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mOffsetX;
    private float mOffsetY;
    private boolean mShowShadow = true;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public QBadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(0xffe84e40);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(px(11, TypedValue.COMPLEX_UNIT_SP));
        mPadding = px(5, TypedValue.COMPLEX_UNIT_DIP);
        mOffsetX = mOffsetY = px(1, TypedValue.COMPLEX_UNIT_DIP);
    }

    private float px(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    /** Puts the badge over target: target's place in its parent goes to a frame holding both. */
    public QBadgeView bindTarget(View target) {
        // A target without a parent leaves the badge unbound in this stub, and a target already
        // inside a badge frame gets wrapped in a second one, unlike the rorbin library, which
        // throws IllegalStateException for a missing parent and reuses the existing frame.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) return this;
        FrameLayout container = new FrameLayout(getContext());
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(container, index, lp);
        return this;
    }

    /** Above 0 shows the number, 0 hides the badge and below 0 shows a plain dot. */
    public QBadgeView setBadgeNumber(int badgeNumber) {
        // The 99+ cap always applies in this stub, while the rorbin library can show the exact
        // number through its exact mode.
        mBadgeText = badgeNumber > 0 ? (badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber)) : badgeNumber < 0 ? "" : null;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeText(String badgeText) {
        mBadgeText = badgeText;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        mTextPaint.setTextSize(isSpValue ? px(size, TypedValue.COMPLEX_UNIT_SP) : size);
        invalidate();
        return this;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        mPadding = isDpValue ? px(padding, TypedValue.COMPLEX_UNIT_DIP) : padding;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    /** The same distance from the horizontal and the vertical edge. */
    public QBadgeView setGravityOffset(float offset, boolean isDpValue) {
        return setGravityOffset(offset, offset, isDpValue);
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? px(offsetX, TypedValue.COMPLEX_UNIT_DIP) : offsetX;
        mOffsetY = isDpValue ? px(offsetY, TypedValue.COMPLEX_UNIT_DIP) : offsetY;
        invalidate();
        return this;
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        invalidate();
        return this;
    }

    /** The badge takes the size of the target it sits over, never more: it only fills a size already fixed. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a still badge is drawn in this stub, without the rorbin library's drag-to-dismiss
        // and hide animations.
        if (mBadgeText == null) return;
        boolean dot = mBadgeText.isEmpty();
        float textWidth = dot ? 0 : mTextPaint.measureText(mBadgeText);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float height = dot ? mPadding * 2 : metrics.bottom - metrics.top + mPadding;
        float width = Math.max(height, textWidth + mPadding * 2);
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left = horizontal == Gravity.LEFT ? mOffsetX
                : horizontal == Gravity.CENTER_HORIZONTAL ? (getWidth() - width) / 2 : getWidth() - width - mOffsetX;
        float top = vertical == Gravity.BOTTOM ? getHeight() - height - mOffsetY
                : vertical == Gravity.CENTER_VERTICAL ? (getHeight() - height) / 2 : mOffsetY;
        mRect.set(left, top, left + width, top + height);
        mBackgroundPaint.setShadowLayer(mShowShadow ? height / 8 : 0, 0, mShowShadow ? height / 16 : 0, 0x33000000);
        canvas.drawRoundRect(mRect, height / 2, height / 2, mBackgroundPaint);
        if (!dot) canvas.drawText(mBadgeText, mRect.centerX(), mRect.centerY() - (metrics.ascent + metrics.descent) / 2, mTextPaint);
    }
}
