/*
 * Adapter for chat-message search results. On each bind, the message's msg_json is parsed with
 * Gson. Messages whose content fails to parse or has no text are collapsed to zero size and
 * hidden, while the rest show sender, avatar, time and a content line chosen by message type.
 * anyItemVisible records whether any bound row had text, and updateData resets it. A single
 * adapter-wide click handler reads the row position from the view's tag and forwards the message
 * id to OnItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatCardType;
import com.ralrinia.app.bkChat.BkChatMsgType;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.util.DateFormatUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<BkChatMsgDao> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Set only in onBindViewHolder, so it reflects rows bound since the last updateData. Rows
     * never scrolled into view do not count.
     */
    public boolean anyItemVisible = false;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_message_search_recycler, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter itself handles clicks for every row. It learns which row was tapped from the
        // position tag set at bind time.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ChatHistoryAdapter.ViewHolder itemHolder = (ChatHistoryAdapter.ViewHolder) holder;
        holder.itemView.setTag(i);
        BkChatMsgDao bkChatMsgDao = mData.get(i);

        BkChatMsgContentDao bkChatMsgContentDao = null;
        try {
            // A new Gson is built for each bind. Malformed JSON is logged and leaves the content
            // null, which hides the row below.
            bkChatMsgContentDao = new Gson().fromJson(bkChatMsgDao.msg_json, BkChatMsgContentDao.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // The layout params are changed in place. Zero size together with GONE removes the row's
        // space, and the else branch restores both the size and VISIBLE because holders are
        // recycled between hidden and shown messages.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
        if (bkChatMsgContentDao == null || TextUtils.isEmpty(bkChatMsgContentDao.text)) {
            holder.itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
            return;
        } else {
            anyItemVisible = true;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setVisibility(View.VISIBLE);
        }

        itemHolder.sender.setText(bkChatMsgDao.nick_name);
        itemHolder.avatar.setCircleAvatar(bkChatMsgDao.avatar, bkChatMsgDao.vicon, 15, true);

        // created is in seconds and is scaled to milliseconds for the formatter. For example,
        // 1700000000 becomes 1700000000000.
        itemHolder.timeTv.setText(DateFormatUtils.chatFormatTime(holder.itemView.getContext(), (long)bkChatMsgDao.created * 1000L));

        if (bkChatMsgDao.getMsgType() == BkChatMsgType.TEXT_MSG.getInt()) {
            itemHolder.content.setText(bkChatMsgContentDao.text);
        } else if (bkChatMsgDao.getMsgType() == BkChatMsgType.CARD_MSG.getInt()) {
            // OTC order cards show the localized order label followed by the card id. An id of 42
            // gives the label plus " - #42".
            if (BkChatCardType.CARD_OTC_ORDER.toString().equals(bkChatMsgContentDao.type)) {
                itemHolder.content.setText(holder.itemView.getContext().getString(R.string.otc_order_no) + " - #" + bkChatMsgContentDao.id);
            } else {
                itemHolder.content.setText(bkChatMsgContentDao.title + " " + bkChatMsgContentDao.text);
            }
        } else if (bkChatMsgDao.getMsgType() == BkChatMsgType.USER_CARD_MSG.getInt()) {
            itemHolder.content.setText(bkChatMsgContentDao.title + " " + bkChatMsgContentDao.text);
        } else {
            // Unknown message types get empty text so a recycled row does not keep the previous
            // message's content.
            itemHolder.content.setText("");
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if(mOnItemClickListener != null){
            //注意这里使用getTag方法获取数据
            int position = (int) view.getTag();
            // Guards against a tag holding a position that no longer exists after the data has
            // shrunk, and against a null entry.
            if (position < 0 || position >= mData.size() || mData.get(position) == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            String msgId = mData.get(position).msg_id;
            // Messages without an id are not forwarded, but the tap is still tracked.
            if (TextUtils.isEmpty(msgId)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            mOnItemClickListener.onItemClick(msgId);
        }
        // Every path through onClick reports the tap to the tracker exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public boolean hasItemVisible() {
        return anyItemVisible;
    }

    public void updateData(List<BkChatMsgDao> list) {
        // The flag is cleared before the new data binds. A null list becomes empty, and the items
        // are copied into the adapter's own list, so later edits to the caller's list do not
        // affect it.
        anyItemVisible = false;
        if (list == null) {
            list = new ArrayList<>();
        }
        if(mData == null){
            mData = new ArrayList<>();
        }else {
            mData.clear();
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView avatar;
        TextView sender;
        RichTextView content;
        TextView timeTv;

        public ViewHolder(View view) {
            super(view);
            avatar = (VipAvatarView) view.findViewById(R.id.avatar);
            sender = (TextView) view.findViewById(R.id.sender);
            content = (RichTextView) view.findViewById(R.id.content);
            timeTv = (TextView) view.findViewById(R.id.time_tv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(String msgId);
    }
}
