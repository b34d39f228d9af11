/*
 * Lists pending join requests for batch review; each row has a checkbox, an avatar, a nickname
 * with VIP icon and an optional remark. Selection is stored on each entry's user info through
 * setSelected, so it survives row recycling and can be read back from the list the host passed to
 * updateList. Each checkbox tap flips that flag and then calls changeSelectedAllStatus, so the
 * host can recompute its select-all state. Row taps go to onItemClick with the bind-time position.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Collections;
import java.util.List;

public class TribeMembersPendingBatchAdapter extends RecyclerView.Adapter<TribeMembersPendingBatchAdapter.ViewHolder> {

    private List<TribeMemberUserDao> mList;
    private Context mContext;

    public TribeMembersPendingBatchAdapter(Context context) {
        this.mList = Collections.EMPTY_LIST;
        this.mContext = context;
    }

    private OnClickListener itemListener;
    public void setOnClickListener(OnClickListener listener) {
        this.itemListener = listener;
    }

    public void updateList(List<TribeMemberUserDao> dao) {
        // Keeps the caller's list itself, so the caller sees selection changes from checkbox taps
        // on the same entry objects; visible rows change only after a notify call.
        this.mList = dao;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_tribe_members_pending_patch, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TribeMemberUserDao tribeMemberUserDao = mList.get(position);
        // A null entry is skipped, and the recycled row keeps whatever it showed last.
        if (tribeMemberUserDao == null) return;

        holder.mNameWithVip.initNameAndVip(tribeMemberUserDao.getNickname(), tribeMemberUserDao.getUserInfo().getVicon(), 16);
        // Both branches set visibility because holders are reused; without the GONE branch an
        // earlier entry's remark would stay visible.
        if (Misc.isEmptyOrNull(tribeMemberUserDao.getInfo())) {
            holder.mRemark.setVisibility(View.GONE);
        } else {
            holder.mRemark.setVisibility(View.VISIBLE);
            holder.mRemark.setText(tribeMemberUserDao.getInfo());
        }

        // The default avatar is passed for both fallback images, so a row never shows a blank
        // avatar slot.
        BKGlideHelper.loadCircleImage(mContext, tribeMemberUserDao.getCropAvatar(),
                R.drawable.image_default_avatar, R.drawable.image_default_avatar, holder.mAvatar);
        // The checked state is restored from the model on each bind, because a recycled checkbox
        // still shows its previous entry's state.
        holder.mCheckbox.setChecked(tribeMemberUserDao.getUserInfo().getSelected());
        holder.mCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model flag is flipped instead of reading the checkbox, so the model stays
                // the single source of selection; an entry whose flag is false becomes true after
                // one tap.
                if (tribeMemberUserDao.getUserInfo().getSelected()) {
                    //修改数据
                    tribeMemberUserDao.getUserInfo().setSelected(false);
                } else {
                    tribeMemberUserDao.getUserInfo().setSelected(true);
                }
                if (itemListener != null) {
                    // Called after the flag changes, so the host sees the new value when it scans
                    // the list.
                    itemListener.changeSelectedAllStatus();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.mLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemClick(position, view);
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
        return i;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mLayout;
        CheckBox mCheckbox;
        ImageView mAvatar;
        NameWithVipView mNameWithVip;
        TextView mRemark;
        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.layout);
            mCheckbox = itemView.findViewById(R.id.checkbox);
            mAvatar = itemView.findViewById(R.id.avatar);
            mNameWithVip = itemView.findViewById(R.id.name_and_vip);
            mRemark = itemView.findViewById(R.id.remark);
        }
    }

    //自定义的item监听事件
    public interface OnClickListener {
        void onItemClick(int position, View view);

        /**
         * Called after every checkbox tap, once the tapped entry's selected flag has been updated.
         */
        void changeSelectedAllStatus();
    }

}
