/*
 * Turns tribe notification records into RecyclerView rows. getItemViewType maps each MessageDao's
 * notify_type string to an integer view type, and onCreateViewHolder inflates the matching layout
 * and wraps it in a holder. updateView then binds a record to that holder. Every holder extends
 * NormalViewHolder, which binds the shared header (unread dot, sender avatar and name, time, tribe
 * label) and sends a row tap to the subclass's clickView, which opens an article, feed or comment
 * screen. Several holders also have a reply button that opens a text dialog through
 * showCommentDialog, which posts the text with TribeCommentTask and reports the result in a toast.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.CustomLinkMovementMethod;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.main.ksite.CommentDetailActivity;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeCommentTask;
import com.ralrinia.app.protocol.btckan.common.dao.MessageDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Keeps no per-row state: its only field is the Context used to inflate rows, so one instance can
 * serve a whole list. Each holder keeps its bound record only inside the listeners it creates in
 * updateView.
 */
public class TribeMessageCenterViewHolderFactory {

    /**
     * View type ids given to RecyclerView. They are not contiguous and 0 is left free, so
     * getItemViewType can return 0 for a notify type it does not know.
     */
    private static final int VIEW_TYPE_DO_UP_VOTE = 1;//点赞、赞了你
    private static final int VIEW_TYPE_ATME = 2;
    private static final int VIEW_TYPE_ASK_ANSWED = 3;
    private static final int VIEW_TYPE_ASK_STUDYED = 4;
    private static final int VIEW_TYPE_COMMENT = 5;
    private static final int VIEW_TYPE_REPLY = 6;
    private static final int VIEW_TYPE_UN_SET_DIST = 7;
    private static final int VIEW_TYPE_DO_DOWN_VOTE = 8;
    private static final int VIEW_TYPE_PRAISE = 9;
    private static final int VIEW_TYPE_PAY_TO_READ = 17;
    private static final int VIEW_TYPE_GET_RED_PACKET = 18;
    private static final int VIEW_TYPE_PRAISE_SHARE = 16;
    /**
     * Only onCreateViewHolder reads this context, to inflate rows; holders take their context from
     * their own row view.
     */
    public Context context;

    /**
     * Same result as calling the constructor directly.
     */
    public static TribeMessageCenterViewHolderFactory newInstance(Context context) {
        return new TribeMessageCenterViewHolderFactory(context);
    }

    public TribeMessageCenterViewHolderFactory(Context context) {
        this.context = context;
    }

    /**
     * Maps the notification's notify_type to a view type id by exact, case-sensitive string match.
     * For example, "praise" gives 9 and "pay_to_read" gives 17. A null or empty type skips the
     * switch.
     */
    public int getItemViewType(MessageDao mMessageDao) {
        String notifyType = mMessageDao.getNotify().getNotify_type();
        if (!TextUtils.isEmpty(notifyType)) {
            switch (notifyType) {
                case "do_upvote"://点赞
                    return VIEW_TYPE_DO_UP_VOTE;
                case "do_downvote"://点踩
                    return VIEW_TYPE_DO_DOWN_VOTE;
                case "atme"://@我
                    return VIEW_TYPE_ATME;
                case "praise"://赞了你
                    return VIEW_TYPE_PRAISE;
                case "reply"://回复
                    return VIEW_TYPE_REPLY;
                case "comment"://评论
                    return VIEW_TYPE_COMMENT;
                case "unset_dist":
                    return VIEW_TYPE_UN_SET_DIST;
                case "ask_answed"://帖子被问答
                    return VIEW_TYPE_ASK_ANSWED;
                case "ask_studyed":
                    return VIEW_TYPE_ASK_STUDYED;
                case "pay_to_read":
                    return VIEW_TYPE_PAY_TO_READ;
                case "get_red_packet":
                    return VIEW_TYPE_GET_RED_PACKET;
                case "praise_share":
                    return VIEW_TYPE_PRAISE_SHARE;
            }
        }
        // Reached for an empty type or any string without a case; onCreateViewHolder has no case
        // for 0, so it returns null for it.
        return 0;
    }

    /**
     * Inflates the layout for a view type id and wraps it in its holder, using the parent only for
     * layout params (attach is false, so RecyclerView adds the row itself). Ids that
     * getItemViewType can return but that have no case here, namely 3, 4, 8 and 0, reach the final
     * return and give null.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_DO_UP_VOTE:
                return new TribeMessageCenterViewHolderFactory.DoUpVoteViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.item_message_do_up_vote, viewGroup, false));
            case VIEW_TYPE_PRAISE:
                return new TribeMessageCenterViewHolderFactory.PraiseViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.item_message_praise, viewGroup, false));
            case VIEW_TYPE_ATME:
                return new TribeMessageCenterViewHolderFactory.AtMeViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.item_message_at_me, viewGroup, false));
            case VIEW_TYPE_COMMENT:
                return new TribeMessageCenterViewHolderFactory.CommentViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.item_message_comment, viewGroup, false));
            case VIEW_TYPE_REPLY:
                return new TribeMessageCenterViewHolderFactory.ReplyViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.item_message_reply, viewGroup, false));
            case VIEW_TYPE_UN_SET_DIST:
                return new TribeMessageCenterViewHolderFactory.UnSetDistViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.item_message_un_set_dist, viewGroup, false));
            // The pay-to-read, red-packet and praise-share holders reuse the praise layout, so
            // they look up the same tv_message_content and tv_include_article_content ids as
            // PraiseViewHolder.
            case VIEW_TYPE_PAY_TO_READ:
                return new TribeMessageCenterViewHolderFactory.PayToReadViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.item_message_praise, viewGroup, false));
            case VIEW_TYPE_GET_RED_PACKET:
                return new TribeMessageCenterViewHolderFactory.GetRedPacketViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.item_message_praise, viewGroup, false));
            case VIEW_TYPE_PRAISE_SHARE:
                return new TribeMessageCenterViewHolderFactory.PraiseShareViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.item_message_praise, viewGroup, false));
        }
        return null;
    }


    /**
     * Row for an upvote notification. The voted item's current_type decides which one of three
     * content blocks is shown: an article card for blog, a plain text block for feed, or a quoted
     * comment over its root post for comment and reply.
     */
    public static class DoUpVoteViewHolder extends NormalViewHolder {

        TextView tvMessageContent;
        TextView tvEssaySourceContent;
        ViewGroup articleContentLayout;
        ImageView imgArticleCovert;
        TextView tvArticleTitle;
        TextView tvArticleSourceContent;
        ViewGroup includeLayout;
        TextView tvIncludeCommentContent;
        TextView tvIncludeArticleContent;

        DoUpVoteViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvEssaySourceContent = itemView.findViewById(R.id.tv_essay_source_content);
            articleContentLayout = itemView.findViewById(R.id.article_content_layout);
            imgArticleCovert = itemView.findViewById(R.id.img_article_covert);
            tvArticleTitle = itemView.findViewById(R.id.tv_article_title);
            tvArticleSourceContent = itemView.findViewById(R.id.tv_article_source_content);
            includeLayout = itemView.findViewById(R.id.include_layout);
            tvIncludeCommentContent = itemView.findViewById(R.id.tv_include_comment_content);
            tvIncludeArticleContent = itemView.findViewById(R.id.tv_include_article_content);
        }

        @Override
        public void updateView(MessageDao mMessageDao) {
            super.updateView(mMessageDao);
            // The same current_type is also turned into a readable label by
            // FormatUtil.getSourceTypeStr and placed into the up-vote format string for the
            // headline.
            String currentType = mMessageDao.getCurrent().getCurrent_type();
            tvMessageContent.setText(String.format(getContext().getString(R.string.tribe_message_content_up_vote_format), FormatUtil.getSourceTypeStr(getContext(), currentType)));
            // Every branch sets the visibility of all three blocks because holders are recycled.
            // Otherwise a row last bound to a blog would keep its article card visible when
            // rebound to a feed. Any other type hides all three blocks.
            switch (currentType) {
                case "blog":
                    tvEssaySourceContent.setVisibility(View.GONE);
                    articleContentLayout.setVisibility(View.VISIBLE);
                    includeLayout.setVisibility(View.GONE);
                    // The card title and body come from the voted item itself, while its cover may
                    // come from the root post, as chosen below.
                    tvArticleTitle.setText(mMessageDao.getCurrent().getCurrent_title());
                    tvArticleSourceContent.setText(mMessageDao.getCurrent().getCurrent_content());
                    // The cover is the root's first image if the root has any. Otherwise it is the
                    // current item's first image, and otherwise an empty string. For example,
                    // empty root images and current images [x, y] pick x. The chosen value goes
                    // with "-size400" to getCropImageURL.
                    String coverUrl = QiNiuUtils.getCropImageURL((mMessageDao.getRoot().getRoot_images() != null && !mMessageDao.getRoot().getRoot_images().isEmpty())
                                    ? mMessageDao.getRoot().getRoot_images().get(0) : (mMessageDao.getCurrent().getCurrent_images() != null && !mMessageDao.getCurrent().getCurrent_images().isEmpty())
                                    ? mMessageDao.getCurrent().getCurrent_images().get(0) : "", "-size400");
                    BKGlideHelper.loadRoundImage(getContext(), coverUrl, 5,
                            R.drawable.bk_k_site_nine_grid_placeholder,
                            R.drawable.bk_k_site_article_default, imgArticleCovert);
                    break;
                case "feed":
                    tvEssaySourceContent.setVisibility(View.VISIBLE);
                    articleContentLayout.setVisibility(View.GONE);
                    includeLayout.setVisibility(View.GONE);
                    tvEssaySourceContent.setText(mMessageDao.getCurrent().getCurrent_content());
                    break;
                case "comment":
                case "reply":
                    tvEssaySourceContent.setVisibility(View.GONE);
                    articleContentLayout.setVisibility(View.GONE);
                    includeLayout.setVisibility(View.VISIBLE);
                    tvIncludeCommentContent.setText(mMessageDao.getCurrent().getCurrent_content());
                    // The quoted post shows the root title, or the root content when that title is
                    // null or empty.
                    tvIncludeArticleContent.setText(TextUtils.isEmpty(mMessageDao.getRoot().getRoot_title()) ? mMessageDao.getRoot().getRoot_content() : mMessageDao.getRoot().getRoot_title());
                    break;
                default:
                    tvEssaySourceContent.setVisibility(View.GONE);
                    articleContentLayout.setVisibility(View.GONE);
                    includeLayout.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        void clickView(MessageDao mMessageDao) {
            // Navigation follows current_type as in updateView. Blog and feed open the voted item
            // itself by its current id and type. Reply opens the comment detail screen keyed by
            // root type and source row id, together with the current id. Comment opens the root
            // post's detail with the comment flag set and the current id. Any other type does
            // nothing.
            String sourceType = mMessageDao.getCurrent().getCurrent_type();
            // The group id is null unless a group exists with a non-empty gid, so the detail
            // screens receive null rather than an empty string.
            String groupId = mMessageDao.getGroup() != null && !TextUtils.isEmpty(mMessageDao.getGroup().getGid()) ? mMessageDao.getGroup().getGid() : null;
            switch (sourceType) {
                case "blog":
                case "feed":
                    //点赞与赞了你进入文章时直接进行当前文章或feed
                    TribeArticleDetailActivity.startActivity(getContext()
                            , groupId
                            , String.valueOf(mMessageDao.getCurrent().getCurrent_id())
                            , mMessageDao.getCurrent().getCurrent_type());
                    break;
                case "reply":
                    CommentDetailActivity.startActivity(getContext(), mMessageDao.getRoot().getRoot_type()
                            , groupId
                            , mMessageDao.getSource().getSourceRowId()
                            , String.valueOf(mMessageDao.getCurrent().getCurrent_id()));
                    break;
                case "comment":
                    //跳转到对应类型帖子的详情评论列表
                    TribeArticleDetailActivity.startActivity(getContext()
                            , groupId
                            , String.valueOf(mMessageDao.getRoot().getRoot_id())
                            , mMessageDao.getRoot().getRoot_type()
                            , true
                            , String.valueOf(mMessageDao.getCurrent().getCurrent_id()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds only the shared header, and its tap does nothing beyond the read marking done in
     * NormalViewHolder.
     */
    public static class DoDownVoteViewHolder extends NormalViewHolder {

        DoDownVoteViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void updateView(MessageDao mMessageDao) {
            super.updateView(mMessageDao);
        }

        @Override
        void clickView(MessageDao mMessageDao) {

        }
    }

    /**
     * Row for a praise notification. The headline fills the praise format string with the
     * notification's own content, and the quote shows the current item's title, or its content
     * when the title is empty.
     */
    public static class PraiseViewHolder extends NormalViewHolder {

        TextView tvMessageContent;
        TextView tvIncludeArticleContent;

        PraiseViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvIncludeArticleContent = itemView.findViewById(R.id.tv_include_article_content);
        }

        @Override
        public void updateView(MessageDao mMessageDao) {
            super.updateView(mMessageDao);
            tvMessageContent.setText(String.format(getContext().getString(R.string.tribe_message_type_praise), mMessageDao.getNotify().getNotify_content()));
            tvIncludeArticleContent.setText(TextUtils.isEmpty(mMessageDao.getCurrent().getCurrent_title()) ? mMessageDao.getCurrent().getCurrent_content() : mMessageDao.getCurrent().getCurrent_title());
            // Installs the custom link movement method on the headline so that spans in the
            // formatted text can receive touches.
            tvMessageContent.setMovementMethod(CustomLinkMovementMethod.getInstance());
        }

        /**
         * Opens the praised item by its current id and type; the group id falls back to null as in
         * the other holders.
         */
        @Override
        void clickView(MessageDao mMessageDao) {
            String gid = mMessageDao.getGroup() != null && !TextUtils.isEmpty(mMessageDao.getGroup().getGid()) ? mMessageDao.getGroup().getGid() : null;
            TribeArticleDetailActivity.startActivity(getContext()
                    , gid
                    , String.valueOf(mMessageDao.getCurrent().getCurrent_id())
                    , mMessageDao.getCurrent().getCurrent_type());
        }
    }

    /**
     * Row for an @-mention. current_type selects which block is shown, which headline string is
     * used, and what the reply button answers.
     */
    public static class AtMeViewHolder extends NormalViewHolder {

        TextView tvMessageContent;
        ViewGroup includeLayout;
        TextView tvIncludeCommentContent;
        /**
         * Wrapper around the quoted root post. Only the feed case hides it, and only the comment
         * and reply case shows it again.
         */
        ViewGroup vIncludeArticleContent;
        TextView tvIncludeArticleContent;
        ViewGroup articleContentLayout;
        ImageView imgArticleCovert;
        TextView tvArticleTitle;
        TextView tvArticleSourceContent;
        /**
         * Reply button; each updateView case either installs a fresh listener for the current
         * record or clears the old one.
         */
        View btnComment;

        AtMeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            includeLayout = itemView.findViewById(R.id.include_layout);
            tvIncludeCommentContent = itemView.findViewById(R.id.tv_include_comment_content);
            vIncludeArticleContent = itemView.findViewById(R.id.include_article_content);
            tvIncludeArticleContent = itemView.findViewById(R.id.tv_include_article_content);
            articleContentLayout = itemView.findViewById(R.id.article_content_layout);
            imgArticleCovert = itemView.findViewById(R.id.img_article_covert);
            tvArticleTitle = itemView.findViewById(R.id.tv_article_title);
            tvArticleSourceContent = itemView.findViewById(R.id.tv_article_source_content);
            btnComment = itemView.findViewById(R.id.comment_layout);
        }

        @Override
        public void updateView(MessageDao mMessageDao) {
            super.updateView(mMessageDao);
            String currentType = mMessageDao.getCurrent().getCurrent_type();
            // Each case resets the views that other cases change (visibility, max lines, the
            // button listener) because a recycled holder keeps whatever the previous record set.
            switch (currentType) {
                case "blog"://文章被@评论时
                    includeLayout.setVisibility(View.GONE);
                    articleContentLayout.setVisibility(View.VISIBLE);

                    tvMessageContent.setText(R.string.tribe_message_content_at_me_article);
                    tvArticleTitle.setText(mMessageDao.getCurrent().getCurrent_title());
                    tvArticleSourceContent.setText(mMessageDao.getCurrent().getCurrent_content());
                    // Cover selection matches DoUpVoteViewHolder: the root's first image, then the
                    // current item's first image, then an empty string.
                    String coverUrl = QiNiuUtils.getCropImageURL((mMessageDao.getRoot().getRoot_images() != null && !mMessageDao.getRoot().getRoot_images().isEmpty())
                                    ? mMessageDao.getRoot().getRoot_images().get(0) : (mMessageDao.getCurrent().getCurrent_images() != null && !mMessageDao.getCurrent().getCurrent_images().isEmpty())
                                    ? mMessageDao.getCurrent().getCurrent_images().get(0) : "", "-size400");
                    BKGlideHelper.loadRoundImage(getContext(), coverUrl, 5,
                            R.drawable.bk_k_site_nine_grid_placeholder,
                            R.drawable.bk_k_site_article_default, imgArticleCovert);

                    //评论
                    btnComment.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // Replies on the blog itself, using its current id and type. The null
                            // row id means the dialog adds no @ prefix and the comment is posted
                            // with no target row.
                            showCommentDialog(AtMeViewHolder.this.getContext()
                                    , getFromUser(mMessageDao)
                                    , String.valueOf(mMessageDao.getCurrent().getCurrent_id())
                                    , mMessageDao.getCurrent().getCurrent_type(), null);
                        }
                    });

                    break;
                case "feed": //feed被@评论时
                    includeLayout.setVisibility(View.VISIBLE);
                    articleContentLayout.setVisibility(View.GONE);

                    tvMessageContent.setText(R.string.tribe_message_content_at_me_feed);

                    // Feed mentions show the full text, so the one-line limit set by the comment
                    // and reply case is lifted here.
                    tvIncludeCommentContent.setMaxLines(Integer.MAX_VALUE);
                    tvIncludeCommentContent.setText(mMessageDao.getCurrent().getCurrent_content());
                    vIncludeArticleContent.setVisibility(View.GONE);
                    // Feeds get no reply action; clearing the listener also removes one left by an
                    // earlier bind of this holder.
                    btnComment.setOnClickListener(null);
                    break;
                case "reply"://评论被@的回复时
                case "comment": //文章被@时的评论时
                    includeLayout.setVisibility(View.VISIBLE);
                    articleContentLayout.setVisibility(View.GONE);
                    vIncludeArticleContent.setVisibility(View.VISIBLE);

                    tvMessageContent.setText(R.string.tribe_message_content_at_me_comment);

                    // Comment and reply mentions show one line of the quoted text, with the root
                    // post under it.
                    tvIncludeCommentContent.setMaxLines(1);
                    tvIncludeCommentContent.setText(mMessageDao.getCurrent().getCurrent_content());
                    tvIncludeArticleContent.setText(TextUtils.isEmpty(mMessageDao.getRoot().getRoot_title()) ? mMessageDao.getRoot().getRoot_content() : mMessageDao.getRoot().getRoot_title());
                    //评论
                    btnComment.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // The reply goes to the root post. Its target row is the source row id
                            // when the mention was in a reply, and the current id when it was in a
                            // comment. For example, a comment with current id 55 passes "55", so
                            // the dialog prefixes the mentioning user's nickname.
                            showCommentDialog(AtMeViewHolder.this.getContext()
                                    , getFromUser(mMessageDao)
                                    , String.valueOf(mMessageDao.getRoot().getRoot_id())
                                    , mMessageDao.getRoot().getRoot_type()
                                    , String.valueOf("reply".equals(currentType)
                                            ? mMessageDao.getSource().getSourceRowId() : mMessageDao.getCurrent().getCurrent_id()));
                        }
                    });
                    break;
                default:
                    // Unknown types hide both content blocks and drop the reply action.
                    includeLayout.setVisibility(View.GONE);
                    articleContentLayout.setVisibility(View.GONE);
                    btnComment.setOnClickListener(null);
                    break;
            }

        }

        @Override
        void clickView(MessageDao mMessageDao) {
            // Tap routing matches DoUpVoteViewHolder.clickView. Blog and feed open the current
            // item. Reply opens the comment detail of the source row. Comment opens the root
            // post's comment list at the current id.
            String sourceType = mMessageDao.getCurrent().getCurrent_type();
            String groupId = mMessageDao.getGroup() != null && !TextUtils.isEmpty(mMessageDao.getGroup().getGid()) ? mMessageDao.getGroup().getGid() : null;
            switch (sourceType) {
                case "blog":
                case "feed":
                    TribeArticleDetailActivity.startActivity(getContext()
                            , groupId
                            , String.valueOf(mMessageDao.getCurrent().getCurrent_id())
                            , mMessageDao.getCurrent().getCurrent_type());
                    break;
                case "reply":
                    CommentDetailActivity.startActivity(getContext(), mMessageDao.getRoot().getRoot_type()
                            , groupId
                            , mMessageDao.getSource().getSourceRowId()
                            , String.valueOf(mMessageDao.getCurrent().getCurrent_id()));
                    break;
                case "comment":
                    //跳转到对应类型帖子的详情评论列表
                    TribeArticleDetailActivity.startActivity(getContext()
                            , groupId
                            , String.valueOf(mMessageDao.getRoot().getRoot_id())
                            , mMessageDao.getRoot().getRoot_type()
                            , true
                            , String.valueOf(mMessageDao.getCurrent().getCurrent_id()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Row for a comment on one of the user's posts. The headline is the comment text, the quote is
     * the root post, and the button replies to that comment.
     */
    public static class CommentViewHolder extends NormalViewHolder {

        RichTextView tvMessageContent;
        TextView tvArticleContent;
        View btnComment;

        CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvArticleContent = itemView.findViewById(R.id.tv_article_content);
            btnComment = itemView.findViewById(R.id.comment_layout);
        }

        @Override
        public void updateView(MessageDao mMessageDao) {
            super.updateView(mMessageDao);
            // The quoted post and the reply button are bound only when a root post exists.
            // Otherwise they are cleared, and the tap handler below does nothing.
            if (mMessageDao.getRoot() != null) {
                tvMessageContent.setText(mMessageDao.getCurrent().getCurrent_content());
                tvArticleContent.setText(TextUtils.isEmpty(mMessageDao.getRoot().getRoot_title()) ? mMessageDao.getRoot().getRoot_content() : mMessageDao.getRoot().getRoot_title());
                tvMessageContent.setMovementMethod(CustomLinkMovementMethod.getInstance());
                //评论
                btnComment.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // The reply targets the root post, with the comment's own id as the target
                        // row. Unless that id is "0", the text is sent with an @ prefix naming the
                        // notifying user.
                        showCommentDialog(CommentViewHolder.this.getContext()
                                , getFromUser(mMessageDao)
                                , String.valueOf(mMessageDao.getRoot().getRoot_id())
                                , mMessageDao.getRoot().getRoot_type()
                                , String.valueOf(mMessageDao.getCurrent().getCurrent_id()));
                    }
                });

            } else {
                tvMessageContent.setText(mMessageDao.getCurrent().getCurrent_content());
                tvArticleContent.setText(null);
                btnComment.setOnClickListener(null);
            }
        }

        @Override
        void clickView(MessageDao mMessageDao) {
            String gid = mMessageDao.getGroup() != null && !TextUtils.isEmpty(mMessageDao.getGroup().getGid()) ? mMessageDao.getGroup().getGid() : null;
            if (mMessageDao.getRoot() == null) {
                return;
            }
            //跳转到对应类型帖子的详情评论列表
            TribeArticleDetailActivity.startActivity(getContext()
                    , gid
                    , String.valueOf(mMessageDao.getRoot().getRoot_id())
                    , mMessageDao.getRoot().getRoot_type()
                    , true
                    , String.valueOf(mMessageDao.getCurrent().getCurrent_id()));
        }
    }

    /**
     * Row for a reply to one of the user's comments. The headline is the formatted reply, the
     * first quote is the answered comment with its author's name, and the second quote is the root
     * post.
     */
    public static class ReplyViewHolder extends NormalViewHolder {

        TextView tvMessageContent;
        TextView tvIncludeCommentContent;
        TextView tvIncludeArticleContent;
        View btnComment;

        ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvIncludeCommentContent = itemView.findViewById(R.id.tv_include_comment_content);
            tvIncludeArticleContent = itemView.findViewById(R.id.tv_include_article_content);
            btnComment = itemView.findViewById(R.id.comment_layout);
        }

        @Override
        public void updateView(MessageDao mMessageDao) {
            super.updateView(mMessageDao);
            tvMessageContent.setText(String.format(getContext().getString(R.string.tribe_message_content_reply_format)
                    , mMessageDao.getCurrent().getCurrent_content()));

            // The quoted comment is credited to the source user when one is present. Otherwise the
            // notifying user's id and nickname fill the same format.
            if (mMessageDao.getSource().getSourceUser() != null) {
                tvIncludeCommentContent.setText(String.format(getContext().getString(R.string.tribe_message_content_comment_format)
                        , FormatUtil.formatUserElement(getContext(), mMessageDao.getSource().getSourceUser().getUserid(), mMessageDao.getSource().getSourceUser().getNickname())
                        , mMessageDao.getSource().getSourceContent()));
            } else {
                tvIncludeCommentContent.setText(String.format(getContext().getString(R.string.tribe_message_content_comment_format)
                        , FormatUtil.formatUserElement(getContext(), mMessageDao.getNotify().getNotify_from_user().getUserid(), mMessageDao.getNotify().getNotify_from_user().getNickname())
                        , mMessageDao.getSource().getSourceContent()));
            }

            tvIncludeArticleContent.setText(TextUtils.isEmpty(mMessageDao.getRoot().getRoot_title()) ? mMessageDao.getRoot().getRoot_content() : mMessageDao.getRoot().getRoot_title());
            tvMessageContent.setMovementMethod(CustomLinkMovementMethod.getInstance());
            //评论
            btnComment.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The source row id is passed as is, so "0" or an empty id sends a top-level
                    // comment on the root post with no @ prefix.
                    showCommentDialog(ReplyViewHolder.this.getContext()
                            , getFromUser(mMessageDao)
                            , String.valueOf(mMessageDao.getRoot().getRoot_id())
                            , mMessageDao.getRoot().getRoot_type()
                            , mMessageDao.getSource().getSourceRowId());
                }
            });
        }

        /**
         * Unlike the comment holder, this tap always opens the comment detail screen, keyed by the
         * root type and source row id, and adds the current id.
         */
        @Override
        void clickView(MessageDao mMessageDao) {
            String gid = mMessageDao.getGroup() != null && !TextUtils.isEmpty(mMessageDao.getGroup().getGid()) ? mMessageDao.getGroup().getGid() : null;
            //跳转到评论的回复评论列表
            CommentDetailActivity.startActivity(getContext(), mMessageDao.getRoot().getRoot_type()
                    , gid
                    , mMessageDao.getSource().getSourceRowId()
                    , String.valueOf(mMessageDao.getCurrent().getCurrent_id()));
        }
    }

    /**
     * Row for an unset_dist notification. The format string's placeholder is filled with an empty
     * string, the quote shows the current item's title or content, and a tap does nothing beyond
     * the shared read marking.
     */
    public static class UnSetDistViewHolder extends NormalViewHolder {

        TextView tvMessageContent;
        TextView tvIncludeArticleContent;

        UnSetDistViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvIncludeArticleContent = itemView.findViewById(R.id.tv_include_article_content);
        }

        @Override
        public void updateView(MessageDao mMessageDao) {
            super.updateView(mMessageDao);
            tvMessageContent.setText(String.format(getContext().getString(R.string.tribe_message_content_set_un_dist), ""));
            tvIncludeArticleContent.setText(TextUtils.isEmpty(mMessageDao.getCurrent().getCurrent_title()) ? mMessageDao.getCurrent().getCurrent_content() : mMessageDao.getCurrent().getCurrent_title());
        }

        @Override
        void clickView(MessageDao mMessageDao) {
        }
    }

    /**
     * Row for a pay_to_read notification. It shows the notification's own content as the headline
     * and the current item's title or content as the quote, and a tap opens the current item.
     */
    public static class PayToReadViewHolder extends NormalViewHolder {

        TextView tvMessageContent;
        TextView tvIncludeArticleContent;

        PayToReadViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvIncludeArticleContent = itemView.findViewById(R.id.tv_include_article_content);
        }

        @Override
        public void updateView(MessageDao mMessageDao) {
            super.updateView(mMessageDao);
            tvMessageContent.setText(mMessageDao.getNotify().getNotify_content());
            tvIncludeArticleContent.setText(TextUtils.isEmpty(mMessageDao.getCurrent().getCurrent_title()) ? mMessageDao.getCurrent().getCurrent_content() : mMessageDao.getCurrent().getCurrent_title());
            tvMessageContent.setMovementMethod(CustomLinkMovementMethod.getInstance());
        }

        @Override
        void clickView(MessageDao mMessageDao) {
            String gid = mMessageDao.getGroup() != null && !TextUtils.isEmpty(mMessageDao.getGroup().getGid()) ? mMessageDao.getGroup().getGid() : null;
            TribeArticleDetailActivity.startActivity(getContext()
                    , gid
                    , String.valueOf(mMessageDao.getCurrent().getCurrent_id())
                    , mMessageDao.getCurrent().getCurrent_type());
        }
    }

    /**
     * Row for a get_red_packet notification; it binds and navigates exactly like
     * PayToReadViewHolder on the same praise layout.
     */
    public static class GetRedPacketViewHolder extends NormalViewHolder {

        TextView tvMessageContent;
        TextView tvIncludeArticleContent;

        GetRedPacketViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvIncludeArticleContent = itemView.findViewById(R.id.tv_include_article_content);
        }

        @Override
        public void updateView(MessageDao mMessageDao) {
            super.updateView(mMessageDao);
            tvMessageContent.setText(mMessageDao.getNotify().getNotify_content());
            tvIncludeArticleContent.setText(TextUtils.isEmpty(mMessageDao.getCurrent().getCurrent_title()) ? mMessageDao.getCurrent().getCurrent_content() : mMessageDao.getCurrent().getCurrent_title());
            tvMessageContent.setMovementMethod(CustomLinkMovementMethod.getInstance());
        }

        @Override
        void clickView(MessageDao mMessageDao) {
            String gid = mMessageDao.getGroup() != null && !TextUtils.isEmpty(mMessageDao.getGroup().getGid()) ? mMessageDao.getGroup().getGid() : null;
            TribeArticleDetailActivity.startActivity(getContext()
                    , gid
                    , String.valueOf(mMessageDao.getCurrent().getCurrent_id())
                    , mMessageDao.getCurrent().getCurrent_type());
        }
    }

    /**
     * Row for a praise_share notification; it binds and navigates exactly like PayToReadViewHolder
     * on the same praise layout.
     */
    public static class PraiseShareViewHolder extends NormalViewHolder {

        TextView tvMessageContent;
        TextView tvIncludeArticleContent;

        PraiseShareViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvIncludeArticleContent = itemView.findViewById(R.id.tv_include_article_content);
        }

        @Override
        public void updateView(MessageDao mMessageDao) {
            super.updateView(mMessageDao);
            tvMessageContent.setText(mMessageDao.getNotify().getNotify_content());
            tvIncludeArticleContent.setText(TextUtils.isEmpty(mMessageDao.getCurrent().getCurrent_title()) ? mMessageDao.getCurrent().getCurrent_content() : mMessageDao.getCurrent().getCurrent_title());
            tvMessageContent.setMovementMethod(CustomLinkMovementMethod.getInstance());
        }

        @Override
        void clickView(MessageDao mMessageDao) {
            String gid = mMessageDao.getGroup() != null && !TextUtils.isEmpty(mMessageDao.getGroup().getGid()) ? mMessageDao.getGroup().getGid() : null;
            TribeArticleDetailActivity.startActivity(getContext()
                    , gid
                    , String.valueOf(mMessageDao.getCurrent().getCurrent_id())
                    , mMessageDao.getCurrent().getCurrent_type());

        }
    }

    /**
     * Base for every row. The constructor looks up the header views that every row layout shares.
     * updateView binds those views and installs the row tap, which marks the record read and then
     * calls the subclass's clickView. Each subclass calls super.updateView before binding its own
     * views.
     */
    public static abstract class NormalViewHolder extends RecyclerView.ViewHolder {

        View vUnRead;
        VipAvatarView fromAvatar;
        TextView tvFromName;
        TextView tvMessageTime;
        TextView tvFromTribe;
        View vFrom;
        /**
         * Holds the same row view that is passed to super; getContext reads from it.
         */
        View itemView;
        /**
         * Rebuilt on every bind so that it opens the home page of the sender of the record bound
         * now, not of an earlier record.
         */
        protected OnMultiClickListener jumpToFromUser;
        protected View.OnClickListener onJumpTribeClick;

        NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            vUnRead = itemView.findViewById(R.id.un_read_view);
            fromAvatar = itemView.findViewById(R.id.img_from_avatar);
            tvFromName = itemView.findViewById(R.id.tv_from_name);
            tvMessageTime = itemView.findViewById(R.id.tv_message_time);
            tvFromTribe = itemView.findViewById(R.id.tv_from_tribe);
            vFrom = itemView.findViewById(R.id.from);
        }

        public void updateView(MessageDao mMessageDao) {
            // Any is_read value other than 1 shows the dot. Using INVISIBLE rather than GONE keeps
            // the row layout from shifting.
            vUnRead.setVisibility(mMessageDao.getNotify().getNotify_is_read() == 1 ? View.INVISIBLE : View.VISIBLE);
            // The avatar, name and avatar click all come from the notification sender returned by
            // getFromUser.
            fromAvatar.setCircleAvatar(getFromUser(mMessageDao).getCropAvatar()
                    , getFromUser(mMessageDao).getVicon()
                    , 15
                    , true);
            jumpToFromUser = new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    UserHomeActivity.startActivity(v.getContext(), getFromUser(mMessageDao).getUserid());
                }
            };
            // The tribe label only records the click for tracking
            onJumpTribeClick = v -> SensorsDataAutoTrackHelper.trackViewOnClick(v);
            tvFromName.setText(getFromUser(mMessageDao).getNickname());
            // notify_ctime is multiplied by a long literal, so the product is computed as a long.
            // For example, 3600 becomes 3600000 before Misc.getTimeDiff formats it.
            tvMessageTime.setText(Misc.getTimeDiff(mMessageDao.getNotify().getNotify_ctime() * 1000L));
            // The tribe label shows only when a group with a non-empty gid exists. Otherwise the
            // label and its from marker turn INVISIBLE, and the old label text stays in place but
            // hidden.
            boolean hasGroup = mMessageDao.getGroup() != null && !TextUtils.isEmpty(mMessageDao.getGroup().getGid());
            if (hasGroup) {
                // The group name is shortened by FormatUtil.subStringLength before display.
                tvFromTribe.setText(FormatUtil.subStringLength(mMessageDao.getGroup().getName()));
            }
            tvFromTribe.setVisibility(hasGroup ? View.VISIBLE : View.INVISIBLE);
            vFrom.setVisibility(hasGroup ? View.VISIBLE : View.INVISIBLE);
            fromAvatar.setOnClickListener(jumpToFromUser);
            tvFromName.setOnClickListener(jumpToFromUser);
            tvFromTribe.setOnClickListener(onJumpTribeClick);
            // The row listener is replaced on each bind so that it captures the record bound now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Setting the flag on the record itself means a later rebind of this row still
                    // hides the dot. The dot is also hidden at once, before clickView navigates
                    // away.
                    mMessageDao.getNotify().setNotify_is_read(1);
                    vUnRead.setVisibility(View.INVISIBLE);
                    clickView(mMessageDao);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Every holder method that starts a screen or dialog takes its context from here, that is,
         * from the row view.
         */
        public Context getContext() {
            return itemView.getContext();
        }

        /**
         * Sender of the notification. Header binding, the avatar click and every reply dialog read
         * the sender through this one method.
         */
        protected SourceUser getFromUser(MessageDao mMessageDao) {
            return mMessageDao.getNotify().getNotify_from_user();
        }

        /**
         * Called from the row tap after the record has been marked read. Each subclass decides
         * where to navigate, and some do nothing.
         */
        abstract void clickView(MessageDao mMessageDao);
    }

    /**
     * Opens a text dialog and posts the entered text with TribeCommentTask. rowType is the post's
     * type, and groupId is passed through as the task's second argument. When fakeRowId is neither
     * null, empty nor "0", it becomes the target row, so the text is sent as a reply to that row.
     */
    private static void showCommentDialog(Context context, SourceUser fromUser, String groupId, String rowType, String fakeRowId) {
        TextInputLightDialog dialog = new TextInputLightDialog(context);
        if (fromUser != null) {
            // With nickname "abc" and fakeRowId "42", the tag becomes "@abc" followed by a
            // full-width colon. With "0", null or an empty id, no tag is set. The hint is set
            // whenever fromUser is present.
            if (!"0".equals(fakeRowId) && !TextUtils.isEmpty(fakeRowId)) {
                dialog.setTag("@" + fromUser.getNickname() + "\uff1a");
            }
            dialog.setHint(context.getString(R.string.public_replay) + ":" + fromUser.getNickname());
        }

        dialog.setConfirmListener(new TextInputLightDialog.ConfirmListener() {
            @Override
            public void send(String content) {
                // The dialog's tag is put in front of the typed text. So with the tag above and
                // typed text "hi", the posted content is "@abc", the colon, then "hi".
                content = dialog.getTag() + content;
                // Uses the same rule as the tag: null, empty or "0" means no target row, so the
                // task receives null; "42" is passed on as "42".
                String desRowId = "0".equals(fakeRowId) || TextUtils.isEmpty(fakeRowId) ? null : fakeRowId;
                TribeCommentTask.execute(rowType
                        , groupId
                        , content
                        , desRowId
                        , new OnTaskFinishedListener<TribeCommentTask.CommentDao>() {
                            @Override
                            public void onTaskFinished(int code, String msg, TribeCommentTask.CommentDao result) {
                                // On failure the server message is shown and the dialog stays
                                // open. On success a fixed toast is shown, and the dialog is
                                // dismissed only if it is still showing, since it may have been
                                // closed while the task ran.
                                if (Result.isFail(code)) {
                                    Misc.showToast(context, msg);
                                } else {
                                    Misc.showToast(context, R.string.msg_submit_comment_success);
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }, context);
            }
        });
        // The confirm listener is attached before showing, so the first send already goes through
        // TribeCommentTask.
        dialog.show();
    }
}
