/*
 * Drives a filter list whose first row is a fixed "All" entry and whose other rows show the
 * setData items as their toString text. The selectAll flag and the selectItems set together decide
 * what is highlighted. Clicking "All" clears the set. Clicking an item toggles it in the set, and
 * an empty set returns the list to "All". Each change redraws every row and then calls the
 * SelectListener's selectAll or selectItem, the latter with the current set. Adapter positions run
 * one ahead of list indexes.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearchAllAndMoreSelectAdapter<T> extends RecyclerView.Adapter<SearchAllAndMoreSelectAdapter.ViewHolder> {
    private List<T> list;
    private SelectListener<T> listener;
    /**
     * The LinkedHashSet keeps the order of selection, so the set handed to the listener lists
     * items in the order they were chosen; setSelectItems may swap in the caller's own set or
     * null.
     */
    private Set<T> selectItems;
    public static final int VIEW_TYPE_SELECT_ALL = 1;
    /**
     * True means "All" is highlighted and no item row is, whatever the set holds.
     */
    private boolean selectAll = true;

    public SearchAllAndMoreSelectAdapter() {
        this.list = new ArrayList<>();
        selectItems = new LinkedHashSet<>();
    }

    /**
     * 获取Item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the "All" row; every other row gets the default type 0, which
        // differs from VIEW_TYPE_SELECT_ALL.
        if (position == 0)
            return VIEW_TYPE_SELECT_ALL;
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        // Both kinds of row use the same layout; only the holder class differs, and
        // onBindViewHolder tells the rows apart by that class.
        if (viewType == VIEW_TYPE_SELECT_ALL)
            return new AllViewHolder(getHolderView(parent));
        else
            return new SearchAllAndMoreSelectAdapter.ViewHolder<T>(getHolderView(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        if (holder instanceof AllViewHolder) {  //all
            AllViewHolder allViewHolder = (AllViewHolder) holder;
            allViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The set is cleared as well as the flag raised, so a later item click does
                    // not start from stale selections.
                    selectAll = true;
                    if (selectItems != null) {
                        selectItems.clear();
                    }
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.selectAll(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            allViewHolder.updateView(allViewHolder.itemView.getContext().getString(R.string.public_all_upper_case));
            allViewHolder.setSelected(selectAll);
        } else {
            // Shifts from adapter position to list index, e.g. position 3 shows list.get(2).
            final int pos = position - 1;
            final T item = list.get(pos);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (selectItems == null) {    //防空
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // A second click on a selected item removes it again.
                    if (selectItems.contains(item)) {
                        selectItems.remove(item);
                    } else {
                        selectItems.add(list.get(pos));
                    }
                    // Removing the last selected item falls back to "All" and reports selectAll(0)
                    // instead of a selectItem call with an empty set.
                    if (selectItems.size() == 0) {
                        selectAll = true;
                        if (listener != null) {
                            listener.selectAll(0);
                        }
                    } else {
                        selectAll = false;
                        if (listener != null) {
                            listener.selectItem(selectItems, pos);
                        }
                    }
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.updateView(list.get(pos));
            // While "All" is active no item row is highlighted, even if the set still holds
            // entries.
            holder.setSelected(selectAll ? false : selectItems.contains(item));
        }
    }

    public View getHolderView(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_search_select, parent, false);
    }

    /**
     * 设置数据列表
     */
    public void setData(List<T> list) {
        // Copies into the adapter's own list, so the caller's list can change afterwards without
        // affecting the rows.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Nullable
    public Set<T> getSelectItem() {
        return this.selectItems;
    }

    /**
     * 设置选中的条目集合
     */

    public void setSelectItems(Set<T> data) {
        // Keeps the given set itself and does not redraw; a null or empty set means "All".
        this.selectItems = data;
        if (data != null && data.size() > 0) {
            selectAll = false;
        } else {
            selectAll = true;
        }
    }

    /**
     * 重置，全选为选中状态
     */
    public void reset() {
        if (selectItems != null) {
            selectItems.clear();
        }
        selectAll = true;
        notifyDataSetChanged();
    }

    /**
     * 选中指定位置
     */
    public void setSelectItem(int position) {
        // Takes an adapter position, so list.size() is still valid and maps to the last item.
        // Larger positions are ignored, and negative ones pass both branches below without any
        // change.
        if (list == null || list.isEmpty() || position > list.size()) {    // 防空
            return;
        }
        if (selectItems == null) {
            selectItems = new LinkedHashSet<>();
        }

        // Adds rather than toggles, so choosing an already selected item leaves the set as it is
        // but still notifies the listener.
        if (position > 0) {
            selectAll = false;
            selectItems.add(list.get(position - 1));
            notifyDataSetChanged();
            if (listener != null)
                listener.selectItem(selectItems, position - 1);
        } else {
            if (position == 0) {    //全部
                selectAll = true;
                selectItems.clear();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.selectAll(position);
                }
            }
        }
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        // One extra row for "All", shown even when there are no items.
        return list == null ? 1 : list.size() + 1;
    }

    public void setListener(SelectListener<T> listener) {
        this.listener = listener;
    }

    public interface SelectListener<T> {
        void selectAll(int position);

        //itemList选中的数据
        void selectItem(Set<T> itemList, int position);
    }

    public static class ViewHolder<T> extends RecyclerView.ViewHolder {

        private TextView textView;
        private boolean selected;

        public ViewHolder(View view) {
            super(view);

            textView = view.findViewById(getTextViewId());
        }

        @IdRes
        protected int getTextViewId() {
            return R.id.content_text;
        }

        public void updateView(T data) {
            textView.setText(data.toString());
        }

        /**
         * Switches background and text colour between the theme's selected and unselected styles,
         * and records the state for isSelected.
         */
        public void setSelected(boolean selected) {
            if (selected) {
                textView.setBackground(textView.getContext().getResources().getDrawable(Misc.getThemeResource(textView.getContext(), R.attr.notice_item_selected)));
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.blue));
            } else {
                textView.setBackgroundResource(Misc.getThemeResource(textView.getContext(), R.attr.coin_filter_btn_unselected));
                textView.setTextColor(textView.getContext().getResources().getColor(Misc.getThemeResource(textView.getContext(), R.attr.text_normal)));
            }
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Used only for the "All" row, whose label comes from a string resource.
     */
    public static class AllViewHolder extends ViewHolder<String> {
        public AllViewHolder(View view) {
            super(view);
        }
    }

}
