/*
 * Shows a list of tribes, each as a rounded VIP avatar and a name, and reports a tap on a row as
 * that tribe's gid. The constructor's list is used as is, so getItemCount and onBindViewHolder
 * read whatever that list holds, and a null list counts as zero rows. A tap changes the row's
 * background and calls the listener only when one is set, and the click is passed to the analytics
 * tracker either way.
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
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChooseShareTribeAdapter extends RecyclerView.Adapter<ChooseShareTribeAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this initial empty list with the caller's list, which may be null;
     * getItemCount guards for that.
     */
    private List<TribeDao> mTribesData = new ArrayList<>();

    public ChooseShareTribeAdapter(Context context, List<TribeDao> tribesData) {
        mContext = context;
        mTribesData = tribesData;
    }

    // 点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, String gid);
    }
    /**
     * Set through setOnItemClickListener; while it is null, taps change nothing on screen but are
     * still tracked.
     */
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        if(mTribesData == null) {
            return 0;
        }
        return mTribesData.size();
    }

    @Override
    public ChooseShareTribeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_choose_tribe, parent, false);
        ChooseShareTribeAdapter.ViewHolder viewHolder = new ChooseShareTribeAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChooseShareTribeAdapter.ViewHolder holder, int position) {
        final TribeDao item = mTribesData.get(position);
        // A null entry still counts as a row but is left unbound, so a recycled holder keeps the
        // text, avatar and click listener of the tribe it showed before.
        if(item == null) {
            return;
        }
        holder.name.setText(item.getName());
        holder.avatar.setRoundAvatar(item.getCropAvatarUrl(), item.getVicon(), 5, 12,
                item.getDefaultBadgeTitle(), item.getDefaultBadgeIcon(), true);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    // The background comes from the theme's background3 attribute and is set
                    // before the listener runs; onBindViewHolder does not set it back when the row
                    // is rebound.
                    v.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.background3));
                    mOnItemClickListener.onItemClick(v, item.getGid());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View layout;
        VipAvatarView avatar;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            avatar = itemView.findViewById(R.id.vip_avatar);
            name = itemView.findViewById(R.id.name);
        }
    }
}
