/*
 * Displays leader users from a list of TribeUserSimpleDao in a RecyclerView, binding each row's
 * avatar from the user's VIcon value. Row taps become position callbacks through
 * OnMultiClickListener, which is attached during binding. The listener field is checked only when
 * a tap happens. getItemCount reports 0 while the list is null.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;

import java.util.List;

public class HotLeaderAdapter extends RecyclerView.Adapter<HotLeaderAdapter.ViewHolder> {
    private List<TribeUserSimpleDao> mList;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_hot_leader, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A new listener replaces the previous one on every bind, so a recycled row reports the
        // position it was last bound to. The captured position parameter is why the RecyclerView
        // lint check is suppressed.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        TribeUserSimpleDao mUserSimpleDao = mList.get(position);
        // Null entries are skipped, leaving whatever avatar the recycled view last showed.
        if (mUserSimpleDao != null) {
            holder.mAvatar.setCircleAvatar("", mUserSimpleDao.getVIcon(), 15, true);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the avatar, name, level and copy views once per holder, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        VipAvatarView mAvatar;
        KLevelView mUserLevel;
        AutoScaleTextView mTvCopy;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mTvName = itemView.findViewById(R.id.tv_name);
            mUserLevel = itemView.findViewById(R.id.user_level);
            mTvCopy = itemView.findViewById(R.id.tv_copy);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
