/*
 * Shows exchanges as toggleable chips for choosing which exchanges send notices, and keeps the
 * chosen ones as site strings in sites. onBindViewHolder marks a chip selected when its site is in
 * sites and styles it through change. A tap flips the chip, adds or removes its site, restyles it,
 * and calls the listener's refresh so the host can react. setSites replaces the selection and
 * refresh replaces the exchange list, and each tap depends on the position stored in the chip's
 * tag at bind time.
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
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.protocol.btckan.GetNoticeExchangeTask;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 交易所通知选择适配器
 */

public class NoticeExchangeAdapter extends RecyclerView.Adapter<NoticeExchangeAdapter.ItemViewHolder> {
    private List<GetNoticeExchangeTask.Exchange.ExchangeBean> mList = new ArrayList<>();
    private Context mContext;
    private ItemClickListenner itemClickListenner;
    /**
     * Selected site identifiers. The adapter keeps its own list, so setSites copies entries into
     * it and getSites returns the live list that taps update.
     */
    private List<String> sites = new ArrayList<>();

    public NoticeExchangeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated through DataBindingUtil so that each row has a binding, which onBindViewHolder
        // fills with the exchange bean.
        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_notice_exchange, parent, false);
        ItemViewHolder holder = new ItemViewHolder(binding);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The click handler in ItemViewHolder reads this tag to find which exchange was tapped, so
        // the tag is set again on every bind.
        holder.exchange.setTag(position);
        GetNoticeExchangeTask.Exchange.ExchangeBean news = mList.get(position);

        // Both the selected state and the style are set in each branch, so a recycled chip never
        // keeps another row's look.
        if (sites != null && sites.contains(news.getSite())) {
            holder.exchange.setSelected(true);
            change(holder.exchange,true);
        } else {
            holder.exchange.setSelected(false);
            change(holder.exchange,false);
        }
        // Hands the bean to the layout's binding and runs the pending bindings at once, so the row
        // shows current data before it is drawn.
        holder.getBinding().setVariable(9, news);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public boolean isEmpty() {
        return mList == null || mList.isEmpty();
    }

    /**
     * 刷新数据
     */
    public void refresh(List<GetNoticeExchangeTask.Exchange.ExchangeBean> news) {
        // Clears the list in place instead of replacing mList, so the list returned by getmList
        // stays the same object.
        mList.clear();
        mList.addAll(news);
        notifyDataSetChanged();
    }

    public void setItemClickListenner(ItemClickListenner itemClickListenner) {
        this.itemClickListenner = itemClickListenner;
    }

    public interface ItemClickListenner {
        void refresh();
    }

    public List<GetNoticeExchangeTask.Exchange.ExchangeBean> getmList() {
        return mList;
    }

    public void setSites(List<String> sites) {
        // Clears first, so passing null leaves no site selected.
        this.sites.clear();
        if(sites==null){
            return;
        }
        this.sites.addAll(sites);
    }

    public List<String> getSites() {
        return sites;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private AutofitTextView exchange;

        /**
         * 设置 databinding
         */
        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        /**
         * 获取 databinding
         */
        public ViewDataBinding getBinding() {
            return binding;
        }

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            exchange = (AutofitTextView) binding.getRoot().findViewById(R.id.exchange);
            exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The chip is toggled first, and its new state then decides the style and
                    // whether its site is added to or removed from sites. Tapping an unselected
                    // chip therefore selects it and appends its site.
                    exchange.setSelected(!exchange.isSelected());
                    int position = (int) view.getTag();
                    change(exchange,exchange.isSelected());
                    if (exchange.isSelected()) {
                        sites.add(mList.get(position).getSite());
                    } else {
                        // Removes by value, dropping the first site string equal to this
                        // exchange's site.
                        sites.remove(mList.get(position).getSite());
                    }
                    if (itemClickListenner != null) {
                        itemClickListenner.refresh();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Applies themed drawables and text colours: notice_item_selected with text_blue when
     * selected, and subject_label_stroke with text_normal otherwise.
     */
    public void change(AutofitTextView exchange, boolean isSelect) {
        if (isSelect) {
            exchange.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext,R.attr.notice_item_selected)));
            exchange.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,R.attr.text_blue)));
        } else {
            exchange.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext,R.attr.subject_label_stroke)));
            exchange.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,R.attr.text_normal)));
        }
    }
}
