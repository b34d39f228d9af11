/*
 * Lists group chat members with avatar and name, and reports row taps to an OnItemOperateListener.
 * appendList and freshList add or replace members. Both then drop the current user when hideSelf
 * is set, using the user id read from Config when the adapter is built. onBindViewHolder stores
 * each row's position as a view tag, and the click handler set once in onCreateViewHolder reads it
 * back to find the member.
 */
package com.ralrinia.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatMemberAdapter extends RecyclerView.Adapter<GroupChatMemberAdapter.ViewHolder> {

    private List<BaseUserInfo> mList = new ArrayList<>();
    private OnItemOperateListener mOnItemOperateListener = null;
    private List<String> mSelectedUsers;
    private boolean hideSelf;
    private String myId;

    public GroupChatMemberAdapter(boolean hideSelf) {
        mSelectedUsers = new ArrayList<>();
        this.hideSelf = hideSelf;
        myId = Config.getInstance().getUserId();
    }

    public interface OnItemOperateListener {
        void onItemClick(BaseUserInfo item);
    }

    public void setOnItemOperateListener(OnItemOperateListener l) {
        mOnItemOperateListener = l;
    }

    public void appendList(List<BaseUserInfo> list) {
        if (list == null) {
            return;
        }

        mList.addAll(list);
        tryFilterSelf();
        notifyDataSetChanged();
    }

    /**
     * Adopts the caller's list as the backing list instead of copying it, so tryFilterSelf removes
     * the current user from that same list. Null becomes an empty list.
     */
    public void freshList(List<BaseUserInfo> list) {
        mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }

        tryFilterSelf();
        notifyDataSetChanged();
    }

    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List<String> getSelected() {
        return mSelectedUsers;
    }

    /**
     * Builds a probe BaseUserInfo from myId and relies on its equals to find the match.
     * List.remove drops only the first equal entry, and nothing happens when myId is empty or
     * hideSelf is false.
     */
    private void tryFilterSelf() {
        if (hideSelf && !TextUtils.isEmpty(myId)) {
            BaseUserInfo  info = new BaseUserInfo(myId);
            mList.remove(info);
        }
    }

    @Override
    public GroupChatMemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_group_member, parent, false);
        final ViewHolder vh = new ViewHolder(item);
        vh.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateListener != null) {
                    // The tag holds the position from the last bind. The bounds check guards
                    // against a tag left over after the list shrank, e.g. tag 5 after freshList
                    // with 3 members.
                    int pos = (int)v.getTag();
                    if (pos >= 0 && pos < mList.size()) {
                        mOnItemOperateListener.onItemClick(mList.get(pos));
                    }
                }
            }
        });

        vh.mOperate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BaseUserInfo user = mList.get(position);
        // Tags are refreshed on every bind because the listeners are created once per holder in
        // onCreateViewHolder and learn the row only through the tag.
        holder.itemView.setTag(position);
        holder.mOperate.setTag(position);
        holder.mAvatar.setCircleAvatar(user.getCropAvatar(), user.getVicon(), 14, true);
        holder.mName.setText(user.getName());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are inserted or removed.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView mAvatar;
        TextView mName;

        IconTextView mOperate;

        public ViewHolder(View convertView) {
            super(convertView);
            mAvatar = convertView.findViewById(R.id.avatar);
            mName = convertView.findViewById(R.id.name);
            mOperate = convertView.findViewById(R.id.operate);
        }
    }
}
