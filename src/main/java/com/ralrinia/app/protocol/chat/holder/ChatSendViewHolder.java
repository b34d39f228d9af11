/*
 * Binds an outgoing text message into a reused list row: an optional tip, a date line, the sender
 * avatar, a text bubble and a send-state indicator. The layout also contains voice and image
 * views, which a text bind hides. Views are looked up once in the constructor. setData sets their
 * visibility on every call because the row is later reused for other messages. The send state
 * decides whether the progress spinner or the failure icon is visible.
 */
package com.ralrinia.app.protocol.chat.holder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.chat.adapter.ChatAdapter;
import com.ralrinia.app.protocol.chat.enity.MessageInfo;
import com.ralrinia.app.protocol.chat.util.Constants;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.protocol.chat.widget.BubbleImageView;
import com.ralrinia.app.protocol.chat.widget.BubbleLinearLayout;
import com.ralrinia.app.protocol.chat.widget.GifTextView;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChatSendViewHolder extends BaseViewHolder<MessageInfo> {
    TextView tip;
    public TextView chatItemDate ;
    public RoundedImageView chatItemHeader;
    public BubbleImageView chatItemContentImage;
    public GifTextView chatItemContentText;
    public ImageView chatItemVoice ;
    public BubbleLinearLayout chatItemLayoutContent;
    public RelativeLayout chatItemLayout;
    public TextView chatItemVoiceTime;
    public ProgressBar chatItemProgress;
    public ImageView chatItemFail;

    private RelativeLayout.LayoutParams layoutParams;
    private ChatAdapter.onItemClickListener onItemClickListener;
    private Handler handler;

    public ChatSendViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(parent, R.layout.item_chat_send);
        chatItemDate=itemView.findViewById(R.id.chat_item_date);
        chatItemHeader=itemView.findViewById(R.id.chat_item_header);
        chatItemContentText=itemView.findViewById(R.id.chat_item_content_text);
        chatItemContentImage=itemView.findViewById(R.id.chat_item_content_image);
        chatItemVoice=itemView.findViewById(R.id.chat_item_voice);
        chatItemLayoutContent=itemView.findViewById(R.id.chat_item_layout_content);
        chatItemLayout=itemView.findViewById(R.id.chat_item_layout);
        chatItemVoiceTime=itemView.findViewById(R.id.chat_item_voice_time);
        chatItemFail=itemView.findViewById(R.id.chat_item_fail);
        chatItemProgress =itemView.findViewById(R.id.chat_item_progress);
        tip =itemView.findViewById(R.id.tip);
        this.onItemClickListener=onItemClickListener;
        this.handler=handler;
    }

    @Override
    public void setData(MessageInfo data) {
        // An empty or null tip hides the tip view so that no earlier message's tip remains
        // visible.
        if (!Misc.isEmptyOrNull(data.getTip())) {
            tip.setText(data.getTip());
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }

        // The date is hidden first and shown only when the time is positive. A zero or negative
        // time therefore never shows a leftover date.
        chatItemDate.setVisibility(View.GONE);
        if (data.getTime() > 0){
            chatItemDate.setVisibility(View.VISIBLE);
            // The time is multiplied by 1000 before formatting, so a time of 1700 is passed as
            // 1700000 together with the context.
            chatItemDate.setText(Utils.getNewChatTime(data.getTime()*1000,getContext()));
        }
        // The avatar load is skipped when the context is not valid for Glide. Text binding
        // continues regardless.
        if (Misc.isValidContextForGlide(getContext()))
            Glide.with(getContext()).load(data.getAvatar()).into(chatItemHeader);
        // Only non-null content updates the bubble. With null content, the bubble and sibling
        // views keep their current visibility.
        if (null!=data.getContent()){
            //文字
            chatItemContentText.setSpanText(handler,data.getContent(),true);
            // The voice, voice-time and image views belong to other message kinds in the same
            // layout and are hidden so that only the text shows.
            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.GONE);
        }

        // Sending shows only the progress spinner, success hides both indicators, and an error
        // shows only the failure icon. Having no default case, any other state value leaves both
        // indicators exactly as the previous bind set them.
        switch (data.getSendState()){
            case Constants.CHAT_ITEM_SENDING: // sending
                chatItemProgress.setVisibility(View.VISIBLE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case Constants.CHAT_ITEM_SEND_SUCCESS: // sent
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case Constants.CHAT_ITEM_SEND_ERROR: // failed
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.VISIBLE);
                break;
        }
    }
}
