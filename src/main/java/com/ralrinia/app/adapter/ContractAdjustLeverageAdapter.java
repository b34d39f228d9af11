/*
 * Shows leverage options as strings in a RecyclerView and highlights the row whose text equals the
 * current selection. The selection is held as the string selectItem, while defaultSelectPos
 * remembers an index that setData and reset turn back into a string through setSelectItem. A tap
 * updates both values, redraws every row and then tells the registered listener. Because rows are
 * matched by value, two equal strings in the list would both be highlighted.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ContractAdjustLeverageAdapter extends RecyclerView.Adapter<ContractAdjustLeverageAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }

    private OnItemClickListener listener;
    private List<String> list = new ArrayList<>();
    /**
     * Index reapplied by the one-argument setData; a tap overwrites it with the tapped position.
     */
    private int defaultSelectPos;
    /**
     * Text of the highlighted option, or null when nothing is selected; onBindViewHolder compares
     * each row's string against it.
     */
    private String selectItem = null;
    private Context mContext;

    public ContractAdjustLeverageAdapter(Context context, int defaultSelectPos) {
        mContext = context;
        this.defaultSelectPos = defaultSelectPos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_leverage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Storing the position here means a later setData(list) with the same ordering
                // selects the same option again.
                defaultSelectPos = position;
                selectItem = list.get(position);
                // Full refresh, because the previously highlighted row, wherever it is, must lose
                // its background.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(selectItem, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.mLeverage.setText(list.get(position));
        // equals is called on the row string, so a null selectItem leaves every row unhighlighted.
        if (list.get(position).equals(selectItem)) {
            holder.mRoot.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.button_bg_blue_oval_selector));
            holder.mLeverage.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTvX.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            // The background is cleared because holders are recycled and may still carry the
            // selected drawable.
            holder.mRoot.setBackground(null);
            holder.mLeverage.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            holder.mTvX.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given strings into the adapter's own list, then reselects by the stored
     * defaultSelectPos; with a default of 2 and a new list of five entries, the third entry
     * becomes selected.
     */
    public void setData(List<String> list) {
        this.list.clear();
        this.list.addAll(list);
        setSelectItem(defaultSelectPos);
        notifyDataSetChanged();
    }

    /**
     * Uses the passed index for this call only; the field defaultSelectPos keeps its earlier value
     * because the parameter shadows it.
     */
    public void setData(List<String> list, int defaultSelectPos) {
        this.list.clear();
        this.list.addAll(list);
        setSelectItem(defaultSelectPos);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup mRoot;
        TextView mLeverage;
        TextView mTvX;

        public ViewHolder(View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.root);
            mLeverage = itemView.findViewById(R.id.leverage);
            mTvX = itemView.findViewById(R.id.tv_x);
        }
    }

    @Nullable
    public String getSelectItem() {
        return selectItem;
    }

    /**
     * Selects the first entry when the list has any; with an empty list the current selection is
     * left as it is.
     */
    public void reset() {
        defaultSelectPos = 0;
        setSelectItem(defaultSelectPos);
        notifyDataSetChanged();
    }

    /**
     * An index at or past the end, or any index on an empty list, changes nothing; a negative
     * index clears the selection. With three items, 5 is ignored, -1 clears and 1 picks the second
     * string.
     */
    public void setSelectItem(int selectedIndex) {
        if (list != null && !list.isEmpty() && selectedIndex < list.size()) {
            if (selectedIndex < 0) {
                clearSelectedItem();
                return;
            }
            selectItem = list.get(selectedIndex);
            notifyDataSetChanged();
        }
    }

    public void clearSelectedItem() {
        selectItem = null;
        notifyDataSetChanged();
    }
}
