/*
 * Binds an incoming text message into a reused list row: an optional tip, a date line, the sender
 * avatar and a text bubble. The layout also holds voice and image views, and a text bind hides
 * them. Views are found once in the constructor. setData resets visibility on each call because
 * the row is later reused for other messages.
 */
package com.ralrinia.app.protocol.chat.holder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.chat.adapter.ChatAdapter;
import com.ralrinia.app.protocol.chat.enity.MessageInfo;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.protocol.chat.widget.BubbleImageView;
import com.ralrinia.app.protocol.chat.widget.BubbleLinearLayout;
import com.ralrinia.app.protocol.chat.widget.GifTextView;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ChatAcceptViewHolder extends BaseViewHolder<MessageInfo> {
    TextView           chatItemDate;
    ImageView          chatItemHeader;
    GifTextView        chatItemContentText;
    BubbleImageView    chatItemContentImage;
    ImageView          chatItemVoice;
    BubbleLinearLayout chatItemLayoutContent;
    TextView           chatItemVoiceTime;
    TextView           tip;
    private RelativeLayout.LayoutParams      layoutParams;
    private ChatAdapter.onItemClickListener onItemClickListener;
    private Handler                         handler;

    public ChatAcceptViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(parent, R.layout.item_chat_accept);
        chatItemDate = itemView.findViewById(R.id.chat_item_date);
        chatItemHeader = itemView.findViewById(R.id.chat_item_header);
        chatItemContentText = itemView.findViewById(R.id.chat_item_content_text);
        chatItemContentImage = itemView.findViewById(R.id.chat_item_content_image);
        chatItemVoice = itemView.findViewById(R.id.chat_item_voice);
        chatItemLayoutContent = itemView.findViewById(R.id.chat_item_layout_content);
        chatItemVoiceTime = itemView.findViewById(R.id.chat_item_voice_time);
        tip = itemView.findViewById(R.id.tip);

        this.onItemClickListener = onItemClickListener;
        this.handler = handler;
    }

    @Override
    public void setData(MessageInfo data) {
        // An empty or null tip hides the tip view, so a reused row does not show text left from an
        // earlier message.
        if (!Misc.isEmptyOrNull(data.getTip())) {
            tip.setText(data.getTip());
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }

        // The date is hidden first and shown only for a positive time. A zero or negative time
        // therefore shows no date, even on a reused row.
        chatItemDate.setVisibility(View.GONE);
        if (data.getTime() > 0) {
            chatItemDate.setVisibility(View.VISIBLE);
            // The time is multiplied by 1000 before formatting, so a time of 1700 is passed as
            // 1700000 together with the context.
            chatItemDate.setText(Utils.getNewChatTime(data.getTime() * 1000, getContext()));
        }
        // The avatar load is skipped when the context is not valid for Glide. The text below is
        // bound either way.
        if (Misc.isValidContextForGlide(getContext()))
            Glide.with(getContext()).load(data.getAvatar()).into(chatItemHeader);
        // Only non-null content updates the bubble. When content is null, the bubble and its
        // sibling views keep their current visibility.
        if (null != data.getContent()) {
            //文字
            chatItemContentText.setSpanText(handler, data.getContent(), true);
            // The voice, voice-time and image views serve other message kinds in the same layout,
            // so a text message hides them and shows only the text inside the bubble.
            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.GONE);
        }
    }
}
