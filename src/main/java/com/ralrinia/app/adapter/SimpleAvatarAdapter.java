/*
 * Keeps a list of contacts shown as avatars; tapping an avatar removes it and reports it through
 * CallBack. add and remove accept either a ContactsUserBean or a BaseUserInfo, the latter copied
 * field by field into a new bean. The getters turn the current list into avatar URLs, member ID
 * arrays or CreateBKChatTask entries, with the signed-in user from Config optionally placed first.
 * When exactly one contact is listed, its ID is kept so getGoToPrivateChat can return it.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.CreateBKChatTask;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;

import java.util.ArrayList;
import java.util.List;

public class SimpleAvatarAdapter extends RecyclerView.Adapter<SimpleAvatarAdapter.ViewHolder> {

    private List<ContactsUserBean> mList = new ArrayList<>();
    /**
     * Caps how many contact avatars getAvatarArray adds after the user's own.
     */
    private int MAX_AVATAR_NUM = 8;
    private CallBack callBack;
    /**
     * ID of the sole contact. It is set during binding or removal whenever the list holds exactly
     * one entry and is otherwise left unchanged, so getGoToPrivateChat checks the count itself.
     */
    private String mPrivateChatId;
    private boolean isShowDeleteImg;

    public SimpleAvatarAdapter() {
        super();
    }

    public SimpleAvatarAdapter(boolean isShowDeleteImg) {
        super();
        this.isShowDeleteImg = isShowDeleteImg;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_avatar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // ContactsUserBean elements are read here through their TribeUserSimpleDao type.
        final TribeUserSimpleDao user = mList.get(position);
        if (mList.size() == 1) {
            mPrivateChatId = user.getUserId();
        }
        holder.avatar.setCircleAvatar(user.getCropAvatar(), user.getVIcon(), 15, true);
        holder.avatar.setTag(user.getUserId());
        holder.avatar.setImgDelete(isShowDeleteImg);

        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                // Reads the holder's current position at click time instead of the bound one,
                // because earlier removals shift later rows.
                ContactsUserBean user = mList.get(holder.getAdapterPosition());
                remove(user);
                if (callBack != null) {
                    callBack.onRemoveSimpleItem(user);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void add(ContactsUserBean bean) {
        // Duplicates are rejected through indexOf, so whether two beans count as the same follows
        // ContactsUserBean's equals.
        if (bean != null && (mList == null || mList.indexOf(bean) < 0)) {
            mList.add(bean);
            // The new bean is appended, so its index is the new count minus one.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void add(BaseUserInfo user) {
        if (user == null) {
            return;
        }
        // Copies ID, name, avatar and badge icon into the bean form the list stores.
        ContactsUserBean contactsUserBean = new ContactsUserBean();
        contactsUserBean.setUserId(user.getId());
        contactsUserBean.setNickName(user.getName());
        contactsUserBean.setAvatar(user.getAvatar());
        contactsUserBean.setVIcon(user.getVicon());
        add(contactsUserBean);
    }

    public void remove(ContactsUserBean user) {
        if (user != null) {
            int i = mList.indexOf(user);
            if (i >= 0) {
                mList.remove(i);
                // Removing down to a single contact, for example from two to one, records that
                // contact as the private chat target.
                if (mList.size() == 1) {
                    mPrivateChatId = mList.get(0).getUserId();
                }
                // notifyItemRangeRemoved with a count of 1 announces only index i as removed.
                notifyItemRangeRemoved(i, 1);
            }
        }
    }

    public void remove(BaseUserInfo user) {
        if (user == null) {
            return;
        }
        // A fresh bean is built for the lookup, so an entry is removed only when equals treats
        // this bean as equal to the stored one.
        ContactsUserBean contactsUserBean = new ContactsUserBean();
        contactsUserBean.setUserId(user.getId());
        contactsUserBean.setNickName(user.getName());
        contactsUserBean.setAvatar(user.getAvatar());
        contactsUserBean.setVIcon(user.getVicon());
        remove(contactsUserBean);
    }

    public String getGoToPrivateChat() {
        // Returns an empty string unless exactly one contact is listed.
        return getItemCount() == 1 ? mPrivateChatId : "";
    }

    public List<ContactsUserBean> getList() {
        // Returns the adapter's own list; changing it bypasses the change notifications.
        return mList;
    }

    public String[] getAvatarArray() {
        List<String> list = new ArrayList();
        // The signed-in user's avatar always comes first, so 10 contacts give 1 + 8 = 9 URLs and 3
        // contacts give 4.
        list.add(Config.getInstance().getUserAvatarUrl());
        int i = 0;
        int max = mList.size() < MAX_AVATAR_NUM ? mList.size() : MAX_AVATAR_NUM;
        while (i < max) {
            list.add(mList.get(i).getAvatar());
            i++;
        }
        return list.toArray(new String[list.size()]);
    }

    public String[] getAllMembersIdArray(boolean includeSelf) {
        List<String> list = new ArrayList<>();
        // includeSelf puts the signed-in user's ID ahead of the contacts, which follow in list
        // order.
        if (includeSelf) {
            list.add(Config.getInstance().getUserId());
        }
        for (int i = 0; i < mList.size(); i++) {
            list.add(mList.get(i).getUserId());
        }
        return list.toArray(new String[list.size()]);
    }

    public List<CreateBKChatTask.PostedChatUserDao> getAllMembersIdList(boolean includeSelf) {
        List<CreateBKChatTask.PostedChatUserDao> list = new ArrayList<>();
        if (includeSelf) {
            list.add(new CreateBKChatTask.PostedChatUserDao(Config.getInstance().getUserId()));
        }
        for (ContactsUserBean user : mList) {
            list.add(new CreateBKChatTask.PostedChatUserDao(user.getUserId()));
        }
        return list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView avatar;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }

    public interface CallBack {
        void onRemoveSimpleItem(ContactsUserBean user);
    }
}
