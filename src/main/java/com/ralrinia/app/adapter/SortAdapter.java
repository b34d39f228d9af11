/*
 * Shows category rows split by a divider row whose title is "title": rows above it are the chosen
 * set and rows below are available to add. getLimit finds that divider on each call. Bind, click
 * and long press all compare a row's position with it to pick colors, to ask the listener to
 * delete or add, and to allow dragging. Dragging is switched through the shared
 * SortItemTouchHelperCallback, which has to be set before a long press. Rows marked uneditable
 * ignore clicks and never drag.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetCategoriesTask;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ItemViewHolder> {
    /**
     * Set only through upData, which keeps the caller's list rather than a copy; getLimit, binding
     * and clicks all index into it.
     */
    private List<GetCategoriesTask.Categorie.CategoriesBean> mList;
    private Context mContext;
    private SortItemTouchHelperCallback callback;

    public interface Listener {
        void onItemDelete(int pos);
        void onItemAdd(int pos);
        void startDragItem(RecyclerView.ViewHolder viewHolder);
    }

    private Listener listener;


    public SortAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_sort_content, parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.itemView.setTag(position);
        GetCategoriesTask.Categorie.CategoriesBean categorie = mList.get(position);
        // Uneditable rows keep the plain background wherever they sit. The row at the limit index
        // also gets the plain background.
        if (categorie.getUneditable() == 1 || position == getLimit()) {
            holder.add.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            holder.add.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.background1)));
        } else if (position < getLimit()) {
            holder.add.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            holder.add.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.sort_item_background_selected)));
        } else if (position > getLimit()) {
            holder.add.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
            holder.add.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.sort_item_background_delete)));
        }
        // Binds the category to the layout's data-binding variable, then executes at once so the
        // row shows the new data before it is drawn or recycled.
        holder.getBinding().setVariable(28, categorie);
        holder.getBinding().executePendingBindings();
    }


    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        return mList.size();
    }


    public boolean isEmpty() {
        return mList == null || mList.isEmpty();
    }

    /**
     * Keeps the given list itself and redraws every row; the divider position is found again from
     * it on each call to getLimit.
     */
    public void upData(List<GetCategoriesTask.Categorie.CategoriesBean> datas) {
        this.mList = datas;
        notifyDataSetChanged();
    }

    public List<GetCategoriesTask.Categorie.CategoriesBean> getmList() {
        return mList;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallback(SortItemTouchHelperCallback callback) {
        this.callback = callback;
    }

    /**
     * A linear scan returns the index of the first row whose title is exactly "title". With no
     * such row it returns 0, which makes row 0 the divider for coloring and clicks. A list must
     * already have been set through upData.
     */
    public int getLimit() {
        for (int i = 0; i < mList.size(); i++) {
            boolean result = "title".equals(mList.get(i).getTitle());
            if (result) {
                return i;
            }
        }
        return 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private TextView add;


        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            add = binding.getRoot().findViewById(R.id.content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position comes from the tag set in onBindViewHolder.
                    int position = (int) v.getTag();
                    GetCategoriesTask.Categorie.CategoriesBean categorie = mList.get(position);
                    // Uneditable rows still report the click to the analytics helper but trigger
                    // no add or delete.
                    if (categorie.getUneditable() == 1) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    int limit = getLimit();
                    if (listener != null) {
                        // Tapping the divider row itself, where the position equals the limit,
                        // asks the listener for nothing.
                        if (position < limit) {
                            listener.onItemDelete(position);
                        } else if (position > limit) {
                            listener.onItemAdd(position);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press always consumes the event by returning true.
                    int position = (int) v.getTag();
                    GetCategoriesTask.Categorie.CategoriesBean categorie = mList.get(position);
                    if (categorie.getUneditable() == 1) {
                        // Drag permission lives in the shared callback given through setCallback,
                        // so that has to be set before any long press.
                        callback.setCanDrag(false);
                        return true;
                    }
                    if (listener != null) {
                        // Only rows above the divider can be dragged; startDragItem hands this
                        // holder to the listener.
                        if (position < getLimit()) {
                            callback.setCanDrag(true);
                            listener.startDragItem(ItemViewHolder.this);
                        } else {
                            callback.setCanDrag(false);
                        }
                    }
                    return true;
                }
            });
        }

        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
