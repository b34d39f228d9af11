/*
 * Shows user search results, highlighting the search key in each user's name and user id. Friends
 * get a chat icon, and other users get an add-friend button. Tapping the row opens the profile,
 * the icon starts a one-to-one chat, and the button opens the friend-request screen. setSearchKey
 * and updateData hold the state that each bind reads.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Spannable;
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
import com.ralrinia.app.main.chat.SendFriendRequestActivity;
import com.ralrinia.app.main.my.PersonActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BKSearchUserDao;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class AddFriendAdapter extends RecyclerView.Adapter<AddFriendAdapter.ViewHolder> {

    private Context mContext;
    /**
     * updateData stores the caller's list by reference and may set it to null, which getItemCount
     * and isEmpty treat as empty.
     */
    private List<BKSearchUserDao> mList = new ArrayList<>();
    private String mSearchKey;

    public AddFriendAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_add_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BKSearchUserDao item = mList.get(position);

        // A null entry leaves the holder's views as they were.
        if (item == null) {
            return;
        }

        holder.avatar.setCircleAvatar(item.getAvatar(), "", 15, true);
        // The avatar carries the user id as its tag.
        holder.avatar.setTag(item.getUserId());

        // Shows only the nickname when the remark is null or empty. Otherwise the
        // transfer_user_detail format is filled with nickname and remark, and the whole result is
        // highlighted.
        holder.userName.setText(getKeyWordSpan(mSearchKey, Misc.isEmptyOrNull(item.getRemark()) ? item.getNickName() :
                String.format(mContext.getResources().getString(R.string.transfer_user_detail), item.getNickName(), item.getRemark())));
        holder.mTvUserId.setText(getKeyWordSpan(mSearchKey, item.getUserId()));

        // Exactly one of the chat icon and the add button is visible, chosen by isFriend.
        holder.chatIcon.setVisibility(item.isFriend() ? View.VISIBLE : View.GONE);
        holder.mTvAddFriend.setVisibility(item.isFriend() ? View.GONE : View.VISIBLE);
        
        
        // Listeners are replaced on every bind and capture this row's item, so recycled views act
        // on their current user.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                PersonActivity.startActivity(holder.itemView.getContext(), item.getUserId());
            }
        });

        holder.chatIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                BkChatHelper.startP2PChat(view.getContext(), item.getUserId(), true);
            }
        });
        holder.mTvAddFriend.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                SendFriendRequestActivity.startActivity(mContext, item.getUserId(), item.getNickName(), item.getRemark());
            }
        });

    }


    /**
     * Does not redraw; the key takes effect on the next bind, so set it before updateData.
     */
    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;

    }

    private Spannable getKeyWordSpan(String searchKey, String content) {
        // Highlight colour comes from the theme attribute bk_bt9; the final 0 is passed through
        // unchanged.
        return BKStringUtils.getKeyWordSpan(searchKey, content, mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9)), 0);
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public boolean isEmpty() {
        return mList == null || mList.isEmpty();
    }

    public void updateData(List<BKSearchUserDao> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        IconTextView chatIcon;
        VipAvatarView avatar;
        TextView userName;
        TextView mTvAddFriend;
        TextView mTvUserId;

        ViewHolder(View itemView) {
            super(itemView);
            chatIcon = itemView.findViewById(R.id.chat_icon);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.user_name);
            mTvAddFriend = itemView.findViewById(R.id.tv_add_friend);
            mTvUserId = itemView.findViewById(R.id.tv_user_id);
        }
    }

}
