/*
 * Shows a generic list of options as text rows, labelling each item with its toString. The row at
 * selectedPosition is coloured blue and every other row uses the themed normal text colour. A tap
 * records the tapped item and reports it with its position to the listener. The tap does not move
 * the highlight; the caller does that with setSelectedPosition.
 */
package com.ralrinia.app.adapter;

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

public class CommonBottomOperateAdapter<T> extends RecyclerView.Adapter<CommonBottomOperateAdapter.ViewHolder<T>> {
    private SelectListener<T> listener;
    private Context mContext;

    public CommonBottomOperateAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * setData copies into this list, so it is never null and later changes to the caller's list
     * are not seen.
     */
    private List<T> list = new ArrayList<>();
    private T selectItem = null;
    /**
     * The highlighted index starts at the first row and changes only through setSelectedPosition.
     */
    private int selectedPosition = 0;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder<T>(getHolderView(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder<T> holder, final int position) {
        // The position is captured at bind time. Every data change here goes through
        // notifyDataSetChanged, which rebinds rows with their current positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                selectItem = list.get(position);
                if (listener != null) {
                    listener.selectItem(selectItem, position);
                }
                // Reports the click to the Sensors Data analytics SDK after the listener has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.updateView(list.get(position));

        if (position == selectedPosition) {
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else {
            holder.textView.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }
    }

    private View getHolderView(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_bottom_operate, parent, false);
    }

    public void setData(List<T> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Nullable
    public T getSelectItem() {
        // Null until the first tap; setData does not reset it.
        return selectItem;
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }

    }

    public static class ViewHolder<T> extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.content);
        }

        public void updateView(T t) {
            // Calls toString on each item, so list items must not be null.
            textView.setText(t.toString());
        }
    }

    public void setListener(SelectListener<T> listener) {
        this.listener = listener;
    }

    public interface SelectListener<T> {
        void selectItem(T t, int position);
    }
}
