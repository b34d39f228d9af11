/*
 * Binds an incoming link-card message into a reused list row: an optional tip line, the sender
 * avatar, a card image, a title, content text, and a card click that reports the row's position to
 * the adapter's listener. Views are looked up once in the constructor and kept for every later
 * bind. setData therefore has to set each view's state on every call. The card is filled only when
 * the message has a title.
 */
package com.ralrinia.app.protocol.chat.holder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.chat.adapter.ChatAdapter;
import com.ralrinia.app.protocol.chat.enity.MessageInfo;
import com.ralrinia.app.protocol.chat.widget.BubbleLinearLayout;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatAcceptLinkHolder extends BaseViewHolder<MessageInfo> {

    RoundedImageView chatItemHeader;
    ImageView          image;
    TextView           title;
    TextView           content;
    LinearLayout       layout;
    BubbleLinearLayout chatItemLayoutContent;
    TextView           tip;
    private ChatAdapter.onItemClickListener onItemClickListener;
    private Handler                         handler;

    public ChatAcceptLinkHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(parent, R.layout.item_chat_link_accept);
        chatItemHeader = itemView.findViewById(R.id.chat_item_header);
        image = itemView.findViewById(R.id.image);
        title = itemView.findViewById(R.id.title);
        content = itemView.findViewById(R.id.content);
        layout = itemView.findViewById(R.id.layout);
        chatItemLayoutContent = itemView.findViewById(R.id.chat_item_layout_content);
        tip = itemView.findViewById(R.id.tip);

        this.onItemClickListener = onItemClickListener;
        this.handler = handler;
    }

    @Override
    public void setData(final MessageInfo data) {

        // The tip is hidden explicitly when it is empty, so a reused row does not keep the tip of
        // an earlier message.
        if (!Misc.isEmptyOrNull(data.getTip())) {
            tip.setText(data.getTip());
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }

        // When the title is null, none of the card views, images or click handler are touched in
        // this bind.
        if (data.getTitle() != null) {
            // Both image loads are skipped when the context is not usable for Glide, but the title
            // and content are still set.
            if (Misc.isValidContextForGlide(getContext())) {
                Glide.with(getContext()).load(data.getAvatar()).into(chatItemHeader);
                if (!Misc.isEmptyOrNull(data.getImageUrl())) {
                    Glide.with(getContext()).load(data.getImageUrl()).into(image);
                } else {
                    // When there is no image URL, a fixed default link picture is loaded instead.
                    Glide.with(getContext()).load("https://static.example/app/link.png").into(image);
                }
            }
            title.setText(data.getTitle());
            content.setText(data.getContent());
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            // Each bind replaces the previous click listener on the card.
            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The position is read when the click happens, so it matches the message the
                    // row shows at that moment, not at bind time.
                    onItemClickListener.onOrderItemClick(getDataPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
