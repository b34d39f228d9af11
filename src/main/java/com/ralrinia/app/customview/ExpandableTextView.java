/*
 * Shows a block of text that folds to a set number of lines ending in "..." and unfolds with a
 * height animation when the text or the fold row is tapped. setText marks the view for relayout.
 * The next onMeasure measures the whole text, decides whether it exceeds the line limit, records
 * the full and folded heights, and cuts the text when folded. onClick flips the folded flag and
 * saves it per position in a SparseBooleanArray, so recycled list rows keep their state. It then
 * animates the layout height between the recorded heights, and onInterceptTouchEvent swallows
 * child touches until the animation ends.
 */
package com.ralrinia.app.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrinia.app.R;
import com.ralrinia.app.util.UIUtil;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    //最大收缩行数
    private static final int MAX_COLLAPSED_LINES = 5;
    //默认动画时间
    private static final int DEFAULT_ANIM_DURATION = 200;

    /**
     * Called when each expand or collapse animation ends, and on any tap while the text fits
     * within the line limit; it may be null.
     */
    private OnExpandStateChangeListener mListener;
    protected TextView mTvContent;
    //扩展,收缩状态按钮
    protected IconTextView mTvExpandCollapseIcon;
    //内容是否超过最大折叠行数，可以展开
    private boolean canExpand = false;
    //动画时间
    private int mAnimationDuration;
    //TextView的最大折叠行数
    private int mMaxCollapsedLines;
    //保存文本收缩或则展开的状态,适合recycleView
    private SparseBooleanArray mCollapsedStatus;
    //position
    private int mPosition;
    //标志是否正在进行动画
    private boolean mAnimating;
    //内容的最大高度
    private int mTextHeightWithMaxLines;
    //折叠状态
    private boolean mCollapsed = true;
    //TextView的全部内容
    private CharSequence fullText;
    //收缩时候View的高度
    private int mCollapsedHeight;
    //有的字体内容，view的高度大于内容的高度(例如如的系统默认的字体会这样)
    private int mMarginBetweenTxtAndBottom;
    //布局文件刷新标志，避免重复调用onMeasure()
    private boolean mRelayout;
    //收缩文字
    private String textCollapse;
    //扩展文字
    private String textExpand;
    //展开收缩按钮的颜色
    private int collapseExpandTextColor;
    //内容字体颜色
    private int contentTextColor;
    //内容字体大小
    private float contentTextSize;
    //收缩扩展按钮位置，默认值为3
    private int grarity;
    //显示收缩功能区域固定整行布局
    protected LinearLayout foldView;
    /**
     * Size in pixels for the fold icon's text, read from the styled attributes with a 25sp
     * default.
     */
    private float collapseExpandTextSize;
    //是否需要展示伸缩按钮
    private boolean showFoldIcon = false;
    //是否为电讯样式
    private boolean isFlashNews = false;

    /**
     * 回调接口
     */
    public interface OnExpandStateChangeListener {

        /**
         * Called from onAnimationEnd with isExpanded true when the text has just unfolded and
         * false when it has just folded.
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);

        /**
         * Called on a tap when the text does not exceed the fold line limit; isExpanded then
         * receives canExpand, which is false on that path.
         */
        void onCannotExpandClick(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Only vertical stacking is accepted: passing HORIZONTAL throws, and init forces VERTICAL
     * after reading attributes.
     */
    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    //初始化ExpandableTextView的参数
    private void init(AttributeSet attrs) {
        mCollapsedStatus = new SparseBooleanArray();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        mMaxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, MAX_COLLAPSED_LINES);
        mAnimationDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
        showFoldIcon = typedArray.getBoolean(R.styleable.ExpandableTextView_showFoldIcon, false);
        textCollapse = typedArray.getString(R.styleable.ExpandableTextView_textCollapse);
        textExpand = typedArray.getString(R.styleable.ExpandableTextView_textExpand);
        isFlashNews = typedArray.getBoolean(R.styleable.ExpandableTextView_isFlashNews, true);
        if (TextUtils.isEmpty(textCollapse)) {
            textCollapse = getContext().getString(R.string.public_collapse);
        }
        if (TextUtils.isEmpty(textExpand)) {
            textExpand = getContext().getString(R.string.public_expand);
        }
        contentTextColor = typedArray.getColor(R.styleable.ExpandableTextView_contentTextColor, ContextCompat.getColor(getContext(), R.color.color_T3));
        contentTextSize = typedArray.getDimension(R.styleable.ExpandableTextView_contentTextSize, UIUtil.sp2px(getContext(), 14.0F));
        collapseExpandTextColor = typedArray.getColor(R.styleable.ExpandableTextView_collapseExpandTextColor, ContextCompat.getColor(getContext(), R.color.blue));
        collapseExpandTextSize = typedArray.getDimension(R.styleable.ExpandableTextView_collapseExpandTextSize, UIUtil.sp2px(getContext(), 25.0F));
        grarity = typedArray.getInt(R.styleable.ExpandableTextView_collapseExpandGrarity, 3);
        // Recycled only after every attribute has been read; the TypedArray must not be read after
        // recycle.
        typedArray.recycle();

        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs when the view comes from XML, and only then are the children added;
        // until findViews runs, mTvContent is null and setText cannot be used.
        findViews();
    }

    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates one of two row layouts straight into this view; both must contain the
        // expandable_text, expand_collapse_icon and fold_view ids looked up below.
        inflater.inflate(isFlashNews ? R.layout.item_expand_collapse : R.layout.item_expand_collapse_normal, this);
        mTvContent = (TextView) findViewById(R.id.expandable_text);
        mTvExpandCollapseIcon = (IconTextView) findViewById(R.id.expand_collapse_icon);
        foldView = findViewById(R.id.fold_view);
        updateExpandText();
        // Taps on the text and on the fold row both go to onClick.
        mTvContent.setOnClickListener(this);
        foldView.setOnClickListener(this);

        mTvContent.setTextColor(contentTextColor);
        // The size is set on the Paint in pixels, which changes how glyphs are drawn without going
        // through TextView.setTextSize.
        mTvContent.getPaint().setTextSize(contentTextSize);
        mTvExpandCollapseIcon.setVisibility(showFoldIcon ? VISIBLE : GONE);
        mTvExpandCollapseIcon.setTextColor(collapseExpandTextColor);
        mTvExpandCollapseIcon.getPaint().setTextSize(collapseExpandTextSize);
    }

    /**
     * Points the fold icon down while folded and up while unfolded; the null check covers calls
     * made before findViews has found the icon.
     */
    private void updateExpandText() {
        String text = mCollapsed ? getResources().getString(R.string.public_expand) : getResources().getString(R.string.public_collapse);
        // The braces wrap icon keys that IconTextView resolves from the icon font.
        String icon = mCollapsed ? "{otc-create-ad-down}" : "{otc-create-ad-up}";
        if (showFoldIcon && mTvExpandCollapseIcon != null) {
            mTvExpandCollapseIcon.setText(icon);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When the text fits within mMaxCollapsedLines, the tap only reaches the listener: the
        // state does not change and no animation runs.
        if (!canExpand) {
            if (mListener != null)
                mListener.onCannotExpandClick(mTvContent, canExpand);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The new state is saved under mPosition so that setText(text, position) restores it when
        // a recycled row shows that position again.
        mCollapsed = !mCollapsed;
        updateExpandText();
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }

        // 执行动画
        mAnimating = true;
        ValueAnimator valueAnimator;
        if (mCollapsed) {
            // Folding shrinks from the current height to the folded height that onMeasure
            // recorded.
            valueAnimator = new ValueAnimator().ofInt(getHeight(), mCollapsedHeight);
        } else {
            // Unfolding grows by the gap between the full text height and the text view's current
            // height; for example, view 300, text view 260 and full text 500 animate from 300 to
            // 540.
            valueAnimator = new ValueAnimator().ofInt(getHeight(), getHeight() + mTextHeightWithMaxLines - mTvContent.getHeight());
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                // Each frame caps the text view at the frame height minus the space measured below
                // it, and sets this view's own height, so both grow or shrink together.
                mTvContent.setMaxHeight(value - mMarginBetweenTxtAndBottom);
                ExpandableTextView.this.getLayoutParams().height = value;
                requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The full text is put back before unfolding, because the folded text was cut to
                // the first lines plus "...".
                if (!mCollapsed) {
                    mTvContent.setText(fullText);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCollapsed) {
                    int lineEndIndex = mTvContent.getLayout().getLineEnd(mMaxCollapsedLines - 1);
                    SpannableStringBuilder s = new SpannableStringBuilder();
                    mTvContent.setText(s.append(fullText.subSequence(0, lineEndIndex - 3)).append("..."));
                }
                // mAnimating is cleared here, which ends the touch interception, and the listener
                // gets the final expanded state after the text is set.
                mAnimating = false;
                if (mListener != null) {
                    mListener.onExpandStateChanged(mTvContent, !mCollapsed);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(mAnimationDuration);
        valueAnimator.start();
        // The click is reported to the analytics auto-track helper on this path as well as on the
        // early return above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While animating, this view takes every touch from its children, so taps on the text or
        // fold row cannot start a second animation midway.
        return mAnimating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full measuring pass runs once after each setText and only while visible; a GONE view
        // keeps mRelayout set until it is shown and measured.
        if (mRelayout && getVisibility() != View.GONE) {
            mRelayout = false;
            //重新onMeasure
            canExpand = false;
            // The line limit is lifted first so that this measure reports the real line count of
            // the whole text.
            mTvContent.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Text within the limit stays fully shown and canExpand stays false, so taps only
            // reach onCannotExpandClick.
            if (mTvContent.getLineCount() <= mMaxCollapsedLines) {
                return;
            }
            mTextHeightWithMaxLines = getRealTextViewHeight(mTvContent);

            if (mCollapsed) {
                // When folded, the limit is applied and the view is measured again, so the
                // measured height becomes the folded height.
                mTvContent.setMaxLines(mMaxCollapsedLines);
            }
            canExpand = true;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            /** 获得当mTvContent处于收缩时的高度 **/
            if (mCollapsed) {
                // Posted so that it reads heights from a finished layout; the animation subtracts
                // this gap so the text view fits inside the container's height.
                mTvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        //mMarginBetweenTxtAndBottom可能为0
                        mMarginBetweenTxtAndBottom = getHeight() - mTvContent.getHeight();
                    }
                });

                // Folded: the height just measured is the folded height.
                mCollapsedHeight = getMeasuredHeight();
            } else {
                // Unfolded: the folded height is this view's height without the text, plus the top
                // of line mMaxCollapsedLines (the bottom of the last folded line) plus the text's
                // vertical padding.
                mCollapsedHeight = getMeasuredHeight() - mTvContent.getMeasuredHeight()
                        + mTvContent.getLayout().getLineTop(mMaxCollapsedLines)
                        + mTvContent.getCompoundPaddingTop() + mTvContent.getCompoundPaddingBottom();
            }
            // The text is cut during measuring so that a folded row shows the ellipsis from its
            // first draw; the cut is the same one onAnimationEnd makes.
            if (mCollapsed && !TextUtils.isEmpty(fullText)) {
                if (mTvContent.getLayout() != null) {
                    int lineEndIndex = mTvContent.getLayout().getLineEnd(mMaxCollapsedLines - 1);
                    SpannableStringBuilder s = new SpannableStringBuilder();
                    mTvContent.setText(s.append(fullText.subSequence(0, lineEndIndex - 3)).append("..."));
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 获得TextView的实际需要高度，包括padding
     *
     * @param textView TextView
     * @return TextView的实际需要高度
     */
    private static int getRealTextViewHeight(TextView textView) {
        // getLineTop(lineCount) is the bottom of the last line, so it equals the height of all the
        // lines; the compound padding is then added.
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    //设置关联状态改变监听
    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置需要折叠的文本
     *
     * @param text TextView要显示的文本
     */
    public void setText(CharSequence text) {
        // mRelayout makes the next onMeasure recompute the heights and the cut for the new text,
        // and fullText keeps the uncut copy.
        mRelayout = true;
        mTvContent.setText(text);
        fullText = text;
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置需要折叠的文本
     *
     * @param text TextView要显示的文本
     */
    public void setText(CharSequence text, int position) {
        // For list rows, restores the state saved for this position (folded if none is saved) and
        // sets the height back to wrap content, so a height left by an earlier animation does not
        // carry over to the new item.
        mPosition = position;
        mCollapsed = mCollapsedStatus.get(position, true);
        clearAnimation();
        updateExpandText();
        setText(text);
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * Returns the displayed text, which is the cut form while folded, or "" before the children
     * exist.
     */
    public CharSequence getText() {
        if (mTvContent == null) {
            return "";
        }
        return mTvContent.getText();
    }

    public TextView getContentTextView() {
        return mTvContent;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        if (mTvContent != null) {
            mTvContent.setTextColor(this.contentTextColor);
        }
        invalidate();
    }

    /**
     * Returns the uncut text with its ends trimmed, or "" if no text has been set.
     */
    public String getFullTextString() {
        return fullText == null ? "" : fullText.toString().trim();
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

}
