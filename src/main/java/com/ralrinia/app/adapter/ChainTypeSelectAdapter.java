/*
 * RecyclerView adapter for a single-choice list of networks, where each row is one text view
 * marked selected when its item equals the current selection. setData copies the given items into
 * the adapter's own list and then picks the selection, either from the remembered default position
 * or from an explicit index. Tapping a row updates the selection and the remembered position,
 * redraws every row and notifies the listener, unless clicks have been turned off with
 * setCanClick. getSelectItem returns the current choice, and reset moves the selection back to the
 * first row.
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
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChainTypeSelectAdapter extends RecyclerView.Adapter<ChainTypeSelectAdapter.ViewHolder> {
    private List<NetworksDao> list = new ArrayList<>();
    private NetworksDao selectItem = null;
    /**
     * Position that the one-argument setData reapplies. Row taps and reset overwrite it, so
     * reloading the data keeps the last tapped row as long as the new list still reaches that
     * index.
     */
    private int defaultSelectPos;

    public static class ViewHolder<T> extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(this.getTextViewId());
        }

        /**
         * The generic data is cast to NetworksDao to read the network name, whatever T is declared
         * as.
         */
        public void updateView(T data) {
            textView.setText(((NetworksDao) data).getNetworkName());
        }

        /**
         * Called from the constructor, so a subclass that inflates a different layout through
         * getHolderView can name its own text view id here.
         */
        @IdRes
        protected int getTextViewId() {
            return R.id.content_text;
        }

        public void setSelected(boolean isSelect) {
            textView.setSelected(isSelect);
        }
    }

    public ChainTypeSelectAdapter(int defaultSelectPos) {
        this.defaultSelectPos = defaultSelectPos;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<NetworksDao> pList) {
        list.clear();
        list.addAll(pList);
        // setSelectItem ignores an index past the end of the new list. In that case the previous
        // selectItem object stays and the listener is not called.
        setSelectItem(defaultSelectPos);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<NetworksDao> pList, int selectPosition) {
        list.clear();
        list.addAll(pList);
        // Unlike the other overload, an out-of-range index clears the selection, and this path
        // never calls the listener. With 3 items and selectPosition 3, selectItem becomes null.
        if (list != null && !list.isEmpty() && selectPosition < list.size()) {
            selectItem = list.get(selectPosition);
        } else {
            selectItem = null;
        }
        notifyDataSetChanged();
    }

    @Nullable
    public NetworksDao getSelectItem() {
        return selectItem;
    }

    public void reset() {
        defaultSelectPos = 0;
        setSelectItem(0);
        notifyDataSetChanged();
    }

    public void setSelectItem(int position) {
        // A selection is made, and the listener notified, only when the index falls within the
        // current list. An empty list leaves everything unchanged.
        if (list != null && !list.isEmpty() && position < list.size()) {
            selectItem = list.get(position);
            notifyDataSetChanged();
            if (listener != null) {
                listener.selectItem(selectItem, position);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getHolderView(parent);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new listener is attached on every bind so that it captures the position this holder
        // was bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // While clicks are disabled the tap is still reported to the tracker, but the
                // selection is left untouched.
                if(!mCanClick){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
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
        // Rows are matched with equals rather than by index, so a row stays highlighted after
        // setData only if NetworksDao equality holds between the new and the old objects.
        holder.setSelected(list.get(position).equals(selectItem));
    }

    protected View getHolderView(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_chain_type, parent, false);
        return view;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private SelectListener<NetworksDao> listener;

    public void setListener(SelectListener<NetworksDao> listener) {
        this.listener = listener;
    }

    public interface SelectListener<T> {
        void selectItem(T item, int position);
    }

    private boolean mCanClick = true;

    public void setCanClick(boolean mCanClick) {
        this.mCanClick = mCanClick;
    }
}
