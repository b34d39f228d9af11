/*
 * List adapter for chat messages in which each row holds a left and a right LinearLayout panel.
 * Messages for which ChatMessage.isMine is true fill the right panel, and all others fill the
 * left. setMessages swaps in a new list and calls notifyDataSetChanged. getView recycles rows by
 * storing a ViewHolder in each inflated view's tag.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.model.ChatMessage;

import java.util.Collections;
import java.util.List;

public class ExchangeArbitrationChatMessagesAdaptor extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 before setMessages is first called.
     */
    private List<ChatMessage> messages = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater = null;

    public ExchangeArbitrationChatMessagesAdaptor(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMessages(List<ChatMessage> messages) {
        // The list is stored by reference, not copied.
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they name a slot rather than a particular message.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder h = null;
        // A recycled view already carries the ViewHolder set by setTag below, so its views are not
        // looked up again.
        if (convertView != null) {
            h = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_arbitraion_chat_message, parent, false);
            h = new ViewHolder(convertView);
            convertView.setTag(h);
        }
        final ChatMessage chatMessage = (ChatMessage) getItem(position);
        if (chatMessage != null) {
            LinearLayout layout;
            // Both panels get an explicit visibility because a recycled row may have shown the
            // other side last time.
            if (ChatMessage.isMine(chatMessage)) {
                h.mLeft.setVisibility(View.GONE);
                h.mRight.setVisibility(View.VISIBLE);
                layout = h.mRight;
            } else {
                h.mLeft.setVisibility(View.VISIBLE);
                h.mRight.setVisibility(View.GONE);
                layout = h.mLeft;
            }
            ((TextView) layout.findViewById(R.id.info)).setText(chatMessage.getUser().getName() + " " + chatMessage.getTime());
            ((TextView) layout.findViewById(R.id.message)).setText(chatMessage.getText());
        }
        return convertView;
    }

    /**
     * Holder whose fields ButterKnife.bind fills from the row view through the matching ViewBinder
     * class.
     */
    static class ViewHolder {
        @Bind(R.id.left)
        LinearLayout mLeft;
        @Bind(R.id.right)
        LinearLayout mRight;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
