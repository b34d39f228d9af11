/*
 * RecyclerView adapter that lists users banned in a chat group, each row showing an avatar, a
 * nickname and an unban button. updateData swaps in the caller's list and redraws, and until it is
 * first called the count is zero. Pressing unban passes that row's BKBanUserDao to the registered
 * OnItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.BKBanUserDao;

import java.util.List;

public class ChatGroupBanListAdapter extends RecyclerView.Adapter<ChatGroupBanListAdapter.ViewHolder> {
    private List<BKBanUserDao> mList;
    private Context mContext;

    public ChatGroupBanListAdapter(Activity context) {
        mContext = context;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BKBanUserDao bean);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_group_ban, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView mAvatar;
        TextView mName;
        TextView mTvUnban;

        public ViewHolder(View view) {
            super(view);
            mAvatar = (VipAvatarView) view.findViewById(R.id.avatar);
            mName = (TextView) view.findViewById(R.id.name);
            mTvUnban = (TextView) view.findViewById(R.id.tv_unban);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null entry returns before anything is set, so a recycled row keeps the name, avatar
        // and unban listener of whatever it showed before.
        final BKBanUserDao bean = mList.get(position);

        if (bean == null)
            return;

        // A null nickname likewise leaves the previous text in a reused row.
        if (bean.getNickName() != null)
            holder.mName.setText(bean.getNickName());

        holder.mAvatar.setCircleAvatar(bean.getAvatar(), "", 15, true);

        // The bean captured at bind time is what gets passed on. Without a registered listener the
        // press does nothing.
        holder.mTvUnban.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(mList == null){
            return 0;
        }else{
            return mList.size();
        }
    }

    public void updateData(List<BKBanUserDao> list){
        // The list reference is kept, not copied, so later changes by the caller need another
        // notify to show.
        mList = list;
        notifyDataSetChanged();
    }
}
