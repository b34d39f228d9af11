/*
 * Lists market pairs for picking one while creating an ad, showing each pair's name, an exchange
 * logo and, when the price map has an entry for its market id, two prices: one converted into the
 * selected currency and one in the market's own currency. `update` supplies the rows and the
 * display currency and redraws the list. `setMap` only swaps the price map, so new prices show on
 * the next bind. Each bind stores the row position as the view tag, and the row click listener
 * reads that tag back to pass the matching `MarketPairConfig` to the registered listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.RateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateAdSelectMarketAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MarketPairConfig> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts empty rather than null, so rows show blank prices until `setMap` is called; a null
     * passed to `setMap` is handled by the check in `onBindViewHolder`.
     */
    private Map<String, Double> map = new HashMap<>();
    private String mCurrency;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public CreateAdSelectMarketAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_search_create_ad_market,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        MarketPairConfig entity = list.get(position);
        // The click listener in `ViewHolder` reads this tag as the row index. It must be reset on
        // every bind because holders are reused for other positions.
        holder.itemView.setTag(position);
        h.title.setText(entity.getName());

        // The "mix" site uses a bundled drawable. Every other site loads a logo URL from the site
        // config, using the "logo" key for the light theme and "black_logo" for any other theme.
        if("mix".equals(entity.getMarketSite())) {
            h.bourse.setImageDrawable(context.getResources().getDrawable(R.drawable.coin_to_coin_ic_mix));
        } else {
            String s = AppTheme.LIGHT == Config.getInstance().getThemePreference() ? "logo" : "black_logo";
            BKGlideHelper.loadImage(context, BKMarketConfigDBManager.getInstance().getSiteParamBySiteKey(entity.getMarketSite(), s), h.bourse);
        }
        if(map!=null && !map.isEmpty() && map.get(entity.getMarketId())!=null){
            String currencyType = BKMarketConfigDBManager.getInstance().getMarketParamByMarketId(entity.getMarketId(), "currency");
            // This is the rate for the market's own currency. A zero here would make the division
            // below fail, so both prices are cleared and binding stops early.
            double rate = RateUtil.getRate(entity.getMarketId(),currencyType);
            if (rate == 0){
                h.price.setText("");
                h.price_second.setText("");
                return;
            }
            // This is the ratio of the selected currency's rate to the market currency's rate. If
            // those rates are 7.0 and 1.0, `priceRate` is 7.0, so a mapped price of 100 shows as
            // 700 in `price` and as 100 in `price_second`.
            double priceRate = RateUtil.getRate(entity.getMarketId(), mCurrency)/rate;
            h.price.setText(String.format("%1$s%2$s",Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatToFixLengthString_ticker(map.get(entity.getMarketId())*priceRate,7,6)));
            h.price_second.setText(String.format("%1$s%2$s",CurrencyType.fromCurrency(currencyType).getSymbol(), FormatUtils.formatToFixLengthString_ticker(map.get(entity.getMarketId()),7,6)));
        }else{
            h.price.setText("");
            h.price_second.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Before the first `update` the list is null, so the adapter reports no rows.
        return list == null?0:list.size();
    }

    public void update(List<MarketPairConfig> list, String currency) {
        this.list = list;
        this.mCurrency = currency;
        notifyDataSetChanged();
    }

    /**
     * This does not call `notifyDataSetChanged`, so visible rows keep their old prices until they
     * are rebound or `update` runs.
     */
    public void setMap(Map<String, Double> map) {
        this.map = map;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView bourse;
        TextView price;
        TextView price_second;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            bourse = view.findViewById(R.id.bourse);
            price = view.findViewById(R.id.price);
            price_second = view.findViewById(R.id.price_second);
            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if(mOnItemClickListener!=null){
                        // The position comes from the tag set in `onBindViewHolder`, and the item
                        // is read from the current list at click time.
                        final int position = (int) v.getTag();
                        mOnItemClickListener.onItemClick(list.get(position));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MarketPairConfig marketPairConfig);
    }
}
