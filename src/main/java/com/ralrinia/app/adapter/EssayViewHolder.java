/*
 * Caches the child views of one post row, each looked up once by id when the holder is built, so
 * binding does not search the view tree again. The fields cover the author header, the post text
 * and quoted source block, embedded cards and widgets, tags and the footer bar. findViewById
 * returns null for any id the inflated layout lacks, so a field is usable only when the row's
 * layout contains that view. Code reading these fields needs a null check wherever a layout can
 * omit one.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKSiteCommonCardView;
import com.ralrinia.app.customview.ChatCardView;
import com.ralrinia.app.customview.CommentWidgetView;
import com.ralrinia.app.customview.CommonFooterBar;
import com.ralrinia.app.customview.CustomStrategyShareCard;
import com.ralrinia.app.customview.CustomWeiboCard;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.customview.MarketSpreadView;
import com.ralrinia.app.customview.RedPacketDisPlayView;
import com.ralrinia.app.customview.TradeCardView;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.VoteView;
import com.ralrinia.app.customview.WidgetViewGroup;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.joanzapata.iconify.widget.IconTextView;

public class EssayViewHolder extends RecyclerView.ViewHolder {

    /**
     * Author header controls, plus the vote, trade and chat cards a post may embed.
     */
    VipAvatarView mAvatarView;
    IconTextView mOperate;
    TribeFollowView mFollow;
    VoteView vote;
    TradeCardView tradeCardView;
    ChatCardView chatCardView;

    TextView mUserName;
    KLevelView mUserLevel;
    TextView mTime;
    TextView reading_number;

    /**
     * Topic line shown above the post body.
     */
    TextView mTopicText;

    RelativeLayout mHeader;
    /**
     * Quoted source block: its container, rich text, an image shown beside it and a nested list of
     * pictures.
     */
    RelativeLayout mSourceLayout;
    RichTextView mSourceText;
    ImageView mSourceDist;
    RecyclerView mSourcePics;

    /**
     * Attached extras: a widget group, a red packet display and a nested list of tags.
     */
    WidgetViewGroup mWidget;

    RedPacketDisPlayView mRedPacket;

    RecyclerView mTags;

    View mBottomDivider;

    CommonFooterBar mCommonFooterBar;

    /**
     * Label title and the thin line view drawn with it.
     */
    TextView mLabelTitle;
    View mHeadLine;

    /**
     * Optional embedded cards for market spread, comments, strategy shares, site content and weibo
     * posts.
     */
    MarketSpreadView mMarketSpreadView;
    CommentWidgetView mCommentWidgetView;

    CustomStrategyShareCard mStrategyShareView;

    TextView mSourceTitle;

    BKSiteCommonCardView mCommonCardView;

    CustomWeiboCard mWeiboCardView;

    /**
     * Each lookup casts to the declared field type, so a layout that puts a different view class
     * under one of these ids fails here with a ClassCastException when the holder is built.
     */
    public EssayViewHolder(View itemView) {
        super(itemView);
        mAvatarView = (VipAvatarView) itemView.findViewById(R.id.avatar_view);
        mOperate = (IconTextView) itemView.findViewById(R.id.operate);
        mFollow = (TribeFollowView) itemView.findViewById(R.id.follow);
        vote = (VoteView) itemView.findViewById(R.id.vote);
        tradeCardView = (TradeCardView) itemView.findViewById(R.id.trade_card_view);
        chatCardView = (ChatCardView) itemView.findViewById(R.id.chat_card_view);

        mUserName = (TextView) itemView.findViewById(R.id.user_name);
        mUserLevel = (KLevelView) itemView.findViewById(R.id.user_level);
        mTime = (TextView) itemView.findViewById(R.id.time);
        reading_number = (TextView) itemView.findViewById(R.id.reading_number);
        mTopicText = (TextView) itemView.findViewById(R.id.topic_text);

        mHeader = (RelativeLayout) itemView.findViewById(R.id.header);

        mSourceLayout = (RelativeLayout) itemView.findViewById(R.id.source_layout);
        mSourceText = (RichTextView) itemView.findViewById(R.id.source_text);
        mSourceDist = (ImageView) itemView.findViewById(R.id.source_dist_img);
        mSourcePics = (RecyclerView)itemView.findViewById(R.id.source_pics);


        mWidget = (WidgetViewGroup) itemView.findViewById(R.id.widget_view);
        mRedPacket = (RedPacketDisPlayView) itemView.findViewById(R.id.red_packet_view);

        mTags = (RecyclerView) itemView.findViewById(R.id.tags);
        mBottomDivider = itemView.findViewById(R.id.bottom_divider);
        mCommonFooterBar = (CommonFooterBar) itemView.findViewById(R.id.footer_bar);

        mLabelTitle = (TextView) itemView.findViewById(R.id.label_title);
        mHeadLine = (View) itemView.findViewById(R.id.line);

        mMarketSpreadView = (MarketSpreadView) itemView.findViewById(R.id.market_spread);
        mCommentWidgetView = (CommentWidgetView)itemView.findViewById(R.id.comment_widget);

        mStrategyShareView =(CustomStrategyShareCard) itemView.findViewById(R.id.strategy_share_view);

        mSourceTitle = (TextView)itemView.findViewById(R.id.source_title);

        mCommonCardView = (BKSiteCommonCardView) itemView.findViewById(R.id.common_card_view);

        mWeiboCardView = (CustomWeiboCard) itemView.findViewById(R.id.weibo_card_view);
    }
}
