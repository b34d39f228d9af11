/*
 * Lists web3 address book entries, showing each entry's remark, address and, when present, its
 * network name. update swaps in the list, and removeItem and changeItem refresh single rows. Each
 * bind writes the position into the tags of the row and of its more icon. The click listeners set
 * once in each holder read those tags and call onItemClick or onMoreClick. removeItem rebinds the
 * rows after a removal, so those tags stay equal to list indexes.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.protocol.btckan.GetWeb3AddressBookTask;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class Web3AddressManageAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<GetWeb3AddressBookTask.AddressBookDao.AddressBook> list;
    private OnClickListener onClickListener;
    private String mChainName;

    /**
     * The inflater is created once from this context and reused for every row.
     */
    public Web3AddressManageAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressManageViewHolder(layoutInflater.inflate(R.layout.recyclerview_item_addressmanage, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final AddressManageViewHolder mHolder = (AddressManageViewHolder) holder;
        // Both tags are rewritten on each bind, since recycled holders keep their listeners but
        // may now show another position.
        holder.itemView.setTag(position);
        mHolder.more_icon.setTag(position);
        GetWeb3AddressBookTask.AddressBookDao.AddressBook item = list.get(position);
        mHolder.tag.setText(item.getRemark());
        mHolder.address.setText(item.getAddress().getAddress());

        // The chain label appears only when the entry has a network with a non-empty name;
        // otherwise GONE removes it from the layout.
        if (item.getNetwork() != null && !Misc.isEmptyOrNull(item.getNetwork().getNetworkName())) {
            mHolder.chain.setSelected(true);
            mHolder.chain.setVisibility(View.VISIBLE);
            mHolder.chain.setText(item.getNetwork().getNetworkName());
        } else {
            mHolder.chain.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Stores the chain name and redraws every row.
     */
    public void setChainName(String chainName) {
        this.mChainName = chainName;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row.
     */
    public void update(List<GetWeb3AddressBookTask.AddressBookDao.AddressBook> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Creates and keeps an empty list when none is set, so callers that add to the returned list
     * are filling the adapter's own list.
     */
    public List<GetWeb3AddressBookTask.AddressBookDao.AddressBook> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Removes the entry, animates its removal, then rebinds the rows after it so their position
     * tags shift down. With 5 entries and position 1, the list drops to 4 and rows 1 to 3 are
     * rebound (start 1, count 3). Removing the last entry makes position equal the new size, so
     * nothing needs rebinding. The position must lie within the list.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        if (position != list.size()) {
            notifyItemRangeChanged(position, list.size() - position);
        }
    }

    /**
     * Redraws one row after its entry was changed in place in the list.
     */
    public void changeItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Looks up the row's views and attaches both click listeners once, when the holder is created.
     */
    public class AddressManageViewHolder extends RecyclerView.ViewHolder {
        private TextView tag, address;
        private AutoScaleTextView chain;
        private IconTextView more_icon;

        public AddressManageViewHolder(View itemView) {
            super(itemView);
            tag = (TextView) itemView.findViewById(R.id.tag);
            address = (TextView) itemView.findViewById(R.id.address);
            more_icon = (IconTextView) itemView.findViewById(R.id.more_icon);
            chain = (AutoScaleTextView) itemView.findViewById(R.id.chain);
            // Without a listener a tap on either the icon or the row only reaches the analytics
            // tracking call.
            more_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (onClickListener != null) {
                        int position = (int) v.getTag();
                        onClickListener.onMoreClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (onClickListener != null) {
                        int position = (int) v.getTag();
                        onClickListener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Both callbacks get the position taken from the clicked view's tag.
     */
    public interface OnClickListener {
        void onItemClick(int position);

        void onMoreClick(int position);
    }
}
