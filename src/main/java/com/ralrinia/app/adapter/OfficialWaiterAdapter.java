/*
 * Lists official contacts by avatar and nickname and, when a row is tapped, opens either the
 * feedback screen or a one-to-one chat. refresh replaces the held items and load appends to them,
 * and both treat null as no items. Items are added into the adapter's own list, so later changes
 * to the caller's list do not show up.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.OfficialWaiterTask;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class OfficialWaiterAdapter extends RecyclerView.Adapter<OfficialWaiterAdapter.ViewHolder> {
    private List<OfficialWaiterTask.ChatUserBean> mList = new ArrayList<>();
    private Context mContext;

    public OfficialWaiterAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_official_waiter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final OfficialWaiterTask.ChatUserBean item = mList.get(position);
        holder.avatar.setCircleAvatar(item.getCropAvatar(), "", 15, true);
        holder.avatar.setTag(item.getUser_id());
        holder.userName.setText(item.getNick_name());

        // A new listener is attached on each bind and captures this row's item. Type 2 opens
        // feedback, and any other type opens a chat only when the user id is non-empty.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (item.getType() == 2) {
                    Misc.startFeedback(v.getContext());
                } else {
                    if (!TextUtils.isEmpty(item.getUser_id())) {
                        BkChatHelper.startP2PChat(v.getContext(), item.getUser_id(), true);
                    }
                }
            }
        });
    }

    /**
     * Clearing before adding means a null list empties the adapter.
     */
    public void refresh(List<OfficialWaiterTask.ChatUserBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the next page of contacts; with null it only redraws.
     */
    public void load(List<OfficialWaiterTask.ChatUserBean> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * True before the first refresh, and after a refresh with null or an empty list.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView avatar;
        TextView userName;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.user_name);
        }
    }
}
