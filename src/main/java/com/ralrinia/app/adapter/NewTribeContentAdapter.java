/*
 * Renders a mixed list in a RecyclerView and routes every tap on its rows to screens, server tasks
 * or host callbacks. getItemViewType picks a layout per entry: an ArrayList becomes a horizontal
 * recommendation strip, a SourceDao of type "feed" an essay card, one of type "blog" an article
 * card, and anything else an error row. onBindViewHolder stores each row's position in the item
 * view's tag, and the shared click listeners read that tag back, so they stay correct after views
 * are recycled. The "more" popup is built once on first use and then reused; each tap on a "more"
 * button records the item in mSourceDao and position, which the popup's buttons and the delete
 * callback read later. Votes, follows, collection and deletion start background tasks whose
 * results mostly end in a toast or an OnItemMoreListener call.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CommentWidgetView;
import com.ralrinia.app.customview.FlyItemAnimator;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeAgreeView;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.TribeOnlyAgreeView;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.ksite.HotTopicActivity;
import com.ralrinia.app.main.ksite.PictureViewerActivity;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.main.ksite.TribePaymentDefaultAmountActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CollectionTask;
import com.ralrinia.app.protocol.btckan.DeleteContentTask;
import com.ralrinia.app.protocol.btckan.GetReportUrlTask;
import com.ralrinia.app.protocol.btckan.OtherUserActionTask;
import com.ralrinia.app.protocol.btckan.TribeVoteTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketSimpleDao;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;
import com.ralrinia.app.protocol.btckan.common.dao.VoteDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Boast;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tribe内容列表的RecyclerView适配器
 */
public class NewTribeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /*viewTypes*/
    protected static final int TYPE_FEED_VIEW = 1;
    protected static final int TYPE_BLOG_VIEW = 2;
    protected static final int TYPE_SCROLL_VIEW = 3;
    /**
     * Used for SourceDao entries whose source type is neither "feed" nor "blog". Entries that are
     * neither ArrayList nor SourceDao get the library default type 0, which matches no check in
     * onCreateViewHolder and so also gets the error layout.
     */
    protected static final int TYPE_ERROR = 4;

    /**
     * The Activity is needed for inflating the popup, showing dialogs, starting activities and the
     * Glide validity check.
     */
    protected Activity context;
    /**
     * Rows of mixed types: ArrayList, SourceDao, or other values. updateList replaces this
     * reference with the caller's list, so later in-place changes affect that list too.
     */
    protected List<Serializable> mData = new ArrayList<>();

    /**
     * Null until setSearchKey is called. It is handed to each row's text view on every bind.
     */
    protected String mSearchKey;

    /**
     * Created lazily on the first "more" tap. mTop through mCollectionText below point into its
     * content view and stay null until then.
     */
    private PopupWindow morePopWindow;
    private IconTextView mCollectionIcon;
    private TextView mCollectionText;
    private View mTop;
    private View mDown;
    private View mShare;
    private View mCollection;
    private View mReport;
    private View mUninterested;
    /**
     * The host list. It gets a FlyItemAnimator in the constructor and is passed back to
     * OnItemMoreListener so the host can remove rows.
     */
    private LoadRecyclerView mLoadRecyclerView;
    private View mDelete;
    /**
     * The item from the most recent "more" tap. Every popup button acts on this value, not on the
     * row it was opened from.
     */
    private SourceDao mSourceDao;
    /**
     * The row of the most recent "more" tap, taken from the item view tag. The share and
     * uninterested buttons read it, and so does the delete task's completion callback; that
     * callback reads the field when the task finishes, so it sees whatever value the field holds
     * at that moment.
     */
    private int position;
    /**
     * Set only by the three-argument constructor. getOperateLister compares it with "all",
     * "search", "feed", "blog" and "collection" to choose popup entries and height estimates.
     */
    private String mType;

    /**
     * Receives whole-row clicks and clicks on the content text, with the position read from the
     * clicked view's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * onItemClick is shared by the popup's share button and the footer's repost button. The other
     * two methods receive the adapter's own list and a row index, so the host can remove the row
     * itself.
     */
    public interface OnItemMoreListener {
        void onItemClick(SourceDao sourceDao, int pos);
        void onUninterested(LoadRecyclerView loadRecyclerView, List<Serializable> sourceDaos, int index);
        void onDeleteItem(LoadRecyclerView loadRecyclerView, List<Serializable> sourceDaos, int index);
    }

    /**
     * Called from the comment button of both essay and article footers, with the bound item and
     * its position.
     */
    public interface onCommentListener {
        void onCommentClick(SourceDao feedDao, int pos);
    }

    /**
     * Invoked only for a logged-in user tapping a reply in a row's comment preview. Logged-out
     * users are sent to the login screen instead.
     */
    public interface OnDirectReplyListener {
        void onDirectReply(ReplyDao replyDao, String url);
    }

    /**
     * All listeners are optional. Each call site checks for null and does nothing when a listener
     * is missing.
     */
    protected OnItemClickListener mOnItemClickListener = null;
    protected OnItemMoreListener mOnItemMoreListener = null;
    protected onCommentListener mOnCommentListener = null;
    protected OnDirectReplyListener mOnDirectReplyListener = null;
    /**
     * Forwarded to every nine-grid image adapter through setIsJoined when image rows are bound.
     */
    protected boolean mIsJoin = true;
    /**
     * When false, defaultAvatarListener ignores taps on avatars and nicknames.
     */
    protected boolean mAvatarCanClick = true;
    /**
     * When true, the follow button is hidden on every row, not only on the viewer's own posts.
     */
    protected boolean mHideFollowBtn = false;
    /**
     * When true, the topic label is hidden even if the item has a topic name.
     */
    protected boolean needHideTopicTag = false;
    protected boolean isShowCommonFooterBar = true;
    /**
     * When false, the uninterested entry never shows. When true, the owner check and the mType
     * checks in getOperateLister can still hide it.
     */
    private boolean canShowUninterested = true;
    private boolean isHideTradeLevel = false;

    // 防双击
    private static long lastClickTime;
    /**
     * lastClickTime is static, so this 1000 ms window is shared by every instance of this adapter.
     * A row click in one list also blocks row clicks in another list for one second.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * loadRecyclerView must be non-null, because its item animator is replaced at once. mType
     * stays null, so none of the type-based popup adjustments apply.
     */
    public NewTribeContentAdapter(Activity context, LoadRecyclerView loadRecyclerView) {
        this.context = context;
        this.mLoadRecyclerView = loadRecyclerView;
        mLoadRecyclerView.setItemAnimator(new FlyItemAnimator());
    }

    /**
     * Same setup as the two-argument constructor, but it also records the list type that
     * getOperateLister checks.
     */
    public NewTribeContentAdapter(Activity context, LoadRecyclerView loadRecyclerView, String type) {
        this.context = context;
        this.mType = type;
        this.mLoadRecyclerView = loadRecyclerView;
        mLoadRecyclerView.setItemAnimator(new FlyItemAnimator());
    }

    /**
     * 高亮搜索key
     */
    public void setSearchKey(String mSearchKey) {
        // Only stored. Rows show the new key after they are next bound, because no notify call is
        // made here.
        this.mSearchKey = mSearchKey;
    }

    public void setNeedHideTopicTag(boolean needHideTopicTag) {
        // Like the other flag setters, this only stores the value. Set flags before data arrives,
        // or refresh the list afterwards, for visible rows to follow.
        this.needHideTopicTag = needHideTopicTag;
    }

    public void setIsShowCommonFooterBar(boolean isShow) {
        this.isShowCommonFooterBar = isShow;
    }

    public void setCanShowUninterested(boolean canShowUninterested) {
        this.canShowUninterested = canShowUninterested;
    }

    /**
     * 清空数据
     */
    public void clearContent() {
        // Clears the current list in place. After updateList, that is the caller's own list
        // object.
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 更新数据
     */
    public void updateList(List<? extends Serializable> data) {
        // The unchecked cast keeps the caller's list object as the adapter's data instead of
        // copying it. addList and clearContent then mutate that same object.
        mData = (List<Serializable>) data;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addList(List<? extends Serializable> data) {
        // Appends to the current list and then refreshes every row, not just the new range.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemMoreListener(OnItemMoreListener onItemMoreListener) {
        this.mOnItemMoreListener = onItemMoreListener;
    }

    public void setOnCommentListener(onCommentListener onCommentListener) {
        this.mOnCommentListener = onCommentListener;
    }

    public void setOnDirectReplyListener(OnDirectReplyListener onDirectReplyListener) {
        this.mOnDirectReplyListener = onDirectReplyListener;
    }

    public void setIsJoin(boolean isJoin) {
        this.mIsJoin = isJoin;
    }

    public void setAvatarCanClick(boolean isCanClick) {
        this.mAvatarCanClick = isCanClick;
    }

    public void setHideFollowBtn(boolean hide) {
        this.mHideFollowBtn = hide;
    }

    public void setHideTradeLevel(boolean isHideTradeLevel) {
        this.isHideTradeLevel = isHideTradeLevel;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an entry that is an ArrayList gives 3. A SourceDao with source type "blog"
        // gives 2. A SourceDao with type "video" gives 4.
        Serializable data = this.mData.get(position);
        // Only ArrayList instances match. Other List implementations fall through to the default
        // type.
        if (data instanceof ArrayList) return TYPE_SCROLL_VIEW;
        else if (data instanceof SourceDao) {
            SourceDao item = (SourceDao) data;
            if ("feed".equals(item.getSourceType())) {
                return TYPE_FEED_VIEW;
            } else if ("blog".equals(item.getSourceType())) {
                return TYPE_BLOG_VIEW;
            }
            // An unknown or null source type on a SourceDao lands here, and the error row then
            // shows the item's details in debuggable builds.
            return TYPE_ERROR;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_SCROLL_VIEW) {
            // The recommendation strip is configured once per holder. Binding later reuses the
            // RecommendAdapter created here by casting getAdapter().
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_scroll, parent, false);
            holder = new ScrollViewHolder(view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            ((ScrollViewHolder) holder).mRecyclerView.setLayoutManager(linearLayoutManager);
            ((ScrollViewHolder) holder).mRecyclerView.setHasFixedSize(true);
            ((SimpleItemAnimator) ((ScrollViewHolder) holder).mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            ((ScrollViewHolder) holder).mMoreLayout.setVisibility(View.GONE);
            RecommendAdapter adapter = new RecommendAdapter(context);
            ((ScrollViewHolder) holder).mRecyclerView.setAdapter(adapter);
        } else if (viewType == TYPE_FEED_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.new_recyclerview_item_eassy, parent, false);
            // Whole-row taps go to this adapter's onClick, which needs the integer position tag
            // set in onBindViewHolder.
            view.setOnClickListener(this);
            // The listeners attached here are created once per holder. They read user ids, topic
            // ids and positions from view tags at tap time, so recycling does not leave them
            // pointing at old data.
            holder = new EssayViewHolder(view);
            ((EssayViewHolder) holder).mFollow.setOnFollowActionListener(defaultFollowActionListener);
            ((EssayViewHolder) holder).mSourceText.setOnClickListener(this);
            ((EssayViewHolder) holder).mUserName.setOnClickListener(defaultAvatarListener);
            ((EssayViewHolder) holder).mAvatarView.setOnClickListener(defaultAvatarListener);
            ((EssayViewHolder) holder).mTopicText.setOnClickListener(defaultTopicListener);
        } else if (viewType == TYPE_BLOG_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.new_recyclerview_item_article, parent, false);
            // The article row, like the essay row, routes taps on its body and on mArticleText to
            // onClick. Both carry an integer position tag.
            view.setOnClickListener(this);
            holder = new ArticleViewHolder(view);
            ((ArticleViewHolder) holder).mFollow.setOnFollowActionListener(defaultFollowActionListener);
            ((ArticleViewHolder) holder).mArticleText.setOnClickListener(this);
            ((ArticleViewHolder) holder).mUserName.setOnClickListener(defaultAvatarListener);
            ((ArticleViewHolder) holder).mAvatarView.setOnClickListener(defaultAvatarListener);
            ((ArticleViewHolder) holder).mTopicText.setOnClickListener(defaultTopicListener);

            ((ArticleViewHolder) holder).mArticleTypeTagRv.setFocusable(false);
            // The tag adapter is created once per holder. onBindViewHolder reuses it by casting
            // getAdapter() and calling clearAndUpdate.
            ArticleTypeTagAdapter tagAdapter = new ArticleTypeTagAdapter(context);
            ((ArticleViewHolder) holder).mArticleTypeTagRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            ((SimpleItemAnimator) ((ArticleViewHolder) holder).mArticleTypeTagRv.getItemAnimator()).setSupportsChangeAnimations(false);
            ((ArticleViewHolder) holder).mArticleTypeTagRv.setAdapter(tagAdapter);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recyclerview_item_error, parent, false);
            // The error layout is used for TYPE_ERROR and for any type number not matched above.
            holder = new ErrorViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Article cover images are cleared through BKGlideHelper when a row is recycled. Essay
        // image grids are not touched here.
        if (holder instanceof ArticleViewHolder) {
            BKGlideHelper.clear(((ArticleViewHolder) holder).mArticleImg);
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Records the position at bind time. onClick and the "more" listener read it back, so a
        // row that moves without being rebound keeps its old number.
        holder.itemView.setTag(position);

        if (holder instanceof ErrorViewHolder) {
            ErrorViewHolder errorHolder = (ErrorViewHolder) holder;
            Serializable data = this.mData.get(position);
            if (data instanceof SourceDao) {
                // Debuggable builds show the row id and the item's toString, while other builds
                // show a generic error string. Non-SourceDao entries leave the text as it is in
                // the layout.
                if (Misc.isDebuggable(context)) {
                    SourceDao item = (SourceDao) data;
                    errorHolder.mError.setText(item.getSourceRowId() + "  toString ===>" + item.toString());
                } else {
                    errorHolder.mError.setText(context.getResources().getString(R.string.tip_error_view));
                }
            }
        } else if (holder instanceof ScrollViewHolder) {
            ScrollViewHolder scrollHolder = (ScrollViewHolder) holder;
            Serializable data = this.mData.get(position);
            if (data instanceof ArrayList) {
                ArrayList list = (ArrayList) data;
                // An empty list returns before the inner adapter and title are set, so a recycled
                // holder keeps whatever strip it showed before.
                if(list.size() == 0){
                    return;
                }
                ((RecommendAdapter) scrollHolder.mRecyclerView.getAdapter()).updateList(list);
                scrollHolder.mTitle.setText(R.string.ksite_hot_user);
            }
        } else if (holder instanceof EssayViewHolder) {
            EssayViewHolder essayHolder = (EssayViewHolder) holder;
            Serializable data = this.mData.get(position);
            if (data instanceof SourceDao) {
                final SourceDao item = (SourceDao) data;
                if ("feed".equals(item.getSourceType())) {
                    // getSourceUser() must be non-null for feed items. Several lines below
                    // dereference it without a check.
                    essayHolder.mAvatarView.setCircleAvatar(item.getSourceUser().getAvatar(), item.getSourceUser().getVicon(), 15, true);
                    essayHolder.mUserName.setText(item.getSourceUser().getNickname());
                    essayHolder.mUserLevel.setVisibility(isHideTradeLevel ? View.GONE : View.VISIBLE);
                    essayHolder.mUserLevel.setUserSiteLevel(new UserLevelDao(4, item.getSourceUser().getTradeLevel(), item.getSourceUser().getHideTradeLevel(), item.getSourceUser().getUserid(), item.getSourceUser().getNickname(), "ksite"));

                    // Creation time is in seconds and is scaled to milliseconds. The long literal
                    // makes the product long, so a value like 2,000,000,000 gives
                    // 2,000,000,000,000 rather than wrapping as int arithmetic would.
                    essayHolder.mTime.setText(Misc.getTimeDiff(item.getSourceCtime() * 1000L));

                    // These tags feed the shared listeners: user id for avatar and name, position
                    // for the operate view, and topic id for the topic label.
                    essayHolder.mUserName.setTag(item.getSourceUser().getUserid());
                    essayHolder.mAvatarView.setTag(item.getSourceUser().getUserid());
                    essayHolder.mOperate.setTag(position);
                    essayHolder.mTopicText.setTag(item.getTopicId());

                    // The follow button is shown only for other users' posts and only when
                    // mHideFollowBtn is false. Config's user id must be non-null for this
                    // comparison.
                    if (!Config.getInstance().getUserId().equals(item.getSourceUser().getUserid()) && !mHideFollowBtn) {
                        essayHolder.mFollow.setVisibility(View.VISIBLE);
                        int followStatus = item.getSourceUser().getFollowStatus();
                        // A follow status of 2 is displayed as 1. The button then draws the same
                        // state, and a tap takes the unfollow path in defaultFollowActionListener.
                        if(followStatus == 2) {
                            followStatus = 1;
                        }
                        essayHolder.mFollow.setCurrentFollowStatus(followStatus);
                        essayHolder.mFollow.setTag(item.getSourceUser().getUserid());
                    } else {
                        essayHolder.mFollow.setVisibility(View.GONE);
                    }

                    // The view count is turned into a string and inserted into the already_read
                    // format.
                    essayHolder.reading_number.setText(context.getResources().getString(R.string.already_read, item.getSource_view_nums() + ""));

                    if (TextUtils.isEmpty(item.getTopicName())) {
                        essayHolder.mTopicText.setVisibility(View.GONE);
                    } else {
                        essayHolder.mTopicText.setVisibility(View.VISIBLE);
                        Misc.setStringWithImg(essayHolder.mTopicText, item.getTopicName(), 13.5f, R.drawable.icon_topic, true);
                        // The topic label is first made visible and filled, and then hidden again
                        // if needHideTopicTag is set.
                        if (needHideTopicTag) {
                            essayHolder.mTopicText.setVisibility(View.GONE);
                        }
                    }

                    // The title view is hidden when empty, but its text is still replaced, so
                    // stale text never lingers behind a hidden view.
                    essayHolder.mSourceTitle.setVisibility(Misc.isEmptyOrNull(item.getSourceTitle()) ? View.GONE : View.VISIBLE);
                    essayHolder.mSourceTitle.setText(item.getSourceTitle());
                    essayHolder.mSourceText.setSearchKey(mSearchKey);
                    essayHolder.mSourceText.setText(item.getSourceContent());
                    essayHolder.mSourceText.setTag(position);
                    essayHolder.mSourceDist.setVisibility(item.isFeatured() ? View.VISIBLE : View.GONE);

                    //原文链接
                    VoteDao votingInfo;
                    TradeDetailDao safeTrade;
                    ChatCardDao chat;
                    BKSiteCommonCardDao card;
                    // An original post draws its own images, red packet, strategy card and weibo
                    // card, and takes its cards from itself. A repost hides those views, shows
                    // mWidget for the referenced post, and takes vote, trade, chat and generic
                    // cards from the referrer.
                    if (!item.isReferrer()) {
                        essayHolder.mWidget.setVisibility(View.GONE);
                        essayHolder.mBottomDivider.setVisibility(View.VISIBLE);
                        //加载图片
                        setNineGridPics(essayHolder.mSourcePics, item.getSourceImages());
                        //主贴红包
                        if (item.hasRedPacket() && !Config.getInstance().isSimpleVersion()) {
                            essayHolder.mRedPacket.setVisibility(View.VISIBLE);
                            essayHolder.mRedPacket.updateSourceDao(item);
                        } else {
                            essayHolder.mRedPacket.setVisibility(View.GONE);
                        }
                        //主贴的策略分享
                        if (item.hasShareCardInfo() && !Config.getInstance().isSimpleVersion()) {
                            essayHolder.mStrategyShareView.setVisibility(View.VISIBLE);
                            essayHolder.mStrategyShareView.setData(item.getShareCardInfoDao(),item.getSourceFeedId());
                            essayHolder.mStrategyShareView.setAction(GoogleAnalystics.KSITE);
                        } else {
                            essayHolder.mStrategyShareView.setVisibility(View.GONE);
                        }
                        //主贴转发微博
                        if(item.hasWeiboInfo()) {
                            essayHolder.mWeiboCardView.setData(item.getWeibo());
                            essayHolder.mWeiboCardView.setVisibility(View.VISIBLE);
                            essayHolder.mWeiboCardView.setItvDeleteVisibility(View.GONE);
                        } else {
                            essayHolder.mWeiboCardView.setVisibility(View.GONE);
                        }
                        // These four values feed the card views after the branch. Each branch
                        // assigns all four, so the views below always refresh from the right
                        // source.
                        votingInfo = item.getVotingInfo();
                        safeTrade = item.getSafeTrade();
                        chat = item.getChat();
                        card = item.getCard();
                    } else {
                        votingInfo = item.getReferrer().getVotingInfo();
                        safeTrade = item.getReferrer().getSafeTrade();
                        chat = item.getReferrer().getChat();
                        card = item.getReferrer().getCard();

                        essayHolder.mSourcePics.setVisibility(View.GONE);
                        essayHolder.mRedPacket.setVisibility(View.GONE);
                        essayHolder.mStrategyShareView.setVisibility(View.GONE);
                        essayHolder.mWidget.setVisibility(View.VISIBLE);
                        essayHolder.mBottomDivider.setVisibility(View.VISIBLE);
                        essayHolder.mWidget.updateSourceDao(item, false);
                        essayHolder.mWeiboCardView.setVisibility(View.GONE);
                    }

                    if (chat != null) {
                        // The chat card is given this row's id before chatCardView.refreshData
                        // receives it. This mutates the card object held by the item or its
                        // referrer.
                        chat.setSource_id(item.getSourceRowId());
                    }

                    essayHolder.mCommonFooterBar.setVisibility(isShowCommonFooterBar ? View.VISIBLE : View.GONE);
                    essayHolder.mCommonFooterBar.getMoreBtn().setOnClickListener(getOperateLister(essayHolder.itemView));

                    // In the simple version the first footer slot gets weight 0; otherwise it gets
                    // 1, against 3 for the second.
                    if (Config.getInstance().isSimpleVersion()) {
                        essayHolder.mCommonFooterBar.resizeBarWeight(0f, 3f);
                    } else {
                        essayHolder.mCommonFooterBar.resizeBarWeight(1f, 3f);
                    }
                    // The reward listener captures the praise amount at bind time. A later change
                    // to the item's amount is not seen until the row is rebound.
                    essayHolder.mCommonFooterBar.initRewardViewAndEvent(item.getSourceIsPraise(), item.getSourcePraiseAmount(), createRewardListener(item, item.getSourcePraiseAmount(), position));
                    // The agree listener updates both the view and the item's vote counts before
                    // the server replies, so rebinding shows the optimistic values.
                    essayHolder.mCommonFooterBar.initLikeViewAndEvent(Misc.getVoteStatus(item.getSourceIsVoted()),
                            item.getSourceUpVoteNums(), item.getSourceDownVoteNums(),
                            createAgreeListener(essayHolder.mCommonFooterBar.getTribeOnlyAgreeView(), item, holder.itemView));
                    essayHolder.mCommonFooterBar.initCommentViewAndEvent(item.getSourceCommentNums(), new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (mOnCommentListener != null) {
                                mOnCommentListener.onCommentClick(item, position);
                            }
                        }
                    });
                    // Repost goes through the same OnItemMoreListener.onItemClick as the popup's
                    // share button.
                    essayHolder.mCommonFooterBar.initRepostViewAndEvent(item.getReferrerNums(), createRepostListener(item, position));

                    //基本投票信息
                    essayHolder.vote.setVisibility(votingInfo != null && votingInfo.getOptions() != null && votingInfo.getOptions().size() != 0 ? View.VISIBLE : View.GONE);
                    essayHolder.vote.refreshData(item, votingInfo, context);

                    //Trade-安全交易信息
                    essayHolder.tradeCardView.setVisibility(safeTrade != null && !Misc.isEmptyOrNull(safeTrade.getStatus()) && !Config.getInstance().isSimpleVersion() ? View.VISIBLE : View.GONE);
                    essayHolder.tradeCardView.refreshData(safeTrade);

                    //Chat-群聊卡片
                    essayHolder.chatCardView.setVisibility(chat == null ? View.GONE : View.VISIBLE);
                    essayHolder.chatCardView.refreshData(chat);

                    //Card-通用卡片
                    essayHolder.mCommonCardView.setVisibility(card == null ? View.GONE : View.VISIBLE);
                    essayHolder.mCommonCardView.refreshData(card);

                    essayHolder.mMarketSpreadView.setTag(position);
                    // The market view needs market info, coin and price all non-null to be shown.
                    // refreshView is called in every case.
                    essayHolder.mMarketSpreadView.setVisibility(item.getMarket_info() == null || item.getMarket_info().getCoin() == null || item.getMarket_info().getPrice() == null ? View.GONE : View.VISIBLE);
                    essayHolder.mMarketSpreadView.refreshView(item.getMarket_info());

                    // The comment preview receives the total comment count along with the item,
                    // and reply taps go through the login gate below.
                    if (item.hasCommentList()) {
                        essayHolder.mCommentWidgetView.setVisibility(View.VISIBLE);
                        essayHolder.mCommentWidgetView.refreshView(item, new CommentWidgetView.OnReplyItemClickListener() {
                            @Override
                            public void onReplyItemClick(ReplyDao replyDao, String url) {
                                // Logged-out users go to the login screen, and the reply callback
                                // is skipped.
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(context);
                                    return;
                                }
                                if (mOnDirectReplyListener != null) {
                                    mOnDirectReplyListener.onDirectReply(replyDao, url);
                                }
                            }
                        }, item.getSourceCommentNums());
                    } else {
                        essayHolder.mCommentWidgetView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (holder instanceof ArticleViewHolder) {
            final ArticleViewHolder mArticleViewHolder = (ArticleViewHolder) holder;
            Serializable itemData = this.mData.get(position);
            if (itemData instanceof SourceDao) {
                final SourceDao item = (SourceDao) itemData;
                if ("blog".equals(item.getSourceType())) {
                    mArticleViewHolder.mAvatarView.setCircleAvatar(item.getSourceUser().getAvatar(), item.getSourceUser().getVicon(), 15, true);
                    mArticleViewHolder.mUserName.setText(item.getSourceUser().getNickname());
                    mArticleViewHolder.mUserLevel.setVisibility(isHideTradeLevel ? View.GONE : View.VISIBLE);
                    mArticleViewHolder.mUserLevel.setUserSiteLevel(new UserLevelDao(4, item.getSourceUser().getTradeLevel(), item.getSourceUser().getHideTradeLevel(), item.getSourceUser().getUserid(), item.getSourceUser().getNickname(), "ksite"));
                    mArticleViewHolder.mTime.setText(Misc.getTimeDiff(item.getSourceCtime() * 1000L));

                    mArticleViewHolder.mUserName.setTag(item.getSourceUser().getUserid());
                    mArticleViewHolder.mAvatarView.setTag(item.getSourceUser().getUserid());
                    mArticleViewHolder.mOperate.setTag(position);
                    mArticleViewHolder.mTopicText.setTag(item.getTopicId());

                    // Same follow rule as essay rows: hidden for the viewer's own article or when
                    // mHideFollowBtn is set, and status 2 is shown as 1.
                    if (!Config.getInstance().getUserId().equals(item.getSourceUser().getUserid()) && !mHideFollowBtn) {
                        mArticleViewHolder.mFollow.setVisibility(View.VISIBLE);
                        int followStatus = item.getSourceUser().getFollowStatus();
                        if (followStatus == 2) {
                            followStatus = 1;
                        }
                        mArticleViewHolder.mFollow.setCurrentFollowStatus(followStatus);
                        mArticleViewHolder.mFollow.setTag(item.getSourceUser().getUserid());
                    } else {
                        mArticleViewHolder.mFollow.setVisibility(View.GONE);
                    }

                    //文章卡片信息
                    final SourceDao.WidgetDao widget = item.getSourceWidget();
                    // Returning here skips everything below. A recycled holder then keeps the
                    // text, cover, tags and footer listeners of the item it showed before.
                    if (widget == null || !"blog".equals(widget.widget_type)) {
                        return;
                    }
                    mArticleViewHolder.mArticleText.setSearchKey(mSearchKey);
                    mArticleViewHolder.mArticleText.setText(item.getSourceContent());
                    mArticleViewHolder.mArticleText.setTag(position);
                    mArticleViewHolder.reading_number.setText(context.getResources().getString(R.string.already_read, item.getSource_view_nums() + ""));

                    if (TextUtils.isEmpty(item.getTopicName())) {
                        mArticleViewHolder.mTopicText.setVisibility(View.GONE);
                    } else {
                        mArticleViewHolder.mTopicText.setVisibility(View.VISIBLE);
                        Misc.setStringWithImg(mArticleViewHolder.mTopicText, item.getTopicName(), 13.5f, R.drawable.icon_topic, true);
                        if (needHideTopicTag) {
                            mArticleViewHolder.mTopicText.setVisibility(View.GONE);
                        }
                    }
                    // Tapping the fold link clicks the article text view, which routes to onClick
                    // with the row's position tag. The link color comes from the theme's text_link
                    // attribute.
                    mArticleViewHolder.mArticleText.setFoldClick(new ClickableSpan() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(@NonNull View view) {
                            mArticleViewHolder.mArticleText.performClick();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_link)));
                        }
                    });
                    mArticleViewHolder.mArticleDist.setVisibility(widget.isFeatured() ? View.VISIBLE : View.GONE);
                    mArticleViewHolder.mArticleTitle.setText(widget.widget_title);
                    mArticleViewHolder.mPayMark.setVisibility(widget.getWidget_need_pay() ? View.VISIBLE : View.GONE);

                    // A cover is loaded only when Glide can use the context and the first image
                    // URL is non-empty. widget_images must be non-null here.
                    if (Misc.isValidContextForGlide(context) && !widget.widget_images.isEmpty() && !Misc.isEmptyOrNull(widget.widget_images.get(0))) {
                        Glide.with(context).load(QiNiuUtils.getCropImageURL(widget.widget_images.get(0), "-picCover"))
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mArticleViewHolder.mArticleImg);
                    } else {
                        // Clearing the drawable keeps a recycled row from showing the previous
                        // article's cover.
                        mArticleViewHolder.mArticleImg.setImageDrawable(null);
                    }

                    // Type tags are replaced on the shared tag adapter, or their list is hidden
                    // when the widget has none.
                    if (widget.getWidget_article_type() != null && !widget.getWidget_article_type().isEmpty()) {
                        mArticleViewHolder.mArticleTypeTagRv.setVisibility(View.VISIBLE);
                        ArticleTypeTagAdapter adapter = (ArticleTypeTagAdapter) mArticleViewHolder.mArticleTypeTagRv.getAdapter();
                        adapter.clearAndUpdate(widget.getWidget_article_type());
                    } else {
                        mArticleViewHolder.mArticleTypeTagRv.setVisibility(View.GONE);
                    }

                    //底部工具条
                    mArticleViewHolder.mCommonFooterBar.setVisibility(isShowCommonFooterBar ? View.VISIBLE : View.GONE);
                    mArticleViewHolder.mCommonFooterBar.getMoreBtn().setOnClickListener(getOperateLister(mArticleViewHolder.itemView));

                    // When getVersionType is 102 and no wallet exists, the first footer slot gets
                    // weight 0. This is a different test from the isSimpleVersion check that essay
                    // rows use.
                    if (102 == Config.getInstance().getVersionType() && Config.getInstance().getAppIsExistWallet() == 0) {
                        mArticleViewHolder.mCommonFooterBar.resizeBarWeight(0f, 3f);
                    } else {
                        mArticleViewHolder.mCommonFooterBar.resizeBarWeight(1f, 3f);
                    }
                    // For an unpaid paid article by someone else, createRewardListener opens the
                    // detail page instead of the reward flow.
                    mArticleViewHolder.mCommonFooterBar.initRewardViewAndEvent(item.getSourceIsPraise(), item.getSourcePraiseAmount(), createRewardListener(item, item.getSourcePraiseAmount(), position));
                    mArticleViewHolder.mCommonFooterBar.initLikeViewAndEvent(Misc.getVoteStatus(item.getSourceIsVoted()),
                            item.getSourceUpVoteNums(), item.getSourceDownVoteNums(),
                            createAgreeListener(mArticleViewHolder.mCommonFooterBar.getTribeOnlyAgreeView(), item, mArticleViewHolder.itemView));
                    mArticleViewHolder.mCommonFooterBar.initCommentViewAndEvent(item.getSourceCommentNums(), new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (mOnCommentListener != null) {
                                mOnCommentListener.onCommentClick(item, position);
                            }
                        }
                    });
                    mArticleViewHolder.mCommonFooterBar.initRepostViewAndEvent(item.getReferrerNums(), createRepostListener(item, position));

                    //文章直接评论
                    if (item.hasCommentList()) {
                        mArticleViewHolder.mCommentWidgetView.setVisibility(View.VISIBLE);
                        mArticleViewHolder.mCommentWidgetView.refreshView(item, new CommentWidgetView.OnReplyItemClickListener() {
                            @Override
                            public void onReplyItemClick(ReplyDao replyDao, String url) {
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(context);
                                    return;
                                }
                                if (mOnDirectReplyListener != null) {
                                    mOnDirectReplyListener.onDirectReply(replyDao, url);
                                }
                            }
                        }, item.getSourceCommentNums());
                    } else {
                        mArticleViewHolder.mCommentWidgetView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Nothing is throttled or dispatched without a listener, but tracking still runs. Example:
        // clicks at 5000 ms and 5600 ms give a 600 ms gap, so the second is dropped; a click at
        // 6000 ms passes.
        if (mOnItemClickListener != null) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                // Every view wired to this method carries an Integer position tag set during
                // binding. A view without one would fail this cast.
                int position = (int) v.getTag();
                mOnItemClickListener.onItemClick(v, position);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Status 1 means currently followed and leads to an unfollow after confirmation. Any other
     * status follows at once. Every path returns false, and the view's status is not changed here.
     */
    private TribeFollowView.OnFollowActionListener defaultFollowActionListener = new TribeFollowView.OnFollowActionListener() {
        @Override
        public boolean onFollowAction(final TribeFollowView tribeFollowView, int currentStatus) {

            final int action;
            if (currentStatus == 1) {
                //取消关注
                action = 0;
            } else {
                //关注
                action = 1;
            }
            // The tag holds the author's user id set during binding. Without it the tap is
            // ignored.
            final String uid = (String) tribeFollowView.getTag();
            if (TextUtils.isEmpty(uid))
                return false;
            if (action == 0) {
                // Button labels and listeners are paired by index: the first confirms and runs the
                // unfollow, and the second only closes the dialog.
                BKDialogManager.showBKDialog(context, "", context.getString(R.string.confirm_cancel_follow),
                        new String[]{context.getString(R.string.public_sure), context.getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                doAction(uid, action);
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }});
            } else {
                doAction(uid, action);
            }
            return false;
        }
    };

    private void doAction(String uid, final int action) {
        // The server message is shown whether the action succeeded or failed. The row's stored
        // follow status is not updated, so it changes only after data is reloaded.
        OtherUserActionTask.execute(uid, action, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, OtherUserActionTask.StatusDao dao) {
                Misc.showToast(context, resultMessage);
            }
        }, context);
    }

    private OnMultiClickListener defaultAvatarListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Opens the user's home page only when avatar clicks are enabled and the tag holds a
            // non-empty user id.
            if (mAvatarCanClick) {
                String uid = (String) v.getTag();
                if (!TextUtils.isEmpty(uid)) {
                    UserHomeActivity.startActivity(context, uid);
                    return;
                }
            }
        }
    };

    private OnMultiClickListener defaultTopicListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The topic id comes from the tag set during binding. An empty id, for example a post
            // without a topic, does nothing.
            String topicId = (String) v.getTag();
            if (TextUtils.isEmpty(topicId)) {
                return;
            }
            HotTopicActivity.startActivity(v.getContext(), topicId);
        }
    };

    private OnMultiClickListener getOperateLister(final View itemView) {
        OnMultiClickListener operateLister = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The position is read when the tap happens and then stored in the field that the
                // popup buttons and the delete callback use.
                position = (int) itemView.getTag();
                Serializable data = mData.get(position);
                if (data instanceof SourceDao) {
                    mSourceDao = (SourceDao) data;
                    // The popup and its button listeners are built once. The listeners read
                    // mSourceDao and position at tap time, so they follow whichever row opened the
                    // popup last.
                    if(morePopWindow == null) {
                        View popView = LayoutInflater.from(context).inflate(R.layout.pop_more, null, false);
                        mTop = popView.findViewById(R.id.top);
                        mDown = popView.findViewById(R.id.down);
                        mShare = popView.findViewById(R.id.share);
                        mCollection = popView.findViewById(R.id.collection);
                        mReport = popView.findViewById(R.id.report);
                        mUninterested = popView.findViewById(R.id.uninterested);
                        mDelete = popView.findViewById(R.id.delete);
                        mCollectionIcon = popView.findViewById(R.id.collection_icon);
                        mCollectionText = popView.findViewById(R.id.collection_text);

                        mShare.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                // Share dismisses first and then hands the recorded item and row
                                // to the host.
                                morePopWindow.dismiss();
                                if (mOnItemMoreListener != null) {
                                    mOnItemMoreListener.onItemClick(mSourceDao, position);
                                }
                            }
                        });

                        mCollection.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(context);
                                    morePopWindow.dismiss();
                                    return;
                                }
                                // Toggles by the item's current collection flag: add when not
                                // collected, remove when collected.
                                if (!mSourceDao.isCollection()) {
                                    CollectionTask.AddCollection(context, mSourceDao);
                                } else if (mSourceDao.isCollection()) {
                                    CollectionTask.DeleteCollection(context, mSourceDao);
                                }
                                morePopWindow.dismiss();
                            }
                        });

                        mReport.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(context);
                                    morePopWindow.dismiss();
                                    return;
                                }

                                // A report needs both the row id and the source type. Otherwise
                                // the popup just closes.
                                if (mSourceDao != null && !Misc.isEmptyOrNull(mSourceDao.getSourceRowId()) && !Misc.isEmptyOrNull(mSourceDao.getSourceType())) {
                                    GetReportUrlTask.goToReport(context, mSourceDao.getSourceRowId(), mSourceDao.getSourceType());
                                }
                                morePopWindow.dismiss();
                            }
                        });

                        mUninterested.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(context);
                                    morePopWindow.dismiss();
                                    return;
                                }

                                // The host receives the adapter's list and the recorded index so
                                // it can remove the row itself.
                                morePopWindow.dismiss();
                                if(mOnItemMoreListener != null) {
                                    mOnItemMoreListener.onUninterested(mLoadRecyclerView, mData, position);
                                }
                            }
                        });

                        mDelete.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                // checkDelete may open a dialog before the popup is dismissed. The
                                // popup closes either way.
                                checkDelete(mSourceDao);
                                morePopWindow.dismiss();
                            }
                        });

                        // Passing true makes the popup focusable. Together with outside touch and
                        // a transparent background, a tap outside the popup dismisses it.
                        morePopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        morePopWindow.setTouchable(true);
                        morePopWindow.setOutsideTouchable(true);
                        morePopWindow.setBackgroundDrawable(new ColorDrawable(0));
                    }

                    // height is an estimate of the popup's height in dp, used for the upward
                    // offset; height2 is the reach used for the overflow test. Own posts show
                    // delete and start at 150/200. Others' posts show report and uninterested at
                    // 195/210.
                    int height = 150;
                    int height2 = 200;
                    if(Config.getInstance().getUserId().equals(mSourceDao.getSourceUser().getUserid())) {
                        mDelete.setVisibility(View.VISIBLE);
                        mUninterested.setVisibility(View.GONE);
                        mReport.setVisibility(View.GONE);
                    } else {
                        mDelete.setVisibility(View.GONE);
                        mUninterested.setVisibility(View.VISIBLE);
                        mReport.setVisibility(View.VISIBLE);
                        height = 195;
                        height2 = 210;
                    }
                    if (!canShowUninterested) {
                        mUninterested.setVisibility(View.GONE);
                    }

                    // For others' posts in the "all", "search", "feed" and "blog" lists,
                    // uninterested is hidden and the estimate drops to 150/190.
                    if(mType != null && (mType.equals("all") || mType.equals("search") ||mType.equals("feed") ||mType.equals("blog") ) && !Config.getInstance().getUserId().equals(mSourceDao.getSourceUser().getUserid())) {
                        mUninterested.setVisibility(View.GONE);
                        height = 150;
                        height2 = 190;
                    }

                    // Collection lists hide delete and uninterested. Own posts then keep only
                    // share and collection at 110/145, and others' posts keep report at 150/190.
                    if(mType != null && mType.equals("collection")) {
                        mDelete.setVisibility(View.GONE);
                        mUninterested.setVisibility(View.GONE);
                        if(Config.getInstance().getUserId().equals(mSourceDao.getSourceUser().getUserid())) {
                            height = 110;
                            height2 = 145;
                        } else {
                            height = 150;
                            height2 = 190;
                        }
                    }

                    // The collection row shows the collected icon in blue or the uncollected icon
                    // in white, based on the item's current flag.
                    if (mSourceDao.isCollection()) {
                        mCollectionIcon.setText(BtckanIcons.collection.getText());
                        mCollectionIcon.setTextColor(context.getResources().getColor(R.color.blue));
                        mCollectionText.setText(context.getResources().getString(R.string.ksite_msg_content_collected));
                    } else {
                        mCollectionIcon.setText(BtckanIcons.cancel_collection.getText());
                        mCollectionIcon.setTextColor(context.getResources().getColor(R.color.white));
                        mCollectionText.setText(context.getResources().getString(R.string.public_more_collection_tip));
                    }
                    int[] outLocation = new int[2];
                    v.getLocationInWindow(outLocation);
                    // In MainActivity, 70 dp at the bottom is treated as covered. Example for an
                    // owner row: if y plus dpToPx(200) passes the screen height minus dpToPx(70),
                    // the popup opens above, at y minus dpToPx(120) and 60 dp left; otherwise it
                    // drops below the button.
                    if (context instanceof MainActivity) {
                        if(outLocation[1] +  Misc.dpToPx(height2) > Misc.getScreenSize().y - Misc.dpToPx(70f)) {
                            mTop.setVisibility(View.GONE);
                            mDown.setVisibility(View.VISIBLE);
                            morePopWindow.showAtLocation(v, Gravity.NO_GRAVITY, outLocation[0] - Misc.dpToPx(60f), outLocation[1] - Misc.dpToPx(height - 30) );
                        } else {
                            mTop.setVisibility(View.VISIBLE);
                            mDown.setVisibility(View.GONE);
                            morePopWindow.showAsDropDown(v, -Misc.dpToPx(60f), -Misc.dpToPx(8f));
                        }
                    } else {
                        // Outside MainActivity, the whole screen height is the limit when choosing
                        // whether the popup opens above or below the button.
                        if(outLocation[1] + Misc.dpToPx(height2) > Misc.getScreenSize().y) {
                            mTop.setVisibility(View.GONE);
                            mDown.setVisibility(View.VISIBLE);
                            morePopWindow.showAtLocation(v, Gravity.NO_GRAVITY, outLocation[0] - Misc.dpToPx(60f), outLocation[1] - Misc.dpToPx(height - 30) );
                        } else {
                            mTop.setVisibility(View.VISIBLE);
                            mDown.setVisibility(View.GONE);
                            morePopWindow.showAsDropDown(v, -Misc.dpToPx(60f), -Misc.dpToPx(8f));
                        }
                    }
                }
            }
        };
        return operateLister;
    }

    private OnMultiClickListener createRewardListener(final SourceDao dao, final String amount, final int position) {
        OnMultiClickListener rewardOnClickListener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(dao == null) {
                    return;
                }

                // A paid article that the viewer has not bought, and that is someone else's, opens
                // the detail page instead of the reward flow. Feed items reach this point too and
                // carry no widget, so they go to the reward flow.
                if(!Config.getInstance().getUserId().equals(dao.getSourceUser().getUserid()) && dao.getSourceWidget() != null && dao.getSourceWidget().getWidget_need_pay() && !dao.getSourceWidget().getWidget_is_pay()) {
                    TribeArticleDetailActivity.startActivity(context, dao, position);
                 }
                 else {
                    // A non-numeric amount goes through login, then security password setup, then
                    // a toast for the author's own post, and finally the reward activity with null
                    // extras.
                    if (!Misc.isNumeric(amount)) {
                        if (!Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(context);
                        } else if (!Config.getInstance().getSecurityPasswordSetted()) {
                            SetupSecurityPasswordActivity.startActivity(context);
                        } else if (Config.getInstance().getUserId().equals(dao.getSourceUser().getUserid())){
                            Misc.showToast(context, R.string.ksite_reward_tip);
                        } else {
                            TribePaymentDefaultAmountActivity.doRewardArticle(context, dao, null,null, position);
                        }
                    } else {
                        // When the amount is numeric, the detail page opens with GO_TO_REWARD
                        // and the row position.
                        TribeArticleDetailActivity.startActivity(context, dao, TribeArticleDetailActivity.GO_TO_REWARD, position);
                    }
                }
            }
        };
        return rewardOnClickListener;
    }

    private OnMultiClickListener createRepostListener(final SourceDao dao, final int position) {
        OnMultiClickListener repostOnClickListener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Reposting requires login. When logged in, the item and position go to the same
                // host callback as share.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(context);
                } else if (dao != null) {
                    if (mOnItemMoreListener != null) {
                        mOnItemMoreListener.onItemClick(dao, position);
                    }
                }
            }
        };
        return repostOnClickListener;
    }

    private TribeAgreeView.OnClickAgreeListener createAgreeListener(final TribeOnlyAgreeView ksiteAgreeView, final SourceDao dao, final View itemView) {
        TribeAgreeView.OnClickAgreeListener agreeListener = new TribeAgreeView.OnClickAgreeListener() {

            @Override
            public void onClickAgree(int status) {

                // Statuses map as follows: 0 becomes agreed (+1 up), 1 clears an agree (−1 up), 2
                // becomes disagreed (+1 down, voted −1), and 4 clears a disagree (−1 down).
                // Example: status 0 with 5 up votes sets voted to 1 and up to 6, and plays the
                // agree animation above the view.
                if (dao == null) {
                    return;
                }

                switch (status) {
                    case 0:
                        ksiteAgreeView.setAgreeStatus(1);
                        dao.setSourceIsVoted(1);
                        dao.setSourceUpvoteNums(dao.getSourceUpVoteNums() + 1);
                        int[] outLocation = new int[2];
                        ksiteAgreeView.getLocationOnScreen(outLocation);
                        Misc.showSVGTextByType(context,"",Boast.SVG_Type.AGREE,outLocation[1] - ksiteAgreeView.getMeasuredHeight(),itemView.getMeasuredHeight());
                        break;
                    case 1:
                        ksiteAgreeView.setAgreeStatus(0);
                        dao.setSourceIsVoted(0);
                        dao.setSourceUpvoteNums(dao.getSourceUpVoteNums() - 1);
                        break;
                    case 2: {
                        ksiteAgreeView.setAgreeStatus(2);
                        dao.setSourceIsVoted(-1);
                        dao.setSourceDownvoteNums(dao.getSourceDownVoteNums() + 1);
                        break;
                    }
                    case 4: {
                        ksiteAgreeView.setAgreeStatus(0);
                        dao.setSourceIsVoted(0);
                        dao.setSourceDownvoteNums(dao.getSourceDownVoteNums() - 1);
                        break;
                    }
                    // Any other status only resets the view. The counts are left alone, but the
                    // status is still sent to the server below.
                    default:
                        ksiteAgreeView.setAgreeStatus(0);
                        break;
                }

                // Anything that is not "blog" is sent as "feed", including unknown types.
                String type = "feed";
                if (!"feed".equals(dao.getSourceType())) {
                    if ("blog".equals(dao.getSourceType())) {
                        type = "blog";
                    }
                }
                // The local changes are made before this request. On failure only the server
                // message is shown, and the view and counts keep the optimistic values.
                TribeVoteTask.execute(status, type, dao.getSourceRowId(), new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultMessage, ResultDao resultDao) {
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(context, resultMessage);
                        }
                    }
                }, null);
            }
        };
        return agreeListener;
    }

    /**
     * 复制九宫格图片url列表
     */
    private ArrayList<String> getPictureList(List<String> urls) {
        // Copies the URLs into a fresh ArrayList, so the picture viewer is not handed the item's
        // own list.
        ArrayList<String> imgurls = new ArrayList<>();
        imgurls.addAll(urls);
        return imgurls;
    }

    /**
     * 根据图片集合设置图片显示
     */
    private void setNineGridPics(final RecyclerView mRv, final List<String> pics) {
        if (mRv == null)
            return;
        // A new adapter and layout manager are created on every bind, so a recycled grid never
        // shows the previous item's images.
        if (pics != null && !pics.isEmpty()) {
            mRv.setVisibility(View.VISIBLE);
            mRv.setHasFixedSize(true);
            ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
            GridLayoutManager layoutManager = new GridLayoutManager(mRv.getContext(), 2, RecyclerView.VERTICAL, false);
            final BKNineGridAdapter adapter = new BKNineGridAdapter(context, pics);
            adapter.setIsJoined(mIsJoin);
            adapter.setOnItemClickListener(new BKNineGridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    PictureViewerActivity.startActivityWithAnim(Misc.getActivity(context), mRv, adapter.getThumbList(), getPictureList(pics), position);
                }
            });

            // Span counts: 1 image uses one column, and if its URL contains "?" its size config
            // sets the orientation; 2 or 4 images use two columns; anything else uses three.
            // Example: 5 images give 3 columns.
            if (adapter.getItemCount() == 1) {
                String url = pics.get(0);
                if (url.contains("?")) {
                    adapter.setPicVertical(Misc.getNineGridPicConfig(url));
                }
                layoutManager.setSpanCount(1);
            } else if (adapter.getItemCount() == 2 || adapter.getItemCount() == 4) {
                layoutManager.setSpanCount(2);
            } else {
                layoutManager.setSpanCount(3);
            }

            mRv.setLayoutManager(layoutManager);

            for (int i = 0; i < mRv.getItemDecorationCount(); i++) {
                mRv.removeItemDecorationAt(i);
            }
            // The 3 dp spacing decoration is built with the span count chosen above, and is added
            // only when the grid reports no decoration.
            if (mRv.getItemDecorationCount() == 0) {
                mRv.addItemDecoration(new GridSpaceItemDecoration(layoutManager.getSpanCount(), Misc.dpToPx(3f), false));
            }
            mRv.setAdapter(adapter);
        } else {
            mRv.setVisibility(View.GONE);
        }
    }

    private void checkDelete(final SourceDao dao) {
        // An unopened red packet with a non-empty id blocks deletion with an information dialog.
        // Without one, deletion goes to the confirmation step.
        if (dao == null) {
            return;
        }
        RedPacketSimpleDao redpacket = dao.getRedPacket();
        if (redpacket != null && !TextUtils.isEmpty(redpacket.getRedId()) && !redpacket.hasOpen()) {
            rejectDelete();
        } else {
            doDelete(dao.getSourceRowId(), dao.getSourceType());
        }
    }

    private void rejectDelete() {
        BKDialogManager.showBKDialog(context, "", context.getString(R.string.redpacket_not_open_you_cant_delete),
                new String[]{context.getString(R.string.public_i_know)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }});
    }

    private void doDelete(final String rowId, final String sourceType) {
        // Deletion needs both a row id and a source type. Without them nothing is shown.
        if (TextUtils.isEmpty(rowId) || TextUtils.isEmpty(sourceType)) {
            return;
        }
        BKDialogManager.showBKDialog(context, "", context.getString(R.string.msg_delete_tip),
                new String[]{context.getString(R.string.public_sure), context.getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes right after the task starts. The completion callback
                        // shows the message, and on success reports the row in the position field
                        // as deleted.
                        DeleteContentTask.execute(rowId, sourceType, new OnTaskFinishedListener<ResultDao>() {

                            @Override
                            public void onTaskFinished(int resultCode, String resultMessage, ResultDao data) {
                                Misc.showToast(context, resultMessage);
                                if (!Result.isFail(resultCode)) {
                                    if (mOnItemMoreListener != null) {
                                        mOnItemMoreListener.onDeleteItem(mLoadRecyclerView, mData, position);
                                    }
                                }
                            }
                        }, context);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }});

    }
}
