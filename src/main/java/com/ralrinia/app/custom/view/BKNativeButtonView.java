/*
 * A compound button inflated from bk_button_layout, made of a label, an icon and a loading icon,
 * all inside a clickable root view. Its look lives in fields for colors, paddings, radii and
 * sizes. setType, setSize, setShape, setRadius and setStatus change those fields and then call
 * refreshView, which rebuilds the background through BKShapeUtils and reapplies text colors,
 * sizes, padding and, for the circle shape, a fixed square size. Call order matters: setShape and
 * the CIRCLE radius read the paddings that setSize writes, so size should come first. onMeasure
 * sends size changes of more than 2 px to React Native's UIManagerModule so the layout node
 * follows the native size.
 */
package com.ralrinia.app.custom.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.custom.BKColorResourcesHelper;
import com.ralrinia.app.customview.BKShapeUtils;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.Misc;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.annotation.Retention;
import java.util.Objects;

import static java.lang.annotation.RetentionPolicy.SOURCE;

public class BKNativeButtonView extends LinearLayout {

    /**
     * Kept so that starLoading does not restart a spin already running and stopLoading can end it.
     */
    private ObjectAnimator rotationAnim;
    IconTextView mIcon;
    IconTextView mIconLoading;
    LinearLayout mRootView;
    TextView mTvButton;
    /**
     * This is the nested OnClickListener interface, which shadows View.OnClickListener inside this
     * class. It is called from the root view's click handler.
     */
    private OnClickListener mOnClickListener;
    /**
     * The last size reported to React, starting at 0×0.
     */
    private int lastMeasuredWidth = 0, lastMeasuredHeight = 0;

    /**
     * Fill and stroke values are passed unresolved to BKShapeUtils, the same kind of value that
     * BUY and SELL store as R.attr ids. Text colors, by contrast, are resolved to color ints with
     * getColor.
     */
    public int mSolidColorValue = 0, mStrokeColor = 0;
    public int mDisableStrokeColor = 0;
    /**
     * Pixel values; mCircleSize is the side of the square used for the CIRCLE shape.
     */
    private int mCircleSize, mIconSize;
    public int mDisableSolidColorValue = 0, mLRPadding, mTBPadding;
    private int mDisableTextColorValue, mTextColorValue;
    /**
     * refreshView uses mCustomShapeRadius only for the CUSTOM shape and mRadius for all other
     * shapes.
     */
    public float mCustomShapeRadius, mRadius;
    public int mType, mBorderColorValue, mSize;
    private int mBackgroundValue = 0;
    private int mShape = BKNativeButtonView.ButtonShape.RECTANGLE, mStatus = BKNativeButtonView.ButtonStatus.NORMAL;
    /**
     * mTextSize is in dp, applied with COMPLEX_UNIT_DIP. mStrokeWidth stays 0 until a LIGHT or
     * GRAY_LINE type sets it.
     */
    public float mTextSize, mStrokeWidth = 0;
    public boolean disabled;
    private Context mContext;

    public BKNativeButtonView(Context context) {
        this(context, null);
    }

    public BKNativeButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKNativeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.bk_button_layout, this, true);
        mRootView = findViewById(R.id.root_view);
        mIcon = findViewById(R.id.icon);
        mIconLoading = findViewById(R.id.icon_loading);
        mTvButton = findViewById(R.id.tv_button);

        // Default text colors are resolved once here. The defaults match size 3 (20/12 dp padding,
        // 48 dp circle, 24 dp icon) except for the 14 dp text size.
        mTextColorValue = getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CBrandPrimary")));
        mDisableTextColorValue = getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CTQuaternary")));
        mLRPadding = Misc.dpToPx(20);
        mTBPadding = Misc.dpToPx(12);
        mTextSize = 14f;
        mCustomShapeRadius = 6f;
        mRadius = 6f;
        mCircleSize = Misc.dpToPx(48);
        mIconSize = Misc.dpToPx(24);

        // Clicks are taken on the inner root view rather than on this LinearLayout. A disabled
        // status makes the root unclickable, so no callback fires.
        mRootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onclick();
                }
            }
        });
    }

    /**
     * Each type sets the fill, the disabled fill and the text color. Only LIGHT and GRAY_LINE
     * write the stroke fields, and every other type leaves them as they were.
     */
    public void setType(@ButtonType int type) {
        switch (type) {
            case BKNativeButtonView.ButtonType.DEFAULT: {
                mSolidColorValue = BKColorResourcesHelper.getResourcesColor("CBlock");
                mDisableSolidColorValue = BKColorResourcesHelper.getResourcesColor("CBlock");
                mTextColorValue = getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CTPrimary")));
                break;
            }
            case BKNativeButtonView.ButtonType.TEXT: {
                mSolidColorValue = 0;
                mDisableSolidColorValue = 0;
                mTextColorValue = getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CBrandPrimary")));
                break;
            }
            case BKNativeButtonView.ButtonType.LIGHT: {
                mSolidColorValue = 0;
                mDisableSolidColorValue = 0;
                mStrokeColor = BKColorResourcesHelper.getResourcesColor("CBrandPrimary");
                mDisableStrokeColor = BKColorResourcesHelper.getResourcesColor("CLine");
                mTextColorValue = getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CBrandPrimary")));
                mStrokeWidth = 1;
                break;
            }
            case BKNativeButtonView.ButtonType.PRIMARY: {
                mSolidColorValue = BKColorResourcesHelper.getResourcesColor("CBrandPrimary");
                mDisableSolidColorValue = BKColorResourcesHelper.getResourcesColor("CBlock");
                mTextColorValue = getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CTFifth")));
                break;
            }
            case BKNativeButtonView.ButtonType.BUY: {
                // When the config uses green for a rise, BUY fills with text_green and SELL with
                // text_red; otherwise the two are swapped.
                mSolidColorValue = Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red;
                mDisableSolidColorValue = BKColorResourcesHelper.getResourcesColor("CBlock");
                mTextColorValue = getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CTFifth")));
                break;
            }
            case BKNativeButtonView.ButtonType.SELL: {
                mSolidColorValue = Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green;
                mDisableSolidColorValue = BKColorResourcesHelper.getResourcesColor("CBlock");
                mTextColorValue = getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CTFifth")));
                break;
            }
            case BKNativeButtonView.ButtonType.GRAY_LINE: {
                mSolidColorValue = 0;
                mDisableSolidColorValue = 0;
                mStrokeColor = BKColorResourcesHelper.getResourcesColor("CBorder");
                mDisableStrokeColor = BKColorResourcesHelper.getResourcesColor("CLine");
                mTextColorValue = getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CTPrimary")));
                mStrokeWidth = 1;
                break;
            }
            // Unknown types render like TEXT, with no fill and brand-colored text.
            default: {
                mSolidColorValue = 0;
                mDisableSolidColorValue = 0;
                mTextColorValue = getResources().getColor(Misc.getThemeResource(mContext, BKColorResourcesHelper.getResourcesColor("CBrandPrimary")));
            }
        }
        refreshView();
    }

    /**
     * The size codes map to padding, circle, icon and text size. For example, 2 gives 16/8 dp
     * padding, a 40 dp circle, a 20 dp icon and 16 dp text. Any other value, 0 included, gives the
     * smallest set: 8/4 dp, 28 dp, 18 dp and 14 dp. The radius is not recomputed here.
     */
    public void setSize(int size) {
        if (mRootView == null || mTvButton == null) {
            return;
        }
        switch (size) {
            case 1:
                mLRPadding = Misc.dpToPx(12);
                mTBPadding = Misc.dpToPx(6);
                mCircleSize = Misc.dpToPx(32);
                mIconSize = Misc.dpToPx(18);
                mTextSize = 14;
                break;
            case 2:
                mLRPadding = Misc.dpToPx(16);
                mTBPadding = Misc.dpToPx(8);
                mCircleSize = Misc.dpToPx(40);
                mIconSize = Misc.dpToPx(20);
                mTextSize = 16;
                break;
            case 3:
                mLRPadding = Misc.dpToPx(20);
                mTBPadding = Misc.dpToPx(12);
                mCircleSize = Misc.dpToPx(48);
                mIconSize = Misc.dpToPx(24);
                mTextSize = 16;
                break;
            default:
                mLRPadding = Misc.dpToPx(8);
                mTBPadding = Misc.dpToPx(4);
                mCircleSize = Misc.dpToPx(28);
                mIconSize = Misc.dpToPx(18);
                mTextSize = 14;
        }
        refreshView();
    }

    /**
     * ROUND and CIRCLE derive their radius from the current pixel paddings, so setSize must run
     * first. For example, size 3 at density 2 gives mTBPadding 24 px and a ROUND radius of 48.
     */
    public void setShape(@ButtonShape int shape) {
        if (mRootView == null || mTvButton == null) {
            return;
        }
        mShape = shape;
        switch (shape) {
            case ButtonShape.ROUND:
                mRadius = mTBPadding * 2;
                break;
            case ButtonShape.CIRCLE:
                // Twice the smaller padding is written into both paddings and the radius. For
                // example, 24 and 40 px give 48 for each. A repeat call doubles the value again.
                int padding = Math.min(mTBPadding, mLRPadding) * 2;
                mLRPadding = padding;
                mTBPadding = padding;
                mRadius = padding;
                break;
            // CUSTOM leaves mRadius untouched and makes refreshView use mCustomShapeRadius
            // instead.
            case ButtonShape.CUSTOM:
                mRootView.setPadding(Misc.dpToPx(20), Misc.dpToPx(12), Misc.dpToPx(20), Misc.dpToPx(12));
                mTvButton.setTextSize(getResources().getDimension(R.dimen.bk_ui_T16));
                break;
            default:
                // RECTANGLE and unknown shapes store 6 as is, without dpToPx.
                mRadius = 6;
        }
        refreshView();
    }

    /**
     * Only matters for the CUSTOM shape. SMALL has no case and falls to the 6 dp default, while
     * CIRCLE uses twice the current mTBPadding.
     */
    public void setRadius(@ButtonRadius int radius) {
        switch (radius) {
            case ButtonRadius.Default:
                mCustomShapeRadius = Misc.dpToPx(8);
                break;
            case ButtonRadius.LARGE:
                mCustomShapeRadius = Misc.dpToPx(10);
                break;
            case ButtonRadius.EXTRA_LARGE:
                mCustomShapeRadius = Misc.dpToPx(12);
                break;
            case ButtonRadius.ROUND:
                mCustomShapeRadius = Misc.dpToPx(14);
                break;
            case ButtonRadius.CIRCLE:
                mCustomShapeRadius = mTBPadding * 2;
                break;
            default:
                mCustomShapeRadius = Misc.dpToPx(6);
        }
        refreshView();
    }

    /**
     * Only DISABLED renders differently; NORMAL and ACTIVE look the same.
     */
    public void setStatus(@ButtonStatus int status) {
        mStatus = status;
        refreshView();
    }


    public void setText(String text) {
        if (null == mTvButton) {
            return;
        }
        // A null or empty label is hidden with GONE, so it takes no space next to the icon.
        if (Misc.isEmptyOrNull(text)) {
            mTvButton.setVisibility(GONE);
            return;
        }
        mTvButton.setVisibility(VISIBLE);
        mTvButton.setText(text);
    }

    public void setIcon(String icon) {
        if (null == mIcon) {
            return;
        }
        if (Misc.isEmptyOrNull(icon)) {
            mIcon.setVisibility(GONE);
            return;
        }
        mIcon.setVisibility(VISIBLE);
        mIcon.setText(icon);
    }

    public void setLoading(@ButtonLoading int loading) {
        if (mIconLoading == null) return;
        // Any value other than NOT_NEED shows the loading icon and starts the spin.
        if (loading == ButtonLoading.NOT_NEED) {
            mIconLoading.setVisibility(GONE);
            stopLoading();
        } else {
            mIconLoading.setVisibility(VISIBLE);
            starLoading();
        }
    }

    private void starLoading() {
        if (null != rotationAnim && rotationAnim.isRunning()) {
            return;
        }
        // One full turn every 2000 ms at constant speed, repeated with no end until stopLoading
        // runs.
        rotationAnim = ObjectAnimator.ofFloat(mIconLoading, "rotation", 0f, 360f);
        rotationAnim.setDuration(2000);
        rotationAnim.setInterpolator(new LinearInterpolator());
        rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnim.setRepeatMode(ValueAnimator.RESTART);
        rotationAnim.start();
    }

    private void stopLoading() {
        if (null != rotationAnim) {
            // end() jumps to the final 360° angle, which looks the same as the starting angle.
            rotationAnim.end();
        }
    }


    private void refreshView() {
        if (null == mRootView || null == mTvButton) {
            return;
        }
        // The disabled path uses the disabled fill, stroke and text colors. Both paths pick the
        // radius the same way, by shape.
        if (mStatus == BKNativeButtonView.ButtonStatus.DISABLED) {
            mRootView.setClickable(false);
            mRootView.setBackground(BKShapeUtils.getShapeBackground(mContext, 0, mDisableSolidColorValue, mDisableStrokeColor, mStrokeWidth, mShape == BKNativeButtonView.ButtonShape.CUSTOM ? mCustomShapeRadius : mRadius));
            mTvButton.setTextColor(mDisableTextColorValue);
            mIcon.setTextColor(mDisableTextColorValue);
            mIconLoading.setTextColor(mDisableTextColorValue);
        } else {
            mRootView.setClickable(true);
            mRootView.setBackground(BKShapeUtils.getShapeBackground(mContext, 0, mSolidColorValue, mStrokeColor, mStrokeWidth, mShape == BKNativeButtonView.ButtonShape.CUSTOM ? mCustomShapeRadius : mRadius));
            mTvButton.setTextColor(mTextColorValue);
            mIcon.setTextColor(mTextColorValue);
            mIconLoading.setTextColor(mTextColorValue);
        }
        mTvButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        // Icon sizes are kept in px but icon glyphs are sized in dp, so pxToDp converts them back.
        // For example, 48 px at density 2 becomes 24 dp.
        mIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Misc.pxToDp(mIconSize));
        mIconLoading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Misc.pxToDp(mIconSize));

        // The circle shows only the icon: the root is forced to a square of mCircleSize with no
        // padding, and the icon gets no right margin. The other branch does not make the label or
        // loading icon visible again; setText and setLoading do that.
        if (mShape == BKNativeButtonView.ButtonShape.CIRCLE) {
            mIcon.setVisibility(VISIBLE);
            mIconLoading.setVisibility(GONE);
            mTvButton.setVisibility(GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
            layoutParams.width = mCircleSize;
            layoutParams.height = mCircleSize;
            mRootView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) mIcon.getLayoutParams();
            iconParams.rightMargin = 0;
            iconParams.width = mIconSize;
            iconParams.height = mIconSize;
            mIcon.setLayoutParams(iconParams);

            mRootView.setPadding(0, 0, 0, 0);
        } else {
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) mIcon.getLayoutParams();
            iconParams.width = mIconSize;
            iconParams.height = mIconSize;
            mIcon.setLayoutParams(iconParams);

            LinearLayout.LayoutParams iconLoadingParams = (LinearLayout.LayoutParams) mIconLoading.getLayoutParams();
            iconLoadingParams.width = mIconSize;
            iconLoadingParams.height = mIconSize;
            mIconLoading.setLayoutParams(iconLoadingParams);

            // Applies the paddings from setSize, or from setShape for CIRCLE.
            mRootView.setPadding(mLRPadding, mTBPadding, mLRPadding, mTBPadding);
        }
    }

    /**
     * Expects a resolved color int, since it goes straight to setTextColor. The next setType call
     * overwrites it.
     */
    public void setTextColorValue(int color) {
        this.mTextColorValue = color;
        refreshView();
    }

    /**
     * An overload taking the nested interface; the View click listener of this layout is left
     * untouched.
     */
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Changes of up to 2 px on both axes are ignored. For example, after 100×40, a measure of
        // 101×42 sends nothing, but 103×40 sends an update.
        if (Math.abs(width - lastMeasuredWidth) <= 2 && Math.abs(height - lastMeasuredHeight) <= 2) {
            return;
        }
        lastMeasuredWidth = width;
        lastMeasuredHeight = height;
        sendMeasureEvent(width, height);
    }

    private void sendMeasureEvent(final int w, final int h) {
        // Outside a ReactContext nothing is sent. Inside one, the update runs on the native
        // modules queue thread and sets the React node with this view's id to the measured pixel
        // size.
        if (getContext() instanceof ReactContext) {
            final ReactContext reactContext = (ReactContext) getContext();
            reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
                @Override
                public void runGuarded() {
                    UIManagerModule module = reactContext.getNativeModule(UIManagerModule.class);
                    Objects.requireNonNull(module).updateNodeSize(getId(), w, h);
                }
            });
        }
    }


    /**
     * Source-retention IntDefs give lint checks only; at run time the parameters are plain ints.
     */
    @IntDef({BKNativeButtonView.ButtonShape.RECTANGLE, BKNativeButtonView.ButtonShape.ROUND, BKNativeButtonView.ButtonShape.CIRCLE, BKNativeButtonView.ButtonShape.CUSTOM})
    @Retention(SOURCE)
    public @interface ButtonShape {
        int RECTANGLE = 0;
        int ROUND = 1;
        int CIRCLE = 2;
        int CUSTOM = 3;
    }

    @IntDef({BKNativeButtonView.ButtonType.TEXT, BKNativeButtonView.ButtonType.DEFAULT, BKNativeButtonView.ButtonType.LIGHT, BKNativeButtonView.ButtonType.PRIMARY, BKNativeButtonView.ButtonType.BUY, BKNativeButtonView.ButtonType.SELL, BKNativeButtonView.ButtonType.GRAY_LINE})
    @Retention(SOURCE)
    public @interface ButtonType {
        int TEXT = 0;
        int DEFAULT = 1;
        int LIGHT = 2;
        int PRIMARY = 3;
        int BUY = 4;
        int SELL = 5;
        int GRAY_LINE = 6;
    }

    @IntDef({BKNativeButtonView.ButtonStatus.NORMAL, BKNativeButtonView.ButtonStatus.ACTIVE, BKNativeButtonView.ButtonStatus.DISABLED})
    @Retention(SOURCE)
    public @interface ButtonStatus {
        int NORMAL = 0;
        int ACTIVE = 1;
        int DISABLED = 2;
    }

    @IntDef({BKNativeButtonView.ButtonRadius.SMALL, BKNativeButtonView.ButtonRadius.Default, BKNativeButtonView.ButtonRadius.LARGE, BKNativeButtonView.ButtonRadius.EXTRA_LARGE, BKNativeButtonView.ButtonRadius.ROUND, BKNativeButtonView.ButtonRadius.CIRCLE})
    @Retention(SOURCE)
    public @interface ButtonRadius {
        int SMALL = 0;
        int Default = 1;
        int LARGE = 2;
        int EXTRA_LARGE = 3;
        int ROUND = 4;
        int CIRCLE = 5;
    }

    /**
     * setLoading only tests for NOT_NEED, so NEED or any other value starts the spin.
     */
    @IntDef({BKNativeButtonView.ButtonLoading.NOT_NEED, BKNativeButtonView.ButtonLoading.NEED})
    @Retention(SOURCE)
    public @interface ButtonLoading {
        int NOT_NEED = 0;
        int NEED = 1;
    }

    /**
     * The callback takes no View argument.
     */
    public interface OnClickListener {
        void onclick();
    }
}
