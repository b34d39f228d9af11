/*
 * Shows a list of tribes as rows built from list_item_tribe_recommd. Each row has an avatar, name,
 * K value, member count, intro and a selected marker. When a row is created, the adapter itself is
 * set as its click listener. onBindViewHolder stores the row position as the view tag, and onClick
 * reads that tag back to pass the position to the registered OnItemClickListener. updateList swaps
 * in a new list and redraws every row.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class NoviceTribeListAdapter extends RecyclerView.Adapter<NoviceTribeListAdapter.ViewHolder> implements View.OnClickListener{

    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before updateList is called. After that it
     * holds the caller's list itself, not a copy.
     */
    private List<TribeDao> mTribes = Collections.emptyList();
    /**
     * Stays null until setOnItemClickListener is called. Until then a click is only passed to the
     * analytics helper.
     */
    private OnItemClickListener mOnItemClickListener = null;
    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view , int position);
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        VipAvatarView mVipAvatar;
        TextView mName;
        TextView mMemberInfo;
        TextView mKInfo;
        RichTextView mIntro;
        IconTextView mIcSelected;
        public ViewHolder(View view) {
            super(view);
            mVipAvatar = view.findViewById(R.id.vip_avatar);
            mName = view.findViewById(R.id.name);
            mMemberInfo = view.findViewById(R.id.member_info);
            mKInfo = view.findViewById(R.id.k_info);
            mIntro = view.findViewById(R.id.intro);
            mIcSelected = view.findViewById(R.id.selected);
        }
    }

    public NoviceTribeListAdapter(Context context) {
        mContext = context;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null){
            // The position comes from the tag set in onBindViewHolder, not from the RecyclerView.
            // Unboxing the stored Integer gives the int.
            int position = (int) v.getTag();
            mOnItemClickListener.onItemClick(v, position);
        }
        // Runs whether or not a listener is set, so every row click is reported to the Sensors
        // Data auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    //setter
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * Keeps the caller's list reference and notifies a full data change, so every visible row is
     * bound again.
     */
    public void updateList(List<TribeDao> list){
        mTribes = list;
        notifyDataSetChanged();
    }
    public void clear(){
        mTribes.clear();
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_tribe_recommd, parent, false);
        // One adapter instance listens to every row. It tells rows apart only through the position
        // tag written at bind time.
        view.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is rewritten on every bind, so a recycled row reports its new position when
        // clicked.
        holder.itemView.setTag(position);
        TribeDao tribe = mTribes.get(position);
        if (tribe != null){
            holder.mVipAvatar.setRoundAvatar(tribe.getCropAvatarUrl(), tribe.getVicon(), 5, 18,
                    tribe.getDefaultBadgeTitle(), tribe.getDefaultBadgeIcon(), true);
            holder.mName.setText(tribe.getName());
            holder.mKInfo.setText(String.valueOf(mContext.getString(R.string.tribe_k_value)+tribe.getKVal()));
            holder.mMemberInfo.setText(String.valueOf(mContext.getString(R.string.msg_group_member)+tribe.getMemberCount()));
            // A null or empty intro is set to "" explicitly, so a recycled row does not keep the
            // previous tribe's intro.
            if (Misc.isEmptyOrNull(tribe.getIntro())){
                holder.mIntro.setText("");
            }else {
                holder.mIntro.setText(tribe.getIntro());
            }
            // Both branches set the visibility so a reused row never keeps the marker from an
            // earlier selected tribe.
            if (tribe.isSelected()){
                holder.mIcSelected.setVisibility(View.VISIBLE);
            }else {
                holder.mIcSelected.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The null check covers updateList(null), which would otherwise throw here.
        return mTribes == null ? 0 : mTribes.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes whenever items ahead of it are added
        // or removed.
        return position;
    }
}
