/*
 * Shows a user's chat groups in a RecyclerView in one of two styles chosen at construction. The
 * full style has a title, an intro and a chat or join button; the compact style has a title and a
 * member-count line. Every row passes a tap to an optional listener with its group id, and the
 * full style's chat button opens the group chat directly. The owner feeds data through refresh,
 * which copies the given list into the adapter's own list and redraws everything.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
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
import com.ralrinia.app.protocol.btckan.GetUserGroupListTask;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表适配器
 */
public class UserGroupChatListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Fixed at construction. It decides both the layout that is inflated and the holder class that
     * onBindViewHolder casts to, so every row uses the same style.
     */
    private boolean withAction;
    private List<GetUserGroupListTask.GroupInfoBean> mData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public UserGroupChatListAdapter(Context context) {
        // Defaults to the full style with action buttons.
        this(context, true);
    }

    public UserGroupChatListAdapter(Context context, boolean withAction) {
        this.context = context;
        this.withAction = withAction;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (withAction) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_user_group_chat_layout, parent, false);
            return new ViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.limit_item_user_group_chat_layout, parent, false);
            return new LimitViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GetUserGroupListTask.GroupInfoBean bean = mData.get(position);
        if (withAction) {
            ViewHolder h = (ViewHolder) holder;
            h.avatarView.setSimpleChatGroupRoundAvatar(context, bean.avatar);
            h.tvChatGroupName.setText(bean.title);
            h.tvChatGroupInfo.setText(bean.intro);
            // A join value of 1 shows the chat button and hides the join button; any other value
            // does the reverse. Both visibilities are set on every bind because holders are
            // recycled.
            if (bean.join == 1) {
                h.chatBtn.setVisibility(View.VISIBLE);
                h.joinBtn.setVisibility(View.GONE);
            } else {
                h.chatBtn.setVisibility(View.GONE);
                h.joinBtn.setVisibility(View.VISIBLE);
            }

            h.chatBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Opens the chat for this row's group id directly, without going through the
                    // item listener.
                    BkChatHelper.startGroupChat(context, bean.id);
                }
            });

            h.joinBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                }
            });

        } else {
            LimitViewHolder h = (LimitViewHolder) holder;
            h.avatarView.setSimpleChatGroupRoundAvatar(context, bean.avatar, 8);
            h.tvChatGroupName.setText(bean.title);
            // Builds the compact info line from the member-count string followed by the intro
            // after a " | " separator. For count 12 and intro "abc" the line is the count text for
            // 12 followed by " | abc"; with an empty or null intro only the count text remains.
            h.tvChatGroupInfo.setText(String.format("%s%s", context.getString(R.string.group_member_count,
                    String.valueOf(bean.count)), Misc.isEmptyOrNull(bean.intro) ? "" : " | " + bean.intro));
        }
        // Set for both styles. The bean captured here is the one bound at this position.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean.id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    public void refresh(List<GetUserGroupListTask.GroupInfoBean> list) {
        // A null list is ignored and the current rows stay in place.
        if (list == null) return;
        if (mData == null) mData = new ArrayList<>();
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter until the next refresh.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView avatarView;
        TextView tvChatGroupName;
        TextView tvChatGroupInfo;
        TextView joinBtn;
        TextView chatBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.group_avatar);
            tvChatGroupName = itemView.findViewById(R.id.tv_chat_group_name);
            tvChatGroupInfo = itemView.findViewById(R.id.tv_chat_group_info);
            joinBtn = itemView.findViewById(R.id.join_btn);
            chatBtn = itemView.findViewById(R.id.chat_btn);
        }
    }
    public static class LimitViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView avatarView;
        TextView tvChatGroupName;
        TextView tvChatGroupInfo;

        public LimitViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.group_avatar);
            tvChatGroupName = itemView.findViewById(R.id.tv_chat_group_name);
            tvChatGroupInfo = itemView.findViewById(R.id.tv_chat_group_info);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String groupId);
    }
}
