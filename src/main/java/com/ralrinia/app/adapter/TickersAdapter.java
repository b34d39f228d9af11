/*
 * Renders market tickers in a RecyclerView, one row per ticker. Each bind looks up the market and
 * coin config by ticker id and converts the last price into the preferred fiat through RateUtil.
 * locationType decides which price field shows fiat, and chgType decides which window the change
 * percentage uses. The price is then compared with oldPriceMap to tint the row for a rise or a
 * fall. Currency, locationType and chgType are read from Config once, at construction, and only
 * chgType can change afterwards.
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
import com.ralrinia.app.protocol.btckan.GetTickerByType;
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

public class TickersAdapter extends RecyclerView.Adapter<TickersAdapter.ViewHolder> {

    public interface OnClickListener {
        public void onClick(GetTickerByType.Tickers.ListBean.ItemsBean item);
        public void onLongClick(GetTickerByType.Tickers.ListBean.ItemsBean item, View anchor);
    }

    /**
     * update replaces this with a fresh copy, so later edits to the caller's list do not reach the
     * rows until update is called again.
     */
    private List<GetTickerByType.Tickers.ListBean.ItemsBean> mList = new ArrayList<>();
    private OnClickListener onClickListener;
    /**
     * At 0, the main price field shows the fiat-converted price and the secondary field shows the
     * market's own quote. Any other value swaps the two fields and prefixes the fiat amount with
     * its symbol.
     */
    private int locationType = 0;
    /**
     * Chooses the base of the change percentage: 0 uses getOpen_24, 1 uses getOpen, 2 uses
     * getOpen_utc. Any other value leaves the change text as it was.
     */
    private int chgType;
    private Context mContext;//上下文对象
    private String mMoneyCurrency;
    /**
     * Holds the last price bound for each ticker id. It is written at the end of every bind, and
     * the next bind of the same id compares against it.
     */
    private Map<String, Double> oldPriceMap;
    /**
     * Holds the last direction for each id: 1 for a rise, -1 for a fall, 0 for first seen. It is
     * used when the price has not moved, so that the row keeps its earlier tint.
     */
    private Map<String, Integer> colorMap;

    public TickersAdapter(Context context) {
        mContext = context;
        // Only a preferred currency of CNY selects CNY; every other preference is shown in USD.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mMoneyCurrency = Currency.getInstance("CNY").getCurrencyCode();
        }else {
            mMoneyCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
        locationType = Config.getInstance().getLocationType();
        chgType = Config.getInstance().getChgType();
        oldPriceMap = new HashMap<>();
        colorMap = new HashMap<>();

    }

    public void update(List<GetTickerByType.Tickers.ListBean.ItemsBean> list) {
        List<GetTickerByType.Tickers.ListBean.ItemsBean> temporaryData = new ArrayList<>();
        temporaryData.addAll(list);
        mList = temporaryData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_mainboard_layout, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click and long-click handlers are installed once in ViewHolder, and this tag is how
        // they find the bound ticker.
        holder.itemView.setTag(position);
        GetTickerByType.Tickers.ListBean.ItemsBean item = mList.get(position);

        final MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(item.getId());
        final MarketCoinDao coinDao =  BKMarketConfigDBManager.getInstance().getMarketCoinDao(item.getId());
        // When the config lookup finds nothing, the row shows dash placeholders, and the
        // precisions below fall back to 0.
        holder.coin.setText(coinDao == null? "- -" : coinDao.getSymbol());
        holder.currency.setText(marketDao == null? "/ - -" : "/ "+marketDao.getCurrency().toUpperCase());
        holder.coinName.setVisibility(View.GONE);

        double price_CNY ;
        // Holds the CNY rate or the USD rate, whichever matches mMoneyCurrency.
        if (Currency.getInstance("CNY").getCurrencyCode().equals(mMoneyCurrency)) {
            price_CNY = RateUtil.getRate_CNY(item.getId());
        }
        else {
            price_CNY = RateUtil.getRate_USD(item.getId());
        }
        double price_usdt =  RateUtil.getRate(item.getId());
        // The fiat price is last / price_usdt * price_CNY. For example, last 2.0 with price_usdt
        // 0.5 and price_CNY 7.0 gives 2.0 / 0.5 * 7.0 = 28.0. That value is then formatted to the
        // market's CNY or USD precision. Because these are doubles, a zero rate yields Infinity or
        // NaN rather than an exception.
        if (locationType == 0) {
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                holder.price.setText(FormatUtils.formatPrice(item.getLast() / price_usdt * price_CNY, marketDao == null? 0 : marketDao.getCNYPrecision()));
            } else {
                holder.price.setText(FormatUtils.formatPrice(item.getLast() / price_usdt * price_CNY, marketDao == null? 0 : marketDao.getUSDPrecision()));
            }
            // The secondary field shows the symbol that CurrencyType.fromCurrency finds for the
            // market's quote code, followed by the raw last price at the original precision.
            // Without market config, an empty code is passed.
            holder.secondPrice.setText(CurrencyType.fromCurrency(marketDao ==null? "" : marketDao.getCurrency().toUpperCase()).getSymbol()+FormatUtils.formatOriginalPrice(item.getLast(), marketDao == null? 0 : marketDao.getOriginalPrecision()));
        }
        else {

            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                holder.secondPrice.setText(CurrencyType.CNY.getSymbol()+FormatUtils.formatPrice(item.getLast() / price_usdt * price_CNY, marketDao == null? 0 : marketDao.getCNYPrecision()));
            } else {
                holder.secondPrice.setText(CurrencyType.USD.getSymbol()+FormatUtils.formatPrice(item.getLast() / price_usdt * price_CNY, marketDao == null? 0 : marketDao.getUSDPrecision()));
            }
            holder.price.setText(FormatUtils.formatOriginalPrice(item.getLast(), marketDao == null? 0 : marketDao.getOriginalPrecision()));
        }
        if (chgType == 0) {
            double vol = item.getVol_24();
            // A zero open would divide by zero, so the row shows the dash placeholder on the
            // neutral background instead. For example, last 110 with open 100 gives (110 - 100) /
            // 100 = 0.1, which Double2Percent formats.
            if (item.getOpen_24() == 0) {
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.layout_normal)));
                holder.chg.setText("- -");
            }
            else {
                holder.chg.setText(Misc.Double2Percent((item.getLast()-item.getOpen_24())/item.getOpen_24()));
            }
        }
        else if (chgType ==1) {
            double vol = item.getVol();
            if (item.getOpen() == 0) {
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.layout_normal)));
                holder.chg.setText("- -");
            }
            else {
                holder.chg.setText(Misc.Double2Percent((item.getLast()-item.getOpen())/item.getOpen()));
            }
        }
        else if (chgType == 2) {
            double vol_utc = item.getVol_utc();
            if (item.getOpen_utc() == 0) {
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.layout_normal)));
                holder.chg.setText("- -");
            }
            else {
                holder.chg.setText(Misc.Double2Percent((item.getLast()-item.getOpen_utc())/item.getOpen_utc()));
            }
        }
        // The background is chosen from the formatted text, not from the number: a plus means a
        // rise, a minus means a fall, and anything else is neutral. isGreenRiseColor decides
        // whether a rise uses layout_up or layout_down.
        if (holder.chg.getText().toString().contains("+")) {
            if (Config.getInstance().isGreenRiseColor())
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_up));
            else
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_down));
        }
        else if (holder.chg.getText().toString().contains("-")) {
            if (Config.getInstance().isGreenRiseColor())
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_down));
            else
                holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_up));
        } else {
            holder.chg.setBackgroundDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.layout_normal)));
        }
        // The row shows turnover, formatted by formatVolume, after the public_turnover_text label.
        holder.vol.setText(mContext.getResources().getString(R.string.public_turnover_text)+ " "+FormatUtils.formatVolume(item.getTurnover()));

        //价格颜色标记
        if (oldPriceMap.size() == 0 || oldPriceMap.get(item.getId()) == null) {
            holder.price.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            holder.secondPrice.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
            colorMap.put(item.getId(), 0);
        } else if  (oldPriceMap.get(item.getId())!= null) {
            double oldPrice = oldPriceMap.get(item.getId());
            if (item.getLast() > oldPrice) {
                holder.secondPrice.setTextColor(Config.getInstance().getRiseColor());
                holder.price.setTextColor(Config.getInstance().getRiseColor());
                colorMap.put(item.getId(), 1);

            } else if (item.getLast() < oldPrice) {
                holder.secondPrice.setTextColor(Config.getInstance().getFallColor());
                holder.price.setTextColor(Config.getInstance().getFallColor());
                colorMap.put(item.getId(), -1);
            } else if (colorMap.get(item.getId()) == null || colorMap.get(item.getId()) == 0) {
                holder.price.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                holder.secondPrice.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));

            } else if (colorMap.get(item.getId()) == 1){
                holder.price.setTextColor(Config.getInstance().getRiseColor());
                holder.secondPrice.setTextColor(Config.getInstance().getRiseColor());
            }
            else {
                holder.price.setTextColor(Config.getInstance().getFallColor());
                holder.secondPrice.setTextColor(Config.getInstance().getFallColor());
            }
        }
        // The price is recorded only after coloring, so the next bind compares against this one. A
        // rebind without new data therefore sees an equal price and keeps the stored tint.
        oldPriceMap.put(item.getId(), item.getLast());
   }

    @Override
    public int getItemCount() {
        return this.mList == null? 0 :mList.size();
    }

    /**
     * The class is non-static so that its handlers can read mList and onClickListener from the
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView coin;
        TextView currency;
        TextView coinName;
        TextView vol;
        TextView price;
        TextView secondPrice;
        TextView chg;


        public ViewHolder(View itemView) {
            super(itemView);
            coin = (TextView)itemView.findViewById(R.id.coin);
            currency = (TextView) itemView.findViewById(R.id.currency);
            coinName = (TextView)itemView.findViewById(R.id.coin_name);
            vol = (TextView)itemView.findViewById(R.id.vol);
            price = (TextView) itemView.findViewById(R.id.price);
            secondPrice = (TextView) itemView.findViewById(R.id.second_price);
            chg = (TextView)itemView.findViewById(R.id.chg);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    if (onClickListener != null) {
                        // The ticker is read from mList at click time, so the click reflects the
                        // list from the latest update.
                        onClickListener.onClick(mList.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position =(Integer) v.getTag();
                    if (onClickListener != null) {
                        onClickListener.onLongClick(mList.get(position), v);
                    }
                    // Returning true consumes the long press, so no plain click is delivered after
                    // it.
                    return true;
                }
            });

        }
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Returns the copy made by the latest update, or the empty starting list if update has not
     * been called; it is never the caller's own list.
     */
    public List<GetTickerByType.Tickers.ListBean.ItemsBean> getmList(){
        return mList;
    }

    public String getmMoneyCurrency() {
        return mMoneyCurrency;
    }

    public void setChgType(int chgType) {
        // Nothing is rebound here. Visible rows keep their old change text until they are bound
        // again, for example after notifyDataSetChanged.
        this.chgType = chgType;
    }
}
