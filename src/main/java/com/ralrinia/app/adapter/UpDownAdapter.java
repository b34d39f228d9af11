/*
 * A RecyclerView adapter for market rank tickers bound through data binding, which colors each
 * row's prices by comparing the last price with the one seen at that id's previous bind. priceMap
 * and priceColorMap, keyed by ticker id, carry this state from one bind to the next. setList
 * clears both maps, so a new list starts from the theme's normal colors. Clicks read the position
 * from the item view's tag set at bind time and pass it to the ItemClickListenner, if one is set.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetMarketRankListTask;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpDownAdapter extends RecyclerView.Adapter<UpDownAdapter.ItemViewHolder> {

    private List<GetMarketRankListTask.MarketRankListDao.TickerBean> list;
    private ItemClickListenner itemClickListenner;
    /**
     * The last price seen for each ticker id at its latest bind.
     */
    private Map<String,Double> priceMap = new HashMap<>();
    /**
     * The text color shown for each ticker id at its latest bind, reused when the price has not
     * changed.
     */
    private Map<String,Integer> priceColorMap = new HashMap<>();
    private int priceColor;
    private int priceSecondColor;

    public interface ItemClickListenner {
        void itemClickListenner(int position);
    }

    public void setItemClickListenner(ItemClickListenner itemClickListenner) {
        this.itemClickListenner = itemClickListenner;
    }

    public ItemClickListenner getItemClickListenner() {
        return itemClickListenner;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_up, parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The spacer is hidden above the first row only.
        if (position == 0){
            holder.space.setVisibility(View.GONE);
        }else{
            holder.space.setVisibility(View.VISIBLE);
        }

        holder.itemView.setTag(position);
        GetMarketRankListTask.MarketRankListDao.TickerBean bean = list.get(position);
        // 27: data binding variable id of the ticker item
        holder.getBinding().setVariable(27, bean);
        // Evaluates the pending binding right away instead of on the next frame, so the row is
        // complete within this bind.
        holder.getBinding().executePendingBindings();
        if (bean.isException()){
            holder.tickerWarning.setVisibility(View.VISIBLE);
        }else {
            holder.tickerWarning.setVisibility(View.GONE);
        }


        // The first bind of an id shows the normal colors. Later binds compare the stored price
        // with the current one.
        if (priceMap.get(bean.getId()) != null){

            // For example, a stored 10.0 and a new last of 9.5 give the fall color to both price
            // texts, and 10.5 gives the rise color. An equal price keeps the color stored for this
            // id, so a rise or fall color stays until the price moves the other way or the list is
            // replaced.
            if (priceMap.get(bean.getId()) > bean.getLast()){
                holder.price.setTextColor(Config.getInstance().getFallColor());
                holder.second_price.setTextColor(Config.getInstance().getFallColor());
            }else if(priceMap.get(bean.getId()) < bean.getLast()){
                holder.price.setTextColor(Config.getInstance().getRiseColor());
                holder.second_price.setTextColor(Config.getInstance().getRiseColor());
            }else if (priceColorMap.get(bean.getId()) != null){
                holder.price.setTextColor(priceColorMap.get(bean.getId()));
                holder.second_price.setTextColor(priceColorMap.get(bean.getId()));
            }else{
                holder.price.setTextColor(priceColor);
                holder.second_price.setTextColor(priceSecondColor);
            }
        }else{
            holder.price.setTextColor(priceColor);
            holder.second_price.setTextColor(priceSecondColor);
        }

        // Stored after coloring, so the next bind compares against this price. When the price is
        // equal, that bind reuses the color read back from price here.
        priceMap.put(bean.getId(),bean.getLast());
        priceColorMap.put(bean.getId(),holder.price.getCurrentTextColor());


    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public UpDownAdapter(Context context){
        // Resolved once from the context's theme attributes and reused for every row.
        priceColor = ContextCompat.getColor(context, Misc.getThemeResource(context,R.attr.text_normal));
        priceSecondColor = ContextCompat.getColor(context, Misc.getThemeResource(context,R.attr.text_secondary));
    }

    public List<GetMarketRankListTask.MarketRankListDao.TickerBean> getList() {
        return list;
    }

    public void setList(List<GetMarketRankListTask.MarketRankListDao.TickerBean> list) {
        // Clearing both maps makes the first bind of every id in the new list use the normal
        // colors, even for ids that were in the old list.
        priceMap.clear();
        priceColorMap.clear();
        this.list = list;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private TextView space;
        private TextView price;
        private TextView second_price;
        private IconTextView tickerWarning;

        public ViewDataBinding getBinding() {
            return binding;
        }

        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            space = binding.getRoot().findViewById(R.id.space);
            price = binding.getRoot().findViewById(R.id.price);
            second_price = binding.getRoot().findViewById(R.id.second_price);
            tickerWarning = binding.getRoot().findViewById(R.id.ticker_warning);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListenner != null) {
                        // The tag is the position from this row's latest bind. Tracking runs after
                        // the listener whether or not a listener is set.
                        itemClickListenner.itemClickListenner((int)v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
