/*
 * Shows OTC blacklist entries through data binding. Each row's generated binding gets its list
 * bean and is executed at once. The divider is hidden on the last row. Clicks and long clicks on a
 * row read the position tag written in onBindViewHolder and forward it to ItemClickListenner.
 * refresh copies the given entries into a list the adapter owns.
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
import com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class OTCBlacklistAdapter extends RecyclerView.Adapter<OTCBlacklistAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Owned by the adapter. refresh copies entries into this list instead of keeping the caller's
     * reference.
     */
    private List<GetOTCBlacklistTask.Blacklist.ListBean> mList = new ArrayList<>();
    private ItemClickListenner itemClickListenner;

    public OTCBlacklistAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public OTCBlacklistAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_otc_blacklist_content, parent, false);
        return new ItemViewHolder(binding);
    }

    /**
     * Returns the default type, so every row uses the same view type.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final OTCBlacklistAdapter.ItemViewHolder holder, final int position) {
        // The tag holds the position that the click and long-click listeners pass on.
        holder.itemView.setTag(position);
        // binding variable id of the list bean
        holder.getBinding().setVariable(3, mList.get(position));
        // Applies the bound values now rather than on the next frame, so the row is measured with
        // the new entry's content.
        holder.getBinding().executePendingBindings();

        // Only the last row hides its divider, for example position 2 of 3 items. INVISIBLE keeps
        // the space, and the other rows set VISIBLE again because rows are recycled.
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
        return mList == null || this.mList.isEmpty();
    }

    public void refresh(List<GetOTCBlacklistTask.Blacklist.ListBean> list) {
        // When the caller passes the list from getmList, clearing it first would also empty the
        // source. The identity check skips the copy and only notifies.
        if (list != mList) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;
        private View line;

        public ItemViewHolder(ViewDataBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
            line = binding.getRoot().findViewById(R.id.line);

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    if (itemClickListenner != null) {
                        // The tag is the Integer set in onBindViewHolder.
                        itemClickListenner.itemClickListenner((Integer) view.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemClickListenner != null) {
                        itemClickListenner.itemLongClickListenner((Integer) view.getTag());
                    }
                    // Returning true consumes the long press, so the ordinary click handler does
                    // not fire as well.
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

    public void setItemClickListenner(ItemClickListenner listenner) {
        itemClickListenner = listenner;
    }

    public interface ItemClickListenner {
        void itemClickListenner(int position);

        void itemLongClickListenner(int position);
    }

    /**
     * Returns the live internal list. Passing it back to refresh only triggers a redraw.
     */
    public List<GetOTCBlacklistTask.Blacklist.ListBean> getmList() {
        return mList;
    }

}
