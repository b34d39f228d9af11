/*
 * Lists pending join requests for one-at-a-time review; each row shows an avatar, a nickname with
 * VIP icon, an optional remark and a pass button. The host supplies entries with updateList and
 * refreshes the adapter separately. A row tap goes to onItemClick and a pass-button tap goes to
 * onButtonClick, both with the position the row had when it was bound.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMemberUserDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;

import java.util.Collections;
import java.util.List;

public class TribeMembersPendingSingleAdapter extends RecyclerView.Adapter<TribeMembersPendingSingleAdapter.ViewHolder> {

    // 审核列表中的单个待审核用户

    private List<TribeMemberUserDao> mList;
    private Context mContext;

    public TribeMembersPendingSingleAdapter(Context context) {
        // Empty until updateList, so getItemCount is 0 at first.
        this.mList = Collections.EMPTY_LIST;
        this.mContext = context;
    }

    private OnClickListener itemListener;
    public void setOnClickListener(OnClickListener listener) {
        this.itemListener = listener;
    }

    public void updateList(List<TribeMemberUserDao> dao) {
        // Only the reference is replaced; call a notify method afterwards so visible rows rebind.
        this.mList = dao;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_tribe_members_pending_single, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TribeMemberUserDao tribeMemberUserDao = mList.get(position);
        // A null entry is skipped, leaving the recycled row with its previous content and
        // handlers.
        if (tribeMemberUserDao == null) return;

        holder.mNameWithVip.initNameAndVip(tribeMemberUserDao.getNickname(), tribeMemberUserDao.getUserInfo().getVicon(), 16);
        // Visibility is set in both branches because a reused holder may still show an earlier
        // entry's remark.
        if (Misc.isEmptyOrNull(tribeMemberUserDao.getInfo())) {
            holder.mRemark.setVisibility(View.GONE);
        } else {
            holder.mRemark.setVisibility(View.VISIBLE);
            holder.mRemark.setText(tribeMemberUserDao.getInfo());
        }

        // The default avatar is passed for both fallback images, so a missing or failed avatar
        // still shows a picture.
        BKGlideHelper.loadCircleImage(mContext, tribeMemberUserDao.getCropAvatar(),
                R.drawable.image_default_avatar, R.drawable.image_default_avatar, holder.mAvatar);

        holder.mLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemClick(position, view);
                }
            }
        });
        // The pass button reports through its own callback, so the host can tell it apart from a
        // tap on the row.
        holder.mPass.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (itemListener != null) {
                    itemListener.onButtonClick(position, view);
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
        // Ids equal positions, so they shift when entries are removed.
        return i;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mLayout;
        ImageView mAvatar;
        NameWithVipView mNameWithVip;
        TextView mRemark;
        Button mPass;
        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.layout);
            mAvatar = itemView.findViewById(R.id.avatar);
            mNameWithVip = itemView.findViewById(R.id.name_and_vip);
            mRemark = itemView.findViewById(R.id.remark);
            mPass = itemView.findViewById(R.id.pass);
        }
    }

    //自定义的item监听事件
    public interface OnClickListener {
        void onItemClick(int position, View view);
        /**
         * Gets the bind-time position of the row whose pass button was tapped; the host finds the
         * entry at that index in its own list.
         */
        void onButtonClick(int position, View view);
    }

}
