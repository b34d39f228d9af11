/*
 * Turns chat message type codes into view holders for the OTC chat list. parseItemViewType folds
 * unrecognised codes into fallback types. onCreateViewHolder inflates one shared base layout,
 * picks a holder class for each type, tags the holder as OTC, and replaces the avatar listeners
 * with ones that do nothing.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;

public class BkOTCChatMsgAdapter extends BaseBkChatMsgAdapter{

    public BkOTCChatMsgAdapter(Activity activity, String otherName, SessionInfoDao sessionInfo) {
        super(activity, otherName, sessionInfo);
    }

    @Override
    public int parseItemViewType(int msgType) {

        if(BkChatMsgType.simpleMsg(msgType)){//通用类型的消息

        }else if(BkChatMsgType.otcSystemMsg(msgType)){//聊天系统消息


        }else{//其他类型，统一处理为未知消息

            if(msgType > 0){//服务端新传入的未知类型的消息都交交给客户端无法识别
                msgType = BkChatMsgType.UNKNOWN.getInt();
            }else{//未知类型的消息
                msgType = -1000;
            }
        }
        return msgType;
    }

    @Override
    public BkMsgHolderBase onCreateViewHolder(final ViewGroup parent, int msgType) {

        View  messageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bk_chat_msg_base, parent, false);
        BkMsgHolderBase holder;

        // Any type not matched below, including -1000, falls through to BkMsgHolderUnknown.
        if(msgType == BkChatMsgType.TEXT_MSG.getInt()){
            holder = new BkMsgHolderText(messageView, null);

        }else if(msgType == BkChatMsgType.IMAGE_MSG.getInt()){
            holder = new BkMsgHolderImage(messageView, null, mSessionInfoDao);

        }else if(msgType == BkChatMsgType.VOICE_MSG.getInt()){
            holder = new BkMsgHolderVoice(messageView, null, mAudioPlayManager);

        }else if(msgType == BkChatMsgType.RECALLED_MSG.getInt()
                || msgType == BkChatMsgType.SYSTEM_HINT.getInt()
                || msgType == BkChatMsgType.SET_MANAGER.getInt()
                || msgType == BkChatMsgType.DISBAND_MANAGER.getInt()){
            holder = new BkMsgHolderSystem(messageView,null);
        }
        else{//Other holder
            holder = new BkMsgHolderUnknown(messageView, null);
        }
        holder.setChatType(BkMsgHolderBase.CHAT_TYPE_OTC);

        // The long-press listener consumes the event and the click handler is empty, so avatar
        // taps do nothing; both replace any listeners set on the avatar earlier.
        holder.mVipAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        holder.mVipAvatar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });
        return holder;
    }



}
