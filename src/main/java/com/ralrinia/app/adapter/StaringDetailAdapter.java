/*
 * Shows StaringCoinBean rows through data binding, each with a SwitchButton seeded from the bean's
 * open flag. The adapter does not change the bean when the switch is toggled; it reports the new
 * state and row position to SwitchBtnChangedListener. refresh loads items into the adapter's own
 * list, and getData hands that same list out.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.model.StaringCoinBean;

import java.util.ArrayList;
import java.util.List;

public class StaringDetailAdapter extends RecyclerView.Adapter<StaringDetailAdapter.ItemViewHolder> {

    private Context mContext;
    private List<StaringCoinBean> list = new ArrayList<>();

    public StaringDetailAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null argument leaves the current rows untouched. Otherwise the adapter's list is cleared
     * and refilled with the given elements, so later structural changes to coinList don't reach
     * the adapter.
     */
    public void refresh(List<StaringCoinBean> coinList) {
        if (coinList == null) {
            return;
        }
        if (list != null) {
            list.clear();
        }
        list.addAll(coinList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_staring_detail, viewGroup, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder vh, final int position) {
        // 26 is the generated data-binding variable id for the coin bean
        vh.binding.setVariable(26, list.get(position));
        // Recycled holders get their checked state reset from this row's bean, then a new listener
        // bound to this position.
        vh.switchButton.setChecked(list.get(position).open.get());
        vh.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                if (listener != null) {
                    listener.stateChanged(isChecked, position);
                }
            }
        });
        // Applies the bound variable now rather than on the next frame, so the row is laid out
        // with this item's data.
        vh.binding.executePendingBindings();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private SwitchButton switchButton;

        public ItemViewHolder(@NonNull ViewDataBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
            switchButton = (SwitchButton) itemBinding.getRoot().findViewById(R.id.switch_btn);
        }
    }

    /**
     * Returns the adapter's live list, not a copy, letting callers look up the bean behind a
     * reported position.
     */
    public List<StaringCoinBean> getData() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private SwitchBtnChangedListener listener;

    public void setSwitchBtnChangedListener(SwitchBtnChangedListener listener) {
        this.listener = listener;
    }

    public interface SwitchBtnChangedListener {
        void stateChanged(boolean checked, int position);
    }
}
