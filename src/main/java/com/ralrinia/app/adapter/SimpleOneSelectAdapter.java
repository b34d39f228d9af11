/*
 * Drives a grid that highlights a single selected element, stored by value and matched to each
 * cell's item with equals. Clicks, setData and reset all record the element, redraw every cell and
 * notify the SelectListener, so the listener fires when data loads as well as on taps. The index
 * of the last tapped cell is remembered and reused the next time data is replaced without an
 * explicit position.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SimpleOneSelectAdapter<T> extends RecyclerView.Adapter<SimpleOneSelectAdapter.ViewHolder> {

    private List<T> list = new ArrayList<>();

    /**
     * Null until data arrives, and it stays null if the first setData gets an empty list.
     */
    private T selectItem = null;

    private SelectListener<T> listener;

    /**
     * Index that setData(items) selects. A click overwrites it: tapping cell 2 and then loading a
     * new list selects that list's element 2.
     */
    private int defaultSelectPos = 0;

    public SimpleOneSelectAdapter(int defaultSelectPos) {
        this.defaultSelectPos = defaultSelectPos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getHolderView(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; each click ends in
                // notifyDataSetChanged, which rebinds all cells with current positions.
                defaultSelectPos = position;
                selectItem = list.get(position);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.selectItem(selectItem, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.updateView(list.get(position));
        // Selection is by equality, so any element equal to the selected one is highlighted too.
        holder.setSelected(list.get(position).equals(selectItem));
    }

    protected View getHolderView(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_one_grid, parent, false);
    }

    public void setData(List<T> items) {
        list.clear();
        list.addAll(items);
        // If the stored index is past the new list's end, setSelectItem returns early and the
        // previous element stays in selectItem.
        setSelectItem(defaultSelectPos);
        notifyDataSetChanged();
    }

    public void setData(List<T> items, int pos) {
        list.clear();
        list.addAll(items);
        setSelectItem(pos);
        notifyDataSetChanged();
    }

    @Nullable
    public T getSelectItem() {
        return selectItem;
    }

    public void reset() {
        defaultSelectPos = 0;
        // Goes back to the first element, and through setSelectItem also calls the listener.
        setSelectItem(0);
        notifyDataSetChanged();
    }

    public void setSelectItem(int pos) {
        // Out-of-range positions and empty lists return without clearing the current choice or
        // calling the listener.
        if (list == null || list.isEmpty() || pos >= list.size()) {
            return;
        }
        selectItem = list.get(pos);
        notifyDataSetChanged();
        if (listener != null) {
            listener.selectItem(selectItem, pos);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setListener(SelectListener<T> listener) {
        this.listener = listener;
    }

    public interface SelectListener<T> {
        void selectItem(T item, int position);
    }

    public static class ViewHolder<T extends Object> extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(getTextViewId());
        }

        public void updateView(T model) {
            textView.setText(model.toString());
        }

        public void setSelected(boolean selected) {
            if (selected) {
                // The selected background comes from a theme attribute, resolved for the current
                // theme through Misc.getThemeResource.
                textView.setBackgroundResource(Misc.getThemeResource(textView.getContext(), R.attr.button_bg_blue_oval_selector));
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(Misc.getThemeResource(textView.getContext(), R.attr.coin_filter_btn_unselected));
                textView.setTextColor(textView.getContext().getResources().getColor(Misc.getThemeResource(textView.getContext(), R.attr.text_normal)));
            }
        }

        @IdRes
        protected int getTextViewId() {
            return R.id.content_text;
        }
    }
}
