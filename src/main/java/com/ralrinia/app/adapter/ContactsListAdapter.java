/*
 * Shows a contact list headed by one fixed row of shortcuts to new friends, the official service
 * page and group chats. One row per ContactsUserBean follows. Position 0 is always the header, so
 * contact rows read mList at the position minus one, and the count is the list size plus one.
 * Contact names and user ids are highlighted where they match mSearchKey. The header shows a
 * friend-request badge from friendMsgCount. Neither setSearchKey nor refreshFriendMsgCount
 * redraws, so their changes show only after refresh or another rebind.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.ListAutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.main.chat.ChatRoomListActivity;
import com.ralrinia.app.main.chat.NewFriendActivity;
import com.ralrinia.app.main.chat.OfficialWaiterActivity;
import com.ralrinia.app.main.my.PersonActivity;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class ContactsListAdapter extends RecyclerView.Adapter {
    private List<ContactsUserBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Badge count for the header. It is shown as 99+ above 99 and hidden at zero.
     */
    private int friendMsgCount;

    private String mSearchKey;
    /**
     * Header view type. Other positions use the base adapter's default type, 0, which
     * onCreateViewHolder maps to a contact row.
     */
    public final static int ITEM_VIEW_TYPE_HEAD = 0x1;

    public ContactsListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_HEAD) {
            HeadViewHolder viewHolder = new HeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contacts_list_head, parent, false));
            return viewHolder;
        } else {
            ContactsViewHolder viewHolder = new ContactsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_content, parent, false));
            return viewHolder;
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_VIEW_TYPE_HEAD;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof ContactsViewHolder) {
            // One is subtracted for the header row, so position 1 shows mList index 0.
            final ContactsUserBean item = mList.get(position - 1);
            final ContactsViewHolder viewHolder = (ContactsViewHolder) holder;

            // Tapping the row opens the person page for this contact's user id. The chat icon
            // below opens a one-to-one chat with the same id.
            viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    PersonActivity.startActivity((((ContactsViewHolder)holder).itemView).getContext(), item.getUserId());
                }
            });

            viewHolder.chatIcon.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    BkChatHelper.startP2PChat(v.getContext(), item.getUserId(), true);
                }
            });
            viewHolder.avatar.setCircleAvatar(item.getCropAvatar(), item.getVIcon(), 15, true);
            viewHolder.avatar.setTag(item.getUserId());
            String nickname = "";
            // With no remark, the plain nickname is shown. Otherwise the nickname and remark are
            // combined through the transfer_user_detail format string.
            if (Misc.isEmptyOrNull(item.getRemark())) {
                nickname = item.getNickName();
            } else {
                nickname = String.format(mContext.getResources().getString(R.string.transfer_user_detail), item.getNickName(), item.getRemark());
            }
            // The highlight colour comes from the theme attribute bk_bt9 through getKeyWordSpan.
            viewHolder.userName.setText(getKeyWordSpan(mSearchKey, nickname));
            String userId = item.getUserId();
            viewHolder.content.setText(getKeyWordSpan(mSearchKey, userId));
        } else if (holder instanceof HeadViewHolder) {
            final HeadViewHolder viewHolder = (HeadViewHolder) holder;
            // One listener serves all three header entries and picks the target page by the
            // clicked view's id.
            OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int id = v.getId();
                    if (id == R.id.layout_new_friends) {
                        // Opening the new-friends page clears the count and hides the badge at
                        // once, without waiting for a rebind.
                        friendMsgCount = 0;
                        viewHolder.tvNewFriendsCount.setVisibility(View.INVISIBLE);
                        NewFriendActivity.startActivity(v.getContext());
                    } else if (id == R.id.layout_official_waiter) {
                        OfficialWaiterActivity.startActivity(v.getContext());
                    } else if (id == R.id.layout_group_chat) {
                        ChatRoomListActivity.startActivity(v.getContext());
                    }
                }
            };

            viewHolder.layoutNewFriends.setOnClickListener(onMultiClickListener);
            viewHolder.layoutOfficialWaiter.setOnClickListener(onMultiClickListener);
            viewHolder.layoutGroupChat.setOnClickListener(onMultiClickListener);

            // A count of 5 shows "5", and 150 shows "99+".
            viewHolder.tvNewFriendsCount.setText(friendMsgCount > 99 ? "99+" : String.valueOf(friendMsgCount));

            if (friendMsgCount > 0) {
                viewHolder.tvNewFriendsCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvNewFriendsCount.setVisibility(View.INVISIBLE);
            }
        } else {
            // Only the two holder types above are created, so any other holder type is rejected
            // here.
            throw new IllegalStateException("Illegal state Exception onBindviewHolder");
        }
    }

    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;
    }

    private Spannable getKeyWordSpan(String key, String content) {
        return BKStringUtils.getKeyWordSpan(key, content, mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9)), 0);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            // A null list still yields the header row.
            return 1;
        } else {
            return mList.size() + 1;
        }
    }

    public boolean isEmpty() {
        // Reports only whether there are contacts; the header row does not count.
        return mList == null || mList.isEmpty();
    }

    public class ContactsViewHolder extends RecyclerView.ViewHolder {
        IconTextView chatIcon;
        VipAvatarView avatar;

        TextView userName;
        TextView content;


        ContactsViewHolder(View itemView) {
            super(itemView);
            chatIcon = itemView.findViewById(R.id.chat_icon);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.user_name);
            content = itemView.findViewById(R.id.content);
        }
    }


    public class HeadViewHolder extends RecyclerView.ViewHolder {
        ListAutoScaleTextView tvOfficialWaiterCount;
        ListAutoScaleTextView tvNewFriendsCount;
        LinearLayout layoutOfficialWaiter;
        ListAutoScaleTextView tvGroupChatCount;
        LinearLayout layoutGroupChat;
        LinearLayout layoutNewFriends;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tvOfficialWaiterCount = itemView.findViewById(R.id.tv_official_waiter_count);
            tvNewFriendsCount = itemView.findViewById(R.id.tv_new_friends_count);
            layoutOfficialWaiter = itemView.findViewById(R.id.layout_official_waiter);
            tvGroupChatCount = itemView.findViewById(R.id.tv_group_chat_count);
            layoutGroupChat = itemView.findViewById(R.id.layout_group_chat);
            layoutNewFriends = itemView.findViewById(R.id.layout_new_friends);
        }
    }


    public void refresh(List<ContactsUserBean> list) {
        // Keeps the caller's list reference and redraws every row, including the header with the
        // current friendMsgCount.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void refreshFriendMsgCount(int count) {
        // Only stores the count; the header badge changes on its next bind.
        friendMsgCount = count;
    }
}
