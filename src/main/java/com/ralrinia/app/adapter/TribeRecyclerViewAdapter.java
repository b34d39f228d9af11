/*
 * Shows a list of tribes, each row with an avatar, a name and an unread-content badge, from a list
 * handed in through updateList, which replaces the whole list and redraws every row.
 * onBindViewHolder stores each row's position in the item view's tag. The adapter is registered as
 * the click listener of every row inflated in onCreateViewHolder, and it reads that tag back to
 * tell the item listener which row was tapped. The owner mark on an avatar depends on
 * setShowTribeOwner together with the user id given to the second constructor.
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
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

/**
 * 部落adapter
 */
public class TribeRecyclerViewAdapter extends RecyclerView.Adapter<TribeRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Starts as an immutable empty list, so getItemCount returns 0 before the first updateList.
     * updateList may later store null, which getItemCount also counts as 0.
     */
    private List<TribeDao> mTribeDaos = Collections.emptyList();

    private Context mContext;
    /**
     * Off by default. With the first constructor userId stays null, so no avatar gets the owner
     * mark even when this is turned on.
     */
    private boolean isShowTribeOwner;
    private String userId;

    public TribeRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public TribeRecyclerViewAdapter(Context context, String userId) {
        mContext = context;
        this.userId = userId;
    }

    /**
     * 更换新的list
     */
    public void updateList(List<TribeDao> mTribeDaos) {
        // The caller's list is kept by reference, so later changes to it show only after another
        // notify.
        this.mTribeDaos = mTribeDaos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_tribe, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    private OnItemClickListener mOnItemClickListener = null;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The position comes from the tag set in onBindViewHolder. After the listener runs,
            // that row is rebound, so whatever the listener changed in its entry is drawn.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            notifyItemChanged((Integer) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);

        // Only the first row gets a 15dp left inset, and every row gets 10dp on the right.
        if (position == 0) {
            holder.itemView.setPadding(Misc.dpToPx(15), 0, Misc.dpToPx(10), 0);
        } else {
            holder.itemView.setPadding(0, 0, Misc.dpToPx(10), 0);
        }

        TribeDao tribeDao = mTribeDaos.get(position);
        // A null entry leaves the row with only its tag and padding updated.
        if (tribeDao == null) {
            return;
        }

        if (tribeDao.getNewContents() > 0) {
            holder.mNewInfo.setVisibility(View.VISIBLE);
            // The count is capped in the text: 150 shows as "99+", while 42 shows as "42". Zero or
            // a negative count hides the badge.
            if (tribeDao.getNewContents() > 99) {
                holder.mNewInfo.setText(mContext.getString(R.string.tribe_news_update, "99+"));
            } else {
                holder.mNewInfo.setText(mContext.getString(R.string.tribe_news_update, String.valueOf(tribeDao.getNewContents())));
            }
        } else {
            holder.mNewInfo.setVisibility(View.GONE);
        }

        String avatar = tribeDao.getCropAvatarUrl();
        holder.mVipAvatar.setRoundAvatar(
                avatar,
                tribeDao.getVicon(),
                5,
                15,
                tribeDao.getDefaultBadgeTitle(),
                tribeDao.getDefaultBadgeIcon(),
                true);
        holder.mVipAvatar.resetBadgeOffset();
        // True only when owner display is on, a non-empty user id was given, and that id equals
        // the tribe's user id.
        holder.mVipAvatar.setTribeOwner(
                isShowTribeOwner
                        && !Misc.isEmptyOrNull(userId)
                        && userId.equals(tribeDao.getUserid())
        );
        holder.mName.setText(tribeDao.getName());
    }

    @Override
    public int getItemCount() {
        if (mTribeDaos == null) {
            return 0;
        }
        return mTribeDaos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView mVipAvatar;
        TextView mName;
        RelativeLayout mAvatarLayout;
        TextView mNewInfo;

        public ViewHolder(View view) {
            super(view);
            mVipAvatar = (VipAvatarView) view.findViewById(R.id.vip_avatar);
            mName = (TextView) view.findViewById(R.id.name);
            mAvatarLayout = (RelativeLayout) view.findViewById(R.id.vip_avatar_layout);
            mNewInfo = (TextView) view.findViewById(R.id.new_info);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setShowTribeOwner(boolean isShowTribeOwner) {
        this.isShowTribeOwner = isShowTribeOwner;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
