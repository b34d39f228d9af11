/*
 * Shows a like button with a Lottie animation and a like-count label. The count is kept as likes
 * by others plus the current user's own like, so the label can change locally when the status
 * toggles. initAgreed loads the status and counts and removes the user's own like or dislike from
 * them. setAgreeStatus later redraws the icon's selected state, the label colour and the count
 * from those stored numbers. Taps on the icon, label or layout check login; icon and label taps
 * then report 0 or 1 to the agree listener according to the icon's selected state and start or
 * cancel the animation. The listener must call setAgreeStatus itself to change the state. Taps
 * reaching the listener are passed to the Sensors Data click tracker.
 */
package com.ralrinia.app.customview;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TribeOnlyAgreeView extends LinearLayout {

    private static final String MATCH_FILTER_NUMBERS = "[0-9]+";

    private static final String TAG = TribeOnlyAgreeView.class.getName();

    @IntDef({AgreeFormatType.NUMBER, AgreeFormatType.FORMAT})
    @Retention(RetentionPolicy.SOURCE)
    @interface RangeAgreeFormatType {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeAgreeStatus {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeAgreeActionType {

    }

    @IntDef({AgreeScaleType.WARP_CENTER, AgreeScaleType.FIT_CENTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeAgreeScaleType {

    }


    /**
     * 默认最大值9999；超出则显示"9999+"
     */
    private final int MAX_AGREE_NUM_DEFAULT = 9999;

    public interface AgreeFormatType {
        int NUMBER = 0;
        int FORMAT = 1;
    }

    // AgreeScaleType  AgreeButton缩放类型
    public interface AgreeScaleType {
        int WARP_CENTER = 0;
        int FIT_CENTER = 1;
    }

    //点赞数文本格式
    private String agreeCountFormat;
    // 点赞状态：0 默认，1 已赞，2 已踩
    @RangeAgreeStatus
    private int agreeStatus = 0;

    // 最大点赞数阈值，超出显示overRangeTip
    private int maxAgreeNum = MAX_AGREE_NUM_DEFAULT;

    // 除当前用户外的点赞数
    private int exceptMeAgreedCount = 0;
    // 除当前用户外的踩数
    private int exceptMeDisAgreedCount = 0;

    /**
     * Field initializers run after the LinearLayout constructor returns, so getResources is
     * already usable here.
     */
    @ColorInt
    private int agreedCountTextColor = getResources().getColor(R.color.blue);
    /**
     * Filled from the theme's text_fifteenth attribute in init and replaceable through
     * setDefaultCountTextColor.
     */
    @ColorInt
    private int defaultCountTextColor = 0;

    // 超过点赞阈值的提示文本string
    private String overRangeTip = MAX_AGREE_NUM_DEFAULT+"+";

    // 点赞事件监听
    private TribeAgreeView.OnClickAgreeListener agreeListener;

    // 自定义点赞动画
    private LottieAnimationView animationView;

    // 自定义点赞按钮图片
    private ImageView imgAgreeButton;

    // 自定义点赞数据文本
    private TextView tvAgreeCount;
    private Context mContext;

    //动画点击拦截
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Not logged in: open the login screen and still record the click, without telling the
            // agree listener.
            if(!Config.getInstance().getUserIsLogin()){
                Misc.goLoginScreen(mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Only the icon and count label ids reach the agree listener. A tap on the layout
            // itself is only tracked.
            if (agreeListener != null) {
                switch (v.getId()) {
                    case R.id.agree_count_text:
                    case R.id.agree_button:
                        // The selected state mirrors agreeStatus == 1 through updateText, so a
                        // liked icon sends 1 (cancel) and any other state sends 0 (like).
                        if (imgAgreeButton.isSelected()) {
                            agreeListener.onClickAgree(1);   // 取消点赞
                            animationView.cancelAnimation();   //取消动画 防止转圈动画
                        } else {
                            agreeListener.onClickAgree(0);   // 点赞
                            animationView.playAnimation(); //开始动画
                        }
                        break;
                }
            }
            /*
             * 同步调用神策sdk的trackViewOnClick
             */
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 图片缩放类型
     */
    @RangeAgreeScaleType
    private int mAgreeScaleType = AgreeScaleType.WARP_CENTER;

    public TribeOnlyAgreeView(@NonNull Context context) {
        this(context, null);
        // Set again after the chained constructor returns. The click listener reads mContext only
        // when tapped, which is after construction.
        mContext = context;
    }

    public TribeOnlyAgreeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public TribeOnlyAgreeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 初始化
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        // Inflation must come before the findViewById calls below and before initParams, which
        // uses the found views.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_tribe_only_agree_view, this, true);
        defaultCountTextColor = getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_fifteenth));
        imgAgreeButton = findViewById(R.id.agree_button);
        animationView = findViewById(R.id.agree_button1);
        tvAgreeCount = findViewById(R.id.agree_count_text);
        animationView.setAnimation(R.raw.like_666);   //指定动画文件
        // The animation and the static icon share a spot: while the animation plays it is shown
        // and the icon hidden, and ending or cancelling swaps them back.
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animationView.setVisibility(VISIBLE);
                imgAgreeButton.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationView.setVisibility(INVISIBLE);
                imgAgreeButton.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animationView.setVisibility(INVISIBLE);
                imgAgreeButton.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                animationView.setVisibility(VISIBLE);
                imgAgreeButton.setVisibility(INVISIBLE);
            }
        });

        imgAgreeButton.setOnClickListener(clickListener);
        tvAgreeCount.setOnClickListener(clickListener);
        // Goes through super because this class's own setOnClickListener is a no-op.
        super.setOnClickListener(clickListener);

        //参数初始化
        initParams(attrs, defStyleAttr);
    }

    /**
     * 初始化自定义控件参数
     */
    private void initParams(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TribeAgreeView, defStyleAttr, 0);

        // A missing attribute yields -1, which the setters below treat as "keep the layout's
        // value".
        float agreeCountSize = a.getDimension(R.styleable.TribeAgreeView_agreeCountSize, -1);
        float agreeIconPadding = a.getDimensionPixelSize(R.styleable.TribeAgreeView_agreeIconPadding, -1);
        float agreeIconSize = a.getDimension(R.styleable.TribeAgreeView_agreeIconSize, -1);

        setAgreeCountSize((int) agreeCountSize);
        // The check is padding >= 0, so an explicit 0 still applies while the -1 default is
        // skipped.
        setButtonPadding((int) agreeIconPadding);
        setAgreeIconSize((int) agreeIconSize);
        a.recycle();

    }

    /**
     * 设置点赞图标的大小
     */
    private void setAgreeIconSize(int agreeIconSize) {
        // Only positive sizes change the layout params; 0 and -1 keep the inflated size.
        if (agreeIconSize > 0) {
            ViewGroup.LayoutParams layoutParams = imgAgreeButton.getLayoutParams();
            layoutParams.height = agreeIconSize;
            layoutParams.width = agreeIconSize;
            imgAgreeButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置点赞数文本大小
     */
    public void setAgreeCountSize(@IntRange(from = 0) int agreeCountSize) {
        if (agreeCountSize > 0) {
            tvAgreeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, agreeCountSize);
        }
    }

    /**
     * 设置点赞图标左右内边距
     */
    public void setButtonPadding(@IntRange(from = 0) int padding) {
        if (padding >= 0) {
            imgAgreeButton.setPadding(padding, imgAgreeButton.getPaddingTop(), padding, imgAgreeButton.getPaddingBottom());
        }
    }

    /**
     * 点赞数文本格式 E.g. ({agree}个赞)
     *
     * @param agreeCountFormat
     */
    public void setAgreeCountFormat(@Nullable String agreeCountFormat) {
        this.agreeCountFormat = agreeCountFormat;
    }

    /**
     * 根据AgreeFormatType 设置点赞文本格式
     *
     * @param agreeFormatType
     */
    public void setAgreeCountFormatType(@RangeAgreeFormatType int agreeFormatType) {
        // FORMAT loads the string resource as the format; NUMBER and any unknown value clear it so
        // plain numbers are shown.
        switch (agreeFormatType) {
            case AgreeFormatType.FORMAT:
                setAgreeCountFormat(getContext().getString(R.string.tribe_agree_format));
                break;

            case AgreeFormatType.NUMBER:
            default:
                setAgreeCountFormat(null);
                break;
        }
    }

    /**
     * 构造数据以"点赞文案格式"加载
     *
     * @param agreeStatus
     * @param agreeDifferenceFromMe
     * @param disAgreeDifferenceFromMe
     * @param agreeCountFormat
     */
    public void initAgreed(@RangeAgreeStatus int agreeStatus, int agreeDifferenceFromMe, int disAgreeDifferenceFromMe, String agreeCountFormat) {
        setAgreeCountFormat(agreeCountFormat);
        initAgreed(agreeStatus, agreeDifferenceFromMe, disAgreeDifferenceFromMe);
    }

    /**
     * 构造数据以"点赞文案格式"加载
     *
     * @param agreeStatus
     * @param agreeDifferenceFromMe
     * @param disAgreeDifferenceFromMe
     * @param agreeFormatType
     */
    public void initAgreed(@RangeAgreeStatus int agreeStatus, int agreeDifferenceFromMe, int disAgreeDifferenceFromMe, @RangeAgreeFormatType int agreeFormatType) {
        setAgreeCountFormatType(agreeFormatType);
        initAgreed(agreeStatus, agreeDifferenceFromMe, disAgreeDifferenceFromMe);
    }

    /**
     * 构造数据进行默认文本加载
     *
     * @param agreeStatus
     * @param agreeDifferenceFromMe
     * @param disAgreeDifferenceFromMe
     */

    public void initAgreed(@RangeAgreeStatus int agreeStatus, @IntRange(from = 0) int agreeDifferenceFromMe, @IntRange(from = 0) int disAgreeDifferenceFromMe) {
        // Status 1 removes the user's like and status 2 removes the user's dislike, so the stored
        // numbers count others only. For example, status 1 with 10 likes stores 9.
        switch (agreeStatus) {
            case 1:

                // 已赞时减去当前用户的赞
                exceptMeAgreedCount = agreeDifferenceFromMe - 1;
                exceptMeDisAgreedCount = disAgreeDifferenceFromMe;
                break;

            case 2:

                exceptMeAgreedCount = agreeDifferenceFromMe;
                // The dislike count is stored but never shown; only the like count reaches the
                // label.
                exceptMeDisAgreedCount = disAgreeDifferenceFromMe - 1;
                break;

            case 0:
            default:
                exceptMeAgreedCount = agreeDifferenceFromMe;
                exceptMeDisAgreedCount = disAgreeDifferenceFromMe;
                break;
        }
        // Assigned directly rather than through setAgreeStatus, so the label keeps the server
        // total set below instead of being rebuilt from the stored numbers.
        this.agreeStatus = agreeStatus;

        // 加载数据文本
        tvAgreeCount.setText(getRangedAgreeCount(agreeDifferenceFromMe));
        // false: refresh icon selection and colour only, leaving the text just set.
        updateText(false);
    }


    /**
     * 更新数据状态为动态，同步改变图片和文本
     */
    public void setAgreeStatus(int agreeStatus) {
        // Same status is a no-op. For example, after initAgreed(1, 10, ...) a change to 0 shows 9,
        // and a change back to 1 shows 10.
        if (this.agreeStatus != agreeStatus) {
            this.agreeStatus = agreeStatus;
            updateText(true);
        }
    }

    public int getAgreeStatus() {
        return agreeStatus;
    }

    @ColorInt
    private int getAgreeTextColor(int agreeStatus) {
        @ColorInt
        int color;
        // Only the liked state uses the highlight colour; default and disliked share the theme
        // colour.
        if (agreeStatus == 1) {
            color = agreedCountTextColor;
        } else {
            color = defaultCountTextColor;
        }
        return color;
    }

    private void updateText(boolean agree) {
        imgAgreeButton.setSelected(agreeStatus == 1);
        tvAgreeCount.setTextColor(getAgreeTextColor(agreeStatus));
        Log.d(TAG, "set agree status is " + agreeStatus);

        // Callers passing false have already set the label text.
        if (!agree) {
            return;
        }

        // An empty label means no count has been loaded, so the prompt string is shown instead of
        // a number.
        if (!TextUtils.isEmpty(tvAgreeCount.getText().toString())) {
            switch (agreeStatus) {
                case 1:
                    // Liked: others' likes plus the user's own.
                    tvAgreeCount.setText(getRangedAgreeCount(exceptMeAgreedCount + 1));
                    break;
                case 2:
                    // Disliked and default both show others' likes only, since the user's like is
                    // not counted in either state.
                    tvAgreeCount.setText(getRangedAgreeCount(exceptMeAgreedCount));
                    break;
                case 0:
                default:
                    tvAgreeCount.setText(getRangedAgreeCount(exceptMeAgreedCount));
                    break;
            }
        } else {
            tvAgreeCount.setText(getContext().getString(R.string.tribe_to_agree));
        }
    }

    @IntRange(from = 1)
    public int getMaxAgreeNum() {
        return maxAgreeNum;
    }

    /**
     * 设置最大可点赞数上限阈值
     *
     * @param maxAgreeNum
     */
    public void setMaxAgreeNum(@IntRange(from = 1) int maxAgreeNum) {
        this.maxAgreeNum = maxAgreeNum;
    }

    @NonNull
    public String getOverRangeTip() {
        return overRangeTip;
    }

    /**
     * 设置超过阈值展示的文本内容
     *
     * @param overRangeTip
     */
    public void setOverRangeTip(@NonNull String overRangeTip) {
        this.overRangeTip = overRangeTip;
    }

    /**
     * 返回被处理后的当前点赞图标边上的text提示
     */
    private String getRangedAgreeCount(int agreeCount) {
        String currentText;
        // Zero likes shows the likes string whether or not a format is set.
        if (agreeCount == 0 && TextUtils.isEmpty(agreeCountFormat)) {
            currentText = getContext().getString(R.string.ksite_tribe_likes);
        } else if (agreeCount == 0) {
            currentText = getContext().getString(R.string.ksite_tribe_likes);
        } else if (agreeCount <= maxAgreeNum) {
            if (TextUtils.isEmpty(agreeCountFormat)) {
                currentText = String.valueOf(agreeCount);
            } else {
                // The count is passed as a String, so the format needs a string placeholder such
                // as %s; a numeric placeholder would make String.format throw.
                currentText = String.format(agreeCountFormat, String.valueOf(agreeCount));
            }
        } else {
            // Counts above maxAgreeNum show overRangeTip instead. For example, with the 9999
            // default, 12000 likes shows "9999+".
            currentText = overRangeTip;
        }
        return currentText;
    }

    /**
     * 本地点赞行为与初始对比的增量
     *
     * @return
     */
    public int getAgreeDifferenceNum() {
        int numDiff = 0;// numDiff初值为当前用户是否点赞的状态[0,1]
        if (agreeStatus == 1) {
            numDiff = 1;
        }
        // For example, others 9 plus the user's like gives 10, the same total the label shows in
        // the liked state.
        return exceptMeAgreedCount + numDiff;
    }

    /**
     * 获取点赞点击事件监听器
     *
     * @return
     */
    public TribeAgreeView.OnClickAgreeListener getAgreeListener() {
        return agreeListener;
    }

    /**
     * 监测point是否是整型字符
     *
     * @param point
     * @return
     */
    private boolean isInteger(String point) {
        return (!TextUtils.isEmpty(point) && point.matches("^[0-9]*$"));
    }

    /**
     * 设置点赞点击调用交互逻辑
     *
     * @param agreeListener
     */
    public void setAgreeListener(TribeAgreeView.OnClickAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    /**
     * 隐藏"点赞"文本
     */
    public void hideAgreeNumText() {
        // GONE removes the label from layout; clicks on it no longer arrive because it cannot be
        // tapped.
        if (tvAgreeCount != null) {
            tvAgreeCount.setVisibility(GONE);
        }
    }

    /**
     * 设置点赞图标
     *
     * @param resId
     */
    public void setAgreeButtonImg(@DrawableRes int resId) {
        imgAgreeButton.setImageResource(resId);
    }

    /**
     * 设置点赞数据文本默认颜色
     *
     * @param color
     */
    public void setDefaultCountTextColor(@ColorRes int color) {
        // Takes a colour resource id, not a colour value. Redrawing with true also rebuilds the
        // label from the stored counts.
        this.defaultCountTextColor = getResources().getColor(color);
        updateText(true);
    }

    /**
     * Outside click listeners are dropped so that the internal login-checking listener stays on
     * the layout.
     */
    @Override
    @Deprecated
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
    }

}
