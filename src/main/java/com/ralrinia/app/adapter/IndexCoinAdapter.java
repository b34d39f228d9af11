/*
 * Binds index quote beans into data-bound rows and colours each price against the price shown the
 * last time the same id was bound. onBindViewHolder hands the bean the pair config from
 * setMarketConfig, pushes it into the binding, then overrides the price colour, the change text
 * and the warning icon by hand. Two maps keyed by bean id carry the last price and colour between
 * binds, and a row click reports the bound position to the listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetIndexListTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexCoinAdapter extends RecyclerView.Adapter<IndexCoinAdapter.ItemViewHolder> {
    private List<GetIndexListTask.IndexListDao.IndexBean> mList = new ArrayList<>();
    private MarketPairConfig mMarketPairConfig;
    /**
     * Last price bound for each bean id. It is written on every bind, including rebinds from
     * scrolling, so the comparison is with the previous bind rather than only the previous
     * refresh.
     */
    private Map<String, Double> priceMap = new HashMap<>();

    /**
     * Colour last applied to each id's price, reused while the price has not moved so a rise or
     * fall colour survives rebinds.
     */
    private Map<String,Integer> colorMap = new HashMap<>();
    private Context mContext;
    private ItemClickListenner itemClickListenner;
    /**
     * Read once in the constructor, so a later change in Config reaches only adapters built
     * afterwards.
     */
    private int chgType;

    public IndexCoinAdapter(Context context) {
        mContext = context;
        chgType = Config.getInstance().getChgType();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_index_coin, parent, false);
        ItemViewHolder holder = new ItemViewHolder(binding);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.itemView.setTag(position);
        GetIndexListTask.IndexListDao.IndexBean bean = mList.get(position);
        // mMarketPairConfig is null until setMarketConfig has run, so that call belongs before the
        // first refresh.
        bean.setIndexConfig(mMarketPairConfig);
        // 12 is the generated data-binding variable id for the bean
        holder.getBinding().setVariable(12, bean);
        // Applying the binding now puts the bound values in place before the manual colour and
        // text changes below.
        holder.getBinding().executePendingBindings();


        if (bean.getPrice().equals("- -")) {
            holder.price.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
        } else {
            if (priceMap.get(bean.getId()) == null) {
                holder.price.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            } else {
                double oldPrice = priceMap.get(bean.getId());
                // Example: stored 100.0 and new last 101.5 gives the rise colour; a rebind still
                // at 101.5 takes the equal branch and reuses the rise colour kept in colorMap.
                if (bean.getLast() > oldPrice) {
                    holder.price.setTextColor(Config.getInstance().getRiseColor());
                } else if (bean.getLast() < oldPrice) {
                    holder.price.setTextColor(Config.getInstance().getFallColor());
                } else {
                    if(colorMap.get(bean.getId()) == null){
                        holder.price.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                    }else{
                        holder.price.setTextColor(colorMap.get(bean.getId()));
                    }
                }
            }
        }
        //涨幅
        if (chgType == 0) {
            // Each mode blanks the change when its own open is 0 or the bean is flagged as an
            // exception; otherwise, or for any other chgType, the bound text stays.
            if (bean.getOpen_24() == 0 || bean.isException()) {
                holder.diff.setText("- -");
            }
        } else if (chgType == 1) {
            if (bean.getOpen() == 0 || bean.isException()) {
                holder.diff.setText("- -");
            }
        } else if (chgType == 2) {
            if (bean.getOpen_utc() == 0 || bean.isException()) {
                holder.diff.setText("- -");
            }
        }
        if (bean.isException()) {
            holder.tickerWarning.setVisibility(View.VISIBLE);
        } else {
            holder.tickerWarning.setVisibility(View.GONE);
        }
        // Stored after the colour is chosen, so the next bind of this id compares with this price;
        // the placeholder case stores the tertiary colour too.
        priceMap.put(bean.getId(), bean.getLast());
        colorMap.put(bean.getId(),holder.price.getCurrentTextColor());

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public boolean isEmpty() {
        return mList == null || mList.isEmpty();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private TextView price;
        private TextView diff;
        private IconTextView tickerWarning;

        public ItemViewHolder(ViewDataBinding elf) {
            super(elf.getRoot());
            binding = elf;
            price = elf.getRoot().findViewById(R.id.price);
            diff = elf.getRoot().findViewById(R.id.diff);
            tickerWarning = elf.getRoot().findViewById(R.id.ticker_warning);
            // The tag holds the position from the last bind, which is what the listener receives.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (itemClickListenner != null) {
                        itemClickListenner.itemClickListenner((Integer) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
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


    /**
     * The same list object is refilled, so a reference from getmList sees the new contents, and
     * the price maps are kept so the next binds can compare.
     */
    public void refresh(List<GetIndexListTask.IndexListDao.IndexBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();

    }

    public void setItemClickListenner(ItemClickListenner itemClickListenner) {
        this.itemClickListenner = itemClickListenner;
    }

    public interface ItemClickListenner {
        void itemClickListenner(int position);
    }

    /**
     * Returns the live backing list; changing it directly skips notifyDataSetChanged.
     */
    public List<GetIndexListTask.IndexListDao.IndexBean> getmList() {
        return mList;
    }

    public void setMarketConfig(String market) {
        mMarketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(market);
    }
}
