/*
 * Lists blacklisted tribe members, showing each one's nickname and an avatar with its VIP icon.
 * The host fills the list with updateList and must refresh the adapter separately, because no
 * notify call is made there. Taps on a row and on its operate icon are passed to the
 * OnClickListener together with the row's bind-time position, through OnMultiClickListener
 * handlers.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMemberUserDao;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Collections;
import java.util.List;

public class TribeMembersBlacklistAdapter extends RecyclerView.Adapter<TribeMembersBlacklistAdapter.ViewHolder> {

    private List<TribeMemberUserDao> mList;
    private Context mContext;

    public TribeMembersBlacklistAdapter(Context context) {
        // Empty until updateList, so the list shows no rows at first.
        this.mList = Collections.EMPTY_LIST;
        this.mContext = context;
    }

    private OnClickListener itemListener;
    public void setOnClickListener(OnClickListener listener) {
        this.itemListener = listener;
    }

    public void updateList(List<TribeMemberUserDao> dao) {
        // Swaps the list reference only; a notify call is still needed before visible rows change.
        this.mList = dao;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_tribe_members_blacklist, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TribeMemberUserDao item = mList.get(position);
        // For a null entry the recycled row keeps the views and click handlers from its last bind.
        if (item == null) return;
        
        holder.mNameWithVip.setText(item.getNickname());
        // The VIP icon is read from the nested user info, so each entry is expected to carry one.
        holder.mAvatar.setCircleAvatar(item.getCropAvatar(), item.getUserInfo().getVicon(),14, true);
        holder.mLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (itemListener != null) {
                    // position is fixed when the row binds and is renewed only when the row is
                    // bound again.
                    itemListener.onItemClick(position, view);
                }
            }
        });
        holder.mOperate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemMoreClick(position, view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids equal adapter positions, so they shift when the list changes.
        return i;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView mAvatar;
        TextView mNameWithVip;
        IconTextView mOperate;
        RelativeLayout mLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.layout);
            mAvatar = itemView.findViewById(R.id.avatar);
            mNameWithVip = itemView.findViewById(R.id.name_and_vip);
            mOperate = itemView.findViewById(R.id.operate);
        }
    }

    //自定义的item监听事件
    public interface OnClickListener {
        /**
         * Both callbacks receive the bind-time position first and the tapped view second.
         */
        void onItemClick(int position, View view);
        void onItemMoreClick(int position, View view);
    }

}
