/*
 * Shows agree and disagree icons, each with a count label and two flanking spacer views, sized and
 * arranged from XML attributes. initAgreed stores each count minus the user's own vote, so
 * setAgreeStatus can later re-render the counts by adding one back to the selected side.
 * getRangedAgreeCount turns counts into text: zero becomes a placeholder, an optional format is
 * applied, and values above maxAgreeNum become overRangeTip. One shared click listener sends
 * logged-out users to login and otherwise reports an agree, disagree or cancel action, chosen from
 * which icon is selected. Clicks never change the status; callers push it back with
 * setAgreeStatus.
 */
package com.ralrinia.app.customview;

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
import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TribeAgreeView extends LinearLayout {

    private static final String TAG = TribeAgreeView.class.getName();
    private static final String MATCH_FILTER_NUMBERS = "[0-9]+";

    private final int MAX_AGREE_NUM_DEFAULT = 9999;
    private ImageView imgAgreeButton;
    private ImageView imgDisAgreeButton;

    private TextView tvAgreeCount;
    private TextView tvDisagreeCount;
    private String agreeCountFormat;

    /**
     * Drives three things in updateView: which icon is selected, which label gets the highlight
     * colour, and which side gets the user's vote added back. The click listener reads the icons'
     * selected state, so that state must stay in step with this field.
     */
    @RangeAgreeStatus
    private int agreeStatus = AgreeStatus.DEFAULT; //status of agree button, to confirm is agree or disagree

    /**
     * getRangedAgreeCount replaces counts above this with overRangeTip: with 9999, a count of
     * 10000 shows the tip and 9999 shows its digits. The tip text is not derived from this value,
     * so changing one does not update the other.
     */
    private int maxAgreeNum = MAX_AGREE_NUM_DEFAULT;
    private String overRangeTip = "9999+";

    private OnClickAgreeListener agreeListener;

    private int exceptMeAgreedCount = 0; //赞成数不包括自己
    private int exceptMeDisAgreedCount = 0; //反对数不包括自己

    /**
     * Assigned only after init has run in each constructor, which is in time because its only
     * reader is the click listener, and clicks come after construction.
     */
    private Context mContext;

    /**
     * 同意和反对按钮的排列方式
     * 0=>.WARP_CENTER : 居中显示，button 宽度由图标决定，默认
     * 1=>.FIT_CENTER : 拉伸显示，button 宽度平分父容器
     */
    private int mAgreeScaleType;

    public interface AgreeFormatType {
        int NUMBER = 0; //just show number,default
        int FORMAT = 1; // show number with a format(cn : 有%s人赞同)
    }

    public interface AgreeStatus {
        int DEFAULT = 0; //not agree or disagree,default
        int AGREED = 1; //agreed button
        int DISAGREED = 2; //disagreed button
    }

    public interface AgreeScaleType {
        int WARP_CENTER = 0; //centered, width by icon, default
        int FIT_CENTER = 1; //stretched by weight
    }

    /**
     * The cancel values are chosen at click time when the matching icon is already selected.
     */
    public interface AgreeActionType {
        int AGREE = 0; //user click agree button
        int AGREE_CANCEL = 1; //user click agree button twice,cancel operation
        int DISAGREE = 2; //user click disagree button
        int DISAGREE_CANCEL = 4; //user click disagree button twice,cancel operation
    }

    @IntDef({AgreeStatus.DEFAULT, AgreeStatus.AGREED, AgreeStatus.DISAGREED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeAgreeStatus {
    }

    @IntDef({AgreeScaleType.WARP_CENTER, AgreeScaleType.FIT_CENTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeAgreeScaleType {
    }

    @IntDef({AgreeFormatType.NUMBER, AgreeFormatType.FORMAT})
    @Retention(RetentionPolicy.SOURCE)
    @interface RangeAgreeFormatType {
    }

    @IntDef({AgreeActionType.AGREE, AgreeActionType.AGREE_CANCEL, AgreeActionType.DISAGREE, AgreeActionType.DISAGREE_CANCEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeAgreeActionType {
    }

    /**
     * Called only for logged-in users, and only for clicks on the agree or disagree side. The view
     * does not update itself afterwards, so the handler must call setAgreeStatus or initAgreed to
     * show the result.
     */
    public interface OnClickAgreeListener {
        /**
         * 点击时的监听
         *
         * @param actionType 监听的类型 参考{@link TribeAgreeView.AgreeActionType}
         */
        void onClickAgree(@RangeAgreeActionType int actionType);
    }

    /**
     * Read in field initializers, which run after the LinearLayout constructor returns, so
     * resources are already available. Only the agree label in AGREED status uses this colour.
     */
    @ColorInt
    private int agreedCountTextColor = getResources().getColor(R.color.blue);
    @ColorInt
    private int disAgreedCountTextColor = getResources().getColor(R.color.blue);
    /**
     * The zero is replaced in init by the colour that the theme attribute text_fifteenth resolves
     * to, before any label is coloured.
     */
    @ColorInt
    private int defaultCountTextColor = 0;

    /**
     * Spacers beside each icon. They take clicks like the icons and get their weights from
     * setAgreeScaleType.
     */
    private View agreeButtonLeft;
    private View agreeButtonRight;
    private View disagreeButtonLeft;
    private View disagreeButtonRight;


    public TribeAgreeView(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public TribeAgreeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * init runs after super(), and instance field initializers have already run by then, so
     * clickListener is non-null when it is attached below.
     */
    public TribeAgreeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
        mContext = context;
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // attachToRoot adds the layout's children directly into this view, and every findViewById
        // below depends on that.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_tribe_agree_view, this, true);

        defaultCountTextColor = getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_fifteenth));

        imgAgreeButton = (ImageView) findViewById(R.id.agree_button);
        imgDisAgreeButton = (ImageView) findViewById(R.id.disagree_button);

        tvAgreeCount = (TextView) findViewById(R.id.agree_count_text);
        tvDisagreeCount = (TextView) findViewById(R.id.disagree_count_text);


        agreeButtonLeft = findViewById(R.id.agree_button_left);
        agreeButtonRight = findViewById(R.id.agree_button_right);
        disagreeButtonLeft = findViewById(R.id.disagree_button_left);
        disagreeButtonRight = findViewById(R.id.disagree_button_right);

        imgAgreeButton.setOnClickListener(clickListener);
        imgDisAgreeButton.setOnClickListener(clickListener);
        tvAgreeCount.setOnClickListener(clickListener);
        tvDisagreeCount.setOnClickListener(clickListener);
        agreeButtonLeft.setOnClickListener(clickListener);
        agreeButtonRight.setOnClickListener(clickListener);
        disagreeButtonLeft.setOnClickListener(clickListener);
        disagreeButtonRight.setOnClickListener(clickListener);
        // super is used because this class's own setOnClickListener discards listeners. The
        // container's id matches no case in the listener, so a click on the bare container only
        // redirects logged-out users and records the click.
        super.setOnClickListener(clickListener);

        // Runs last because its setters work on the views looked up above.
        initParams(attrs, defStyleAttr);
    }

    private void initParams(AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TribeAgreeView, defStyleAttr, 0);

        // -1 marks an attribute that is absent. Size and icon size skip values of zero or less,
        // but padding skips only negatives, so an explicit 0 clears the side padding. The int
        // casts drop fractional pixels, so 14.7px becomes 14.
        float agreeCountSize = a.getDimension(R.styleable.TribeAgreeView_agreeCountSize, -1);
        float agreeIconPadding = a.getDimensionPixelSize(R.styleable.TribeAgreeView_agreeIconPadding, -1);
        float agreeIconSize = a.getDimension(R.styleable.TribeAgreeView_agreeIconSize, -1);
        int agreeScaleType = a.getInt(R.styleable.TribeAgreeView_agreeScaleType, AgreeScaleType.WARP_CENTER);//默认按照图标自适应

        setAgreeCountSize((int) agreeCountSize);
        setButtonPadding((int) agreeIconPadding);
        setAgreeIconSize((int) agreeIconSize);
        setAgreeScaleType(agreeScaleType);

        a.recycle();
    }

    /**
     * 设置item的排列方式
     * @param scaleType
     */
    public void setAgreeScaleType(@RangeAgreeScaleType int scaleType) {
        // mAgreeScaleType starts at WARP_CENTER, so a first call with WARP_CENTER returns here and
        // keeps the weights from the inflated layout.
        if (mAgreeScaleType == scaleType) {
            return;
        }
        mAgreeScaleType = scaleType;

        LinearLayout.LayoutParams leftButtonLp = (LayoutParams) agreeButtonLeft.getLayoutParams();
        LinearLayout.LayoutParams rightButtonLp = (LayoutParams) agreeButtonRight.getLayoutParams();
        LinearLayout.LayoutParams leftDisAgreeButtonLp = (LayoutParams) disagreeButtonLeft.getLayoutParams();
        LinearLayout.LayoutParams rightDisAgreeButtonLp = (LayoutParams) disagreeButtonRight.getLayoutParams();

        // Weight 0 lets each spacer keep its own width. FIT_CENTER gives agree-left and
        // disagree-right twice the weight of agree-right and disagree-left, so leftover space is
        // shared 2:1 and 1:2 around the two icons.
        switch (mAgreeScaleType) {
            case AgreeScaleType.WARP_CENTER:
                leftButtonLp.weight = 0;
                rightButtonLp.weight = 0;
                leftDisAgreeButtonLp.weight = 0;
                rightDisAgreeButtonLp.weight = 0;
                break;
            case AgreeScaleType.FIT_CENTER:
                leftButtonLp.weight = 2;
                rightButtonLp.weight = 1;
                leftDisAgreeButtonLp.weight = 1;
                rightDisAgreeButtonLp.weight = 2;
                break;
        }

        // Setting the mutated params back asks for a new layout; changing a weight field alone
        // does not.
        agreeButtonLeft.setLayoutParams(leftButtonLp);
        agreeButtonRight.setLayoutParams(rightButtonLp);

        disagreeButtonLeft.setLayoutParams(leftDisAgreeButtonLp);
        disagreeButtonRight.setLayoutParams(rightDisAgreeButtonLp);
    }

    /**
     * Sizes of zero or less are ignored, so the icons keep the width and height from the layout.
     */
    private void setAgreeIconSize(int iconSize) {
        if (iconSize > 0) {
            ViewGroup.LayoutParams agreeParams = imgAgreeButton.getLayoutParams();
            agreeParams.height = iconSize;
            agreeParams.width = iconSize;
            imgAgreeButton.setLayoutParams(agreeParams);

            ViewGroup.LayoutParams disagreeParams = imgDisAgreeButton.getLayoutParams();
            disagreeParams.height = iconSize;
            disagreeParams.width = iconSize;
            imgDisAgreeButton.setLayoutParams(disagreeParams);
        }
    }

    /**
     * 设置字体大小
     * @param agreeCountSize
     */
    public void setAgreeCountSize(@IntRange(from = 0) int agreeCountSize) {
        if (agreeCountSize > 0) {
            tvAgreeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, agreeCountSize);
            tvDisagreeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, agreeCountSize);
        }
    }

    /**
     * 设置 Button 的 padding 值
     * @param agreeIconPadding
     */
    public void setButtonPadding(@IntRange(from = 0) int agreeIconPadding) {
        if (agreeIconPadding >= 0) {
            imgAgreeButton.setPadding(agreeIconPadding, imgAgreeButton.getPaddingTop(), agreeIconPadding, imgAgreeButton.getPaddingBottom());
            imgDisAgreeButton.setPadding(agreeIconPadding, imgDisAgreeButton.getPaddingTop(), agreeIconPadding, imgDisAgreeButton.getPaddingBottom());
        }
    }

    /**
     * 设置 Count 的格式
     * such as:"有%s人推荐"
     * @param agreeCountFormat
     */
    public void setAgreeCountFormat(@Nullable String agreeCountFormat) {
        this.agreeCountFormat = agreeCountFormat;
    }

    /**
     * 设置 Count 的格式,
     * agreeCountFormatType:
     * 0=> normal,default
     * 1=> participators".
     */
    public void setAgreeCountFormatType(@RangeAgreeFormatType int agreeCountFormatType) {
        // Any value other than FORMAT clears the format, so counts show as plain digits.
        switch (agreeCountFormatType) {
            case AgreeFormatType.FORMAT:
                setAgreeCountFormat(getContext().getString(R.string.tribe_agree_format));
                break;
            case AgreeFormatType.NUMBER:
                setAgreeCountFormat(null);
                break;
            default:
                setAgreeCountFormat(null);
                break;
        }
    }


    /**
     * 初始数据以及格式,点赞状态（参考同意：1，反对：2，默认：0），赞同数目，反对数目
     *
     * @param status          同意状态
     * @param agreeCount      赞同数目
     * @param disagreeCount 反对数目
     * @param format          格式例如["有%s人加入"]
     */
    public void initAgreed(@RangeAgreeStatus int status, int agreeCount, int disagreeCount, String format) {
        // The format must be set first because getRangedAgreeCount reads it at the moment each
        // label is written. A format changed later shows only at the next initAgreed or status
        // change.
        setAgreeCountFormat(format);
        initAgreed(status, agreeCount, disagreeCount);
    }

    /**
     * 初始数据以及格式,点赞状态（参考同意：1，反对：2，默认：0），赞同数目，反对数目
     *
     * @param status          同意状态
     * @param agreeCount      赞同数目
     * @param disagreeCount 反对数目
     * @param format          格式（0=>只显示数字，1=>使用格式化文字）
     */
    public void initAgreed(@RangeAgreeStatus int status, int agreeCount, int disagreeCount, @RangeAgreeFormatType int format) {
        setAgreeCountFormatType(format);
        initAgreed(status, agreeCount, disagreeCount);
    }

    /**
     * 初始数据,点赞状态（参考同意：1，反对：2，默认：0），赞同数目，反对数目
     *
     * @param status          同意状态
     * @param agreeCount      赞同数目
     * @param disagreeCount 反对数目
     */
    public void initAgreed(@RangeAgreeStatus int status, @IntRange(from = 0) int agreeCount, @IntRange(from = 0) int disagreeCount) {
        // Example: AGREED with agreeCount 5 and disagreeCount 3 stores 4 and 3. A later
        // setAgreeStatus(DISAGREED) then shows 4 agrees and 3+1=4 disagrees.
        switch (status) {
            case AgreeStatus.AGREED:
                this.exceptMeAgreedCount = agreeCount - 1;
                this.exceptMeDisAgreedCount = disagreeCount;
                break;
            case AgreeStatus.DISAGREED:
                this.exceptMeAgreedCount = agreeCount;
                this.exceptMeDisAgreedCount = disagreeCount - 1;
                break;
            case AgreeStatus.DEFAULT:
                this.exceptMeAgreedCount = agreeCount;
                this.exceptMeDisAgreedCount = disagreeCount;
            default:
                this.exceptMeAgreedCount = agreeCount;
                this.exceptMeDisAgreedCount = disagreeCount;
                break;
        }

        this.agreeStatus = status;

        // The labels show the raw counts, which already include the user's vote. updateView(false)
        // only refreshes icon selection and colours, without rewriting this text.
        tvAgreeCount.setText(getRangedAgreeCount(agreeCount));
        tvDisagreeCount.setText(getRangedAgreeCount(disagreeCount));
        updateView(false);
    }

    /**
     * 动态更新参与状态,不重置参与人数
     *
     * @param status 参与状态（参考同意：1，反对：2，默认：0）
     */
    public void setAgreeStatus(@RangeAgreeStatus int status) {
        // Passing the current status does nothing, so the counts are not re-rendered.
        if (this.agreeStatus != status) {
            this.agreeStatus = status;
            updateView(true);
        }
    }

    /**
     * 获取 tv 文字的颜色
     * @param status
     * @return
     */
    @ColorInt
    private int getAgreeTextColor(int status) {
        switch (status) {
            case AgreeStatus.AGREED:
                return agreedCountTextColor;
            default:
                return defaultCountTextColor;
        }
    }

    @ColorInt
    private int getDisagreeTextColor(int status) {
        switch (status) {
            case AgreeStatus.DISAGREED:
                return disAgreedCountTextColor;
            default:
                return defaultCountTextColor;
        }
    }

    /**
     * 更新 View 的状态(包括 icon和文字状态)
     * @param isNeedUpdateContent
     */
    private void updateView(boolean isNeedUpdateContent) {
        // The selected state drives the icon's state-based drawable, and the click listener reads
        // it to decide between an action and its cancel.
        imgAgreeButton.setSelected(this.agreeStatus == AgreeStatus.AGREED);
        imgDisAgreeButton.setSelected(this.agreeStatus == AgreeStatus.DISAGREED);

        tvAgreeCount.setTextColor(getAgreeTextColor(this.agreeStatus));
        tvDisagreeCount.setTextColor(getDisagreeTextColor(this.agreeStatus));

        Log.d(TAG, "set agree status is " + this.agreeStatus);

        if (!isNeedUpdateContent) {
            return;
        }

        // A label left empty by the layout, before any initAgreed, gets the placeholder string
        // instead of a count.
        if (!TextUtils.isEmpty(tvAgreeCount.getText().toString())) {
            switch (this.agreeStatus) {
                case AgreeStatus.AGREED:
                    // The user's own vote is added back only on the selected side: 4 stored agrees
                    // show as 5 while AGREED.
                    tvAgreeCount.setText(getRangedAgreeCount(this.exceptMeAgreedCount + 1));
                    break;
                case AgreeStatus.DISAGREED:
                    tvAgreeCount.setText(getRangedAgreeCount(this.exceptMeAgreedCount));
                    break;
                case AgreeStatus.DEFAULT:
                    tvAgreeCount.setText(getRangedAgreeCount(this.exceptMeAgreedCount));
                    break;
                default:
                    tvAgreeCount.setText(getRangedAgreeCount(this.exceptMeAgreedCount));
                    break;
            }
        } else {
            tvAgreeCount.setText(getContext().getString(R.string.tribe_to_agree));
        }

        if (!TextUtils.isEmpty(tvDisagreeCount.getText().toString())) {
            switch (this.agreeStatus) {
                case AgreeStatus.AGREED:
                    tvDisagreeCount.setText(getRangedAgreeCount(this.exceptMeDisAgreedCount));
                    break;
                case AgreeStatus.DISAGREED:
                    tvDisagreeCount.setText(getRangedAgreeCount(this.exceptMeDisAgreedCount + 1));
                    break;
                case AgreeStatus.DEFAULT:
                    tvDisagreeCount.setText(getRangedAgreeCount(this.exceptMeDisAgreedCount));
                    break;
                default:
                    tvDisagreeCount.setText(getRangedAgreeCount(this.exceptMeDisAgreedCount));
                    break;
            }
        } else {
            tvDisagreeCount.setText(getContext().getString(R.string.tribe_to_agree));
        }
    }


    private OnClickListener clickListener = new OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            // Logged-out users are sent to login for any click, including clicks on the bare
            // container, and no action reaches the listener.
            if (Config.getInstance().getUserIsLogin()) {
                if (agreeListener != null) {
                    switch (view.getId()) {
                        case R.id.agree_button_left:
                        case R.id.agree_button_right:
                        case R.id.agree_count_text:
                        case R.id.agree_button:
                            // Labels, spacers and icons on the same side all give the same action,
                            // so the whole side acts as one button.
                            agreeListener.onClickAgree(imgAgreeButton.isSelected() ? AgreeActionType.AGREE_CANCEL : AgreeActionType.AGREE);
                            break;
                        case R.id.disagree_button_left:
                        case R.id.disagree_button_right:
                        case R.id.disagree_count_text:
                        case R.id.disagree_button:
                            agreeListener.onClickAgree(imgDisAgreeButton.isSelected() ? AgreeActionType.DISAGREE_CANCEL : AgreeActionType.DISAGREE);
                            break;
                    }
                }
            } else {
                Misc.goLoginScreen(mContext);
            }
            // Every click is recorded with the analytics helper, logged in or not, and whether or
            // not a listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @IntRange(from = 1)
    public int getMaxAgreeNum() {
        return maxAgreeNum;
    }

    /**
     * 设置最大赞同数目,超过的话显示overRangeTip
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
     * 设置超过最大范围的时候的显示tip
     * @param overRangeTip
     */
    public void setOverRangeTip(@NonNull String overRangeTip) {
        this.overRangeTip = overRangeTip;
    }

    /**
     * 获取数目对应的显示文字（0显示默认文字，超过最大值显示overRangeTip）
     * @param agreeCount
     * @return
     */
    private String getRangedAgreeCount(int agreeCount) {
        // Zero gives the placeholder string whether or not a format is set.
        if (agreeCount == 0 && TextUtils.isEmpty(agreeCountFormat)) {
            return getContext().getString(R.string.tribe_to_agree);
        } else if (agreeCount == 0) {
            return getContext().getString(R.string.tribe_to_agree);
        } else if (agreeCount <= maxAgreeNum) {
            if (TextUtils.isEmpty(agreeCountFormat)) {
                return String.valueOf(agreeCount);
            } else {
                // The count is passed as a string, so the format must use %s; a %d would throw at
                // this point.
                return String.format(agreeCountFormat, String.valueOf(agreeCount));
            }
        } else {
            return overRangeTip;
        }
    }

    /**
     * 获取赞同数（包括自己）
     */
    public int getAgreeDifferenceNum() {
        // Example: stored 4 with status AGREED returns 5; with DEFAULT or DISAGREED it returns 4.
        int mine = 0;
        if (this.agreeStatus == AgreeStatus.AGREED) {
            mine = 1;
        }
        return exceptMeAgreedCount + mine;
    }

    public OnClickAgreeListener getAgreeListener() {
        return agreeListener;
    }

    /**
     * 设置点击赞同或反对的监听
     * @param agreeListener
     */
    public void setAgreeListener(OnClickAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    /**
     * Left empty so that outside code cannot replace the internal listener that init attached
     * through super.
     */
    @Deprecated
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
    }

    private boolean isInteger(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        } else {
            return string.matches("^[0-9]*$");
        }
    }
}
