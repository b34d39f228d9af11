/*
 * Binds an outgoing link-card message. It shows the same tip, avatar, card image, title, content
 * and click-to-listener behaviour as the incoming card, plus a send-state indicator. After the
 * card is handled, the message's send state chooses between a progress spinner, a failure icon, or
 * neither. Views are found once in the constructor and reused across binds, so each bind sets
 * their visibility again instead of relying on layout defaults.
 */
package com.ralrinia.app.protocol.chat.holder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.chat.adapter.ChatAdapter;
import com.ralrinia.app.protocol.chat.enity.MessageInfo;
import com.ralrinia.app.protocol.chat.util.Constants;
import com.ralrinia.app.protocol.chat.widget.BubbleLinearLayout;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatSendLinkHolder extends BaseViewHolder<MessageInfo> {
    RoundedImageView   chatItemHeader;
    ImageView          image;
    TextView           title;
    TextView           content;
    LinearLayout       layout;
    ImageView          chatItemFail;
    BubbleLinearLayout chatItemLayoutContent;
    ProgressBar        chatItemProgress;
    RelativeLayout chatItemLayout;
    TextView           tip;
    private ChatAdapter.onItemClickListener onItemClickListener;
    private Handler                         handler;

    public ChatSendLinkHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(parent, R.layout.item_chat_link_send);
        chatItemHeader = itemView.findViewById(R.id.chat_item_header);
        image = itemView.findViewById(R.id.image);
        title = itemView.findViewById(R.id.title);
        content = itemView.findViewById(R.id.content);
        layout = itemView.findViewById(R.id.layout);
        chatItemLayoutContent = itemView.findViewById(R.id.chat_item_layout_content);
        chatItemLayout = itemView.findViewById(R.id.chat_item_layout);
        chatItemFail = itemView.findViewById(R.id.chat_item_fail);
        chatItemProgress = itemView.findViewById(R.id.chat_item_progress);
        tip = itemView.findViewById(R.id.tip);

        this.onItemClickListener = onItemClickListener;
        this.handler = handler;
    }

    @Override
    public void setData(final MessageInfo data) {
        // An empty or null tip hides the tip view, so a reused row never keeps an older message's
        // tip.
        if (!Misc.isEmptyOrNull(data.getTip())) {
            tip.setText(data.getTip());
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }


        // The card is filled only when a title exists. Without one, the image, text and click
        // handler are left untouched in this bind.
        if (data.getTitle() != null) {
            // Image loads are skipped for a context that Glide cannot use, while the title and
            // content text are still set.
            if (Misc.isValidContextForGlide(getContext())) {
                Glide.with(getContext()).load(data.getAvatar()).into(chatItemHeader);
                if (!Misc.isEmptyOrNull(data.getImageUrl())) {
                    Glide.with(getContext()).load(data.getImageUrl()).into(image);
                } else {
                    // When there is no image URL, a fixed default link picture is shown.
                    Glide.with(getContext()).load("https://static.example/app/link.png").into(image);
                }
            }
            title.setText(data.getTitle());
            content.setText(data.getContent());
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            // Each bind installs a new listener that replaces the previous one.
            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // getDataPosition is evaluated at click time, so the reported position follows
                    // the message the row currently shows.
                    onItemClickListener.onOrderItemClick(getDataPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // The state switch runs even when the card was skipped for lacking a title. Sending shows
        // only the spinner, success hides both indicators, and an error shows only the failure
        // icon.
        switch (data.getSendState()) {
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
            // Any other state leaves both indicators as the previous bind left them.
            default:
                break;
        }
    }
}
