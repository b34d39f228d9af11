/*
 * Lists name/data pairs through data binding. Each row's binding gets its AddressRank as variable
 * id 1, and the divider is hidden on the last row. Clicks and long clicks report the row's
 * position, read from a view tag, to an optional ItemClickListenner. refresh copies a new list
 * into the adapter's own list, and getmList exposes that live list.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AddressRanklistAdapter extends RecyclerView.Adapter<AddressRanklistAdapter.ItemViewHolder> {


    private Context mContext;
    /**
     * Created once and never reassigned, so it is never null. refresh(null) throws from addAll.
     */
    private List<AddressRank> mList = new ArrayList<>();
    private ItemClickListenner itemClickListenner;


    public AddressRanklistAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_address_rank_content, parent, false);
        AddressRanklistAdapter.ItemViewHolder itemViewHolder = new AddressRanklistAdapter.ItemViewHolder(binding);
        return itemViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The click listeners read this tag, so it must be set on every bind.
        holder.itemView.setTag(position);
        // 1 is the binding variable id of the item
        holder.getBinding().setVariable(1, mList.get(position));
        // Applies the binding now rather than on the next frame, so a recycled row never draws the
        // previous item.
        holder.getBinding().executePendingBindings();

        // Hides the divider only on the last row; with 3 items, position 2 hides it. INVISIBLE
        // keeps the row height unchanged.
        if (position == mList.size() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public boolean isEmpty() {
        return mList == null || mList.isEmpty();
    }

    public void refresh(List<AddressRank> addressRanks) {
        mList.clear();
        mList.addAll(addressRanks);
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private View line;

        /**
         * Listeners are attached once per holder and read the position from the tag at click time,
         * so they stay correct after recycling.
         */
        public ItemViewHolder(ViewDataBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
            line = itemView.getRoot().findViewById(R.id.line);

            itemView.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (itemClickListenner != null) {
                        itemClickListenner.itemClickListenner((Integer) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Returning true consumes the long press, so the normal click does not also fire.
            itemView.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListenner != null) {
                        itemClickListenner.itemLongClickListenner((Integer) v.getTag());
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


    public static class AddressRank {
        private String name;
        private String data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    public void setItemClickListenner(ItemClickListenner itemClickListenner) {
        this.itemClickListenner = itemClickListenner;
    }

    public interface ItemClickListenner {
        void itemClickListenner(int position);

        void itemLongClickListenner(int position);
    }

    /**
     * Returns the adapter's own list; changes to it need a notify call to show.
     */
    public List<AddressRank> getmList() {
        return mList;
    }
}
