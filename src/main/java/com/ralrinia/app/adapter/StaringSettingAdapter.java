/*
 * Lists StaringSettingBean entries through data binding. Tapping an item's content_view opens
 * MarketStaringDetailActivity with that bean's contentTitle and id. refresh clears the adapter's
 * own list and refills it from the given list, ignoring null.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.main.my.MarketStaringDetailActivity;
import com.ralrinia.app.model.StaringSettingBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class StaringSettingAdapter extends RecyclerView.Adapter<StaringSettingAdapter.ItemViewHolder> {

    private Context mContext;
    private List<StaringSettingBean> list = new ArrayList<>();

    public StaringSettingAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null argument keeps the current rows; otherwise the elements are copied into the adapter's
     * list and all rows are rebound.
     */
    public void refresh(List<StaringSettingBean> settings) {
        if (settings == null) {
            return;
        }
        if (list != null) {
            list.clear();
        }
        list.addAll(settings);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_market_staring_setting, viewGroup, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder vh, final int position) {
        // The bean is final so the click listener below opens the item bound here.
        final StaringSettingBean bean = list.get(position);
        // 10 is the generated data-binding variable id for the setting bean
        vh.binding.setVariable(10, bean);
        // Forces the bound values into the views immediately instead of on the next frame.
        vh.binding.executePendingBindings();

        // The listener is replaced on every bind, so a recycled row never opens the bean it showed
        // before.
        vh.binding.getRoot().findViewById(R.id.content_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MarketStaringDetailActivity.startActivity(mContext, bean.contentTitle.get(), bean.id.get());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public ItemViewHolder(@NonNull ViewDataBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
