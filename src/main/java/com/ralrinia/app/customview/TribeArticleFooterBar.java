/*
 * Builds the article detail bottom bar from an inflated layout holding a reward view, a like view,
 * a comment entry and a repost entry, all inside this LinearLayout. Construction binds the child
 * views, reads two text colors from the current theme and hides the reward and agree numbers.
 * Callers then use the init...AndEvent methods to fill each entry and attach listeners, and the
 * set...Count methods to refresh numbers later without touching listeners. resizeBarWeight
 * replaces the layout params of the reward view and the secondary layout to change how width is
 * shared.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;

/**
 * 详情页底部四个操作view
 */
public class TribeArticleFooterBar extends LinearLayout {

    private RewardView mRewardView;
    private TribeOnlyAgreeView mTribeOnlyAgreeView;
    private TextView mCommentCountTv;
    private Context mContext;
    private LinearLayout mRepostLayout;
    private LinearLayout mCommentLayout;
    private LinearLayout mOtherLayout;
    private TextView mRepostIcon;
    /**
     * These are only defaults; init overwrites both with colors resolved from the theme attributes
     * text_fifteenth and text_tertiary, and initRepostViewAndEvent chooses between them.
     */
    private int clickable_color = 0xFFF2F4FC;
    private int unclickable_color = 0xFFA8AAB5;

    public TribeArticleFooterBar(@NonNull Context context,
                                 @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext is assigned before init because init inflates the layout through it; the one-
        // and two-argument constructors both end up here.
        mContext = context;
        init(context, attrs, defStyleAttr);
    }

    public TribeOnlyAgreeView getTribeOnlyAgreeView() {
        return mTribeOnlyAgreeView;
    }

    public TribeArticleFooterBar(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public TribeArticleFooterBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(mContext).inflate(R.layout.custom_view_tribe_article_footer
                , TribeArticleFooterBar.this, true);
        mRewardView = findViewById(R.id.reward_view);
        mCommentCountTv = findViewById(R.id.comment_count);
        mRepostIcon = findViewById(R.id.repost);
        mTribeOnlyAgreeView = findViewById(R.id.like_view);
        mCommentLayout = findViewById(R.id.comment_layout);
        mRepostLayout = findViewById(R.id.repost_layout);
        mOtherLayout = findViewById(R.id.other_layout);
        //读取颜色
        TypedValue typedValue1 = new TypedValue();
        // With resolveRefs true the attribute is followed to its resource, and resourceId is then
        // loaded as a color, so text_tertiary must point at a color resource in the active theme.
        getContext().getTheme().resolveAttribute(R.attr.text_tertiary, typedValue1, true);
        unclickable_color=getResources().getColor(typedValue1.resourceId);
        TypedValue typedValue2 = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.text_fifteenth, typedValue2, true);
        clickable_color=getResources().getColor(typedValue2.resourceId);
        //重置默认状态
        mRewardView.hideRewardAmount();
        mTribeOnlyAgreeView.hideAgreeNumText();
    }

    public void initPayAndRewardViewAndEvent(boolean hasPayed, boolean hasReward, String rewardCount,
                                             OnMultiClickListener listener) {
        mRewardView.initPayAndRewardView(hasPayed, hasReward, rewardCount);
        // A null listener leaves any click listener already on the reward view in place, while the
        // pay and reward state above is still applied.
        if (listener == null) {
            return;
        }
        mRewardView.setOnClickListener(listener);
    }

    public void initRewardViewAndEvent(boolean hasReward, String rewardCount,
                                        OnMultiClickListener listener) {
        mRewardView.initRewardView(hasReward, rewardCount);
        if (listener == null) {
            return;
        }
        mRewardView.setOnClickListener(listener);
    }

    public void initLikeViewAndEvent(int agreed, int agreeCount, int disAgreeCount, TribeAgreeView.OnClickAgreeListener listener) {
        mTribeOnlyAgreeView.initAgreed(agreed, agreeCount, disAgreeCount);

        // Same rule as the reward methods: the agreed state and counts are always applied, and a
        // null listener keeps the earlier one.
        if (listener == null) {
            return;
        }
        mTribeOnlyAgreeView.setAgreeListener(listener);
    }

    public void initCommentViewAndEvent(int commentCount, OnMultiClickListener listener) {
        // A positive count is shown as its number, for example 12 shows "12"; zero or a negative
        // count shows the ksite_comment label instead.
        if (commentCount > 0) {
            mCommentCountTv.setText(String.valueOf(commentCount));
        } else {
            mCommentCountTv.setText(mContext.getResources().getString(R.string.ksite_comment));
        }
        // Unlike the reward and like methods, a null listener is passed straight through,
        // replacing any listener set earlier.
        mCommentLayout.setOnClickListener(listener);
    }
    public void hideRepostViewAndEvent() {
        mRepostLayout.setVisibility(GONE);
    }






    public void initRepostViewAndEvent(int commentCount, OnMultiClickListener listener) {
        mRepostLayout.setOnClickListener(listener);
        // The repost icon's text color signals whether tapping does anything: null gets
        // unclickable_color, any listener gets clickable_color.
        if (listener==null){
            mRepostIcon.setTextColor(unclickable_color);
        }else{
            mRepostIcon.setTextColor(clickable_color);
        }
    }





    /**
     * Refreshes only the displayed numbers; the listeners set by the init methods are kept.
     */
    public void setRewardCount(boolean hasReward, final String rewardCount) {
        mRewardView.initRewardView(hasReward, rewardCount);
    }

    public void setLikeCount(int agreed, final int agreeCount, final int disAgreeCount) {
        mTribeOnlyAgreeView.initAgreed(agreed, agreeCount, disAgreeCount);
    }

    public void setCommentCount(final int commentCount) {
        if (commentCount > 0) {
            mCommentCountTv.setText(String.valueOf(commentCount));
        } else {
            mCommentCountTv.setText(mContext.getResources().getString(R.string.ksite_comment));
        }
    }


    /**
     * 调整控件比重
     *
     * @param rewardWeight   投币比重
     * @param secondaryWeight 其他布局比重
     */
    public void resizeBarWeight(float rewardWeight, float secondaryWeight) {
        //创建布局参数
        LinearLayout.LayoutParams rewardViewParam = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, rewardWeight
        );
        // Width 0 with a weight lets a horizontal LinearLayout parent split space by weight; for
        // example 2f and 1f give the reward view twice the share of mOtherLayout.
        LinearLayout.LayoutParams otherLayoutParam = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, secondaryWeight
        );
        //重新布局
        mRewardView.setLayoutParams(rewardViewParam);
        mOtherLayout.setLayoutParams(otherLayoutParam);
    }
}
