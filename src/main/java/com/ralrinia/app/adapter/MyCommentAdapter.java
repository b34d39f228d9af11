/*
 * Lists one user's own comments and replies, using a separate layout for each kind.
 * getItemViewType maps the current message's type "comment" to COMMENT_VIEW and "reply" to
 * REPLY_VIEW. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from
 * the MessageDao and from the single mCommentUser shared by all rows. Each item view is tagged
 * with its position, so the adapter's own onClick can report that position to the listener.
 * updateList only stores the data, so the caller must trigger a refresh itself.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.richtext.CustomLinkMovementMethod;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.btckan.common.dao.MessageDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

/**
 * 我的评论/回复
 */
public class MyCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * View type for rows whose current type is "comment".
     */
    protected static final int COMMENT_VIEW = 1;
    /**
     * View type for rows whose current type is "reply".
     */
    protected static final int REPLY_VIEW = 2;
    private Context mContext;
    /**
     * Starts as an empty list, so the item count is 0 before the first updateList call.
     */
    private List<MessageDao> mComments = Collections.emptyList();
    /**
     * The author shown on every row; when it is null, the name, avatar and user-click handling are
     * skipped.
     */
    private SourceUser mCommentUser;
    private OnItemClickListener mOnItemClickListener = null;
    public MyCommentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns 0 for both a null and an empty list, otherwise the list size.
     */
    public int getCommentCount() {
        if (mComments == null || mComments.isEmpty()) {
            return 0;
        }
        return mComments.size();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer position stored during binding and is unboxed here.
            int position = (int) v.getTag();
            mOnItemClickListener.onItemClick(v, position);

        }
        // Tracking runs whether or not a listener is registered.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Keeps both references as given. clear() later empties this same list object in place, so the
     * caller's list is emptied too.
     */
    public void updateList(List<MessageDao> comments,SourceUser commentUser){
        mComments=comments;
        mCommentUser=commentUser;

    }

    public void clear() {
        mComments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "comment" or "reply" falls through to the default type 0, which gets
        // a blank holder below.
        if ("comment".equals(mComments.get(position).getCurrent().getCurrent_type())){
            return COMMENT_VIEW;
        }else if("reply".equals(mComments.get(position).getCurrent().getCurrent_type())){
            return REPLY_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == COMMENT_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_comment, parent, false);
            view.setOnClickListener(this);
            return new CommentViewHolder(view);
        } else if (viewType == REPLY_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_reply, parent, false);
            view.setOnClickListener(this);
            return new ReplyViewHolder(view);
        }
        // ViewHolder is abstract, so an empty anonymous subclass wraps a plain View; neither
        // branch of onBindViewHolder matches it, and the row stays blank.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    /**
     * 消息我的评论/回复
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Set before the null check, so even a row with a null entry reports a position when
        // clicked.
        holder.itemView.setTag(position);

        final MessageDao messageDao = mComments.get(position);
        // A null entry gets only the position tag; its child views are not touched.
        if (messageDao==null){
            return;
        }
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            // The unread marker and the embedded comment block are always hidden in this list.
            commentViewHolder.mUnReadView.setVisibility(View.GONE);//未读
            commentViewHolder.mCommentLayout.setVisibility(View.GONE);
            if (mCommentUser != null) {
                commentViewHolder.mFromAvatar.setCircleAvatar(mCommentUser.getCropAvatar(),mCommentUser.getVicon(),15,true);
                commentViewHolder.mTvFromName.setText(mCommentUser.getNickname());
                // Both the avatar and the name open the home page of mCommentUser.
                OnMultiClickListener userClickListener = new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        UserHomeActivity.startActivity(view.getContext(), mCommentUser.getUserid());
                    }
                };
                commentViewHolder.mFromAvatar.setOnClickListener(userClickListener);
                commentViewHolder.mTvFromName.setOnClickListener(userClickListener);
            }
            // The ctime is multiplied by 1000 before formatting, so 1700 becomes 1700000.
            commentViewHolder.mTvMessageTime.setText(Misc.getTimeDiff(messageDao.getCurrent().getCurrent_ctime() * 1000L));
            // A missing group shows an empty string.
            commentViewHolder.mTvFromTribe.setText(messageDao.getGroup() == null ? ""
                    : FormatUtil.subStringLength(messageDao.getGroup().getName()));
            // This listener only reports the click to analytics.
            View.OnClickListener groupClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };
            commentViewHolder.mTvFromTribe.setOnClickListener(groupClickListener);
            commentViewHolder.mTvMessageContent.setText(messageDao.getCurrent().getCurrent_content());
            // Shows the root title, or the root content when the title is empty or null.
            commentViewHolder.mTvArticleContent.setText(Misc.isEmptyOrNull(messageDao.getRoot().getRoot_title())?
                    messageDao.getRoot().getRoot_content():messageDao.getRoot().getRoot_title());

            commentViewHolder.mTvMessageContent.setMovementMethod(CustomLinkMovementMethod.getInstance());

        } else if (holder instanceof ReplyViewHolder) {
            final ReplyViewHolder replyViewHolder = (ReplyViewHolder) holder;
            replyViewHolder.mUnReadView.setVisibility(View.GONE);

            replyViewHolder.mCommentLayout.setVisibility(View.GONE);
            if (mCommentUser != null) {
                // Unlike comment rows, reply rows load the full avatar URL through Glide, and only
                // when the context is valid for Glide.
                if (Misc.isValidContextForGlide(mContext)) {
                    Glide.with(mContext)
                            .load(mCommentUser.getAvatar())
                            .into(replyViewHolder.mFromAvatar);
                }
                replyViewHolder.mTvFromName.setText(mCommentUser.getNickname());
                OnMultiClickListener userClickListener = new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        UserHomeActivity.startActivity(view.getContext(), mCommentUser.getUserid());
                    }
                };
                replyViewHolder.mFromAvatar.setOnClickListener(userClickListener);
                replyViewHolder.mTvFromName.setOnClickListener(userClickListener);

                // Attached only when mCommentUser is present; like the comment row's listener, it
                // only records analytics.
                View.OnClickListener groupClickListener = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                };
                replyViewHolder.mTvFromTribe.setOnClickListener(groupClickListener);
            }
            //所在小组
            if (messageDao.getGroup() != null //判定小组不存在的时候,不显示from_tribe
                    && !TextUtils.isEmpty(messageDao.getGroup().getGid())) {
                // The group name appears only when the group exists and its gid is non-empty;
                // otherwise mFrom becomes INVISIBLE, which keeps its space in the layout.
                replyViewHolder.mTvFromTribe.setText(FormatUtil.subStringLength(messageDao.getGroup().getName()));
                replyViewHolder.mTvFromTribe.setVisibility(View.VISIBLE);
                replyViewHolder.mFrom.setVisibility(View.VISIBLE);
            } else {
                replyViewHolder.mFrom.setVisibility(View.INVISIBLE);
            }
            replyViewHolder.mTvMessageTime.setText(Misc.getTimeDiff(messageDao.getCurrent().getCurrent_ctime() * 1000L));//时间
            // Wraps the reply text in the reply format string.
            replyViewHolder.mTvMessageContent.setText(String.format(mContext.getString(R.string.tribe_message_content_reply_format), messageDao.getCurrent().getCurrent_content()));
            // Builds the quoted comment from the source user's formatted element and the source
            // content; the source and its user must be non-null here.
            replyViewHolder.mTvIncludeCommentContent.setText(String.format(mContext.getString(R.string.tribe_message_content_comment_format), FormatUtil.formatUserElement(mContext, messageDao.getSource().getSourceUser().getUserid(), messageDao.getSource().getSourceUser().getNickname()), messageDao.getSource().getSourceContent()));
            replyViewHolder.mTvIncludeArticleContent.setText(Misc.isEmptyOrNull(messageDao.getRoot().getRoot_title())?
                    messageDao.getRoot().getRoot_content():messageDao.getRoot().getRoot_title());
            replyViewHolder.mTvMessageContent.setMovementMethod(CustomLinkMovementMethod.getInstance());
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, otherwise its size.
        return mComments == null ? 0 : mComments.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

}
