/*
 * Shows the three fixed take-profit/stop-loss input modes (option values 1, 2 and 3) as selectable
 * rows. The row whose value equals the select type given to the constructor gets the checked
 * background, and every other row gets the normal one. A tap hands the tapped row's option value
 * to the registered listener. The selection is fixed at construction: no method changes
 * mSelectType, so a new choice shows only if the caller builds a new adapter.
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
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AdvancedPriceSelectAdapter extends RecyclerView.Adapter {
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Option value (1–3) to highlight, compared directly against list entries in onBindViewHolder.
     */
    private int mSelectType;
    /**
     * Holds option values, not indices; row i holds value i + 1.
     */
    private List<Integer> listData = new ArrayList<>();

    public AdvancedPriceSelectAdapter(Context mContext, int selectType) {
        this.mContext = mContext;
        this.mSelectType = selectType;
        // The list starts empty, so clear() has no effect here; the three adds fix both the row
        // order and the item count at 3.
        listData.clear();
        // 1: price offset, 2: PnL, 3: ROI
        listData.add(1);
        listData.add(2);
        listData.add(3);
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        TextView itemInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            itemInfo = itemView.findViewById(R.id.item_info);
        }

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.advanced_price_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String typeText;
        String typeInfo;
        // The boxed value unboxes in the switch and in the comparison with mSelectType below.
        final Integer item = listData.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        switch (item) {
            case 1: {
                typeText = mContext.getResources().getString(R.string.futures_tpsl_offset);
                typeInfo = mContext.getResources().getString(R.string.futures_tpsl_offset3);
            }
            break;
            case 2: {
                typeText = mContext.getResources().getString(R.string.futures_tpsl_pnl);
                typeInfo = mContext.getResources().getString(R.string.futures_tpsl_pnl3);
            }
            break;
            case 3: {
                typeText = mContext.getResources().getString(R.string.futures_tpsl_roi);
                typeInfo = mContext.getResources().getString(R.string.futures_tpsl_roi3);
            }
            break;
            // Any value outside 1–3 falls back to the price-offset texts, the same as option 1.
            default: {
                typeText = mContext.getResources().getString(R.string.futures_tpsl_offset);
                typeInfo = mContext.getResources().getString(R.string.futures_tpsl_offset3);
            }
        }
        viewHolder.itemName.setText(typeText);
        viewHolder.itemInfo.setText(typeInfo);
        // Compares the option value, not the row index: with select type 2 the middle row
        // (position 1) is highlighted.
        if (mSelectType == item) {
            // Misc.getThemeResource resolves the theme attribute to a drawable resource, so the
            // highlight follows the active theme.
            holder.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.deposit_network_item_checked_bg));
        } else {
            holder.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.deposit_network_item_bg));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Passes the option value, not the row index: tapping position 2 delivers 3.
                    onItemClickListener.onItemClick(listData.get(position));
                }
                // Tracking runs after the listener and runs even when no listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(listData == null) return 0;
        return listData.size();
    }

    public interface OnItemClickListener {
        /**
         * Receives the option value from listData, as described at the click handler above.
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
