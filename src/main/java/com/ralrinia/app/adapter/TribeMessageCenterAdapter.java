/*
 * Feeds a RecyclerView with tribe notification messages, followed by one footer row that shows a
 * status string. Each message's notify type decides its row. Some types get a local simple row
 * with avatar, name, formatted text, time and, for join requests, an approve button. Another set
 * of types is handed to TribeMessageCenterViewHolderFactory, which supplies both the view type and
 * the holder. refresh and loadMore pass incoming lists through a type whitelist before replacing
 * or extending the shared messageList, and getItemCount adds one slot for the footer.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.CustomLinkMovementMethod;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.main.ksite.TribeMembersPendingIntroductionActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeAuditTask;
import com.ralrinia.app.protocol.btckan.common.dao.CurrentDao;
import com.ralrinia.app.protocol.btckan.common.dao.MessageDao;
import com.ralrinia.app.protocol.btckan.common.dao.NotifyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMemberUserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeAuditType;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 圈子消息中心列表
 */
public class TribeMessageCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the trailing footer row; getItemViewType returns it for the position just past
     * the last message.
     */
    private static final int FOOTER_VIEW = 1003;
    private final Context context;
    /**
     * Layout inflated for the footer. A replacement set through setFooterId must contain views
     * with ids loading_text and loading_layout, because FooterViewHolder looks them up and
     * onBindViewHolder calls methods on them.
     */
    @LayoutRes
    private int footerId = R.layout.default_recycler_loading_footer;
    /**
     * Backing list of messages shown above the footer. Positions 0 to size-1 map directly to its
     * entries, and the adapter only clears or appends to it, never reassigns it.
     */
    private List<MessageDao> messageList = new ArrayList<>();
    /**
     * Footer status text; the footer row stays hidden while this is empty or no messages are
     * loaded.
     */
    private String footerStr;

    /**
     * Supplies view types and holders for the message types that this adapter does not render with
     * SimpleViewHolder.
     */
    private TribeMessageCenterViewHolderFactory factory;  //普通的圈子消息

    /**
     * The given entries are copied into the adapter's own list, so later changes to the caller's
     * list are not seen, and a null or empty list leaves it empty. Unlike refresh and loadMore,
     * this path adds entries without the type whitelist.
     */
    public TribeMessageCenterAdapter(Context context, @Nullable List<MessageDao> messageList) {
        this.context = context;
        factory = TribeMessageCenterViewHolderFactory.newInstance(context);
        if (messageList != null && !messageList.isEmpty()) {
            this.messageList.addAll(messageList);
        }
    }

    public TribeMessageCenterAdapter(Context context) {
        this(context, null);
    }

    /**
     * 设置自定义Footer布局
     * @param footerId item layout resource id
     */
    public void setFooterId(@LayoutRes int footerId) {
        this.footerId = footerId;
    }

    /**
     * View type for rows rendered by SimpleViewHolder. onCreateViewHolder asks the factory first,
     * so this value and FOOTER_VIEW only reach the local branches when the factory returns null
     * for them.
     */
    private static final int VIEW_TYPE_SIMPLE = 1001;
    /**
     * Chooses the row type from the notify type string. Example: with three messages, position 3
     * is the footer. A "kickout" message gets VIEW_TYPE_SIMPLE, a "comment" message gets whatever
     * the factory returns, and an unlisted type falls through to the base adapter's default, which
     * onCreateViewHolder also renders as a simple row.
     */
    @Override
    public int getItemViewType(int position) {
        // Checked first because a position equal to the size has no message to read.
        if (position == messageList.size()) {
            return FOOTER_VIEW;
        }

        if (messageList != null && !messageList.isEmpty() && position<messageList.size()) {
            String notifyType = messageList.get(position).getNotify().getNotify_type();
            if (!TextUtils.isEmpty(notifyType)) {
                switch (notifyType) {
                    case "followed":
                        return VIEW_TYPE_SIMPLE;
                    case "kickout"://user kick out from tribe 被踢出
                    case "join_pending_group":
                    case "join_free_group":
                    case "join_pay_group"://加入圈子
                    case "join_invite_group"://加入圈子
                    case "join_group_reject"://tribe reject join
                    case "join_group_success":
                    case "creater_del_content"://创作者删除了您的原创"title"
                    case "admin_del_content"://管理员删除了您的文章"title"
                    case "group_rejectv":
                    case "group_rename":
                    case "group_refuseRename":
                    case "group_disable":
                    case "chat_atme":
                    case "group_apply_deny":
                    case "group_apply_agree":
                    case "group_recovery":
                    case "group_adopt_v":
                    case "group_cancel_v":
                    case "group_addv":
                    case "user_addv":
                    case "user_rejectv":
                    case "cancel_user_v":
                    case "adopt_user_v":
                    case "reply_delete"://删除您的回复
                    case "comment_delete"://删除您的评论
                    case "custom":
                    case "set_dist":
                        return VIEW_TYPE_SIMPLE;
                    case "get_red_packet":
                    case "praise_share":
                    case "do_downvote":
                    case "pay_to_read"://pay to read
                    case "atme":
                    case "comment":
                    case "reply":
                    case "unset_dist":
                    case "praise":
                    case "ask_answed": //ask a question, anwsered
                    case "ask_studyed": //ask a question, readed
                    case "do_upvote":
                        // These types are rendered by the factory's own holders, so the factory
                        // decides their exact view type.
                        return factory.getItemViewType(messageList.get(position));

                    default:
                        break;
                }
            }
        }
        // Reached for an empty notify type or one not listed above.
        return super.getItemViewType(position);
    }

    /**
     * Only stores the text; the footer row shows it on its next bind, which setFooterAndNotify
     * triggers directly.
     */
    public void setFooterStr(String footerStr) {
        this.footerStr = footerStr;
    }

    /**
     * 设置Footer,并刷新Footer
     * @param footerStr 状态文字
     */
    public void setFooterAndNotify(String footerStr) {
        setFooterStr(footerStr);
        final int itemCount = getItemCount();
        // The footer is always the last slot, so with three messages the count is 4 and position 3
        // is refreshed. When the count is 1 there are no messages, the footer stays hidden anyway,
        // and no refresh is sent.
        if (itemCount>1) {
            notifyItemChanged(itemCount-1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Factory holders take priority over the local ones; a null from the factory means the
        // type is not one of its own.
        viewHolder = factory.onCreateViewHolder(parent, viewType);

        if (viewHolder != null) {
            return viewHolder;
        }
        if (viewType == VIEW_TYPE_SIMPLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_message_simple,parent,false);
            viewHolder = new SimpleViewHolder(view);
        }else if (viewType == FOOTER_VIEW) {
            final View view = LayoutInflater.from(context).inflate(footerId, parent, false);
            return new FooterViewHolder(view);
        }

        // Any other type, such as the base default from getItemViewType, falls back to a simple
        // row so every position gets a holder.
        if (viewHolder == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_message_simple,parent,false);
            viewHolder = new SimpleViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Binds the footer from footerStr and factory holders through updateView. Simple rows are
     * bound by wiring clicks, avatar, unread marker, the optional action area, message text and
     * relative time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            final FooterViewHolder fHolder = (FooterViewHolder) holder;
            // Hidden when there is no status text or no message, so an empty list does not show a
            // lone footer.
            fHolder.footerLayout.setVisibility(TextUtils.isEmpty(footerStr) || isEmpty() ? View.GONE : View.VISIBLE);
            fHolder.tvFooter.setText(footerStr);
            return;
        }

        // Every non-footer position is below messageList.size(), because getItemCount adds exactly
        // one slot beyond it.
        final MessageDao item = messageList.get(position);
        if (item == null) return;

        final String notifyType = item.getNotify().getNotify_type();

        // Factory holders render themselves from the whole message, so none of the simple-row
        // wiring below applies to them.
        if (holder instanceof TribeMessageCenterViewHolderFactory.NormalViewHolder) {
            ((TribeMessageCenterViewHolderFactory.NormalViewHolder)holder).updateView(item);
        }else if (holder instanceof SimpleViewHolder) {
            final SimpleViewHolder simpleViewHolder = (SimpleViewHolder) holder;
            final SourceUser userBean = item.getNotify().getNotify_from_user();
            final View.OnClickListener onMessageClickListener = getSimpleMessageClick(context, item);

            // Opens the sender's home page unless the user id is empty or "0"; both the avatar and
            // the name use this listener.
            View.OnClickListener onAvatarClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"0".equals(userBean.getUserid()) && !TextUtils.isEmpty(userBean.getUserid())) {
                        UserHomeActivity.startActivity(context, userBean.getUserid());
                    }
                }
            };
            // Row, content text and time share one listener from getSimpleMessageClick, so a tap
            // on any of them acts alike.
            simpleViewHolder.messageLayout.setOnClickListener(onMessageClickListener);
            simpleViewHolder.tvMessageContent.setOnClickListener(onMessageClickListener);
            simpleViewHolder.tvMessageTime.setOnClickListener(onMessageClickListener);
            simpleViewHolder.fromAvatar.setCircleAvatar(userBean.getCropAvatar(), userBean.getVicon(), 15, true);
            simpleViewHolder.fromAvatar.setOnClickListener(onAvatarClickListener);
            simpleViewHolder.tvUserName.setOnClickListener(onAvatarClickListener);
            simpleViewHolder.tvUserName.setText(userBean.getNickname());
            // The unread marker hides only when the notice is read and its action is non-zero. A
            // read join request still at action 0 keeps the marker visible.
            simpleViewHolder.vUnRead.setVisibility(item.getNotify().getNotify_is_read()==1&&item.getNotify().getNotify_action()!=0 ? View.GONE : View.VISIBLE);
            showSysActionButton(simpleViewHolder, item);

            // The text is the type sentence from getSimpleMessageType, then the punctuation
            // string, then the reason if getReasonText gives one. For "group_disable" with content
            // "spam", it is the disable template filled with the tribe element, the punctuation,
            // and the disable-reason template filled with "spam".
            String reasonTxt = getReasonText(context, notifyType, item.getNotify().getNotify_content());
            String contentTxt = getSimpleMessageType(context, notifyType, item.getCurrent(), item.getNotify(), item.getGroup())
                    + context.getString(R.string.tribe_message_content_punctuation) + (TextUtils.isEmpty(reasonTxt) ? "" : reasonTxt);
            simpleViewHolder.tvMessageContent.setText(contentTxt);
            simpleViewHolder.tvMessageContent.setMovementMethod(CustomLinkMovementMethod.getInstance());

            // The timestamp is multiplied by 1000 as a long before Misc.getTimeDiff, so a value of
            // 90 becomes 90000 and the product is computed in long arithmetic.
            simpleViewHolder.tvMessageTime.setText(Misc.getTimeDiff(item.getNotify().getNotify_ctime()*1000L));
        }

    }


    /**
     * Shows the approve controls only for "join_pending_group" rows and hides them for every other
     * non-null type, which matters because recycled holders keep the visibility left by a previous
     * row. The notify action then picks the state: 0 is pending with the allow button, -1 is
     * rejected, and any other value is allowed.
     */
    private void showSysActionButton(final SimpleViewHolder holder, final MessageDao item) {
        String notifyType = item.getNotify().getNotify_type();
        if (notifyType == null) {
            return;
        }
        if (!notifyType.equals("join_pending_group")) {
            holder.actionLayout.setVisibility(View.GONE);
            holder.tvActionStatus.setVisibility(View.GONE);
            holder.vAllow.setVisibility(View.GONE);
            return;
        }

        holder.actionLayout.setVisibility(View.VISIBLE);
        int action = item.getNotify().getNotify_action();
        switch (action){
            case 0: // 待处理
                holder.vAllow.setVisibility(View.VISIBLE);
                holder.tvActionStatus.setVisibility(View.GONE);
                // Approval sends the group id and the sender id to TribeAuditTask with
                // TribeAuditType.PASS; nothing is sent when the message carries no group.
                holder.vAllow.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        if (item.getGroup() != null) {
                            TribeAuditTask.execute(item.getGroup().getGid(), new String[]{ item.getNotify().getNotify_from_user().getUserid() },
                                    TribeAuditType.PASS, new OnTaskFinishedListener<ResultDao>() {
                                @Override
                                public void onTaskFinished(int result, String resultText, ResultDao data) {
                                    // On failure the result text is shown and the row keeps its
                                    // pending state.
                                    if (Result.isFail(result)) {
                                        Misc.showToast(context, resultText);
                                        return;
                                    }
                                    Misc.showToast(context, R.string.msg_success);
                                    // Marking the notice as action 1 locally and calling this
                                    // method again moves the row to the allowed branch without
                                    // reloading the list. The holder and item are the ones
                                    // captured when the click listener was set.
                                    item.getNotify().setNotify_action(1);
                                    showSysActionButton(holder, item);

                                }
                            }, context);
                        }
                    }
                });
                break;
            case -1: // 已拒绝
                holder.vAllow.setVisibility(View.GONE);
                holder.tvActionStatus.setVisibility(View.VISIBLE);
                holder.tvActionStatus.setText(R.string.tribe_message_content_pendding_type_reject);
                break;

            // Any action other than 0 and -1, such as the 1 set after a successful approval, is
            // shown as allowed.
            default: // 已同意
                holder.vAllow.setVisibility(View.GONE);
                holder.tvActionStatus.setVisibility(View.VISIBLE);
                holder.tvActionStatus.setText(R.string.ksite_tribe_content_pendding_type_allow);
                break;
        }
    }



    /**
     * Builds the tap action for a simple row from its notify type. Only two cases start a screen:
     * "set_dist" opens the article from the current item's id and type, and a "join_pending_group"
     * still at action 0 opens the sender's introduction screen. The other listed types return or
     * break after their group checks, and unlisted types do nothing.
     */
    private View.OnClickListener getSimpleMessageClick(final Context context, final MessageDao item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getNotify().getNotify_type()) {
                    case "chat_atme"://@me
                        if (item.getGroup() == null || Misc.isEmptyOrNull(item.getGroup().getGid())) {
                            return;
                        }
                        if (item.getGroup() != null && !TextUtils.isEmpty(item.getGroup().getGid())) {
                            String gid = item.getGroup().getGid();
                            boolean isJoin = item.getGroup().isJoin();
                        }
                        break;

                    case "join_free_group"://仅做提示，不跳转
                        if (item.getGroup() == null || Misc.isEmptyOrNull(item.getGroup().getGid())) {
                            return;
                        }

                        break;
                    case "join_pay_group":
                        if (item.getGroup() == null || Misc.isEmptyOrNull(item.getGroup().getGid())) {
                            return;
                        }

                        break;
                    case "set_dist":

                        TribeArticleDetailActivity.startActivity(context, String.valueOf(item.getCurrent().getCurrent_id()), item.getCurrent().getCurrent_type());
                        break;
                    case "join_group_success":

                        break;
                    case "join_pending_group":
                        if (item.getGroup() == null || Misc.isEmptyOrNull(item.getGroup().getGid())) {
                            return;
                        }

                        // Once the request is allowed or rejected, a tap does nothing here. The
                        // member info passed on is rebuilt from the sender's id, nickname, avatar,
                        // intro, vicon and vinfo, with 0 and false for the remaining constructor
                        // arguments, alongside the group id and the notify content.
                        if (item.getNotify().getNotify_action() == 0) {
                            TribeMembersPendingIntroductionActivity.startActivity(context, new TribeMemberUserInfoDao(item.getNotify().getNotify_from_user().getUserid(), item.getNotify().getNotify_from_user().getNickname(),
                                    item.getNotify().getNotify_from_user().getAvatar(), 0, item.getNotify().getNotify_from_user().getIntro(),
                                    item.getNotify().getNotify_from_user().getVicon(),item.getNotify().getNotify_from_user().getVinfo(),false), item.getGroup().getGid(),
                                    item.getNotify().getNotify_content());
                        }

                        break;

                    case "group_apply_agree":
                        if (item.getGroup() == null || Misc.isEmptyOrNull(item.getGroup().getGid())) {
                            return;
                        }

                        break;

                    case "group_recovery":
                        if (item.getGroup() == null || Misc.isEmptyOrNull(item.getGroup().getGid())) {
                            return;
                        }

                        break;
                    default:

                        break;
                }
            }
        };
    }

    /**
     * Replaces all messages with the filtered list and redraws everything, footer included.
     */
    public void refresh(@NonNull List<MessageDao> messageList) {
        this.messageList.clear();
        this.messageList.addAll(flitUnSupportMessage(messageList));
        notifyDataSetChanged();
    }

    /**
     * Keeps only messages whose notify type is listed here, in their original order, and drops the
     * rest. Some types that getItemViewType sends to the factory, such as "unset_dist",
     * "do_downvote", "ask_answed" and "ask_studyed", are not listed, so they never enter the list
     * through refresh or loadMore.
     */
    @NonNull
    private Collection<MessageDao> flitUnSupportMessage(@NonNull Collection<MessageDao> messageDaos) {
        Collection<MessageDao> result = new  ArrayList<>();
        for (MessageDao mess : messageDaos) {
            String type = mess.getNotify().getNotify_type();
            switch (type) {
                case "get_red_packet":
                case "praise":
                case "atme":
                case "reply":
                case "pay_to_read"://pay to read
                case "praise_share":
                case "comment":
                case "do_upvote": //赞大人
                case "followed":
                case "chat_atme":

                case "custom":
                case "kickout":
                case "creater_del_content":
                case "admin_del_content":
                case "user_rejectv":
                case "group_addv":
                case "group_rejectv":
                case "group_disable":
                case "user_addv":
                case "group_rename":
                case "group_refuseRename":
                case "group_adopt_v":
                case "group_cancel_v":

                case "join_pending_group":
                case "join_group_reject":
                case "join_pay_group":
                case "join_free_group":
                case "join_invite_group":

                case "join_group_success":
                case "group_recovery":
                case "group_apply_agree":
                case "group_apply_deny":
                case "set_dist":
                case "adopt_user_v":
                case "cancel_user_v":
                case "comment_delete":
                case "reply_delete":
                    result.add(mess);
                    break;
                default:
                    break;

            }

        }

        return result;
    }

    /**
     * Appends filtered messages after the existing ones; a null list changes nothing. A full
     * dataset refresh follows, so existing rows and the footer are rebound as well.
     */
    public void loadMore(@Nullable List<MessageDao> liveMessageList) {
        if (liveMessageList != null) {
            this.messageList.addAll(flitUnSupportMessage(liveMessageList));
            notifyDataSetChanged();
        }
    }

    /**
     * Also true when the adapter holds only the footer; onBindViewHolder uses it to hide the
     * footer.
     */
    public boolean isEmpty() {
        return this.messageList == null || this.messageList.isEmpty();
    }

    /**
     * One extra slot is counted for the footer, so an empty list still yields a count of 1.
     */
    @Override
    public int getItemCount() {
        return messageList==null ? 0 : messageList.size()+ 1;
    }

    /**
     * Holds the footer's text and its container, looked up by fixed ids in whichever layout
     * footerId names.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tvFooter;
        ViewGroup footerLayout;

        private FooterViewHolder(View itemView) {
            super(itemView);
            tvFooter = itemView.findViewById(R.id.loading_text);
            footerLayout = itemView.findViewById(R.id.loading_layout);
        }
    }

    /**
     * Views of the simple message row, plus the action area used only for pending join requests.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        ViewGroup messageLayout;
        VipAvatarView fromAvatar;
        View vUnRead;
        TextView tvUserName;
        TextView tvMessageContent;
        TextView tvMessageTime;

        ViewGroup actionLayout;
        View vAllow;
        TextView tvActionStatus;

        private SimpleViewHolder(View itemView) {
            super(itemView);

            messageLayout = itemView.findViewById(R.id.message_layout);
            fromAvatar = itemView.findViewById(R.id.img_from_avatar);
            vUnRead = itemView.findViewById(R.id.un_read_view);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvMessageTime = itemView.findViewById(R.id.tv_message_time);

            actionLayout = itemView.findViewById(R.id.action_layout);
            vAllow = itemView.findViewById(R.id.allow);
            tvActionStatus = itemView.findViewById(R.id.action_status);
        }
    }



    /**
     * Returns a reason sentence only for deletion, rejection and disable notices that carry
     * non-empty content. For other types, or for empty content, it returns null, and the row text
     * ends after the punctuation. "group_refuseRename", "group_rejectv" and "user_rejectv" share
     * one template.
     */
    @Nullable
    private String getReasonText(Context context, @NonNull String type, @Nullable String reason) {
        if (TextUtils.isEmpty(reason)) {
            return null;
        }

        switch (type) {
            case "admin_del_content":
            case "creater_del_content":
                return String.format(context.getString(R.string.tribe_message_because_type_delete), reason);

            case "group_refuseRename":
            case "group_rejectv":
                return String.format(context.getString(R.string.tribe_message_because_type_un_rejectv), reason);

            case "group_disable":
                return String.format(context.getString(R.string.tribe_message_because_type_disable), reason);

            case "user_rejectv":
                return String.format(context.getString(R.string.tribe_message_because_type_un_rejectv), reason);

            default:
                return null;
        }
    }

    /**
     * Builds the main sentence for a simple row. "custom" and "followed" show the notify content
     * as is. Other types either return a fixed string or fill a template with the tribe element
     * from getKSiteElement or the article element from getArticleElement. Unlisted types return
     * null.
     */
    private String getSimpleMessageType(Context context, @NonNull String type, @NonNull CurrentDao current, NotifyDao notify, @Nullable TribeDao group) {
        switch (type) {
            case "custom":
                return notify.getNotify_content();

            case "set_dist":
                return String.format(context.getString(R.string.tribe_message_content_set_dist), getArticleElement(context, current));

            case "chat_atme":
                return String.format(context.getString(R.string.tribe_message_type_chat_atme), getKSiteElement(context, group));

            case "followed":
                return notify.getNotify_content();

            case "kickout":
                return String.format(context.getString(R.string.tribe_message_content_group_kickout), getKSiteElement(context, group));

            case "admin_del_content":
                return String.format(context.getString(R.string.tribe_message_content_admin_del_content), getArticleElement(context, current));

            case "creater_del_content":
                return String.format(context.getString(R.string.tribe_message_content_creater_del_content), getArticleElement(context, current));

            case "join_pay_group":
                return String.format(context.getString(R.string.tribe_message_content_join_pay_group), getKSiteElement(context, group));

            case "join_invite_group":
                return String.format(context.getString(R.string.tribe_message_content_join_invite_group), getKSiteElement(context, group));

            case "join_pending_group":
                return String.format(context.getString(R.string.tribe_message_content_join_pending_group), getKSiteElement(context, group));

            case "join_free_group":
                return String.format(context.getString(R.string.tribe_message_content_join_free_group), getKSiteElement(context, group));

            case "group_addv":
                return context.getString(R.string.tribe_message_content_group_addv);
            case "group_rename":
                return context.getString(R.string.tribe_message_content_group_rename);
            case "group_rejectv":
                return String.format(context.getString(R.string.tribe_message_content_group_rejectv), getKSiteElement(context, group));
            case "group_refuseRename":
                return context.getString(R.string.tribe_message_content_group_refuse_rename);
            case "group_disable":
                return String.format(context.getString(R.string.tribe_message_content_group_disable), getKSiteElement(context, group));

            case "group_adopt_v":
                return String.format(context.getString(R.string.tribe_message_content_group_adopt_v), getKSiteElement(context, group));
            case "user_addv":
                return context.getString(R.string.tribe_message_content_user_addv);

            case "user_rejectv":
                return context.getString(R.string.tribe_message_content_user_rejectv);
            case "group_cancel_v":
                return String.format(context.getString(R.string.tribe_message_content_group_cancel_v), getKSiteElement(context, group));

            case "join_group_success":
                return String.format(context.getString(R.string.tribe_message_content_join_group_success), getKSiteElement(context, group));
            case "join_group_reject":
                return String.format(context.getString(R.string.tribe_message_content_join_group_reject), getKSiteElement(context, group));

            case "adopt_user_v":
                return context.getString(R.string.tribe_message_content_adopt_user_v);
            case "cancel_user_v":
                return context.getString(R.string.tribe_message_content_cancel_user_v);

            case "reply_delete":
                return context.getString(R.string.tribe_message_content_reply_delete);

            case "comment_delete":
                return context.getString(R.string.tribe_message_content_comment_delete);

            case "group_recovery":
                return String.format(context.getString(R.string.tribe_message_content_group_recovery), getKSiteElement(context, group));
            case "group_apply_deny":
                return context.getString(R.string.tribe_message_type_group_apply_deny);
            case "group_apply_agree":
                return String.format(context.getString(R.string.tribe_message_type_group_apply_agree), getKSiteElement(context, group));

            default:
                return null;

        }

    }

    /**
     * Wraps the current item's title, shortened by FormatUtil.subStringLength, in curly quotes and
     * passes it with the item id and type to FormatUtil.formatArticleElement. The current item
     * must not be null.
     */
    private String getArticleElement(Context context, CurrentDao current) {
        return FormatUtil.formatArticleElement(context, String.valueOf(current.getCurrent_id()), current.getCurrent_type(), "“"+FormatUtil.subStringLength(current.getCurrent_title())+"”");
    }

    /**
     * Puts the shortened tribe name in square brackets and formats it with the group id. When the
     * group is null or has no id it returns an empty string, so templates still fill without a
     * tribe element.
     */
    private String getKSiteElement(Context context, TribeDao group) {
        return group != null && (!TextUtils.isEmpty(group.getGid())) ? FormatUtil.formatKSiteElement(context, group.getGid(), "["+FormatUtil.subStringLength(group.getName())+"]") : "" ;
    }

}
