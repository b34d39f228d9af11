/*
 * Groups a reward view, a like-only agree view, a comment count and a repost button inflated from
 * one layout. The init*AndEvent methods fill in values and attach the given listener. The set*
 * methods only refresh values. At construction, the repost colours are resolved from theme
 * attributes, and the reward amount and like number are hidden.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;

public class TribeArticleDetailFooterBar extends LinearLayout {

    private RewardView mRewardView;
    private TribeOnlyAgreeView mTribeOnlyAgreeView;
    private TextView mCommentCountTv, mRepostIcon;

    private LinearLayout mCommentLayout,mRepostLayout, mOtherLayout;
    private Context mContext;
    /**
     * Both values are overwritten in init with colours resolved from the theme, so these literals
     * never reach the screen.
     */
    private int clickable_color=0xFFF2F4FC;
    private int unclickable_color=0xFFA8AAB5;

    public TribeArticleDetailFooterBar(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public TribeArticleDetailFooterBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public TribeArticleDetailFooterBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // mContext is assigned before init because init inflates through it.
        init(context, attrs, defStyleAttr);
    }

    public TribeOnlyAgreeView getTribeOnlyAgreeView() {
        return mTribeOnlyAgreeView;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(mContext).inflate(R.layout.custom_view_tribe_article_detail_footer, this, true);
        mRewardView = (RewardView) findViewById(R.id.reward_view);
        mCommentCountTv = (TextView) findViewById(R.id.comment_count);
        mRepostIcon = (TextView) findViewById(R.id.repost);
        mTribeOnlyAgreeView = (TribeOnlyAgreeView) findViewById(R.id.like_view);
        
        mCommentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        mRepostLayout = (LinearLayout) findViewById(R.id.repost_layout);
        mOtherLayout = (LinearLayout) findViewById(R.id.other_layout);
        TypedValue typedValue1 = new TypedValue();
        // Resolving with resolveRefs true gives the color resource id that getColor needs; this
        // works only when the attribute points at a color resource.
        getContext().getTheme().resolveAttribute(R.attr.text_tertiary, typedValue1, true);
        unclickable_color =getResources().getColor (typedValue1.resourceId);
        TypedValue typedValue2 = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.text_fifteenth, typedValue2, true);
        clickable_color =getResources().getColor (typedValue2.resourceId);
        //设置默认不显示数量
        mRewardView.hideRewardAmount();
        mTribeOnlyAgreeView.hideAgreeNumText();
    }

    /**
     * 初始化 RewardView和 payView 参数
     */
    public void initPayAndRewardViewAndEvent(boolean isBuy, boolean hasReward, String rewardAmount, final OnMultiClickListener listener) {
        mRewardView.initPayAndRewardView(isBuy, hasReward, rewardAmount);
        // A null listener returns before setOnClickListener, so any listener attached earlier
        // stays in place.
        if (listener == null) {
            return;
        }

        mRewardView.setOnClickListener(listener);
    }

    /**
     * 初始化 RewardView 参数
     */
    public void initRewardViewAndEvent(boolean hasReward, String rewardAmount, final OnMultiClickListener listener) {
        mRewardView.initRewardView(hasReward, rewardAmount);
        if (listener == null) {
            return;
        }

        mRewardView.setOnClickListener(listener);
    }

    /**
     * 设置 TribeOnlyAgreeView 参数
     */
    public void initLikeViewAndEvent(int status, int agreeCount, int disagreeCount, final TribeAgreeView.OnClickAgreeListener listener) {
        mTribeOnlyAgreeView.initAgreed(status, agreeCount, disagreeCount);
        // A null listener keeps the previously attached agree listener, while the status and
        // counts have already been updated.
        if (listener == null) {
            return;
        }
        mTribeOnlyAgreeView.setAgreeListener(listener);
    }

    /**
     * 初始化评论相关参数,主要是显示的comment数量和评论的事件监听
     */
    public void initCommentViewAndEvent(int count, final OnMultiClickListener listener) {
        // A positive count shows its digits; zero or a negative count shows the comment label
        // string instead.
        if (count > 0) {
            mCommentCountTv.setText(String.valueOf(count));
        } else {
            mCommentCountTv.setText(mContext.getResources().getString(R.string.ksite_comment));
        }
        // Set even when listener is null, which removes any earlier listener from the comment
        // area.
        mCommentLayout.setOnClickListener(listener);
    }


    /**
     * 隐藏转发按钮
     */
    public void hideRepostViewAndEvent() {
        mRepostLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化转发的click事件，并按是否可点击设置图标颜色
     */
    public void initRepostViewAndEvent(int count, final OnMultiClickListener listener) {
        mRepostLayout.setOnClickListener(listener);
        // The icon colour tells whether repost is clickable: the text_tertiary colour without a
        // listener, the text_fifteenth colour with one.
        if (listener==null){
            mRepostIcon.setTextColor(unclickable_color);
        }else {
            mRepostIcon.setTextColor(clickable_color);
        }
    }

    public void setRewardCount(boolean isGiveReward, String amount) {
        mRewardView.initRewardView(isGiveReward, amount);
    }


    public void setLikeCount(int status, int agreeCount, int disagreeCount) {
        mTribeOnlyAgreeView.initAgreed(status, agreeCount, disagreeCount);
    }

    /**
     * 设置评论数量明细
     * @param count
     */
    public void setCommentCount(int count) {
        if (count > 0) {
            mCommentCountTv.setText(String.valueOf(count));
        } else {
            mCommentCountTv.setText(mContext.getResources().getString(R.string.ksite_comment));
        }
    }

    /**
     * 动态设置每个button的weight比例
     * @param rewardAndPayWeight
     * @param otherWeight
     */
    public void resizeBarWeight (float rewardAndPayWeight, float otherWeight) {
        // A width of 0 with a weight means width comes only from the weights. Example: 1 and 2
        // split the shared leftover space 1/3 to 2/3 if these are the only weighted siblings.
        // Fresh params drop any margins from the layout.
        mRewardView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, rewardAndPayWeight));
        mOtherLayout.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, otherWeight));
    }

}
