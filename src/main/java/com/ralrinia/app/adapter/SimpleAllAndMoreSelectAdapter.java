/*
 * Drives a selectable grid whose first cell is an "all" option and whose other cells show the
 * items passed to setData, shifted by one position. Item cells toggle membership in an
 * insertion-ordered set. The all cell empties that set and raises a flag instead, so the two kinds
 * of selection exclude each other. Each click, and each setSelectItem call, redraws every cell and
 * then tells the registered SelectListener what changed. Cell views come from getHolderView and
 * are styled by the nested ViewHolder, which subclasses can retarget through getTextViewId.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SimpleAllAndMoreSelectAdapter<T> extends RecyclerView.Adapter<SimpleAllAndMoreSelectAdapter.ViewHolder> {

    public static final int VIEW_TYPE_SELECT_ALL = 1;

    private List<T> list = new ArrayList<>();

    /**
     * LinkedHashSet keeps items in the order they were picked and ignores a second add of an equal
     * item.
     */
    private Set<T> selectItems = new LinkedHashSet<>();

    /**
     * True only after the all cell is chosen; while it is set, every item cell is drawn
     * unselected.
     */
    private boolean selectAll = false;

    private SelectListener<T> listener;

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_SELECT_ALL;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SELECT_ALL) {
            return new AllViewHolder(getHolderView(parent));
        }
        return new ViewHolder(getHolderView(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof AllViewHolder) {
            final AllViewHolder item = (AllViewHolder) holder;
            // Choosing all drops any individual picks before the redraw, and the listener receives
            // the bound position, which is 0 for this cell.
            item.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    selectAll = true;
                    selectItems.clear();
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.selectAll(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The all cell shows a fixed string resource rather than a list element.
            item.updateView(item.itemView.getContext().getString(R.string.public_all_upper_case));
            item.setSelected(selectAll);
        } else {
            // Item cells are offset by one for the all cell, so adapter position 3 shows list
            // element 2.
            final int pos = position - 1;
            final T item = list.get(pos);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Clicking an item that is already picked removes it, otherwise adds it.
                    // Either way the all flag is cleared, so picking every item one by one never
                    // switches back to all.
                    if (selectItems.contains(item)) {
                        selectItems.remove(item);
                    } else {
                        selectItems.add(list.get(pos));
                    }
                    selectAll = false;
                    notifyDataSetChanged();
                    if (listener != null) {
                        // The listener gets the adapter's live set, not a copy, and the list index
                        // rather than the adapter position.
                        listener.selectItem(selectItems, pos);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.updateView(list.get(pos));
            // Picks restored through setSelectItems stay hidden while the all flag is on.
            holder.setSelected(selectAll ? false : selectItems.contains(item));
        }
    }

    protected View getHolderView(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_one_grid, parent, false);
    }

    public void setData(List<T> items) {
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Nullable
    public Set<T> getSelectItem() {
        // Returns the adapter's own set, so changes made by the caller alter the selection without
        // a redraw.
        return selectItems;
    }

    @Nullable
    public void setSelectItems(Set<T> items) {
        // Null or empty input is ignored, so this cannot clear the selection (reset does that);
        // the all flag is left as it is.
        if (items == null || items.isEmpty()) {
            return;
        }
        selectItems.clear();
        selectItems.addAll(items);
        notifyDataSetChanged();
    }

    public void reset() {
        selectItems.clear();
        selectAll = false;
        notifyDataSetChanged();
    }

    /**
     * pos is in adapter coordinates: 0 means all and k means list element k-1. With three items,
     * pos 3 selects element 2 and pos 4 is ignored. Unlike a click, this only adds and never
     * removes, and a negative pos changes nothing because neither branch matches.
     */
    public void setSelectItem(int pos) {
        if (list == null || pos > list.size()) {
            return;
        }
        //pos > 0表示选择具体的item
        if (pos > 0) {
            selectItems.add(list.get(pos - 1));
            selectAll = false;
            notifyDataSetChanged();
            if (listener != null) {
                listener.selectItem(selectItems, pos - 1);
            }
        } else if (pos == 0) {
            selectAll = true;
            selectItems.clear();
            notifyDataSetChanged();
            if (listener != null) {
                listener.selectAll(pos);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the all cell, so an empty list still shows it.
        return list == null ? 1 : list.size() + 1;
    }

    public void setListener(SelectListener<T> listener) {
        this.listener = listener;
    }

    public interface SelectListener<T> {
        void selectItem(Set<T> item, int position);

        void selectAll(int position);
    }

    public static class ViewHolder<T extends Object> extends RecyclerView.ViewHolder {
        private TextView textView;
        /**
         * Holds the state last drawn by setSelected, which is what isSelected reports.
         */
        private boolean selected;

        public ViewHolder(View itemView) {
            super(itemView);
            // getTextViewId runs inside this constructor, so an override must not read subclass
            // fields, which are not yet assigned at that point.
            textView = itemView.findViewById(getTextViewId());
        }

        public void updateView(T model) {
            // The label is the bound item's toString.
            textView.setText(model.toString());
        }

        public void setSelected(boolean selected) {
            if (selected) {
                //选中
                textView.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(Misc.getThemeResource(textView.getContext(), R.attr.coin_filter_btn_unselected));
                textView.setTextColor(textView.getContext().getResources().getColor(Misc.getThemeResource(textView.getContext(), R.attr.text_normal)));
            }
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        @IdRes
        protected int getTextViewId() {
            return R.id.content_text;
        }
    }

    /**
     * Typed to String so updateView takes the localized all label.
     */
    public static class AllViewHolder extends ViewHolder<String> {

        public AllViewHolder(View itemView) {
            super(itemView);
        }
    }
}
