/*
 * Renders a follow button whose text, background and text colour come from three attribute-defined
 * sets, picked by the current follow status, and shrinks the text so it fits the view's maximum
 * width. A tap checks login, picks cancel for FOLLOWED or EACH_FOLLOWED and follow for any other
 * status, and passes the action to OnFollowActionListener. Only when that listener returns true
 * does the view move to its new status and redraw. isMyFans, set through init, decides whether a
 * successful follow lands on EACH_FOLLOWED or on FOLLOWED. The constructor draws the DEFAULT
 * state, so callers set the real status through init or setCurrentFollowStatus.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 关注按钮的自定义组件；统一维护关注的状态变更；
 */
public class TribeFollowView extends AppCompatTextView {
    @IntDef({FollowStatus.EACH_FOLLOWED, FollowStatus.FOLLOWED, FollowStatus.DEFAULT, FollowStatus.SHIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeFollowStatus {

    }

    @IntDef({FollowAction.FOLLOW, FollowAction.CANCEL_FOLLOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeFollowAction {
    }

    // 关注功能
    public interface FollowAction {
        int FOLLOW = 0;
        int CANCEL_FOLLOW = 1;
    }

    // 当前状态
    public interface FollowStatus {
        /**
         * SHIELD has no look of its own; updateFollowText's default branch draws it like DEFAULT,
         * and a tap on it sends FOLLOW.
         */
        int SHIELD = -1;
        int DEFAULT = 0;
        int FOLLOWED = 1;
        int EACH_FOLLOWED = 2;
    }

    /**
     * Each of the three text, background and colour triples is read once from XML in the
     * constructor. Any of them may be null if the attribute is absent.
     */
    private CharSequence followedText;
    private CharSequence unFollowText;
    private CharSequence eachFollowText;

    private Drawable followedBg;
    private Drawable unFollowBg;
    private Drawable eachFollowBg;

    private ColorStateList followedTextColor;
    private ColorStateList unFollowTextColor;
    private ColorStateList eachFollowTextColor;

    @RangeFollowStatus
    private int currentFollowStatus = FollowStatus.DEFAULT;
    /**
     * Only read when a FOLLOW succeeds, to choose between EACH_FOLLOWED and FOLLOWED.
     */
    private boolean isMyFans = false;

    /**
     * The text size first seen after inflation, in pixels. autoTextSize always starts fitting from
     * this value, so a shorter label can grow back to full size after a longer one shrank it.
     */
    private float maxSize;

    public TribeFollowView(Context context) {
        this(context, null);
    }

    public TribeFollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TribeFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attr.xml获取自定义属性
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TribeFollowView, defStyleAttr, 0);

        // 文案
        followedText = a.getText(R.styleable.TribeFollowView_followed_text);
        unFollowText = a.getText(R.styleable.TribeFollowView_un_follow_text);
        eachFollowText = a.getText(R.styleable.TribeFollowView_each_follow_text);

        // 背景
        followedBg = a.getDrawable(R.styleable.TribeFollowView_followed_bg);
        unFollowBg = a.getDrawable(R.styleable.TribeFollowView_un_follow_bg);
        eachFollowBg = a.getDrawable(R.styleable.TribeFollowView_each_follow_bg);

        // 字体颜色
        followedTextColor = a.getColorStateList(R.styleable.TribeFollowView_followed_text_color);
        unFollowTextColor = a.getColorStateList(R.styleable.TribeFollowView_un_follow_text_color);
        eachFollowTextColor = a.getColorStateList(R.styleable.TribeFollowView_each_follow_text_color);

        a.recycle();

        // Goes through super because this class's own setOnClickListener ignores its argument. The
        // tap only sends the request; the status changes later in performFollowAction, and only if
        // the listener accepts.
        super.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(!Config.getInstance().getUserIsLogin()){
                    Misc.goLoginScreen(TribeFollowView.this.getContext());
                    return;
                }

                @RangeFollowAction
                int action;
                if (currentFollowStatus == FollowStatus.FOLLOWED || currentFollowStatus == FollowStatus.EACH_FOLLOWED) {
                    action = FollowAction.CANCEL_FOLLOW;
                } else {
                    action = FollowAction.FOLLOW;
                }
                performFollowAction(action);
            }
        });

        // Must run after super has applied the XML text size and before updateFollowText shrinks
        // anything.
        maxSize = getTextSize();
        updateFollowText();
    }

    public CharSequence getFollowedText() {
        return followedText;
    }

    public CharSequence getUnFollowText() {
        return unFollowText;
    }

    public CharSequence getEachFollowText() {
        return eachFollowText;
    }

    /**
     * These setters only store the text. The label changes on the next updateFollowText, init or
     * status change.
     */
    public void setFollowedText(CharSequence followedText) {
        this.followedText = followedText;
    }

    public void setUnFollowText(CharSequence unFollowText) {
        this.unFollowText = unFollowText;
    }

    public Drawable getFollowedBg() {
        return followedBg;
    }

    public Drawable getUnFollowBg() {
        return unFollowBg;
    }

    public Drawable getEachFollowBg() {
        return eachFollowBg;
    }

    public int getCurrentFollowStatus() {
        return currentFollowStatus;
    }

    /**
     * Shows any caller string using the FOLLOWED background and colour without touching
     * currentFollowStatus, so the next updateFollowText or tap treats the view by its old status.
     * A null s is shown as "null" when sizing but set as null text.
     */
    public void setSurfaceBlacked(String s) {
        setBackground(getFollowedBg());
        setTextColor(followedTextColor);
        autoTextSize(String.valueOf(s));
        setText(s);
    }

    private OnFollowActionListener onFollowActionListener = null;

    public interface OnFollowActionListener {
        /**
         * 交给外层执行关注/取消关注
         *
         * @param action
         */
        boolean onFollowAction(TribeFollowView tribeFollowView, @RangeFollowAction int action);
    }

    public void setOnFollowActionListener(OnFollowActionListener onFollowActionListener) {
        this.onFollowActionListener = onFollowActionListener;
    }

    public void init(@RangeFollowStatus int followStatus) {
        // isMyFans is taken from the given status. It is true only for EACH_FOLLOWED, so a later
        // FOLLOW leads back to EACH_FOLLOWED.
        init(followStatus, followStatus == FollowStatus.EACH_FOLLOWED);
    }

    /**
     * isMyFans is kept after this call and is only changed here, so later successful taps keep
     * using it.
     */
    public void init(@RangeFollowStatus int currentFollowStatus, boolean isMyFans) {
        this.currentFollowStatus = currentFollowStatus;
        this.isMyFans = isMyFans;
        updateFollowText();
    }

    /**
     * 更改关注文字展示
     */
    public void updateFollowText() {
        CharSequence text;
        Drawable backgroundDrawable;
        ColorStateList textColor;
        // The default branch covers DEFAULT, SHIELD and any unknown value.
        switch (currentFollowStatus) {
            case FollowStatus.FOLLOWED:
                text = getFollowedText();
                backgroundDrawable = getFollowedBg();
                textColor = followedTextColor;
                break;

            case FollowStatus.EACH_FOLLOWED:
                text = getEachFollowText();
                backgroundDrawable = getEachFollowBg();
                textColor = eachFollowTextColor;
                break;

            default:
                text = getUnFollowText();
                backgroundDrawable = getUnFollowBg();
                textColor = unFollowTextColor;
                break;
        }

        setBackground(backgroundDrawable);
        setTextColor(textColor);
        // String.valueOf turns a null label into "null" for sizing only; setText still receives
        // the real value.
        autoTextSize(String.valueOf(text));
        setText(text);
    }

    private void autoTextSize(String s) {
        // Usable width is the max width minus horizontal padding and a 10 dp margin. If the view
        // has no usable max width, or padding takes it all, sizing is skipped and the current size
        // stays.
        int mTextViewWidth = getMaxWidth() - getPaddingLeft() - getPaddingRight() - Misc.dpToPx(10.0F);
        if (mTextViewWidth <= 0) {
            return;
        }

        Paint mTextPaint = new TextPaint();
        mTextPaint.setTextSize(maxSize);
        // The paint was just set to maxSize, so this keeps maxSize as the starting size.
        float mCurrentSize = Math.max(mTextPaint.getTextSize(), maxSize);
        maxSize = mCurrentSize;

        // Steps down one pixel at a time until the text fits. For example, starting at 40 px with
        // 160 px usable and text measuring 200 px, it tries 39, 38 and so on until the measured
        // width is 160 px or less.
        while (mTextPaint.measureText(s) > mTextViewWidth) {
            mCurrentSize--;
            mTextPaint.setTextSize(mCurrentSize);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mCurrentSize);
    }

    @Override
    @Deprecated
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // The follow listener set in the constructor handles taps; an outside listener is ignored.
    }

    /**
     * Leaves isMyFans unchanged, unlike init.
     */
    public void setCurrentFollowStatus(int currentFollowStatus) {
        this.currentFollowStatus = currentFollowStatus;
        updateFollowText();
    }

    /**
     * 执行关注/取消关注功能
     */
    public void performFollowAction(int action) {
        // With no listener set, taps do nothing beyond the login check.
        if (onFollowActionListener != null) {
            // A false return leaves status and look unchanged, which lets the caller refuse or
            // delay the change and apply it later through setCurrentFollowStatus.
            if (onFollowActionListener.onFollowAction(this, action)) {
                switch (action) {
                    case FollowAction.FOLLOW:
                        currentFollowStatus = isMyFans ? FollowStatus.EACH_FOLLOWED : FollowStatus.FOLLOWED;
                        break;

                    case FollowAction.CANCEL_FOLLOW:
                        currentFollowStatus = FollowStatus.DEFAULT;
                        break;

                    default:
                        break;
                }
                updateFollowText();
            }
        }
    }
}
