/*
 * Shows one notification category, chosen by the constant passed to the constructor, as a
 * RecyclerView list in which every row uses the same holder class. Callers fill the adapter with
 * refresh or loadMore, and onBindViewHolder passes each message to its holder's updateView, which
 * fills the views and sets new click listeners on every bind. A click sets the message's read flag
 * in place, hides its dot, and opens a profile, article or comment screen. On follower rows the
 * follow button can also send a follow or unfollow request, and the returned status is written
 * back into the message.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.main.ksite.CommentDetailActivity;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetNotifyMessageListTask;
import com.ralrinia.app.protocol.btckan.OtherUserActionTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个消息分类的适配器
 */
public class TribeMessageCenterOneTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //粉丝
    public static final int FANS = 1;
    //赞
    public static final int UPVOTE = 2;
    //评论 @
    public static final int COMMENT_AND_AT = 3;
    //红包 领取
    public static final int PARSE = 4;

    /**
     * Used to inflate every holder's layout; the holders get it from here, not from the parent
     * ViewGroup.
     */
    private Context mContext;
    /**
     * Owned by the adapter: refresh and loadMore copy items in with addAll, so the caller's list
     * is never kept. The message objects are shared, and updateView changes their read and follow
     * fields in place.
     */
    private List<GetNotifyMessageListTask.NotifyMessages> mData = new ArrayList<>();
    /**
     * Fixed for the adapter's life; getItemViewType returns it for every position, so all rows
     * share one holder type.
     */
    private int currCategory;

    /**
     * currCategory should be FANS, UPVOTE, COMMENT_AND_AT or PARSE, because onCreateViewHolder
     * builds a holder only for those four values.
     */
    public TribeMessageCenterOneTypeAdapter(Context context, int currCategory) {
        mContext = context;
        this.currCategory = currCategory;
    }

    /**
     * Replaces the whole list. A null or empty argument leaves the adapter empty, and the full
     * redraw runs either way.
     */
    public void refresh(List<GetNotifyMessageListTask.NotifyMessages> data) {
        mData.clear();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the current items. Null or empty input adds nothing but still triggers
     * a full redraw.
     */
    public void loadMore(List<GetNotifyMessageListTask.NotifyMessages> data) {
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mData == null || mData.isEmpty();
    }

    /**
     * Sets every loaded message's read flag to 1 and redraws, so each unread dot turns invisible.
     * Only the local objects change, and an empty list skips the redraw.
     */
    public void clearAllNotification() {
        if (!isEmpty()) {
            for (GetNotifyMessageListTask.NotifyMessages msg : mData) {
                msg.setIs_read(1);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Position is ignored because the constants double as view types, so category 3 makes every
     * row type 3. Any other category falls back to the base class's default view type.
     */
    @Override
    public int getItemViewType(int position) {
        switch (currCategory) {
            case FANS:
                return FANS;
            case UPVOTE:
                return UPVOTE;
            case COMMENT_AND_AT:
                return COMMENT_AND_AT;
            case PARSE:
                return PARSE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Turns the view type back into a holder. Each create method inflates its own layout without a
     * parent.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        switch (type) {
            case FANS:
                return FansViewHolder.create(mContext);
            case UPVOTE:
                return AgreeViewHolder.create(mContext);
            case COMMENT_AND_AT:
                return CommentAndAtViewHolder.create(mContext);
            case PARSE:
                return RedPacketAndPariseViewHolder.create(mContext);
        }

        return null;
    }

    /**
     * All four holders implement UpdateNotifyViewSupport, so every holder this adapter creates
     * passes the check and receives the message at the same index.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof UpdateNotifyViewSupport) {
            ((UpdateNotifyViewSupport) viewHolder).updateView(mData.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 更新view 的UI
     */
    public interface UpdateNotifyViewSupport {
        /**
         * Called on every bind with that row's message. Implementations reset all views and
         * listeners because a holder is reused for other messages.
         */
        void updateView(GetNotifyMessageListTask.NotifyMessages data);
    }

    /**
     * 粉丝
     */
    public static class FansViewHolder extends RecyclerView.ViewHolder implements UpdateNotifyViewSupport {
        /**
         * Views found once in the constructor and refilled by updateView on each bind.
         */
        VipAvatarView avatar;
        View unRead;
        TextView userName;
        RichTextView content;
        TribeFollowView followView;
        TextView time;

        public FansViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (VipAvatarView) itemView.findViewById(R.id.avatar);
            unRead = itemView.findViewById(R.id.un_read_view);
            followView = (TribeFollowView) itemView.findViewById(R.id.follow);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            content = (RichTextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
        }

        @Override
        public void updateView(GetNotifyMessageListTask.NotifyMessages item) {
            // One listener is shared by the avatar, name, text and time. It marks the message
            // read, hides the dot at once without waiting for a redraw, and opens the sender's
            // profile. A new listener is made on each bind so it acts on the message now shown,
            // not on one the holder showed earlier.
            OnMultiClickListener click = new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    item.setIs_read(1);
                    unRead.setVisibility(item.getIs_read()==1?View.INVISIBLE:View.VISIBLE);
                    UserHomeActivity.startActivity(v.getContext(), item.getUserid());
                }
            };
            avatar.setCircleAvatar(item.getCropAvatar(), item.getVicon(), 15, true);
            // INVISIBLE rather than GONE keeps the dot's space, so the row does not shift when a
            // message is read. Any read value other than 1 shows the dot.
            unRead.setVisibility(item.getIs_read()==1?View.INVISIBLE:View.VISIBLE);
            userName.setText(item.getNickname());
            avatar.setOnClickListener(click);
            userName.setOnClickListener(click);
            content.setOnClickListener(click);
            time.setOnClickListener(click);
            content.setText(item.getContent());
            // ctime is treated as seconds. Multiplying by the long 1000L makes the product a long,
            // so 1,700,000,000 becomes 1,700,000,000,000 ms without int overflow.
            time.setText(Misc.getTimeDiff(item.getCtime() * 1000L));
            // Shows the status stored on the message, which doAction updates after a successful
            // request, so a rebound row shows the latest known status.
            followView.setCurrentFollowStatus(item.getFollow_status());
            followView.setOnFollowActionListener(new TribeFollowView.OnFollowActionListener() {
                @Override
                public boolean onFollowAction(TribeFollowView view, int defaultAction) {
                    item.setIs_read(1);
                    unRead.setVisibility(item.getIs_read()==1?View.INVISIBLE:View.VISIBLE);
                    // 0: 取消关注, 1: 关注
                    int action;
                    // Picks the request. defaultAction 1 gives 0 (unfollow), and any other
                    // non-zero value gives 1 (follow). A defaultAction of 0 defers to the current
                    // status and gives 0 only when that status is -1; for example, defaultAction 0
                    // with status 1 sends 1.
                    if (defaultAction != 0 ? defaultAction == 1 : followView.getCurrentFollowStatus() == -1) {
                        action = 0;
                    } else {
                        action = 1;
                    }
                    String uid = item.getUserid();
                    // Nothing is sent when the message has no user id or the current status is 2.
                    // The read flag was still set above.
                    if (!TextUtils.isEmpty(uid) && followView.getCurrentFollowStatus() != 2) {
                        // Only an unfollow from a status other than -1 asks for confirmation. The
                        // first button runs the request and both buttons close the dialog; every
                        // other case sends the request straight away.
                        if (action == 0 && followView.getCurrentFollowStatus() != -1) {
                            int finalAction = action;
                            BKDialogManager.showBKDialog(view.getContext(), "", view.getContext().getString(R.string.confirm_cancel_follow),
                                    new String[]{view.getContext().getString(R.string.public_sure), view.getContext().getString(R.string.public_cancel)},
                                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            doAction(item, uid, finalAction);
                                            dialogInterface.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }});
                        } else {
                            doAction(item, uid, action);
                        }
                    }
                    // Returns false on every path, including when no request was sent.
                    return false;
                }

                // Sends the follow change through OtherUserActionTask. The callback shows the
                // returned message as a toast whatever the result code.
                private void doAction(GetNotifyMessageListTask.NotifyMessages item, String uid, int action) {
                    OtherUserActionTask.execute(uid, action, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {
                        @Override
                        public void onTaskFinished(int code, String message, OtherUserActionTask.StatusDao data) {
                            Misc.showToast(followView.getContext(), message);
                            // On success the view takes the status returned in the response, not
                            // the one requested. The message itself is updated only if its user id
                            // still equals the uid the request was sent for.
                            if (!Result.isFail(code)) {
                                followView.setCurrentFollowStatus(data.getCurrentStatus());
                                if (uid.equals(item.getUserid())) {
                                    item.setFollow_status(data.getCurrentStatus());
                                }
                            }
                        }
                    }, followView.getContext());

                }
            });

        }

        /**
         * Factory used by onCreateViewHolder; the layout is inflated without a parent.
         */
        public static FansViewHolder create(Context context) {
            return new FansViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fans_msg_recycler, null));
        }
    }

    /**
     * 赞
     */
    public static class AgreeViewHolder extends RecyclerView.ViewHolder implements UpdateNotifyViewSupport {
        /**
         * Views found once in the constructor and refilled on each bind.
         */
        VipAvatarView avatar;
        View unRead;
        TextView userName;
        RichTextView content;
        ImageView imageCover;
        TextView time;
        RelativeLayout contact;

        public AgreeViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (VipAvatarView) itemView.findViewById(R.id.avatar);
            unRead = itemView.findViewById(R.id.un_read_view);
            imageCover = (ImageView) itemView.findViewById(R.id.image_cover);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            content = (RichTextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
            contact = (RelativeLayout) itemView.findViewById(R.id.contact);
        }

        @Override
        public void updateView(GetNotifyMessageListTask.NotifyMessages data) {
            // Opens the sender's profile without marking the message read; only openDetail clears
            // the dot.
            OnMultiClickListener openProfile = new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    UserHomeActivity.startActivity(v.getContext(), data.getUserid());
                }
            };

            OnMultiClickListener openDetail = new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    data.setIs_read(1);
                    unRead.setVisibility(data.getIs_read()==1?View.INVISIBLE:View.VISIBLE);
                    // Works out the target key. A positive sub-comment id wins, then a positive
                    // comment id, and otherwise the content type is used. For example,
                    // sub_comment_id 0 and comment_id 42 give "comment", which opens the article
                    // at comment 42. A key matching none of the four cases only marks the message
                    // read.
                    switch (data.getSub_comment_id() > 0 ? "reply" : data.getComment_id() > 0 ? "comment" : data.getContent_type()) {
                        case "blog":
                        case "feed":
                            TribeArticleDetailActivity.startActivity(v.getContext(), null, String.valueOf(data.getContent_id()), data.getContent_type());
                            break;
                        case "comment":
                            TribeArticleDetailActivity.startActivity(v.getContext(), null, String.valueOf(data.getContent_id()), data.getContent_type(), true, String.valueOf(data.getComment_id()));
                            break;
                        case "reply":
                            // Opens the comment screen with the parent comment id and the reply
                            // id, both passed as strings.
                            CommentDetailActivity.startActivity(v.getContext(), data.getContent_type(), null, String.valueOf(data.getComment_id()), String.valueOf(data.getSub_comment_id()));
                            break;
                    }
                }
            };

            avatar.setCircleAvatar(data.getCropAvatar(), data.getVicon(), 15, true);
            unRead.setVisibility(data.getIs_read()==1?View.INVISIBLE:View.VISIBLE);
            // The sender name gets an @ prefix here, unlike on the follower row.
            userName.setText("@" + data.getNickname());
            avatar.setOnClickListener(openProfile);
            userName.setOnClickListener(openProfile);
            content.setText(data.getContent());
            content.setOnClickListener(openDetail);
            // The whole row also opens the detail, so a tap outside the avatar and name acts like
            // a tap on the text.
            itemView.setOnClickListener(openDetail);
            time.setText(Misc.getTimeDiff(data.getCtime() * 1000L));
            // The cover is bound on every bind from the current message's image value.
            bindImage(imageCover.getContext(), imageCover, data.getImage());
        }

        public static AgreeViewHolder create(Context context) {
            return new AgreeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_agree, null));
        }
    }

    /**
     * 评论和@
     */
    public static class CommentAndAtViewHolder extends RecyclerView.ViewHolder implements UpdateNotifyViewSupport {
        VipAvatarView avatar;
        View unRead;
        TextView userName;
        RichTextView content;
        TextView msgContent;
        ImageView imageCover;
        TextView time;
        RelativeLayout contact;

        public CommentAndAtViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (VipAvatarView) itemView.findViewById(R.id.avatar);
            unRead = itemView.findViewById(R.id.un_read_view);
            imageCover = (ImageView) itemView.findViewById(R.id.image_cover);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            content = (RichTextView) itemView.findViewById(R.id.content);
            msgContent = (TextView) itemView.findViewById(R.id.msg_content);
            time = (TextView) itemView.findViewById(R.id.time);
            contact = (RelativeLayout) itemView.findViewById(R.id.contact);
        }

        @Override
        public void updateView(GetNotifyMessageListTask.NotifyMessages data) {

            // Same split as the like row: the avatar and name open the profile, while the text and
            // row open the target and mark it read.
            OnMultiClickListener openProfile = new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    UserHomeActivity.startActivity(v.getContext(), data.getUserid());
                }
            };

            OnMultiClickListener openDetail = new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    data.setIs_read(1);
                    unRead.setVisibility(data.getIs_read()==1?View.INVISIBLE:View.VISIBLE);
                    // Same key order as the like row: reply id first, then comment id, then
                    // content type.
                    switch (data.getSub_comment_id() > 0 ? "reply" : data.getComment_id() > 0 ? "comment" : data.getContent_type()) {
                        case "blog":
                        case "feed":
                            TribeArticleDetailActivity.startActivity(v.getContext(), null, String.valueOf(data.getContent_id()), data.getContent_type());
                            break;
                        case "comment":
                            TribeArticleDetailActivity.startActivity(v.getContext(), null, String.valueOf(data.getContent_id()), data.getContent_type(), true, String.valueOf(data.getComment_id()));
                            break;
                        case "reply":
                            CommentDetailActivity.startActivity(v.getContext(), data.getContent_type(), null, String.valueOf(data.getComment_id()), String.valueOf(data.getSub_comment_id()));
                            break;

                    }
                }
            };

            avatar.setCircleAvatar(data.getCropAvatar(), data.getVicon(), 15, true);
            unRead.setVisibility(data.getIs_read()==1?View.INVISIBLE:View.VISIBLE);
            userName.setText("@" + data.getNickname());
            avatar.setOnClickListener(openProfile);
            userName.setOnClickListener(openProfile);
            content.setText(data.getContent());
            content.setOnClickListener(openDetail);
            // The subtitle view is GONE, not INVISIBLE, when the subtitle is empty, so the row
            // takes no space for it. The text is set either way.
            msgContent.setVisibility(TextUtils.isEmpty(data.getSubtitle()) ? View.GONE : View.VISIBLE);
            msgContent.setText(data.getSubtitle());
            itemView.setOnClickListener(openDetail);
            time.setText(Misc.getTimeDiff(data.getCtime() * 1000L));
            bindImage(imageCover.getContext(), imageCover, data.getImage());
        }

        public static CommentAndAtViewHolder create(Context context) {
            return new CommentAndAtViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_comment_and_at, null));
        }
    }

    /**
     * 红包和获取数字货币
     */
    public static class RedPacketAndPariseViewHolder extends RecyclerView.ViewHolder implements UpdateNotifyViewSupport {
        VipAvatarView avatar;
        View unRead;
        TextView userName;
        RichTextView content;
        ImageView imageCover;
        TextView time;
        RelativeLayout contact;

        public RedPacketAndPariseViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (VipAvatarView) itemView.findViewById(R.id.avatar);
            unRead = itemView.findViewById(R.id.un_read_view);
            imageCover = (ImageView) itemView.findViewById(R.id.image_cover);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            content = (RichTextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
            contact = (RelativeLayout) itemView.findViewById(R.id.contact);
        }

        @Override
        public void updateView(GetNotifyMessageListTask.NotifyMessages data) {

            OnMultiClickListener openProfile = new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    UserHomeActivity.startActivity(v.getContext(), data.getUserid());
                }
            };

            // Unlike the other two rows, this always opens the article by content id and type and
            // ignores any comment or reply ids.
            OnMultiClickListener openDetail = new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    data.setIs_read(1);
                    unRead.setVisibility(data.getIs_read()==1?View.INVISIBLE:View.VISIBLE);
                    TribeArticleDetailActivity.startActivity(v.getContext(), null, String.valueOf(data.getContent_id()), data.getContent_type());
                }
            };

            avatar.setCircleAvatar(data.getCropAvatar(), data.getVicon(), 15, true);
            unRead.setVisibility(data.getIs_read()==1?View.INVISIBLE:View.VISIBLE);
            userName.setText("@" + data.getNickname());
            avatar.setOnClickListener(openProfile);
            userName.setOnClickListener(openProfile);
            content.setText(data.getContent());
            content.setOnClickListener(openDetail);
            itemView.setOnClickListener(openDetail);
            time.setText(Misc.getTimeDiff(data.getCtime() * 1000L));
            bindImage(imageCover.getContext(), imageCover, data.getImage());

        }

        public static RedPacketAndPariseViewHolder create(Context context) {
            return new RedPacketAndPariseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_red_packet_parise, null));
        }
    }

    /**
     * Shared by the three rows that have a cover image. It asks QiNiuUtils for a cropped URL built
     * from the raw image value and the "-size400" suffix. BKGlideHelper then loads that URL with a
     * corner value of 5 and two drawables.
     */
    public static void bindImage(Context context, ImageView imageView, String data) {
        String url = QiNiuUtils.getCropImageURL(data, "-size400");
        BKGlideHelper.loadRoundImage(context
                , url
                , 5
                , R.drawable.bk_k_site_nine_grid_placeholder
                , R.drawable.bk_k_site_article_default, imageView);
    }
}
