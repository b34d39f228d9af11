/*
 * A footer action bar for a post that inflates reward, like, comment, repost and more controls and
 * lets the caller fill in counts and attach click handlers. The init* methods set a control's
 * display and its listener together. The set* methods update only the display, so counts can be
 * refreshed later without rebinding handlers. Two text colours are resolved from the current theme
 * at construction, and resizeBarWeight splits the width between the reward view and mOtherLayout.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;

public class CommonFooterBar extends LinearLayout {
    private Context mContext;
    private RewardView mRewardView;
    private TextView mCommentCountTv;
    private TextView mRepostIcon;
    private TextView mRepostCountTv;
    private TribeOnlyAgreeView mTribeOnlyAgreeView;

    private LinearLayout mCommentLayout;
    private LinearLayout mRepostLayout;
    private LinearLayout mMoreLayout;

    private LinearLayout mOtherLayout;

    /**
     * These are defaults only; init() replaces both with colours resolved from the theme
     * attributes text_fifteenth and text_tertiary.
     */
    private int clickable_color = 0xFFF2F4FC;
    private int unclickable_color = 0xFFA8AAB5;

    public TribeOnlyAgreeView getTribeOnlyAgreeView() {
        return mTribeOnlyAgreeView;
    }

    public CommonFooterBar(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public CommonFooterBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public CommonFooterBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(mContext).inflate(R.layout.custom_view_common_footer, this, true);
        mRewardView = findViewById(R.id.reward_view);
        mCommentCountTv = findViewById(R.id.comment_count);
        mRepostIcon = findViewById(R.id.repost);
        mRepostCountTv = findViewById(R.id.repost_count);
        mTribeOnlyAgreeView = findViewById(R.id.like_view);
        mCommentLayout = findViewById(R.id.comment_layout);
        mRepostLayout = findViewById(R.id.repost_layout);
        mOtherLayout = findViewById(R.id.other_layout);
        mMoreLayout = findViewById(R.id.more_layout);

        TypedValue colorTypedValue = new TypedValue();
        // resolveAttribute with resolveRefs set to true yields the colour's resource id, which
        // getColor turns into a value; this needs the theme to define both attributes.
        getContext().getTheme().resolveAttribute(R.attr.text_tertiary, colorTypedValue, true);
        unclickable_color = getResources().getColor(colorTypedValue.resourceId);

        TypedValue colorTypedValue1 = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.text_fifteenth, colorTypedValue1, true);
        clickable_color = getResources().getColor(colorTypedValue1.resourceId);
    }

    /**
     * 初始化打赏按钮
     *
     * @param isReward      是否已经打赏
     * @param rewardCount   打赏次数
     * @param clickListener 点击事件
     */
    public void initPayAndRewardViewAndEvent(boolean isPay, boolean isReward, String rewardCount, OnMultiClickListener clickListener) {
        mRewardView.initPayAndRewardView(isPay, isReward, rewardCount);
        // A null listener returns early, so any listener set earlier on the reward view stays in
        // place.
        if (clickListener == null) return;
        mRewardView.setOnClickListener(clickListener);
    }

    /**
     * 初始化打赏按钮
     *
     * @param isReward      是否已经打赏
     * @param rewardCount   打赏次数
     * @param clickListener 点击事件
     */
    public void initRewardViewAndEvent(boolean isReward, String rewardCount, OnMultiClickListener clickListener) {
        mRewardView.initRewardView(isReward, rewardCount);
        if (clickListener == null) return;
        mRewardView.setOnClickListener(clickListener);
    }

    /**
     * 初始化点赞按钮
     *
     * @param likeCount     点赞数
     * @param isAgreed      点赞状态
     * @param sourceType    点赞类型
     * @param clickListener 点击事件
     */
    public void initLikeViewAndEvent(int likeCount, int isAgreed, int sourceType, TribeAgreeView.OnClickAgreeListener clickListener) {

        mTribeOnlyAgreeView.initAgreed(likeCount, isAgreed, sourceType);
        // As in the reward methods, a null listener keeps the previous agree listener.
        if (clickListener == null) return;
        mTribeOnlyAgreeView.setAgreeListener(clickListener);
    }

    /**
     * 初始化评论按钮
     *
     * @param commentCount  评论数
     * @param clickListener 评论点击事件
     */
    public void initCommentViewAndEvent(int commentCount, OnMultiClickListener clickListener) {

        // A positive count shows the number, so 12 shows "12"; zero or a negative count shows the
        // generic comment label instead.
        if (commentCount > 0) {
            mCommentCountTv.setText(String.valueOf(commentCount));
        } else {
            mCommentCountTv.setText(mContext.getResources().getString(R.string.ksite_comment));
        }

        // This method has no null check, so a null listener replaces any earlier one.
        mCommentLayout.setOnClickListener(clickListener);

    }

    /**
     * 隐藏转发按钮
     */
    public void hideRepostViewAndEvent() {
        mRepostLayout.setVisibility(GONE);
    }


    /**
     * 初始化转发按钮
     *
     * @param repostCount   转发数
     * @param clickListener 转发点击事件
     */

    public void initRepostViewAndEvent(int repostCount, OnMultiClickListener clickListener) {
        // The label is always the share string, whatever repostCount is; a later setRepostCount
        // call replaces it with the count or the repost string.
        mRepostLayout.setOnClickListener(clickListener);

        mRepostCountTv.setText(mContext.getResources().getString(R.string.public_share));
    }

    public LinearLayout getMoreBtn() {
        return mMoreLayout;
    }

    /**
     * Refreshes only the reward display through initRewardView and leaves the click listener
     * untouched.
     */
    public void setRewardCount(boolean isPay, String count) {
        mRewardView.initRewardView(isPay, count);
    }

    public void setLikeCount(int likeCount, int isAgreed, int sourceType) {
        mTribeOnlyAgreeView.initAgreed(likeCount, isAgreed, sourceType);
    }

    public void setCommentCount(int commentCount) {
        if (commentCount > 0) {
            mCommentCountTv.setText(String.valueOf(commentCount));
        } else {
            mCommentCountTv.setText(mContext.getResources().getString(R.string.ksite_comment));
        }
    }

    public void setRepostCount(int repostCount) {
        // Follows the same rule as comments: 3 shows "3", and 0 shows the repost label.
        if (repostCount > 0) {
            mRepostCountTv.setText(String.valueOf(repostCount));
        } else {
            mRepostCountTv.setText(mContext.getResources().getString(R.string.ksite_repost));
        }
    }

    public void resizeBarWeight(float widthA, float widthB) {
        // A width of 0 with a weight lets the parent split free space by weight; for example, 1f
        // and 3f give a quarter and three quarters when these are the only weighted children. The
        // new params carry no margins, so any margins set in XML are replaced.
        mRewardView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, widthA));
        mOtherLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, widthB));
    }
}
