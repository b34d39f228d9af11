/*
 * Binds a list of comment rows into a RecyclerView and drives the reply, vote, menu and draft
 * flows for each row. onBindViewHolder fills each row from a ReplyDao: avatar, name, level,
 * content and time. It sends vote taps to TribeVoteTask and menu taps to TribeMenuDialog, and when
 * showChildComment is set it nests a SimpleReplyAdapter of child comments. replyToUser records the
 * target in currRowId and currCommentId, opens the shared TextInputLightDialog and loads any saved
 * draft. The dialog then calls back send, saveDraft or deleteDraft, and all three key on those
 * same two ids plus type. send posts through TribeCommentTask and, on success, shows the new reply
 * either under its parent or at the top of the list.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.CustomLinkMovementMethod;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.db.TribeReplyDBManager;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.main.ksite.CommentDetailActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetReportUrlTask;
import com.ralrinia.app.protocol.btckan.TribeCommentTask;
import com.ralrinia.app.protocol.btckan.TribeVoteTask;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

//评论adapter
public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TextInputLightDialog.ConfirmListener, TextInputLightDialog.DraftListener {


    public static final int FOOTER_VIEW = 2;

    
    /**
     * When true, the row menu offers delete on every comment; otherwise it offers delete only on
     * comments whose author id equals the signed-in user's id.
     */
    private boolean isCanDelete = false;
    private Context context;
    /**
     * The adapter owns this list. The constructor copies the caller's entries into it, and later
     * changes arrive through refresh, loadMore, insertTop, appendToTop and remove.
     */
    private List<ReplyDao> replyList = new ArrayList<>();
    private OnItemDeleteListener mOnItemDeleteListener = null;
    private OnReplySuccessListener mOnReplySuccessListener = null;
    private OnLoadMoreClickListener mOnLoadMoreClickListener = null;
    private String tribeId;
    /**
     * Sent to CommentDetailActivity with tribeId, and used with currRowId and currCommentId both
     * for TribeCommentTask and as the draft-store key. setType can replace it after construction.
     */
    private String type;
    /**
     * One input dialog is shared by all rows, with this adapter registered as its confirm and
     * draft listener. send, saveDraft and deleteDraft therefore act on whichever target the last
     * replyToUser call recorded.
     */
    private TextInputLightDialog dialog;
    /**
     * Jump highlight state. An id that is empty, null or "0" means there is no target. Only row 0
     * is checked, and the flag is cleared once the two-second highlight ends.
     */
    private boolean isJumpComment = false;
    private String isJumpCommentId = "0";
    private boolean needFooterSpace=false;
    private boolean showUnfoldIcon = false;
    /**
     * When true, rows with children show a nested list, and a successful reply in a parent list is
     * inserted into the matching row's children instead of being added as a row.
     */
    private boolean showChildComment=false;
    /**
     * Marks this adapter as listing child comments. In that mode replyToUser leaves currCommentId
     * unchanged, and send adds each new reply as a top-level row.
     */
    private boolean childComment=false;

    /**
     * The reply target captured by replyToUser. Together with type, it is also the key under which
     * drafts are stored, read and deleted.
     */
    private String currRowId;
    private String currCommentId;

    /**
     * Copies the given list, then builds the input dialog and registers this adapter on it. Every
     * constructor goes through here, so dialog is non-null once any constructor returns.
     */
    public ReplyAdapter(Context context, List<ReplyDao> replyList, String tribeId, String type, boolean childComment) {
        this.context = context;
        this.replyList.addAll(replyList);
        this.tribeId = tribeId;
        this.type = type;
        this.childComment = childComment;
        dialog = new TextInputLightDialog(context);
        dialog.setConfirmListener(ReplyAdapter.this);
        dialog.setDraftListener(this);

    }

    public ReplyAdapter(Context context, String tribeId, String type, boolean childComment) {
        this(context, new ArrayList<>(), tribeId, type, childComment);
    }

    /**
     * Behaves like the four-argument constructor and also records needFooterSpace.
     */
    public ReplyAdapter(Context context, String tribeId, String type, boolean childComment, boolean needFooterSpace) {
        this(context, new ArrayList<>(), tribeId, type, childComment);
        this.needFooterSpace=needFooterSpace;
    }

    /**
     * Rebinds only row 0, because onBindViewHolder applies the highlight only at position 0, so
     * the caller must place the target comment first. For example, setJumpComment(true, "42")
     * highlights row 0 only when that row's comment id is "42".
     */
    public void setJumpComment(boolean isJumpComment, String isJumpCommentId) {
        this.isJumpComment = isJumpComment;
        this.isJumpCommentId = isJumpCommentId;
        notifyItemChanged(0);
    }

    /** 保存草稿箱 */
    @Override
    public void saveDraft(String text) {
        // The dialog calls this to store the text under (type, currRowId, currCommentId). The key
        // matches the reply target only after replyToUser has set those ids.
        TribeReplyDBManager.getInstance().updateData(type,currRowId,currCommentId,text);
    }

    @Override
    public void deleteDraft() {
        // Removes the draft stored under the same (type, currRowId, currCommentId) key that
        // saveDraft writes.
        TribeReplyDBManager.getInstance().deleteData(type,currRowId,currCommentId);
    }

    /** 读取草稿箱 */
    private void getDraft(){
        // Runs after replyToUser has cleared the dialog, so a stored draft replaces the blank text
        // while an empty or null draft leaves it blank. A JsonSyntaxException while reading clears
        // the whole draft store, not just this key.
        try{
            String text = TribeReplyDBManager.getInstance().getData(type,currRowId,currCommentId);
            if (!Misc.isEmptyOrNull(text)){
                dialog.setText(text);
            }
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            TribeReplyDBManager.getInstance().clearData();
        }
    }

    public boolean isEmpty() {
        // Reports true both for a null list and for a list with no rows.
        return replyList == null || replyList.isEmpty();
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }

    public void setOnReplySuccessListener(OnReplySuccessListener mOnReplySuccessListener) {
        this.mOnReplySuccessListener = mOnReplySuccessListener;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    public void setOnLoadMoreClickListener(OnLoadMoreClickListener mOnLoadMoreClickListener) {
        this.mOnLoadMoreClickListener = mOnLoadMoreClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns RecyclerView's default, which is 0 for every position. onCreateViewHolder
        // ignores viewType as well, so every row gets the comment layout.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the row gets its layout params, but passes attachToRoot
        // false because RecyclerView attaches row views itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tribe_comment_reply, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        // The cast holds because onCreateViewHolder creates only ViewHolder instances.
        final ViewHolder holder = (ViewHolder) holder1;

        final ReplyDao item = replyList.get(position);

        //定位
        if (position == 0 && (isJumpComment && !Misc.isEmptyOrNull(isJumpCommentId) && !"0".equals(isJumpCommentId))) {
            // The highlight applies only when row 0's comment id equals the jump id. After 2000 ms
            // the runnable restores the theme backgrounds and clears isJumpComment, so later
            // rebinds of row 0 do not highlight again even though the jump id stays set.
            if(isJumpCommentId.equals(item.getComment_id())){
                holder.itemView.setBackgroundResource(Misc.getThemeResource(context, R.attr.jump_selected));
                holder.commentReply.setBackgroundResource(Misc.getThemeResource(context, R.attr.jump_selected));
                holder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.itemView.setBackgroundResource(Misc.getThemeResource(context, R.attr.background1));
                        holder.commentReply.setBackgroundResource(Misc.getThemeResource(context,R.attr.background_include));
                        isJumpComment = false;
                    }
                }, 2000);
            }
        }
        ReplyDao.UserInfoBean info = item.getUser_info();

        // One listener opens the author's home page, and both the avatar and the name view use it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UserHomeActivity.startActivity(v.getContext(), item.getUserid());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        holder.avatar.setCircleAvatar(info.getCropAvatar(), info.getVicon(), 15, true);
        holder.avatar.setTag(item.getUserid());
        holder.avatar.setOnClickListener(onClickListener);

        // getThemeResource resolves the theme attribute to a color resource id, which is then
        // turned into the actual color.
        holder.mNameWithVip.setNameColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
        holder.mNameWithVip.setOnClickListener(onClickListener);
        holder.mNameWithVip.initNameAndVip(info.getNickname(), "", 16);

        //tribeLevel
        holder.mUserLevel.setUserSiteLevel(new UserLevelDao(4, info.getTradeLevel(), info.getHideTradeLevel(),
                info.getUserid(), info.getNickname(), "ksite"));

        // Hides the divider on the last row only. A row that later stops being last shows its
        // divider again only when it is rebound.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        final TextView content = holder.content;
        // Sets the link movement method so links inside the rich-text content respond to taps.
        content.setMovementMethod(CustomLinkMovementMethod.getInstance());
        content.setText(item.getContent());
        final TextView time = holder.time;
        // ctime is treated as seconds and multiplied into milliseconds as a long. For example,
        // 1,700,000,000 × 1000 is far above the int range, so an int product would overflow.
        time.setText(Misc.getTimeDiff(item.getCtime() * 1000L));

        holder.replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                replyToUser(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Sets the like icon, color and count from the item's current vote state.
        updateAgreeStatus(holder, item);

        holder.agreeView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Voting requires login; a signed-out user is sent to the login screen and no
                // request is made.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(context);
                    return;
                }

                // actionType is 1 (cancel) when the item is already voted and 0 (vote) otherwise.
                // For example, a voted item with 5 upvotes sends 1, and on success it becomes
                // unvoted with 4.
                int actionType = (1 == Misc.getVoteStatus(item.getIs_voted()) ? 1 : 0);
                TribeVoteTask.execute(actionType, "comment", item.getComment_id(), new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String errorMsg, ResultDao output) {

                        // On failure the error message is shown as a toast and the local vote
                        // state is left as it was.
                        if (Result.isFail(responseCode)) {
                            Misc.showToast(context, errorMsg);
                            return;
                        }

                        // Updates the item in place and repaints the captured holder directly,
                        // without notifying the adapter.
                        if (actionType == 0) {
                            item.setIs_voted(1);
                            item.setUpvote_nums(item.getUpvote_nums() + 1);
                        } else {//cancel
                            item.setIs_voted(0);
                            item.setUpvote_nums(item.getUpvote_nums() - 1);
                        }

                        updateAgreeStatus(holder, item);
                    }
                }, null);
            }
        });

        //增加子评论功能
        holder.commentReply.setNestedScrollingEnabled(false);
        //只有父列表才会有子列表，避免无限套娃
        if (item.getChild_comment() != null && !item.getChild_comment().isEmpty() && showChildComment) {
            // Each bind gives the nested list a new layout manager and a new SimpleReplyAdapter
            // built from the child list and the parent's reply count. Tapping the nested list
            // opens CommentDetailActivity for the parent item.
            holder.commentReply.setVisibility(View.VISIBLE);
            holder.commentReply.setLayoutManager(new LinearLayoutManager(holder.commentReply.getContext()));
            SimpleReplyAdapter simpleReplyAdapter = new SimpleReplyAdapter(item.getChild_comment(),item.getReply_nums());
            holder.commentReply.setAdapter(simpleReplyAdapter);

            simpleReplyAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    CommentDetailActivity.startActivity(v.getContext(), type, tribeId, item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Rows with no children, or any row while showChildComment is false, hide the nested
            // list.
            holder.commentReply.setVisibility(View.GONE);
        }

        // A tap opens the row menu. Copy and reply need no login, but delete and report send a
        // signed-out user to the login screen. Delete only reports the holder's current adapter
        // position to mOnItemDeleteListener, and skips that when the position is NO_POSITION.
        OnMultiClickListener clickListener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                TribeMenuDialog.OnChoiceClickListener listener = new TribeMenuDialog.OnChoiceClickListener() {
                    @Override
                    public void onChoiceClick(String key) {
                        switch (key) {
                            case "copy"://复制评论
                                // Copies the displayed text trimmed of surrounding whitespace, not
                                // the raw item content.
                                TribeMenuDialog.copySomething(context, holder.content.getText().toString().trim());
                                break;
                            case "reply"://回复评论
                                replyToUser(item);
                                break;
                            case "delete"://删除评论
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(context);
                                    return;
                                }
                                if (mOnItemDeleteListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                    mOnItemDeleteListener.onItemDelete(holder.getAdapterPosition());
                                }

                                break;
                            case "report":
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(context);
                                    return;
                                }
                                GetReportUrlTask.goToReport(context, item.getComment_id(), "comment");
                                break;
                        }
                    }
                };
                // Delete is offered when isCanDelete is set or when the signed-in user's id equals
                // the comment author's id.
                boolean showDelete = isCanDelete || Config.getInstance().getUserId().equals(item.getUserid());
                TribeMenuDialog.show(context, item.getUserid(), "comment", showDelete, listener);
            }
        };


        //长按添加了弹窗
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            // A long press shows the same menu with the same choice handling. Returning true
            // consumes the long press, so the click listener does not also run.
            @Override
            public boolean onLongClick(View v) {
                TribeMenuDialog.OnChoiceClickListener listener = new TribeMenuDialog.OnChoiceClickListener() {
                    @Override
                    public void onChoiceClick(String key) {
                        switch (key) {
                            case "copy"://复制评论
                                TribeMenuDialog.copySomething(context, holder.content.getText().toString().trim());
                                break;
                            case "reply"://回复评论
                                replyToUser(item);
                                break;
                            case "delete"://删除评论
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(context);
                                    return;
                                }
                                if (mOnItemDeleteListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                    mOnItemDeleteListener.onItemDelete(holder.getAdapterPosition());
                                }
                                break;
                            case "report":
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(context);
                                    return;
                                }
                                GetReportUrlTask.goToReport(context, item.getComment_id(), "comment");
                                break;
                        }
                    }
                };
                boolean showDelete = isCanDelete || Config.getInstance().getUserId().equals(item.getUserid());
                TribeMenuDialog.show(context, item.getUserid(), "comment", showDelete, listener);
                return true;
            }
        };
        // Both the row layout and the content view get the listeners, so taps and long presses on
        // the text open the menu just like those on the rest of the row.
        holder.commentLayout.setOnClickListener(clickListener);
        holder.commentLayout.setOnLongClickListener(longClickListener);
        holder.content.setOnClickListener(clickListener);
        holder.content.setOnLongClickListener(longClickListener);

    }

    public void replyToUser(ReplyDao item) {
        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(context);
            return;
        }
        currRowId = item.getRow_id();
        if (!isChildComment()) {//父评论进入草稿
            currCommentId = item.getComment_id();
        }

        dialog.setText("");
        dialog.show();
        dialog.setHint(dialog.getContext().getString(R.string.public_replay) + ":" + item.getUser_info().getNickname());
        dialog.setTag("@" + item.getUser_info().getNickname() + "：");
        //打开草稿
        getDraft();

    }

    /**
     * Looks up the row's child views once per inflated view, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup commentLayout;
        VipAvatarView avatar;
        ImageView vip;
        NameWithVipView mNameWithVip;
        KLevelView mUserLevel;
        RichTextView content;
        TextView time;
        IconTextView replyButton;
        TextView replyTv;

        LinearLayout agreeView;
        ImageView agree;
        TextView agreeNum;

        ViewGroup label;
        RecyclerView commentReply;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            avatar = itemView.findViewById(R.id.avatar);
            vip = itemView.findViewById(R.id.vip);
            mNameWithVip = itemView.findViewById(R.id.name_and_vip);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            replyButton = itemView.findViewById(R.id.reply_button);
            replyTv = itemView.findViewById(R.id.reply_tv);

            agreeView = itemView.findViewById(R.id.agree_view);
            agree = itemView.findViewById(R.id.agree);
            agreeNum = itemView.findViewById(R.id.agree_num);

            label = itemView.findViewById(R.id.label);
            commentReply = itemView.findViewById(R.id.comment_reply);
            divider = itemView.findViewById(R.id.divider_line);
            mUserLevel = itemView.findViewById(R.id.user_level);

        }
    }

    /**
     * Reads straight from the backing list, so an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public ReplyDao getItem(@IntRange(from = 0) int index) {
        ReplyDao item =  replyList.get(index);
        return item;
    }

    /**
     * A voted item gets the selected icon and blue count text; any other item gets the theme's
     * gray icon and tertiary color.
     */
    private void updateAgreeStatus(ViewHolder holder, ReplyDao item) {
        if (item == null)
            return;

        if (1 == Misc.getVoteStatus(item.getIs_voted()))
        {
            holder.agree.setImageResource(R.drawable.icon_like_select);
            holder.agreeNum.setTextColor(context.getResources().getColor(R.color.blue));
        }
        else
        {
            holder.agree.setImageResource(Misc.getThemeResource(context, R.attr.icon_like_gray));
            holder.agreeNum.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
        }
        // A count below 1 shows the likes label string instead of a number, so 0 shows the label
        // and 3 shows "3". Concatenating with "" turns either branch into text.
        holder.agreeNum.setText(""+(item.getUpvote_nums() < 1 ? context.getResources().getString(R.string.ksite_tribe_likes) : item.getUpvote_nums()));
    }

    private void deleteItem(@IntRange(from = 0) int idx) {
        // idx must be a valid position, since ArrayList.remove throws for an index outside
        // 0..size-1.
        replyList.remove(idx);
        notifyItemRemoved(idx);
        // Rows after the removed one are rebound, so their row content reflects the new
        // positions.
        notifyItemRangeChanged(idx, replyList.size() - idx + 1);
    }

    /**
     * 根据commentId从列表中移除
     * @param commentId ReplyDao中的commentId
     */
    public void remove(@NonNull String commentId){
        // Scans in order and stops at the first row whose comment id matches. If nothing matches,
        // the list and the view are left unchanged.
        ReplyDao foundItem = null;
        for (ReplyDao item: replyList){
            if(commentId.equals(item.getComment_id())){
                foundItem = item;
                break;
            }
        }
        if(foundItem != null){
            deleteItem(replyList.indexOf(foundItem));
        }
    }

    /**
     * 添加回复, 给用户用户, 始终显示在列表的顶部
     * @param reply 评论信息
     */
    public void appendToTop(@NonNull ReplyDao reply){
        // New rows always go in at position 0, and only that insertion is announced to the view.
        replyList.add(0, reply);//将添加的评论显示在最上面
        notifyItemInserted(0);
    }

    /**
     * 插入用户回复
     * @param reply 回复信息
     */
    public void insertTop(ReplyDao reply) {
        // Works the same as appendToTop: the reply becomes row 0.
        replyList.add(0, reply);
        notifyItemInserted(0);
    }

    /**
     * 添加新分页返回的回复列表
     * @param newReplyList 新回复列表
     */
    public void loadMore(List<ReplyDao> newReplyList){
        // Appends the new page and rebinds every row. This also rebinds the former last row, whose
        // hidden divider must become visible again now that rows follow it.
        replyList.addAll(newReplyList);
        notifyDataSetChanged();
    }

    public void refresh(List<ReplyDao> newReplyList) {
        // Replaces the whole contents and rebinds every row, so positions from before the refresh
        // are no longer valid.
        replyList.clear();
        replyList.addAll(newReplyList);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return replyList == null ? 0 : replyList.size();
    }

    public void setAtListener(TextInputLightDialog.OnInputAtListener atListener) {
        // Forwards the listener to the shared input dialog.
        if (dialog != null) {
            dialog.setAtListener(atListener);
        }
    }

    @Override
    public void send(final String text) {
        // Prepends the tag that replyToUser set. For example, a tag of "@name：" and the text "hi"
        // are sent as "@name：hi".
        String sendText = dialog.getTag() + text;

        // Posts with the same type, currRowId and currCommentId that key the draft, so the reply
        // goes to the target the dialog was opened for.
        TribeCommentTask.execute(type, currRowId, sendText, currCommentId, new OnTaskFinishedListener<TribeCommentTask.CommentDao>() {
            @Override
            public void onTaskFinished(int responseCode, String errorMsg, TribeCommentTask.CommentDao output) {

                // On failure the error is shown as a toast, and the dialog stays open with its
                // text kept.
                if (Result.isFail(responseCode)) {
                    Misc.showToast(context, errorMsg);
                    return;
                }
                Misc.showToast(context, R.string.msg_submit_comment_success);
                //回复立即显示
                if (!isChildComment() && showChildComment) {//先过滤回复的是父评论还是子评论
                    // In a parent list with nested children, this finds the row whose comment id
                    // equals the reply's to_comment_id. It puts the new child first, adds 1 to
                    // that row's reply count and rebinds only that row. If no row matches, nothing
                    // is shown locally.
                    for (int i = 0; i < getItemCount(); i++) {
                        ReplyDao item = replyList.get(i);
                        if (item.getComment_id().equals(output.getTo_comment_id())) {
                            if (item.getChild_comment() == null) {
                                item.setChild_comment(new ArrayList<>());
                            }
                            //子评论置顶
                            item.getChild_comment().add(0, new ReplyDao.SimpleChildCommentBean(output.getComment_id(), output.getType(), output.getRow_id(),
                                    output.getUserid(), output.getContent(), output.getTo_comment_id(), output.getTo_userid(), output.getCtime(),
                                    output.getIs_del(), 0, 0,0,output.getNickname()));
                            item.setReply_nums(item.getReply_nums() + 1);//子评论+1
                            notifyItemChanged(i);
                            break;
                        }
                    }
                } else if (isChildComment()){
                    appendToTop(new ReplyDao(output.getComment_id(), output.getType(), output.getRow_id(), output.getUserid(),
                            output.getContent(), output.getTo_comment_id(), output.getTo_userid(), output.getCtime(), output.getIs_del(),
                            output.getUpvote_nums(), output.getDownvote_nums(), output.getReply_nums(), output.getUser_info()));
                }

                // The success listener runs after any local insertion, on every successful post.
                if (mOnReplySuccessListener != null) {
                    mOnReplySuccessListener.onItemReplySuccess();
                }
                // Dismisses only if the dialog is still showing, so a dialog already closed is
                // left alone.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, context);
    }

    public void appendMentionToInput(String input, String mention) {
        // An empty or null mention is ignored, and nothing is appended while the dialog is hidden.
        if (TextUtils.isEmpty(mention)) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.appendMention(mention);
        }
    }

    public boolean inputIsShowing() {
        // Reports false when there is no dialog as well as when it is hidden.
        return dialog != null && dialog.isShowing();
    }

    public boolean isShowChildComment() {
        return showChildComment;
    }

    public void setShowChildComment(boolean showChildComment) {
        // Takes effect on the next bind of each row and on the next successful send; rows already
        // on screen are not rebound here.
        this.showChildComment = showChildComment;
    }

    public boolean isChildComment() {
        return childComment;
    }

    /**
     * Receives the row's current adapter position. This adapter removes nothing on delete, so
     * taking the row off the list is left to the listener, for example through remove(commentId).
     */
    public interface OnItemDeleteListener {
        public void onItemDelete(int index);
    }

    /**
     * Called once per successful send, after the reply has been inserted locally.
     */
    public interface OnReplySuccessListener {
        public void onItemReplySuccess();
    }

    public interface OnLoadMoreClickListener {
        public void loadMore();
    }

    /**
     * Holds the loading layout, text and icon views, looked up by id from the view passed in.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ViewGroup footerLayout;
        TextView loadMoreText;
        IconTextView loadMoreIcon;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerLayout = itemView.findViewById(R.id.loading_layout);
            loadMoreText = itemView.findViewById(R.id.load_more_text);
            loadMoreIcon = itemView.findViewById(R.id.load_more_icon);
        }
    }


    public String getCurrCommentId() {
        return currCommentId;
    }

    /**
     * In a child-comment adapter this is what sets currCommentId, because replyToUser leaves it
     * unchanged there. Reply posts and draft keys use the value set here.
     */
    public void setCurrCommentId(String currCommentId) {
        this.currCommentId = currCommentId;
    }

}
