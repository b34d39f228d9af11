/*
 * Adapter for a group session's list of pinned messages. parseItemViewType keeps simple and
 * group-system types as their own view type, turns other positive types into UNKNOWN and gives
 * zero or negative types -1000. onCreateViewHolder inflates one shared base layout, picks a holder
 * class per type and then applies the group chat type and the permission flags. onBindViewHolder
 * runs the base binding and then switches off pinning and recall for each item.
 * removeStickyByMsgId removes an item by message id while holding the lock on mData.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;

/**
 * 置顶消息列表
 */
public class BkStickyChatMsgAdapter extends BaseBkChatMsgAdapter {

    public BkStickyChatMsgAdapter(Activity activity, SessionInfoDao item) {
        // The second base argument is null here; the session item is passed through to the base
        // adapter.
        super(activity, null, item);
    }

    @Override
    public int parseItemViewType(final int msgType) {
        // Example: a positive type that passes neither check, such as another P2P service type,
        // maps to UNKNOWN's number. A type of 0 or below maps to -1000.
        if (BkChatMsgType.simpleMsg(msgType) || BkChatMsgType.groupChatSystemMsg(msgType)) {
            //可用消息类型
        } else if (msgType > 0) {
            //其它P2P服务消息均为未知
            return BkChatMsgType.UNKNOWN.getInt();
        } else {//<=0的其余类型统一处理
            return -1000;
        }

        return msgType;
    }

    @Override
    public BkMsgHolderBase onCreateViewHolder(ViewGroup parent, int msgType) {
        // All holders share item_bk_chat_msg_base; each holder supplies its own content layout
        // through getContentResId.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bk_chat_msg_base, parent, false);

        BkMsgHolderBase holder;
        // Card-style holders get the adapter token and the rest get null. The image, red packet
        // and invite-verify holders also receive the session info, and the voice holder gets the
        // shared audio player.
        if (msgType == BkChatMsgType.TEXT_MSG.getInt()) {
            holder = new BkMsgHolderText(contentView, null);
        } else if (msgType == BkChatMsgType.IMAGE_MSG.getInt()) {
            holder = new BkMsgHolderImage(contentView, null, mSessionInfoDao);
        } else if (msgType == BkChatMsgType.VOICE_MSG.getInt()) {
            holder = new BkMsgHolderVoice(contentView, null, mAudioPlayManager);
        } else if (msgType == BkChatMsgType.CARD_MSG.getInt()) {
            holder = new BkMsgHolderCard(contentView, token);
        } else if (msgType == BkChatMsgType.USER_CARD_MSG.getInt()) {
            holder = new BkMsgHolderUserCard(contentView, token);
        } else if (msgType == BkChatMsgType.RED_PACKET_MSG.getInt()) {
            holder = new BkMsgHolderRedPacket(contentView, null, mSessionInfoDao);
        } else if (msgType == BkChatMsgType.GUARANTEE_TRADE_MSG.getInt()) {
            holder = new BkMsgHolderTradeCard(contentView, token);
        } else if (msgType == BkChatMsgType.STRATEGY_SHARE_MSG.getInt()) {
            holder = new BkMsgHolderStrategyCard(contentView, token);
        } else if (msgType == BkChatMsgType.COPY_TRADING_SHARE_MSG.getInt()) {
            holder = new BkMsgHolderCopyTradingCard(contentView, token);
        } else if (msgType == BkChatMsgType.GROUP_CHAT_SHARE_MSG.getInt()) {
            holder = new BkMsgGroupChatCard(contentView, token);
        } else if (msgType == BkChatMsgType.GROUP_CHAT_COMMON_CARD.getInt()) {
            holder = new BkMsgCommonCard(contentView, token);
        } else if (msgType == BkChatMsgType.ADD_USER.getInt()
                || msgType == BkChatMsgType.REMOVE_USER.getInt()
                || msgType == BkChatMsgType.EDIT_TITLE.getInt()
                || msgType == BkChatMsgType.QR_CODE_JOIN.getInt()
                || msgType == BkChatMsgType.QR_CODE_BACK.getInt()
                || msgType == BkChatMsgType.RECALLED_MSG.getInt()
                || msgType == BkChatMsgType.CHANGE_ADMIN.getInt()
                || msgType == BkChatMsgType.SET_MANAGER.getInt()
                || msgType == BkChatMsgType.DISBAND_MANAGER.getInt()
                || msgType == BkChatMsgType.SYSTEM_HINT.getInt()
                || msgType == BkChatMsgType.MONEY_AUDIT_KICK.getInt()) {
            holder = new BkMsgHolderSystem(contentView, null);
        } else if (msgType == BkChatMsgType.INVITE_VERIFY.getInt()) {
            holder = new BkMsgHolderSystem(contentView, null)
                    .setSessionInfo(mSessionInfoDao);
        } else if (msgType == BkChatMsgType.RED_PACKET_OPEN.getInt()
                || msgType == BkChatMsgType.RED_PACKET_OTHERS_OPEN.getInt()) {
            holder = new BkMsgHolderSystemRedPacket(contentView, null);
        } else if (msgType == BkChatMsgType.SAFE_TRADE_ME_DEAL.getInt()
                || msgType == BkChatMsgType.SAFE_TRADE_OTHER_DEAL.getInt()) {
            holder = new BkMsgHolderSystemSafeTrade(contentView, null);
        } else if (msgType == BkChatMsgType.CREATE_GROUP.getInt()) {
            holder = new BkMsgCreateGroupHolderSystem(contentView, token);
        } else {
            // Any view type not matched above, such as -1000 or an unlisted one, gets the
            // unknown-message holder.
            holder = new BkMsgHolderUnknown(contentView, null);
        }

        // Every holder here is set to CHAT_TYPE_GROUP. The pin, copy and forward options are disabled
        // when the session lacks the matching permission key.
        holder.setChatType(BkMsgHolderBase.CHAT_TYPE_GROUP);
        holder.forbiddenCanSticky = !BkChatHelper.hasPermission(mSessionInfoDao, "PER_GROUP_MSG_TOP");
        holder.forbiddenCanCopy = !BkChatHelper.hasPermission(mSessionInfoDao, "PER_GROUP_MSG_COPY");
        holder.forbiddenCanForward = !BkChatHelper.hasPermission(mSessionInfoDao, "PER_GROUP_MSG_FOWARD");

        return holder;
    }

    @Override
    public void onBindViewHolder(BkMsgHolderBase holder, int position) {
        super.onBindViewHolder(holder, position);

        // These calls run after the base binding, so stickyMsg(false) and the forced recall
        // removal are the last settings applied to each bound holder.
        holder.stickyMsg(false);
        holder.forceRemoveRecallPermission = true;
    }

    //取消置顶
    public void removeStickyByMsgId(final String msgId) {
        // indexOf finds the first element equal to a probe that holds only msg_id, so the match
        // depends on BkChatMsgDao.equals. Holding the mData lock keeps the lookup and removal
        // together against other code locking on it.
        synchronized (mData) {
            BkChatMsgDao queryDo = new BkChatMsgDao();
            queryDo.msg_id = msgId;
            int idx = mData.indexOf(queryDo);
            // An unknown id gives -1, and the list stays unchanged.
            if (idx >= 0) {
                String sessionId = mData.get(idx).session_id;

                mData.remove(idx);
                // Notifies with the same index that was removed, so RecyclerView positions stay in
                // step with mData.
                notifyItemRemoved(idx);
            }
        }
    }
}
