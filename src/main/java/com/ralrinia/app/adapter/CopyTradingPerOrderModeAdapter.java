/*
 * Shows the per-order modes as a single-choice list. Each row shows a title and a description, and
 * the chosen row gets a checked background taken from the theme. mCheckedPosition holds the chosen
 * row and starts at 0, so the first mode appears selected before any tap. A tap moves the
 * selection, rebinds every row so the old highlight clears, and then passes the chosen
 * ConfigTypeDao to the optional listener.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingOrderConfigDao;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CopyTradingPerOrderModeAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The constructor replaces this default with the caller's list reference. A null list gives
     * zero rows.
     */
    private List<CopyTradingOrderConfigDao.ConfigTypeDao> listData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the highlighted row. Only taps change it, and it is not adjusted if the list
     * changes.
     */
    private int mCheckedPosition = 0;

    public CopyTradingPerOrderModeAdapter(Context context, List<CopyTradingOrderConfigDao.ConfigTypeDao> list) {
        this.mContext = context;
        this.listData = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.copy_trading_per_order_mode_item_layout, parent, false);
        return new CopyTradingPerOrderModeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        CopyTradingOrderConfigDao.ConfigTypeDao configTypeDao = listData.get(position);
        CopyTradingPerOrderModeViewHolder pocketEntityViewHolder = (CopyTradingPerOrderModeViewHolder)holder;
        pocketEntityViewHolder.mTitle.setText(configTypeDao.getTitle());
        pocketEntityViewHolder.mDesc.setText(configTypeDao.getDesc());

        // Both backgrounds are set explicitly because holders are recycled. Each is resolved from
        // a theme attribute through Misc.getThemeResource, so it follows the current theme.
        if (mCheckedPosition == position) {
            holder.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.deposit_network_item_checked_bg));
        } else {
            holder.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.deposit_network_item_bg));
        }

        pocketEntityViewHolder.itemView.setOnClickListener(view -> {
            // The selection is updated before the listener runs, so the listener already sees the
            // new highlight state.
            mCheckedPosition = position;
            // A full rebind is used so both the previously checked row and the newly checked row
            // redraw their backgrounds.
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(listData.get(position));
            }
            // Reports the tap to the analytics helper after the selection and listener have run.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * Static holder that caches the title and description views of one mode row.
     */
    public static class CopyTradingPerOrderModeViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle;
        TextView mDesc;


        public CopyTradingPerOrderModeViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mDesc = itemView.findViewById(R.id.desc);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the ConfigTypeDao of the row just tapped, including a tap on the row that was
     * already checked.
     */
    public interface OnItemClickListener {
        void onItemClick(CopyTradingOrderConfigDao.ConfigTypeDao configTypeDao);
    }

}
