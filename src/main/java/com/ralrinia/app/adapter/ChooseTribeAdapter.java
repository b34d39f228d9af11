/*
 * Lists tribes as avatar-and-name rows and reports a tap as the row's position. The adapter itself
 * is the click listener of every row view: onCreateViewHolder attaches it, onBindViewHolder stores
 * the current position in the view's tag, and onClick reads that tag back and hands it to the
 * listener. Rows arrive later through updateList, which swaps in the given list and redraws
 * everything; until then the list is empty.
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
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

// 选择部落Adapter
public class ChooseTribeAdapter extends RecyclerView.Adapter<ChooseTribeAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Holds the list object last passed to updateList, not a copy; a null list yields zero rows.
     */
    private List<TribeDao> mTribes = Collections.emptyList();

    private OnItemClickListener mOnItemClickListener = null;
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // With no listener set, a tap is only recorded by the analytics tracker.
        if (mOnItemClickListener != null) {
            // 注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so an id names a slot in the list rather than a
        // particular tribe.
        return position;
    }

    @Override
    public int getItemCount() {
        if (mTribes == null) {
            return 0;
        }
        return mTribes.size();
    }


    public ChooseTribeAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<TribeDao> tribes) {
        mTribes = tribes;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the very list last passed to updateList, so the caller holding that list sees it
        // cleared too.
        mTribes.clear();
        notifyDataSetChanged();
    }

    @Override
    public ChooseTribeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_choose_tribe, parent, false);
        view.setOnClickListener(this);
        ChooseTribeAdapter.ViewHolder holder = new ChooseTribeAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChooseTribeAdapter.ViewHolder holder, int position) {
        // The tag is set before the null check, so the row of a null entry still reports its
        // position when tapped.
        holder.itemView.setTag(position);
        TribeDao tribe = mTribes.get(position);
        if(tribe != null) {
            holder.mVipAvatar.setRoundAvatar(tribe.getCropAvatarUrl(), tribe.getVicon(), 5, 18,
                    tribe.getDefaultBadgeTitle(), tribe.getDefaultBadgeIcon(), true);
            holder.mName.setText(tribe.getName());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        VipAvatarView mVipAvatar;
        TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mVipAvatar = (VipAvatarView) itemView.findViewById(R.id.vip_avatar);
            mName = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
