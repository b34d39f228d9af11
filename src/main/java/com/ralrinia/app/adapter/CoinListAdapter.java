/*
 * Shows trading pairs as symbol/currency rows, with one selected pair highlighted and each pair's
 * last price given both in its quote currency and converted to CNY or USD. updata supplies the
 * pairs and selection, setPriceMap the last and open prices keyed by pair id, and setTradeRateMap
 * the conversion rates keyed by quote currency; each call redraws all rows. A tap reads the row
 * position stored as the view tag in onBindViewHolder, makes that pair the selection, tells the
 * OnItemClickListener and redraws. The location type from Config decides which text view gets the
 * converted price and which gets the quote price.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetAllTradeCoinPriceTask;
import com.ralrinia.app.protocol.btckan.GetCurrentCurrencyRateTask;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinListAdapter extends RecyclerView.Adapter<CoinListAdapter.ViewHolder> {
    private List<TradePair> symbols;
    private String selection = "";
    /**
     * Maps quote currency to rate entry; its CNY or USD rate string converts a last price into the
     * preferred money.
     */
    Map<String, GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao> tradeRateMap;
    private Context context;
    private Map<String, GetAllTradeCoinPriceTask.TradeCoinPrice.Trade> priceMap = new HashMap<>();
    /**
     * 0 puts the quote-currency price in price and the converted one in secondary_price; any other
     * value swaps them. Only setPriceMap refreshes it from Config.
     */
    private int locationType = 0;
    private String currency = "";
    /**
     * Currency code matching the preferred currency; the currency field holds the CurrencyType
     * symbol shown before converted prices.
     */
    private String mMoneyCurrency;

    /**
     * Inner rather than static, so the click handler can reach symbols, selection and
     * notifyDataSetChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView coin;
        public TextView background;
        public TextView price;
        public TextView secondary_price;

        public ViewHolder(View itemView) {
            super(itemView);
            coin = (TextView) itemView.findViewById(R.id.coin);
            background = (TextView) itemView.findViewById(R.id.background);
            price = (TextView) itemView.findViewById(R.id.price);
            secondary_price = (TextView) itemView.findViewById(R.id.secondary_price);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The tag holds the position last bound to this view, set in onBindViewHolder.
                    int position = (Integer) v.getTag();
                    TradePair td = symbols.get(position);
                    selection = td.getId();
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position);
                    // A full redraw moves the highlight from the old selected row to the new one.
                    notifyDataSetChanged();
                    // Reports the click to the Sensors Data analytics SDK after the app's own
                    // handling has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CoinListAdapter(Context context) {
        this.context = context;
        // Every preference other than CNY falls back to USD; setPriceMap repeats this choice, so a
        // changed preference applies with the next price update.
        if (Config.getInstance().getPreferredCurrency().equals(
                CurrencyType.CNY)) {
            mMoneyCurrency = Currency.getInstance("CNY").getCurrencyCode();
            currency = CurrencyType.CNY.getSymbol();
        } else {
            mMoneyCurrency = Currency.getInstance("USD").getCurrencyCode();
            currency = CurrencyType.USD.getSymbol();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_coin, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        TradePair td = symbols.get(position);
        holder.coin.setText(td.getSymbol() + "/" + td.getCurrency());
        if (selection.equals(td.getId())) {
            holder.background.setVisibility(View.VISIBLE);
        } else {
            holder.background.setVisibility(View.GONE);
        }
        // Pairs without a price entry get no price text or color set at all.
        if (priceMap != null && priceMap.get(td.getId()) != null) {
            GetAllTradeCoinPriceTask.TradeCoinPrice.Trade t = priceMap.get(td.getId());
            // The pair's decimal string sets how many digits are shown, 2 when it is empty; a
            // non-numeric value makes parseInt throw.
            int decimal = 2;
            if (Misc.isEmptyOrNull(td.getDecimal())) {
                decimal = 2;
            } else {
                decimal = Integer.parseInt(td.getDecimal());
            }
            if (tradeRateMap != null && tradeRateMap.get(td.getCurrency()) != null) {
                GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao r = tradeRateMap.get(td.getCurrency());
                double rate = 0;
                // A rate string that is not a number gives a rate of 0, so the converted price
                // shows as zero. Example: a last of 2.5 with a CNY rate of 7 shows 17.5 at the
                // pair's decimals, behind the CurrencyType symbol.
                if (Currency.getInstance("CNY").getCurrencyCode().equals(mMoneyCurrency)) {
                    rate = Misc.isDouble(r.getCny()) ? Double.parseDouble(r
                            .getCny()) : 0;
                } else {
                    rate = Misc.isDouble(r.getUsd()) ? Double.parseDouble(r
                            .getUsd()) : 0;
                }
                holder.secondary_price.setText(Currency.getInstance(
                        mMoneyCurrency).getSymbol()
                        + FormatUtils.formatToFixDecimalString(
                        t.getLast() * rate, decimal));
                if (locationType == 0) {
                    holder.secondary_price.setText(
                            currency
                                    + FormatUtils.formatToFixDecimalString(
                                    t.getLast() * rate, decimal));
                } else {
                    holder.price.setText(
                            currency
                                    + FormatUtils.formatToFixDecimalString(
                                    t.getLast() * rate, decimal));
                }

                // Color applies only to secondary_price, and a last equal to the open counts as a
                // rise.
                if (t.getLast() >= t.getOpen()) {
                    holder.secondary_price.setTextColor(Config.getInstance()
                            .getRiseColor());
                } else {
                    holder.secondary_price.setTextColor(Config.getInstance()
                            .getFallColor());
                }
            } else {
                (locationType == 0 ? holder.secondary_price : holder.price).setText("");
                holder.secondary_price.setTextColor(t.getLast() >= t.getOpen()
                        ? Config.getInstance().getRiseColor()
                        : Config.getInstance().getFallColor());
            }
            // The unconverted last price goes to whichever view the converted price did not use,
            // prefixed by the quote currency's symbol.
            if (locationType == 0) {
                holder.price
                        .setText(CurrencyType.fromCurrency(
                                td.getCurrency()).getSymbol()
                                + FormatUtils.formatToFixDecimalString(t.getLast(),
                                decimal));
            } else {
                holder.secondary_price.setText(CurrencyType
                        .fromCurrency(
                                td.getCurrency())
                        .getSymbol()
                        + FormatUtils.formatToFixDecimalString(
                        t.getLast(), decimal));
            }
        }

    }

    @Override
    public int getItemCount() {
        if (symbols == null)
            return 0;
        return symbols.size();
    }

    /**
     * Replaces the pairs but keeps the selection id, so a pair with the same id stays highlighted.
     */
    public void updata(List<TradePair> list) {
        this.symbols = list;
        notifyDataSetChanged();
    }

    public void updata(List<TradePair> list, String id) {
        this.symbols = list;
        this.selection = id;
        notifyDataSetChanged();
    }

    /**
     * Changes only the highlighted pair; setSelection below stores the id without redrawing.
     */
    public void updata(String id) {
        this.selection = id;
        notifyDataSetChanged();
    }

    public List<TradePair> getSymbols() {
        return symbols;
    }

    public void setPriceMap(Map<String, GetAllTradeCoinPriceTask.TradeCoinPrice.Trade> priceMap) {
        if (Config.getInstance().getPreferredCurrency().equals(
                CurrencyType.CNY)) {
            mMoneyCurrency = Currency.getInstance("CNY").getCurrencyCode();
            currency = CurrencyType.CNY.getSymbol();
        } else {
            mMoneyCurrency = Currency.getInstance("USD").getCurrencyCode();
            currency = CurrencyType.USD.getSymbol();
        }
        locationType = Config.getInstance().getLocationType();
        this.priceMap = priceMap;
        notifyDataSetChanged();
    }

    public void setTradeRateMap(Map<String, GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao> tradeRateMap) {
        this.tradeRateMap = tradeRateMap;
        notifyDataSetChanged();
    }

    public Map<String, GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao> getTradeRateMap() {
        return tradeRateMap;
    }

    public Map<String, GetAllTradeCoinPriceTask.TradeCoinPrice.Trade> getPriceMap() {
        return priceMap;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

}
