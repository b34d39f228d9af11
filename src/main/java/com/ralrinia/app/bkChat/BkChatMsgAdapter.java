/*
 * Builds the view holders for a one-to-one chat message list and wires avatar taps.
 * parseItemViewType keeps simple and p2p-system message types, maps other positive values to
 * UNKNOWN and the rest to -1000. onCreateViewHolder then picks a holder class for that value and
 * falls back to BkMsgHolderUnknown. Each holder is marked as P2P and gets avatar click and
 * long-press handlers that act only when the session's user type is 0.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.my.PersonActivity;
import com.ralrinia.app.main.trade.otc.OTCUserHomeActivity;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;

public class BkChatMsgAdapter extends BaseBkChatMsgAdapter {
    /**
     * Optional callback; while it is null, long presses are still consumed but do nothing.
     */
    private AvatarLongPressListener mAvatarLongPressListener;
    /**
     * Decides which profile screen an avatar tap opens; false unless setOtcP2P is called.
     */
    private boolean otcP2P = false;

    public BkChatMsgAdapter(Activity activity, String token, SessionInfoDao dao) {
        super(activity, token, dao);
    }

    public void setOtcP2P(boolean isOtcP2P) {
        this.otcP2P = isOtcP2P;
    }

    @Override
    public int parseItemViewType(int itemViewType) {
        // Simple and p2p-system types pass through unchanged. Any other positive value becomes
        // UNKNOWN's value, and zero or a negative value becomes -1000.
        if (BkChatMsgType.simpleMsg(itemViewType) || BkChatMsgType.p2pSystemMsg(itemViewType)) {
            return itemViewType;
        } else if (itemViewType > 0) {
            itemViewType = BkChatMsgType.UNKNOWN.getInt();
        } else {
            itemViewType = -1000;
        }
        return itemViewType;
    }

    @Override
    public BkMsgHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every message type inflates the same base layout; the chosen holder class decides what
        // fills it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bk_chat_msg_base, parent, false);
        final BkMsgHolderBase holder;
        if (viewType == BkChatMsgType.TEXT_MSG.getInt()) {
            holder = new BkMsgHolderText(v, token);
        } else if (viewType == BkChatMsgType.IMAGE_MSG.getInt()) {
            holder = new BkMsgHolderImage(v, token, mSessionInfoDao);
        } else if (viewType == BkChatMsgType.TRADE_MSG.getInt()) {
            holder = new BkMsgHolderTransfer(v, token);
        } else if (viewType == BkChatMsgType.RED_PACKET_MSG.getInt()) {
            // The red packet holder gets null in place of the token and needs the session info
            // instead.
            holder = new BkMsgHolderRedPacket(v, null, mSessionInfoDao);
        } else if (viewType == BkChatMsgType.CARD_MSG.getInt()) {
            holder = new BkMsgHolderCard(v, token);
        } else if (viewType == BkChatMsgType.USER_CARD_MSG.getInt()) {
            holder = new BkMsgHolderUserCard(v, token);
        } else if (viewType == BkChatMsgType.GUARANTEE_TRADE_MSG.getInt()) {
            holder = new BkMsgHolderTradeCard(v, token);
        } else if (viewType == BkChatMsgType.VOICE_MSG.getInt()) {
            holder = new BkMsgHolderVoice(v, token, mAudioPlayManager);
        } else if (viewType == BkChatMsgType.RED_PACKET_OPEN.getInt() || viewType == BkChatMsgType.RED_PACKET_OTHERS_OPEN.getInt()) {
            holder = new BkMsgHolderSystemRedPacket(v, null);
        } else if (viewType == BkChatMsgType.SAFE_TRADE_ME_DEAL.getInt() || viewType == BkChatMsgType.SAFE_TRADE_OTHER_DEAL.getInt()) {
            holder = new BkMsgHolderSystemSafeTrade(v, null);
        } else if (viewType == BkChatMsgType.RECALLED_MSG.getInt() || viewType == BkChatMsgType.SYSTEM_HINT.getInt() || viewType == BkChatMsgType.SET_MANAGER.getInt() || viewType == BkChatMsgType.DISBAND_MANAGER.getInt() || viewType == BkChatMsgType.GROUP_MSG_TOP.getInt()) {
            holder = new BkMsgHolderSystem(v, token);
        } else if (viewType == BkChatMsgType.STRATEGY_SHARE_MSG.getInt()) {
            holder = new BkMsgHolderStrategyCard(v, token);
        } else if (viewType == BkChatMsgType.COPY_TRADING_SHARE_MSG.getInt()) {
            holder = new BkMsgHolderCopyTradingCard(v, token);
        } else if (viewType == BkChatMsgType.GROUP_CHAT_SHARE_MSG.getInt()) {
            holder = new BkMsgGroupChatCard(v, token);
        } else if (viewType == BkChatMsgType.GROUP_CHAT_COMMON_CARD.getInt()) {
            holder = new BkMsgCommonCard(v, token);
        } else if (viewType == BkChatMsgType.CUSTOMER_MANAGER_ARTICLE_MSG.getInt()) {
            holder = new BkMsgHolderCustomManagerArticle(v, token);
        } else if (viewType == BkChatMsgType.CUSTOMER_MANAGER_CARD_MSG.getInt()) {
            holder = new BkMsgHolderCustomManagerCard(v, token);
        } else if (viewType == BkChatMsgType.ADD_FRIEND.getInt() || viewType == BkChatMsgType.ADD_CONTENT.getInt()
                || viewType == BkChatMsgType.BECOME_FRIEND.getInt()) {
            holder = new BkMsgFriendHolderSystem(v, token);
        } else {
            holder = new BkMsgHolderUnknown(v, token);
        }
        // Marks each holder as a one-to-one chat whatever its message type.
        holder.setChatType(BkMsgHolderBase.CHAT_TYPE_P2P);

        // Long press always returns true, so the event is consumed even when nothing is reported.
        holder.mVipAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mAvatarLongPressListener == null) {
                    return true;
                }
                // A holder that has no message bound has no user to report.
                if (holder.getMsgDao() == null) {
                    return true;
                }
                // The nick name and user id are reported only when the session exists and its user
                // type is 0.
                if (mSessionInfoDao != null && mSessionInfoDao.getUser_type() == 0) {
                    mAvatarLongPressListener.OnAvatarLongPress(holder.getMsgDao().nick_name, holder.getMsgDao().user_id);
                }

                return true;
            }
        });

        // A tap opens OTCUserHomeActivity when otcP2P is set and PersonActivity otherwise, both
        // with the message's user_id, and only for a session with user type 0.
        holder.mVipAvatar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (holder.getMsgDao() == null) {
                    return;
                }
                if (mSessionInfoDao != null && mSessionInfoDao.getUser_type() == 0) {
                    if (otcP2P) {
                        OTCUserHomeActivity.startActivity(mActivity, holder.getMsgDao().user_id);
                    } else {
                        PersonActivity.startActivity(mActivity, holder.getMsgDao().user_id);

                    }
                }
            }
        });
        return holder;
    }

    /**
     * Replaces any earlier listener; passing null turns long-press reporting off.
     */
    public void setAvatarLongPressListener(AvatarLongPressListener avatarLongPressListener) {
        this.mAvatarLongPressListener = avatarLongPressListener;
    }

    /**
     * Receives the sender's nick name and user id when an avatar is long-pressed in a session with
     * user type 0.
     */
    public interface AvatarLongPressListener {
        void OnAvatarLongPress(String nickName, String userId);
    }
}
