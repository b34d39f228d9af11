/*
 * Builds a compact preview of the post that a share item refers to. It inflates
 * share_widget_layout into itself and keeps references to the feed sub-layout, the blog sub-layout
 * and the attached cards. Callers pass the item to updateSourceDao, which stores it together with
 * the activity and calls freshView. freshView also runs once in the constructor, before any data
 * is set, so the widget starts collapsed. freshView picks the feed or blog branch from the item's
 * real type and fills text, author row, pictures and cards from the referenced item, using
 * addUserBeforeContent and setNineGridPics.
 */
package com.ralrinia.app.customview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MyNineGridAdapter;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.VoteDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;

import java.util.List;

public class ShareWidgetViewGroup extends LinearLayout {

    private Context mContext;

    private LinearLayout mWidgetLayout;

    //Blog

    private LinearLayout mBlogLayout;
    private LinearLayout author_message;
    private TextView author;
    private ImageView mBlogImg;
    private ImageView mBlogDist;
    private RedPacketDisPlayView mRedPacket;
    private MarketSpreadView mMarketSpreadView;
    private View line;
    private RichTextView mBlogText;
    private ViewGroup mBlogImgLayout;
    private TextView mBlogMark;
    private TextView mPayMark;
    private TextView mBlogTitle;
    /**
     * Passed to the vote view on refresh; it is null until updateSourceDao is called.
     */
    private Activity activity;
    private TradeCardView tradeCardView;
    private ChatCardView chatCardView;
    private BKSiteCommonCardView mBKSiteCommonCardView;

    private CustomStrategyShareCard mCustomStrategyShareCard;

    /**
     * The share item being previewed; freshView hides the whole widget while it is null or is not
     * a referrer.
     */
    private SourceDao mData;

    private VipAvatarView avatar_view;




    //Feed
    private RelativeLayout mFeedLayout;
    private RichTextView mFeedText;
    private ImageView mFeedDist;
    private NineGridLayout mFeedPics;
    private VoteView voteView;

    public ShareWidgetViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public ShareWidgetViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareWidgetViewGroup(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    /**
     * All views must be looked up before freshView runs at the end of this method, because
     * freshView touches most of them.
     */
    private void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_widget_layout, this, true);
        mWidgetLayout = view.findViewById(R.id.widget_layout);

        // blog
        mBlogLayout = view.findViewById(R.id.widget_blog_layout);
        author_message = view.findViewById(R.id.author_message);
        mBlogText = view.findViewById(R.id.widget_blog_text);
        mBlogImgLayout = view.findViewById(R.id.widget_blog_image_layout);
        mBlogImg = view.findViewById(R.id.widget_blog_img);
        mBlogDist = view.findViewById(R.id.widget_blog_dist_img);
        mBlogMark = view.findViewById(R.id.widget_blog_k_mark);
        mPayMark = view.findViewById(R.id.pay_mark);
        mBlogTitle = view.findViewById(R.id.widget_blog_title);

        author = view.findViewById(R.id.author);
        avatar_view = view.findViewById(R.id.avatar_view);

        mRedPacket = view.findViewById(R.id.red_packet_view);
        mMarketSpreadView = view.findViewById(R.id.widget_market_spread);

        line = view.findViewById(R.id.line);
        tradeCardView = view.findViewById(R.id.trade_card_view);
        chatCardView = view.findViewById(R.id.chat_card_view);

        mBKSiteCommonCardView = view.findViewById(R.id.common_card_view);

        mCustomStrategyShareCard = view.findViewById(R.id.widget_strategy_share_view);//多空策略分享

        // feed

        mFeedLayout = view.findViewById(R.id.widget_feed_layout);
        mFeedText = view.findViewById(R.id.widget_feed_text);
        mFeedDist = view.findViewById(R.id.widget_feed_dist_img);
        mFeedPics = view.findViewById(R.id.widget_feed_pics);

        voteView = view.findViewById(R.id.vote);

        // The market spread and strategy cards are previews here, so their own click handling is
        // turned off.
        mMarketSpreadView.disableClickable();

        mCustomStrategyShareCard.setOnClickEnable(false);

        // At this point mData is still null, so this call only sets the widget layout to GONE.
        freshView();
    }

    /**
     * Replaces the previewed item and redraws at once; the activity is kept only for the vote
     * view.
     */
    public void updateSourceDao(SourceDao data,Activity activity) {
        mData = data;
        this.activity = activity;
        freshView();
    }

    private void freshView() {
        // Both conditions are needed: a non-referrer item has nothing to preview, so the widget is
        // collapsed by the final else.
        if (mData != null && mData.isReferrer()) {
            mWidgetLayout.setVisibility(VISIBLE);
            //Feed
            if ("feed".equals(mData.getRealType()) && !TextUtils.isEmpty(mData.getReferrer().getSourceFeedId())) {
                mFeedLayout.setVisibility(VISIBLE);
                mBlogLayout.setVisibility(GONE);
                SourceDao feedDate = mData.getReferrer();
                // A deleted original shows only a placeholder in the secondary text color, and the
                // author row, divider and picture grid are hidden.
                if (feedDate.isDeleted()) {
                    mFeedText.setText(mContext.getString(R.string.original_text_has_been_deleted));
                    mFeedText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                    mFeedDist.setVisibility(GONE);
                    author_message.setVisibility(GONE);
                    line.setVisibility(GONE);
                    // Passing null makes setNineGridPics hide the grid.
                    setNineGridPics(mFeedPics, null);


                }else {
                    author_message.setVisibility(VISIBLE);
                    line.setVisibility(VISIBLE);
                    avatar_view.setCircleAvatar(mData.getReferrer().getSourceUser().getAvatar(), mData.getReferrer().getSourceUser().getVicon(),8,true);

                    author.setText(mData.getReferrer().getSourceUser().getNickname());

                    // Example: for nickname "Ann" with a user id, the text becomes the formatted
                    // user element, then a full-width colon, then the content; without both values
                    // the content is shown alone.
                    mFeedText.setText(addUserBeforeContent(feedDate.getSourceUser(), feedDate.getSourceContent()));
                    mFeedText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                    mFeedDist.setVisibility(GONE);

                    setNineGridPics(mFeedPics, feedDate.getSourceImages());

                    if (feedDate.hasRedPacket()) {
                        mRedPacket.setVisibility(VISIBLE);
                        mRedPacket.updateSourceDao(mData);
                    } else {
                        mRedPacket.setVisibility(GONE);
                    }

                    if (feedDate.hasMarketSpreadCard()) {
                        mMarketSpreadView.setVisibility(VISIBLE);
                        mMarketSpreadView.refreshView(feedDate.getMarket_info());
                    } else {
                        mMarketSpreadView.setVisibility(View.GONE);
                    }
                    // The strategy card is hidden in the simple version even when the feed carries
                    // share-card data.
                    if (feedDate.hasShareCardInfo()&&!Config.getInstance().isSimpleVersion()) {
                        mCustomStrategyShareCard.setVisibility(VISIBLE);
                        mCustomStrategyShareCard.setData(feedDate.getShareCardInfoDao(), feedDate.getSourceFeedId());

                    } else {
                        mCustomStrategyShareCard.setVisibility(GONE);
                    }


                }



                // The vote, trade, chat and common cards are filled after the deleted and
                // non-deleted cases, so they are refreshed in both.
                VoteDao voteDao = null;
                TradeDetailDao tradeDetailDao = null;
                ChatCardDao chatCardDao = null;
                BKSiteCommonCardDao bkSiteCommonCardDao = null;
                if (!mData.isReferrer()) {
                    voteDao = mData.getVotingInfo();
                    tradeDetailDao = mData.getSafeTrade();
                    chatCardDao = mData.getChat();
                    bkSiteCommonCardDao = mData.getCard();
                } else {
                    voteDao = mData.getReferrer().getVotingInfo();
                    tradeDetailDao = mData.getReferrer().getSafeTrade();
                    chatCardDao = mData.getReferrer().getChat();
                    bkSiteCommonCardDao = mData.getReferrer().getCard();
                }
                // The chat card gets the outer share item's row id, not the referrer's.
                if(chatCardDao!=null)
                chatCardDao.setSource_id(mData.getSourceRowId());

                // The vote view shows only when there is at least one option, but refreshData
                // below is still called with whatever voteDao holds, even null.
                if (voteDao == null || voteDao.getOptions() == null || voteDao.getOptions().size() == 0) {
                    voteView.setVisibility(GONE);
                } else {
                    voteView.setVisibility(VISIBLE);
                }
                voteView.refreshData(mData, voteDao, activity);
                voteView.hideShare();
                voteView.showHint();
                voteView.setClickable(false);

                // The trade card hides on a missing detail, an empty status, or the simple
                // version; it is refreshed with the same data either way.
                if (tradeDetailDao == null || Misc.isEmptyOrNull(tradeDetailDao.getStatus())||Config.getInstance().isSimpleVersion()) {
                    tradeCardView.setVisibility(GONE);


                } else {
                    tradeCardView.setVisibility(VISIBLE);
                }
                // Detail mode is set before refreshData so that the refresh uses it.
                tradeCardView.setDetail(true);
                tradeCardView.refreshData(tradeDetailDao);
                tradeCardView.setClickable(false);

                if (chatCardDao == null) {
                    chatCardView.setVisibility(GONE);
                } else {
                    chatCardView.setVisibility(VISIBLE);
                }

                chatCardView.refreshData(chatCardDao);






                // The common card is visible exactly when its data exists, and it is refreshed
                // with null otherwise.
                if (bkSiteCommonCardDao == null) mBKSiteCommonCardView.setVisibility(GONE);
                else mBKSiteCommonCardView.setVisibility(VISIBLE);
                mBKSiteCommonCardView.refreshData(bkSiteCommonCardDao);



            } else if ("blog".equals(mData.getRealType()) && mData.getRealWidget() != null && !TextUtils.isEmpty(mData.getRealWidget().widget_link_id)) {
                mFeedLayout.setVisibility(GONE);
                mBlogLayout.setVisibility(VISIBLE);
                if(mData.getReferrer().isDeleted()){
                    mBlogText.setText(mContext.getString(R.string.original_text_has_been_deleted));
                    mBlogText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                    mBlogImgLayout.setVisibility(GONE);
                    author_message.setVisibility(GONE);
                    line.setVisibility(GONE);
                }else {
                    // These three are set back to VISIBLE because an earlier deleted item may have
                    // hidden them.
                    mBlogImgLayout.setVisibility(VISIBLE);
                    author_message.setVisibility(VISIBLE);
                    line.setVisibility(VISIBLE);

                    SourceDao.WidgetDao widget = mData.getRealWidget();

                    avatar_view.setCircleAvatar(mData.getReferrer().getSourceUser().getAvatar(), mData.getReferrer().getSourceUser().getVicon(),8,true);

                    author.setText(mData.getReferrer().getSourceUser().getNickname());
                    mBlogText.setText(mData.getReferrer().getSourceContent());
                    mBlogText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));


                    // The featured mark and the pay mark follow the widget's flags on every
                    // refresh, so reused views never keep stale marks.
                    mBlogDist.setVisibility(widget.isFeatured() ? VISIBLE : GONE);

                    mBlogTitle.setText(widget.widget_title);

                    //pay

                    mPayMark.setVisibility(widget.getWidget_need_pay() ? VISIBLE : GONE);


                    // The cover loads only when Glide can use the context and the first image URL
                    // is non-empty; otherwise the drawable is cleared so a recycled view drops its
                    // old cover.
                    if (Misc.isValidContextForGlide(mContext)
                            && !widget.widget_images.isEmpty() && !Misc.isEmptyOrNull(widget.widget_images.get(0))) {
                        // The first image is requested through QiNiuUtils with the "-picCover"
                        // crop suffix.
                        BKGlideHelper.loadImage(mContext, QiNiuUtils.getCropImageURL(widget.widget_images.get(0), "-picCover"), mBlogImg);
                    } else {
                        mBlogImg.setImageDrawable(null);
                    }
                }

            } else {
                // For other types, or a feed or blog lacking its id, the widget stays visible and
                // the feed and blog layouts keep their previous visibility.
                mWidgetLayout.setVisibility(VISIBLE);
            }
        } else {
            mWidgetLayout.setVisibility(GONE);
        }
    }


    /**
     * Returns the content unchanged when the user is null or lacks a nickname or user id, since
     * the prefix needs both.
     */
    private String addUserBeforeContent(SourceUser user, String content) {
        if (user == null || TextUtils.isEmpty(user.getNickname()) || TextUtils.isEmpty(user.getUserid())) {
            return content;
        } else {
            return FormatUtil.formatUserElement(mContext, user.getUserid(), user.getNickname()) + "：" + content;
        }
    }


    /**
     * 根据图片个数设置宫格样式
     *
     * @param nineGridLayout 宫格布局
     * @param picList        图片地址列表
     */
    private void setNineGridPics(NineGridLayout nineGridLayout, List<String> picList) {
        // A null content may also come back unchanged from addUserBeforeContent, but here the only
        // guard is on the layout itself.
        if (nineGridLayout == null) return;

        // A null or empty list hides the grid and leaves the adapter as it was.
        if (picList == null || picList.isEmpty()) {
            nineGridLayout.setVisibility(View.GONE);
            return;
        }
        nineGridLayout.setVisibility(View.VISIBLE);
        nineGridLayout.setIsSingleFullWidth(true);

        // The adapter is rebuilt on every call and marked for share and joined display before it
        // is attached.
        MyNineGridAdapter adapter = new MyNineGridAdapter(mContext, picList);
        adapter.setShare(true);
        adapter.setIsjoined(true);
        // One picture uses the single-picture size; its aspect is configured only when the URL
        // carries a query string, which getNineGridPicConfig reads.
        if (picList.size() == 1) {//单图显示自适应
            nineGridLayout.setSinglePicSize(true);
            String fileName = picList.get(0);
            if (fileName.contains("?")) {//包含参数则图片优化
                adapter.setPicVertical(Misc.getNineGridPicConfig(fileName));
            }
        } else if (picList.size() == 2 || picList.size() == 4) {
            nineGridLayout.setTwoPicSize();
        }
        nineGridLayout.setAdapter(adapter);
    }

    /**
     * 默认的点击事件, 用于点击时跳转到对应的文章页面
     */
    private OnMultiClickListener defaultClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if (mData != null && mData.isReferrer()) {
                if("feed".equals(mData.getRealType())&&!TextUtils.isEmpty(mData.getReferrer().getSourceFeedId())&&!TextUtils.isEmpty(mData.getReferrer().getSourceType())){
                    TribeArticleDetailActivity.startActivity(mContext,mData.getReferrer().getSourceFeedId(),mData.getReferrer().getSourceType());
                }else if("blog".equals(mData.getRealType())&&mData.getRealWidget() != null&& !TextUtils.isEmpty(mData.getRealWidget().widget_link_id)&& !TextUtils.isEmpty(mData.getRealWidget().widget_link_type)){
                    TribeArticleDetailActivity.startActivity(mContext,mData.getRealWidget().widget_link_id,mData.getRealWidget().widget_link_type);
                }
            }
        }

    };


}
