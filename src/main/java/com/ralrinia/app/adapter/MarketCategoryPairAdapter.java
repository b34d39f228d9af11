/*
 * A RecyclerView adapter that shows one market pair per row. Each row has the coin symbol and
 * quote currency, found in BKMarketConfigDBManager by pair id, and the last price converted to CNY
 * or USD through RateUtil. It also shows the price in the quote currency, a change percentage
 * measured from an open price chosen by chgType, and turnover. Between bindings, oldPriceMap and
 * colorMap keep each pair's previous price and direction, so the price text is coloured by whether
 * the price rose or fell since that pair was last bound. Rows arrive through update, and taps find
 * their item from the position stored as the row view's tag.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.MarketPairDao;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketCategoryPairAdapter extends RecyclerView.Adapter<MarketCategoryPairAdapter.ViewHolder> {

    /**
     * Backing rows, replaced in place by update; getmList hands out copies instead of this list.
     */
    private List<MarketPairDao> mList = new ArrayList<>();
    /**
     * While null, taps and long presses are ignored apart from the analytics call.
     */
    private OnClickListener onClickListener;  //点击事件，包括单击和长按事件

    /**
     * Holds the last price per pair id from the previous bind, written at the end of
     * onBindViewHolder. Nothing clears it, so entries outlive update calls.
     */
    private Map<String, Double> oldPriceMap;
    /**
     * Holds the last direction per pair id: 1 for rise, -1 for fall, 0 for neutral. It lets an
     * unchanged price keep the colour of its last move.
     */
    private Map<String, Integer> colorMap;

    /**
     * Fixed at construction; onBindViewHolder compares against it to choose the CNY or USD rate.
     */
    private String mMoneyCurrency;
    /**
     * 0 measures change from getOpen_24, 1 from getOpen and 2 from getOpen_utc. Any other value
     * leaves the chg text a recycled view already had.
     */
    private int chgType;
    /**
     * 0 puts the converted price in price and the quote-currency price in secondPrice. Any other
     * value swaps the two and prefixes the converted price with the CNY or USD symbol.
     */
    private int locationType = 0;

    private Context mContext;

    public interface OnClickListener {
        void onClick(MarketPairDao item);

        void onLongClick(MarketPairDao item, View view);
    }

    /**
     * Preferred currency, location type and change type are read from Config once here. Only
     * chgType can be changed afterwards, through setChgType.
     */
    public MarketCategoryPairAdapter(Context mContext) {
        this.mContext = mContext;
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mMoneyCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mMoneyCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
        locationType = Config.getInstance().getLocationType();
        chgType = Config.getInstance().getChgType();
        oldPriceMap = new HashMap<>();
        colorMap = new HashMap<>();
    }

    /**
     * A null list is ignored and the current rows stay. oldPriceMap survives, so colours compare
     * against prices from the previous update.
     */
    public void update(List<MarketPairDao> list) {

        if (list == null) {
            return;
        }

        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_market_category_pair, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set on every bind because recycled views change position; the click listeners read it
        // back.
        holder.itemView.setTag(position);

        MarketPairDao item = mList.get(position);
        // Either lookup may return null, which leads to placeholder text and a precision of 0.
        MarketDao market = BKMarketConfigDBManager.getInstance().getMarketDao(item.getId());
        MarketCoinDao coin = BKMarketConfigDBManager.getInstance().getMarketCoinDao(item.getId());
        // coin 名称
        holder.coin.setText(coin == null ? "- -" : coin.getSymbol());
        // currency 名称
        holder.currency.setText(market == null ? "/ - -" : "/ " + market.getCurrency().toUpperCase());

        String pairId = item.getId();
        double CNYRate;
        if (Currency.getInstance("CNY").getCurrencyCode().equals(mMoneyCurrency)) {
            CNYRate = RateUtil.getRate_CNY(pairId);
        } else {
            CNYRate = RateUtil.getRate_USD(pairId);
        }
        // Conversion is last / baseRate * rate. For example, last 2.0, baseRate 4 and a rate of 8
        // give 4.0. A baseRate of 0 makes the double division produce Infinity or NaN.
        double baseRate = RateUtil.getRate(pairId);
        if (locationType == 0) {
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                holder.price.setText(FormatUtils.formatPrice(item.getLast() / baseRate * CNYRate, market == null ? 0 : market.getCNYPrecision()));
            } else {
                holder.price.setText(FormatUtils.formatPrice(item.getLast() / baseRate * CNYRate, market == null ? 0 : market.getUSDPrecision()));
            }

            holder.secondPrice.setText(CurrencyType.fromCurrency(market == null ? "" : market.getCurrency().toUpperCase()).getSymbol() + FormatUtils.formatOriginalPrice(item.getLast(), market == null ? 0 : market.getOriginalPrecision()));
        } else {

            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                holder.secondPrice.setText(CurrencyType.CNY.getSymbol() + FormatUtils.formatPrice(item.getLast() / baseRate * CNYRate, market == null ? 0 : market.getCNYPrecision()));
            } else {
                holder.secondPrice.setText(CurrencyType.USD.getSymbol() + FormatUtils.formatPrice(item.getLast() / baseRate * CNYRate, market == null ? 0 : market.getUSDPrecision()));
            }
            holder.price.setText(FormatUtils.formatOriginalPrice(item.getLast(), market == null ? 0 : market.getOriginalPrecision()));
        }

        // Change is (last - open) / open; last 110 with open 100 gives 0.1, which Double2Percent
        // formats. An open of 0 is caught first so nothing divides by zero.
        if (chgType == 0) {
            item.getVol_24();
            if (item.getOpen_24() == 0) {
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.layout_normal)));
                holder.chg.setText("- -");
            } else {
                holder.chg.setText(Misc.Double2Percent((item.getLast() - item.getOpen_24()) / item.getOpen_24()));

            }
        } else if (chgType == 1) {
            item.getVol();
            if (item.getOpen() == 0) {
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.layout_normal)));
                holder.chg.setText("- -");
            } else {
                holder.chg.setText(Misc.Double2Percent((item.getLast() - item.getOpen()) / item.getOpen()));
            }
        } else if (chgType == 2) {
            item.getVol_utc();
            if (item.getOpen_utc() == 0) {
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.layout_normal)));
                holder.chg.setText("- -");
            } else {
                holder.chg.setText(Misc.Double2Percent((item.getLast() - item.getOpen_utc()) / item.getOpen_utc()));
            }
        }

        // Direction is read from the sign in the formatted text, and "+" is checked first.
        // isGreenRiseColor flips which drawable goes with a rise. Text with neither sign gets the
        // neutral background.
        if ((holder.chg.getText().toString()).contains("+")) {
            if (Config.getInstance().isGreenRiseColor()) {
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_up));
            } else {
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_down));
            }
        } else if ((holder.chg.getText().toString()).contains("-")) {
            if (Config.getInstance().isGreenRiseColor()) {
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_down));
            } else {
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_up));
            }
        } else {
            holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.layout_normal)));
        }

        holder.vol.setText(mContext.getResources().getString(R.string.public_turnover_text) + " " + FormatUtils.formatVolume(item.getTurnover()));

        // A pair with no entry in oldPriceMap has not been bound yet, so its first binding shows
        // neutral colours and records direction 0 for that pair.
        if (oldPriceMap.size() == 0 || oldPriceMap.get(pairId) == null) {
            holder.price.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            holder.secondPrice.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
            colorMap.put(pairId, 0);
        } else {
            // Higher than the stored price gives the rise colour and records 1, lower gives the
            // fall colour and records -1. An equal price reuses the stored direction. For example,
            // 10 then 12 colours the row as a rise, and a later 12 stays rise-coloured because
            // colorMap still holds 1.
            if (oldPriceMap.get(pairId) != null) {
                double oldPrize = oldPriceMap.get(pairId);
                if (item.getLast() > oldPrize) {
                    holder.secondPrice.setTextColor(Config.getInstance().getRiseColor());
                    holder.price.setTextColor(Config.getInstance().getRiseColor());
                    colorMap.put(pairId, 1);
                } else if (item.getLast() < oldPrize) {
                    holder.secondPrice.setTextColor(Config.getInstance().getFallColor());
                    holder.price.setTextColor(Config.getInstance().getFallColor());
                    colorMap.put(pairId, -1);
                } else {
                    if (colorMap.get(pairId) == null || colorMap.get(pairId) == 0) {
                        holder.price.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                        holder.secondPrice.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                    } else {
                        if (colorMap.get(pairId) == 1) {
                            holder.price.setTextColor(Config.getInstance().getRiseColor());
                            holder.secondPrice.setTextColor(Config.getInstance().getRiseColor());
                        } else {
                            holder.price.setTextColor(Config.getInstance().getFallColor());
                            holder.secondPrice.setTextColor(Config.getInstance().getFallColor());
                        }
                    }
                }
            }
        }

        // Written after the colour is chosen so the next bind compares against this price.
        // Scrolling rebinds too, so the comparison is with the last bind of this pair, not
        // necessarily the last update.
        oldPriceMap.put(pairId, item.getLast());

    }

    @Override
    public int getItemCount() {
        // Returns 0 while mList is null.
        return mList == null ? 0 : mList.size();
    }

    /**
     * An inner class, so its listeners read the adapter's current mList and onClickListener when a
     * tap happens.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView coin;
        TextView currency;
        TextView vol;
        TextView price;
        TextView secondPrice;
        TextView chg;

        public ViewHolder(View itemView) {
            super(itemView);
            coin = (TextView) itemView.findViewById(R.id.coin);
            currency = (TextView) itemView.findViewById(R.id.currency);
            vol = (TextView) itemView.findViewById(R.id.vol);
            price = (TextView) itemView.findViewById(R.id.price);
            secondPrice = (TextView) itemView.findViewById(R.id.second_price);
            chg = (TextView) itemView.findViewById(R.id.chg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    // Reads the position that onBindViewHolder stored and looks it up in mList at
                    // tap time.
                    int position = (int) v.getTag();
                    if (onClickListener != null) {
                        onClickListener.onClick(mList.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = (int) v.getTag();
                    if (onClickListener != null) {
                        onClickListener.onLongClick(mList.get(position), v);
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });

        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }


    /**
     * Returns a new list so callers cannot change the adapter's rows; null or empty gives a fresh
     * empty list.
     */
    public List<MarketPairDao> getmList() {
        if (mList == null || mList.size() == 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(mList);
    }

    /**
     * Returns the currency code fixed in the constructor, not the current Config preference.
     */
    public String getmMoneyCurrency() {
        return mMoneyCurrency;
    }

    /**
     * Does not call notifyDataSetChanged, so rows show the new change type only when they are
     * rebound.
     */
    public void setChgType(int chg) {
        chgType = chg;
    }

}
