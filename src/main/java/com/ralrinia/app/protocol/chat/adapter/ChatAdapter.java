/*
 * Keeps the messages in mData in display order. add, addAll and insert change the list, then send
 * the matching insert notice, so RecyclerView binds only the new rows. getItemViewType returns the
 * message's own type, onCreateViewHolder maps that type to a holder, and onBindViewHolder hands
 * the message to it. Holders receive the click listener when they are created, so
 * addItemClickListener must run before rows appear. Rows created earlier keep the listener that
 * was set at their creation, or null.
 */
package com.ralrinia.app.protocol.chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.protocol.chat.enity.MessageInfo;
import com.ralrinia.app.protocol.chat.holder.ChatAcceptLinkHolder;
import com.ralrinia.app.protocol.chat.holder.ChatAcceptViewHolder;
import com.ralrinia.app.protocol.chat.holder.ChatSendLinkHolder;
import com.ralrinia.app.protocol.chat.holder.ChatSendViewHolder;
import com.ralrinia.app.protocol.chat.util.Constants;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a chat: each message is drawn by the holder of its type (received or sent, text or
 * order card). handler is shared with the rows for the work they post, so the list can drop it all
 * when it scrolls.
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseViewHolder<MessageInfo>> {

    /**
     * Bound to the main looper, so anything the holders post here runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MessageInfo> mData = new ArrayList<>();
    private onItemClickListener mOnItemClickListener;

    public ChatAdapter(Context context) {
    }

    public void addItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void add(MessageInfo messageInfo) {
        mData.add(messageInfo);
        // The new message is last, so its index is size minus one. With 3 messages, adding one
        // notifies index 3.
        notifyItemInserted(mData.size() - 1);
    }

    public void addAll(List<MessageInfo> messageInfos) {
        // The old size is captured before adding, so the range starts at the first new row. With 5
        // rows and 2 new ones, the call is notifyItemRangeInserted(5, 2). An empty list notifies a
        // range of 0.
        int start = mData.size();
        mData.addAll(messageInfos);
        notifyItemRangeInserted(start, messageInfos.size());
    }

    public void insert(MessageInfo messageInfo, int position) {
        // position must lie between 0 and the current size. The row there and every row after it
        // shift down by one.
        mData.add(position, messageInfo);
        notifyItemInserted(position);
    }

    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @NonNull
    @Override
    public BaseViewHolder<MessageInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is whatever MessageInfo.getType holds. Any value not listed here,
        // including the received text type, falls to ChatAcceptViewHolder.
        switch (viewType) {
            case Constants.CHAT_ITEM_TYPE_RIGHT:
                return new ChatSendViewHolder(parent, mOnItemClickListener, handler);
            case Constants.CHAT_ITEM_TYPE_LINK_LEFT:
                return new ChatAcceptLinkHolder(parent, mOnItemClickListener, handler);
            case Constants.CHAT_ITEM_TYPE_LINK_RIGHT:
                return new ChatSendLinkHolder(parent, mOnItemClickListener, handler);
            default:
                return new ChatAcceptViewHolder(parent, mOnItemClickListener, handler);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<MessageInfo> holder, int position) {
        holder.setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Each callback receives the position of the row that was tapped.
     */
    public interface onItemClickListener {
        void onHeaderClick(int position);

        void onImageClick(View view, int position);

        void onVoiceClick(ImageView imageView, int position);

        void onOrderItemClick(int position);
    }
}
