/*
 * Shows a live market ticker list that ends with one footer row, and colours prices by their
 * movement between refreshes. getItemCount adds one slot after the tickers, and getItemViewType
 * marks that last slot as the footer, which is built from the view given to setFooter. Each ticker
 * bind looks up the pair's market config, formats the volume and change for the current chgType,
 * and converts the last price into the preferred currency. It then compares the last price with
 * the one stored at the previous bind of that ticker id. priceMap and updownMap hold this per-id
 * state across binds and refreshes, and colouring only reacts to movement while isAutoRefresh is
 * true.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetAllTradingTask.AllTradingTicker;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllTradingAdapter extends RecyclerView.Adapter {

    private static final int TYPE_NORMAL = 1;
    /**
     * Any value other than TYPE_NORMAL works here, because onCreateViewHolder only checks for
     * equality.
     */
    private static final int TYPE_FOOTER = 16;  //说明是带有Footer的
    private boolean isAutoRefresh;

    @Override
    public int getItemViewType(int position) {
        // The footer occupies the extra slot added by getItemCount, so with 5 tickers positions
        // 0–4 are tickers and 5 is the footer.
        if (position == getItemCount() -1){
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }

    }

    private OnItemClickListener onItemClickListener;

    /**
     * Last price seen per ticker id, written at the end of every ticker bind.
     */
    private Map<String,Double> priceMap = new HashMap<>();
    /**
     * Last direction per ticker id: 1 up, -1 down, 0 reset or no comparison.
     */
    private Map<String,Integer> updownMap = new HashMap<>();

    private Context context;
    private List<AllTradingTicker.Ticker> mListItems;
    private View mFooterView;
    /**
     * Selects the paired fields: 0 uses vol_24/open_24, 1 uses vol/open and 2 uses
     * vol_utc/open_utc.
     */
    private int chgType;//行情涨跌显示类型

    public void setChgType(int chgType) {
        this.chgType = chgType;
    }

    public AllTradingAdapter(Context context, List<AllTradingTicker.Ticker> listItems) {
        this.context = context;
        this.mListItems = listItems;
        // Starts from the saved setting; updata re-reads it and setChgType overrides it.
        chgType = Config.getInstance().getChgType();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView coin_type, vol, second_currency, ticker_currency, preferred_currency, diff, vol_title, space;
        IconTextView tickerWarning;

        public ViewHolder(View view) {
            super(view);
            coin_type = (TextView) view.findViewById(R.id.coin_type);
            ticker_currency = (TextView) view.findViewById(R.id.ticker_currency);
            vol = (TextView) view.findViewById(R.id.vol);
            second_currency = (TextView) view.findViewById(R.id.second_currency);
            preferred_currency = (TextView) view.findViewById(R.id.preferred_currency);
            vol_title = (TextView) view.findViewById(R.id.vol_title);
            diff = (TextView) view.findViewById(R.id.diff);
            space = (TextView) view.findViewById(R.id.space);
            tickerWarning = (IconTextView) view.findViewById(R.id.ticker_warning);
            
            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // The tag holds the adapter position set in onBindViewHolder, so the listener
                    // receives a ticker index.
                    int position = (int) view.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick (View view){
                    int position = (int) view.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLongClick(view, position);
                    }
                    // Returning true consumes the long press, so it does not also count as a
                    // click.
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType){
        if (viewType == TYPE_FOOTER){
            // Wraps the single footer view; setFooter must have supplied a view before the footer
            // row is created.
            return new FooterViewHolder(mFooterView);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.list_item_all_trading,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder viewHolder,final int i){
        // Footer holders need no binding, so only ticker rows go through this block.
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // The spacer is hidden on the first row only.
            if (i == 0) {
                holder.space.setVisibility(View.GONE);
            } else {
                holder.space.setVisibility(View.VISIBLE);
            }
            holder.itemView.setTag(i);
            AllTradingTicker.Ticker ticker = mListItems.get(i);
            // Looks up the pair config by ticker id; a missing config leaves the market null, and
            // the name and price fields then keep their previous text.
            MarketPairConfig marketConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());
            MarketDao market = marketConfig == null ? null : marketConfig.getMarket();
            if (ticker.isException()) {
                holder.tickerWarning.setVisibility(View.VISIBLE);
            } else {
                holder.tickerWarning.setVisibility(View.GONE);
            }
            // Any other chgType value sets no volume text.
            if (chgType == 0) {
                holder.vol.setText(FormatUtils.formatVolume(ticker.getVol_24()));
            } else if (chgType == 1) {
                holder.vol.setText(FormatUtils.formatVolume(ticker.getVol()));
            } else if (chgType == 2) {
                holder.vol.setText(FormatUtils.formatVolume(ticker.getVol_utc()));
            }
            if (market != null ) {
                holder.coin_type.setText(marketConfig == null ? "- -" : marketConfig.getSymbol());
                holder.ticker_currency.setText(String.valueOf("/" + market.getCurrency().toUpperCase()));
                // Location type 0 shows the converted price in second_currency and the
                // quote-currency price with its symbol in preferred_currency; other values swap
                // the two fields.
                if (Config.getInstance().getLocationType() == 0) {
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        // The last price is divided by the pair's rate and multiplied by the CNY
                        // rate for that id; a null precision formats with 0 decimals.
                        holder.second_currency.setText(FormatUtils.formatPrice(ticker.getLast() / RateUtil.getRate(ticker.getId()) * RateUtil.getRate_CNY(ticker.getId()), market.getPrecision() == null ? 0 : market.getPrecision().getCnyFloat()));
                    } else {
                        holder.second_currency.setText(FormatUtils.formatPrice(ticker.getLast() / RateUtil.getRate(ticker.getId()) * RateUtil.getRate_USD(ticker.getId()), market.getPrecision() == null ? 0 : market.getPrecision().getUsdFloat()));
                    }
                    holder.preferred_currency.setText(CurrencyType.fromCurrency(market.getCurrency()).getSymbol() + FormatUtils.formatOriginalPrice(ticker.getLast(), market.getPrecision() == null ? 0 : market.getPrecision().getOriginalFloat()));
                } else {
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        holder.preferred_currency.setText(FormatUtils.formatPrice(ticker.getLast() / RateUtil.getRate(ticker.getId()) * RateUtil.getRate_CNY(ticker.getId()), market.getPrecision() == null ? 0 : market.getPrecision().getCnyFloat()));
                    } else {
                        holder.preferred_currency.setText(FormatUtils.formatPrice(ticker.getLast() / RateUtil.getRate(ticker.getId()) * RateUtil.getRate_USD(ticker.getId()), market.getPrecision() == null ? 0 : market.getPrecision().getUsdFloat()));
                    }
                    holder.second_currency.setText(CurrencyType.fromCurrency(market.getCurrency()).getSymbol() + FormatUtils.formatOriginalPrice(ticker.getLast(), market.getPrecision() == null ? 0 : market.getPrecision().getOriginalFloat()));
                }
            }
            //设置价格变化的颜色
            String id = ticker.getId();
            // Colouring by movement needs both a stored previous price and auto-refresh; otherwise
            // the else branch uses neutral colours and resets the direction to 0.
            if (priceMap.get(id) != null && isAutoRefresh) {
                // Example: previous 100 and new 101 gives the rise colour and direction 1; a new
                // 99 gives the fall colour and -1.
                if (priceMap.get(id) < ticker.getLast()) {
                    holder.second_currency.setTextColor(Config.getInstance().getRiseColor());
                    holder.preferred_currency.setTextColor(Config.getInstance().getRiseColor());
                    updownMap.put(id,1);
                } else if (priceMap.get(id) > ticker.getLast()) {
                    holder.second_currency.setTextColor(Config.getInstance().getFallColor());
                    holder.preferred_currency.setTextColor(Config.getInstance().getFallColor());
                    updownMap.put(id,-1);
                } else {
                    // With no change since the last bind, the row keeps the colour of the last
                    // recorded direction, so a price that rose and then stayed flat remains in the
                    // rise colour.
                    if(updownMap.get(id)==null){
                        holder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                        holder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    }else{
                        if(updownMap.get(id)==1){
                            holder.second_currency.setTextColor(Config.getInstance().getRiseColor());
                            holder.preferred_currency.setTextColor(Config.getInstance().getRiseColor());
                        }else if(updownMap.get(id)==-1){
                            holder.second_currency.setTextColor(Config.getInstance().getFallColor());
                            holder.preferred_currency.setTextColor(Config.getInstance().getFallColor());
                        }else {
                            holder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                            holder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                        }
                    }

                }
            } else {
                holder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                holder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                updownMap.put(id,0);
            }

            // Exception tickers show a placeholder, whatever the open price is.
            if (ticker.isException()){
                holder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                holder.diff.setText("- -");
            } else if (chgType == 0 && ticker.getOpen_24() != 0) {
                // Example: last 105 and open_24 100 give (105 - 100) / 100 = 0.05; a zero open is
                // excluded above, so no division by zero happens.
                double diffValue = (ticker.getLast() - ticker.getOpen_24()) / ticker.getOpen_24();
                setDiff(holder.diff, diffValue);
            } else if(chgType == 1 && ticker.getOpen() != 0){
                double diffValue = (ticker.getLast() - ticker.getOpen()) / (ticker.getOpen());
                setDiff(holder.diff, diffValue);
            } else if(chgType == 2 && ticker.getOpen_utc() != 0){
                double diffValue = (ticker.getLast() - ticker.getOpen_utc()) / (ticker.getOpen_utc());
                setDiff(holder.diff, diffValue);
            } else {
                holder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                holder.diff.setText("- -");
            }
            // Stored after the comparison, so the next bind of this id compares against the
            // current price.
            priceMap.put(id, ticker.getLast());
        }

    }

    /**
     * Chooses the badge background from the sign of the change and the rise-colour setting, then
     * writes the value as a percentage.
     */
    public void setDiff(TextView textView, double diffValue) {
        if (diffValue > 0) {
            // With green-rise enabled a positive change uses layout_up; otherwise the up and down
            // drawables are swapped.
            if(Config.getInstance().isGreenRiseColor()){
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));

            }else{
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            }
        } else if (diffValue < 0) {
            if(Config.getInstance().isGreenRiseColor()){
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            }else{
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            }
        } else {
            // An exact zero gets the theme's neutral background.
            textView.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context,R.attr.layout_normal)));
        }
        textView.setText(Misc.Double2Percent(diffValue));
    }

    public boolean isAutoRefresh() {
        return isAutoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        // While false, every bind resets each ticker's direction to 0, so the first refresh after
        // enabling compares against prices stored during non-auto binds.
        isAutoRefresh = autoRefresh;
    }

    @Override
    public int getItemCount () {
        if (mListItems == null) {
            return 0;
        }
        // One extra slot for the footer whenever a list exists; a null list shows no rows at all,
        // not even the footer.
        return mListItems.size() + 1;
    }

    public void updata(List<AllTradingTicker.Ticker> list){
        // Re-reads the saved change type so a setting changed elsewhere applies on the next full
        // redraw.
        chgType = Config.getInstance().getChgType();
        mListItems = list;
        notifyDataSetChanged();
    }

    public static interface OnItemClickListener {
        public void onItemClick(int position);
        public void onItemLongClick(View view, int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<AllTradingTicker.Ticker> getmListItems() {
        return mListItems;
    }

    public void setFooter(View footerView){
        mFooterView = footerView;
        // Announces the last slot, which is the footer position in getItemViewType.
        notifyItemInserted(getItemCount()-1);
    }

    public View getFooter() {
        return mFooterView;
    }

}
