/*
 * Shows a reorderable list of strings in which the first "title" entry splits the items above it
 * from the items below it, styling each side differently. A tap above the title reports
 * onItemDelete and a tap below reports onItemAdd, both through the Listener. A long press above
 * the title enables dragging on the SortItemTouchHelperCallback and asks the listener to start the
 * drag. The adapter never changes mList itself; it only reports positions. upData must run before
 * any bind or click, because getLimit reads mList without a null check.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class IndexSortAdapter extends RecyclerView.Adapter<IndexSortAdapter.ItemViewHolder> {
    /**
     * Receives the actions the row handlers detect; each position passed is the adapter position
     * stored in the row's tag.
     */
    public interface Listener {
        public void startDragItem(RecyclerView.ViewHolder holder);
        public void onItemDelete(int position);
        public void onItemAdd(int position);
    }

    private Listener listener;
    private List<String> mList;
    private Context mContext;
    private SortItemTouchHelperCallback callback;
    /**
     * Picks the header text on the "title" row: 1 selects market_delete_index_title, and any other
     * value selects the minor-index string.
     */
    private int type;

    public IndexSortAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_index_sort_content, parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The click handlers in ItemViewHolder read the position back from this tag; it is
        // rewritten on every bind, so it stays correct after upData rebinds all rows.
        holder.itemView.setTag(position);

        String item = mList.get(position);
        // Rows above the title get normal text on the selected background, and rows below get
        // secondary text on the delete background; the title row, whose position equals the limit,
        // keeps whatever styling its recycled view had.
        if (position < getLimit()) {
            holder.add.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            holder.add.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.sort_item_background_selected)));
        } else if (position > getLimit()) {
            holder.add.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
            holder.add.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.sort_item_background_delete)));
        }

        // The "title" marker row shows the header layout instead of the item text; the hidden item
        // text view still receives the marker string below.
        if (item.equals("title")) {
            holder.add_layout.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);
            if (this.type == 1) {
                holder.title.setText(mContext.getResources().getString(R.string.market_delete_index_title));
            } else {
                holder.title.setText(mContext.getResources().getString(R.string.market_delete_minjor_index_title));
            }
        } else {
            holder.add_layout.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
        }
        holder.add.setText(item);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public boolean isEmpty(){
        return mList == null || mList.isEmpty();
    }

    /**
     * Replaces the list reference and redraws every row; getLimit and the handlers read this same
     * object, so later changes to it show up on the next bind or click.
     */
    public void upData(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<String> getmList() {
        return mList;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallback(SortItemTouchHelperCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the index of the first "title" entry, which equals the number of items above it: for
     * ["A","B","title","C"] it returns 2. With no "title" entry it returns 0, so every row counts
     * as below the divider.
     */
    public int getLimit() {
        for (int i = 0; i < mList.size(); i++) {
            if ("title".equals(mList.get(i))) {
                return i;
            }
        }
        return 0;
    }

    public void setType(int type) {
        this.type = type;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private TextView add,title;
        private ViewGroup add_layout;


        public ItemViewHolder(@NonNull ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The item text is the view with id content, the header text is the view with id add,
            // and add_layout wraps the header.
            add = binding.getRoot().findViewById(R.id.content);
            title = binding.getRoot().findViewById(R.id.add);
            add_layout = binding.getRoot().findViewById(R.id.add_layout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Example: with limit 6, tapping position 2 calls onItemDelete(2) and tapping
                    // position 8 calls onItemAdd(8); with limit 4 or less, taps above the title
                    // are ignored, so tapping cannot shrink that section below four items. A tap
                    // on the title row reports nothing.
                    int position = (int) v.getTag();
                    int limit = getLimit();
                    if (listener != null) {
                        if (position < limit) {
                            if (getLimit() <= 4) {
                                // The analytics click is recorded on this early exit as well as on
                                // the normal one.
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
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
                    int position = (int) v.getTag();

                    // With exactly four items above the title no drag starts, but the long press
                    // is still consumed by returning true.
                    if (getLimit() == 4) {
                        return true;
                    }

                    if (listener != null) {
                        // Rows above the title turn dragging on before the listener starts the
                        // drag, and other rows turn it off; the callback must be set through
                        // setCallback before such a long press.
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
