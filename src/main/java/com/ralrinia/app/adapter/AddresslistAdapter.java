/*
 * Shows rows of the item_address_content layout that are inflated through data binding but given
 * no data. Binding only tags each row with its position, which clicks and long clicks pass to an
 * optional ItemClickListenner. Until the first refresh the list is null and four such rows are
 * shown. refresh creates the list if needed and copies the new entries into it.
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

public class AddresslistAdapter extends RecyclerView.Adapter<AddresslistAdapter.ItemViewHolder> {


    private Context mContext;
    /**
     * Stays null until the first refresh.
     */
    private List<AddressRank> mList;
    private ItemClickListenner itemClickListenner;


    public AddresslistAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_address_content, parent, false);
        AddresslistAdapter.ItemViewHolder itemViewHolder = new AddresslistAdapter.ItemViewHolder(binding);
        return itemViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Only the position tag is set on the item view.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list reports 4 rows, so four rows appear before the first refresh. After refresh
        // the real size is used, even if it is 0.
        return mList == null ? 4 : mList.size();
    }

    /**
     * Returns true while the list is null, even though getItemCount then reports 4.
     */
    public boolean isEmpty() {
        return mList == null || mList.isEmpty();
    }

    /**
     * Creates the list on first use. A null argument throws from addAll.
     */
    public void refresh(List<AddressRank> addressRanks) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(addressRanks);
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private View line;

        public ItemViewHolder(ViewDataBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
            line = itemView.getRoot().findViewById(R.id.line);

            // Both listeners read the tag at click time, so positions stay correct after
            // recycling.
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
     * Returns null before the first refresh; otherwise returns the adapter's own list.
     */
    public List<AddressRank> getmList() {
        return mList;
    }
}
