/*
 * Lists alert sounds as otc_business_alert_item rows through a generated data binding. Each bind
 * gives the binding its sound bean and the shared OnItemClick, and the layout's bindings handle
 * the click wiring. update replaces the list but ignores null. clearAll resets every bean's
 * selected flag without notifying the adapter.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.databinding.OtcBusinessAlertItemBinding;
import com.ralrinia.app.model.OTCSoundBean;

import java.util.ArrayList;
import java.util.List;

public class OTCBusinessAlertAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otc_business_alert_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        OTCSoundBean sound = list.get(position);
        ((ViewHolder) holder).bind(sound);
    }


    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    private OnItemClick onItemClick;
    private List<OTCSoundBean> list = new ArrayList<>();

    public void update(List<OTCSoundBean> list) {
        // A null list is ignored, so the previous items stay on screen.
        if (list == null) {
            return;
        }
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Clears only the beans' flags and makes no notify call here.
     */
    public void clearAll() {
        for (OTCSoundBean soundBean : list) {
            soundBean.setSelected(false);
        }
    }

    public interface OnItemClick {
        void itemClick(OTCSoundBean sound);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private OtcBusinessAlertItemBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            // Gets the generated binding for a view inflated from the data-binding layout.
            binding = DataBindingUtil.bind(itemView);

        }

        public void bind(@NonNull OTCSoundBean item) {

            binding.setItem(item);
            // The handler is passed on every bind. A listener set after rows are bound reaches
            // those rows only when they are bound again.
            binding.setClick(onItemClick);

        }
    }
}
