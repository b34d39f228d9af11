/*
 * Adapts group-chat messages to views, picking one view-holder class per message type and then
 * giving every holder the group permission flags and its avatar click handlers. A tap on an avatar
 * opens the sender's profile, unless the tapper may manage the sender. In that case the adapter
 * asks the server through GetSessionMembersTask and shows an admin dialog with three choices: view
 * the home page, kick out, or block and kick out. Each removal choice first shows a confirmation
 * dialog, then runs BlockMemberTask or TribeMembersKickOutTask, and each result refreshes the room
 * avatar through BkChatHelper. A host that wants avatar long presses registers through
 * setAvatarLongPressListener.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.my.PersonActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BlockMemberTask;
import com.ralrinia.app.protocol.btckan.GetSessionMembersTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.TribeMembersKickOutTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BkGroupChatMsgAdapter extends BaseBkChatMsgAdapter {

    /**
     * Receives the nickname and user id on an avatar long press; while it is null, long presses
     * are still consumed but do nothing.
     */
    private AvatarLongPressListener mAvatarLongPressListener;

    public BkGroupChatMsgAdapter(Activity context, SessionInfoDao sessionInfo) {
        super(context, null, sessionInfo);
    }

    @Override
    public int parseItemViewType(int msgType) {
        if (BkChatMsgType.simpleMsg(msgType) || BkChatMsgType.groupChatSystemMsg(msgType))
            return msgType;
        else if (msgType > 0)
            return BkChatMsgType.UNKNOWN.getInt();
        else
            return -1000;
    }

    @Override
    public BkMsgHolderBase onCreateViewHolder(ViewGroup parent, final int viewType) {
        final BkMsgHolderBase holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every holder wraps the same base layout and differs only in the holder class.
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View baseView = inflater.inflate(R.layout.item_bk_chat_msg_base, parent, false);

        if (viewType == BkChatMsgType.TEXT_MSG.getInt()) {
            holder = new BkMsgHolderText(baseView, null);
        } else if (viewType == BkChatMsgType.IMAGE_MSG.getInt()) {
            holder = new BkMsgHolderImage(baseView, null, mSessionInfoDao);
        } else if (viewType == BkChatMsgType.VOICE_MSG.getInt()) {
            holder = new BkMsgHolderVoice(baseView, null, mAudioPlayManager);
        } else if (viewType == BkChatMsgType.CARD_MSG.getInt()) {
            holder = new BkMsgHolderCard(baseView, token);
        } else if (viewType == BkChatMsgType.USER_CARD_MSG.getInt()) {
            holder = new BkMsgHolderUserCard(baseView, token);
        } else if (viewType == BkChatMsgType.RED_PACKET_MSG.getInt()) {
            holder = new BkMsgHolderRedPacket(baseView, null, mSessionInfoDao);
        } else if (viewType == BkChatMsgType.GUARANTEE_TRADE_MSG.getInt()) {
            holder = new BkMsgHolderTradeCard(baseView, token);
        } else if (viewType == BkChatMsgType.STRATEGY_SHARE_MSG.getInt()) {
            holder = new BkMsgHolderStrategyCard(baseView, token);
        } else if (viewType == BkChatMsgType.COPY_TRADING_SHARE_MSG.getInt()) {
            holder = new BkMsgHolderCopyTradingCard(baseView, token);
        } else if (viewType == BkChatMsgType.GROUP_CHAT_SHARE_MSG.getInt()) {
            holder = new BkMsgGroupChatCard(baseView, token);
        } else if (viewType == BkChatMsgType.GROUP_CHAT_COMMON_CARD.getInt()) {
            holder = new BkMsgCommonCard(baseView, token);
        } else if (viewType == BkChatMsgType.ADD_USER.getInt()
                || viewType == BkChatMsgType.REMOVE_USER.getInt()
                || viewType == BkChatMsgType.EDIT_TITLE.getInt()
                || viewType == BkChatMsgType.QR_CODE_JOIN.getInt()
                || viewType == BkChatMsgType.QR_CODE_BACK.getInt()
                || viewType == BkChatMsgType.RECALLED_MSG.getInt()
                || viewType == BkChatMsgType.CHANGE_ADMIN.getInt()
                || viewType == BkChatMsgType.SET_MANAGER.getInt()
                || viewType == BkChatMsgType.DISBAND_MANAGER.getInt()
                || viewType == BkChatMsgType.SYSTEM_HINT.getInt()
                || viewType == BkChatMsgType.MONEY_AUDIT_KICK.getInt()
                || viewType == BkChatMsgType.GROUP_MSG_TOP.getInt()) {
            // These system notices all share one plain system holder.
            holder = new BkMsgHolderSystem(baseView, null);
        } else if (viewType == BkChatMsgType.INVITE_VERIFY.getInt()) {
            // Only invite-verify notices also get the session info, through setSessionInfo on the
            // new holder.
            holder = new BkMsgHolderSystem(baseView, null).setSessionInfo(mSessionInfoDao);
        } else if (viewType == BkChatMsgType.QUESTION_CARD.getInt()) {
            holder = new BkMsgHolderChatQuestionCard(baseView, null);
        } else if (viewType == BkChatMsgType.HELPFUL_CARD.getInt()) {
            holder = new BkHelpfulCard(baseView, null);
        } else if (viewType == BkChatMsgType.SATISFACTION_SURVEY_CARD.getInt()) {
            holder = new BkSatisfactionSurveyCard(baseView, null);
        } else if (viewType == BkChatMsgType.HElP_CARD.getInt()) {
            holder = new BkMsgHolderChatHelpArticleCard(baseView, null);
        } else if (viewType == BkChatMsgType.RED_PACKET_OPEN.getInt()
                || viewType == BkChatMsgType.RED_PACKET_OTHERS_OPEN.getInt()) {
            holder = new BkMsgHolderSystemRedPacket(baseView, null);
        } else if (viewType == BkChatMsgType.SAFE_TRADE_ME_DEAL.getInt()
                || viewType == BkChatMsgType.SAFE_TRADE_OTHER_DEAL.getInt()) {
            holder = new BkMsgHolderSystemSafeTrade(baseView, null);
        } else if (viewType == BkChatMsgType.CREATE_GROUP.getInt()) {
            holder = new BkMsgCreateGroupHolderSystem(baseView, token);
        } else {
            // Covers UNKNOWN and every other view type not matched above.
            holder = new BkMsgHolderUnknown(baseView, null);
        }

        // The four flags are worked out once, when the holder is created, from the session info at
        // that moment. Each flag is the negation of BkChatHelper.hasPermission for the matching
        // permission key.
        holder.setChatType(BkMsgHolderBase.CHAT_TYPE_GROUP);
        holder.forbiddenCanSticky = !BkChatHelper.hasPermission(mSessionInfoDao, "PER_GROUP_MSG_TOP");
        holder.forbiddenCanCopy = !BkChatHelper.hasPermission(mSessionInfoDao, "PER_GROUP_MSG_COPY");
        holder.forbiddenCanForward = !BkChatHelper.hasPermission(mSessionInfoDao, "PER_GROUP_MSG_FOWARD");
        holder.forbiddenCanRecall = !BkChatHelper.hasPermission(mSessionInfoDao, "PER_GROUP_MSG_RECALL");
        // Returns true on every path, so the long press is always consumed. The listener is called
        // only when a listener is set, the holder has a message bound, and the session's user type
        // is 0.
        holder.mVipAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mAvatarLongPressListener == null) return true;
                if (holder.getMsgDao() == null) return true;
                if (mSessionInfoDao != null && mSessionInfoDao.getUser_type() == 0)
                    mAvatarLongPressListener.OnAvatarLongPress(holder.getMsgDao().nick_name, holder.getMsgDao().user_id);
                return true;
            }
        });
        holder.mVipAvatar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Returns early with no message bound, with no session info, with a user type
                // other than 0, or with a session kind of 4. In all these cases a tap does
                // nothing.
                if (holder.getMsgDao() == null) return;
                if (mSessionInfoDao == null) return;
                if (mSessionInfoDao.getUser_type() != 0 || mSessionInfoDao.kind == 4) return;

                // Because && binds tighter than ||, the admin path runs in two cases. The first is
                // when myId equals the session's user id. The second is when getMyLevel() is 2,
                // the sender is not the session's user, and the sender's level is 0. For example,
                // a level-2 viewer tapping a level-0 member goes to the admin path, but tapping
                // another level-2 member opens PersonActivity.
                if (!TextUtils.isEmpty(myId) && (myId.equals(mSessionInfoDao.getUser_id())
                        || mSessionInfoDao.getMyLevel() == 2
                        && !holder.getMsgDao().user_id.equals(mSessionInfoDao.getUser_id())
                        && mSessionInfoDao.getOtherIdLevel(holder.getMsgDao().user_id) == 0)) {//管理员点击头像逻辑
                    // The message is captured before the async call because the recycled holder
                    // may be bound to another message when the callback arrives.
                    final BkChatMsgDao tappedMsg = holder.getMsgDao();
                    GetSessionMembersTask.execute(holder.getMsgDao().session_id
                            , holder.getMsgDao().user_id,
                            new OnTaskFinishedListener<Boolean>() {
                                @Override
                                public void onTaskFinished(int statusCode, String responseString, Boolean isAdmin) {
                                    // The dialog opens only if the activity is still alive and the
                                    // status code is not a failure.
                                    if (!mActivity.isFinishing() && !Result.isFail(statusCode))
                                        showAdminDialog(isAdmin, tappedMsg);
                                }
                            }, mActivity.isFinishing() ? null : mActivity);
                } else {
                    // All other taps, including those by non-managers, open the sender's
                    // PersonActivity.
                    if (!mActivity.isFinishing())
                        PersonActivity.startActivity(mActivity, holder.getMsgDao().user_id);
                }
            }
        });

        return holder;
    }

    private void showAdminDialog(boolean isAdmin, final BkChatMsgDao msgDao) {
        // Each pair holds a display label and a choice key. onItemClick switches on the key, so
        // the label text can change but the keys must keep matching the case labels.
        List<Pair<String, String>> list = new ArrayList<>();

        list.add(Pair.create(mActivity.getResources().getString(R.string.msg_check_user_home), "choice_type_enter"));
        list.add(Pair.create(mActivity.getResources().getString(R.string.msg_remove_group_chat), "choice_type_kick"));
        list.add(Pair.create(mActivity.getResources().getString(R.string.msg_block_kickout_group_chat), "choice_type_block_kick"));
        CommonOperateDialog itemDialog = new CommonOperateDialog(mActivity, list);

        itemDialog.show();
        itemDialog.setOnOperateItemClickListener(new CommonOperateDialog.OnOperateItemClickListener() {
            @Override
            public void onItemClick(int position, String choiceType) {
                // Ignores the choice if the activity is finishing or the message lacks a user or
                // session id. This stops a kick or block from running with empty ids.
                if (mActivity.isFinishing()) return;
                if (msgDao == null || TextUtils.isEmpty(msgDao.user_id) || TextUtils.isEmpty(msgDao.session_id))
                    return;
                switch (choiceType) {
                    case "choice_type_enter":
                        UserHomeActivity.startActivity(mActivity, msgDao.user_id);
                        break;
                    case "choice_type_kick":
                        showConfirmKickOut(msgDao.session_id, msgDao.user_id);
                        break;
                    case "choice_type_block_kick":
                        showConfirmBlockAndKickout(msgDao.session_id, msgDao.user_id);
                        break;
                }
            }
        });
    }

    /**
     * Shows a confirmation dialog before blocking. The first button runs blockMember and dismisses
     * the dialog, and the second only dismisses it. Both buttons report the click through
     * SensorsDataAutoTrackHelper.trackDialog.
     */
    private void showConfirmBlockAndKickout(final String sessionId, final String userId) {
        BKDialogManager.showBKDialog(mActivity, mActivity.getResources().getString(R.string.public_warm_tip),
                mActivity.getResources().getString(R.string.block_kick_out_tip),
                new String[]{mActivity.getResources().getString(R.string.public_sure), mActivity.getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        blockMember(sessionId, userId);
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
                }}, R.color.blue, Misc.getThemeResource(mActivity, R.attr.text_normal));
    }

    private void blockMember(final String sessionId, String memberId) {
        // memberId must be a decimal integer string. A non-numeric id makes Integer.valueOf throw
        // NumberFormatException before any request is sent.
        int[] memberIds = new int[]{Integer.valueOf(memberId)};
        // The block request uses the adapter's own session id from mSessionInfoDao. The sessionId
        // argument is used only for the avatar refresh in the callback.
        BlockMemberTask.execute(mSessionInfoDao.getSession_id(), memberIds, 1,
                (statusCode, responseString, response) -> {
                    // The server's response text is shown as the toast, whether the call succeeded
                    // or failed.
                    if (!mActivity.isFinishing()) Misc.showToast(mActivity, responseString);
                    // The avatar update runs whenever a response object comes back, even while the
                    // activity is finishing.
                    if (response != null)
                        BkChatHelper.updateChatRoomAvatar(mActivity, sessionId, response.getUpdateAvatar(), response.getGroupAvatarList());
                }, null);
    }

    private void showConfirmKickOut(final String sessionId, final String memberId) {
        // Shows nothing once the activity is finishing, so no dialog is attached to a dying
        // window.
        if (mActivity.isFinishing()) return;
        // The dialog has an empty title. Unlike the block dialog, it passes no button colours.
        BKDialogManager.showBKDialog(mActivity, "", mActivity.getResources().getString(R.string.tribe_kick_out_tip),
                new String[]{mActivity.getResources().getString(R.string.public_sure), mActivity.getResources().getString(R.string.public_cancel)}
                , new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface d, int i) {
                        doKickOut(sessionId, memberId);
                        d.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(d, i);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface d, int i) {
                        d.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(d, i);
                    }
                }});
    }

    private void doKickOut(final String sessionId, String memberId) {
        // Does nothing when either id is empty, so a request always carries both ids.
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(memberId)) {
            TribeMembersKickOutTask.execute(sessionId, memberId, (statusCode, responseString, response)
                    -> {
                // As in blockMember, the toast shows the server text and the avatar refresh
                // depends only on the response being non-null.
                if (!mActivity.isFinishing()) Misc.showToast(mActivity, responseString);
                if (response != null)
                    BkChatHelper.updateChatRoomAvatar(mActivity, sessionId, response.getUpdateAvatar(), response.getGroupAvatarList());

            }, mActivity.isFinishing() ? null : mActivity);
        }
    }

    /**
     * Store the listener before the user can long-press. The long-press handler reads this field
     * at press time, so a listener set after the holders exist still takes effect.
     */
    public void setAvatarLongPressListener(AvatarLongPressListener listener) {
        this.mAvatarLongPressListener = listener;
    }

    /**
     * Implemented by the host screen to act on a member's avatar long press. The adapter passes
     * that member's nickname and user id.
     */
    public interface AvatarLongPressListener {
        void OnAvatarLongPress(String nickName, String userId);
    }
}
