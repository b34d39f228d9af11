/*
 * Lists Web3 assets as tappable rows, each with a highlighted symbol and localized name, a
 * favourite icon, a converted last price and a change percentage. The caller supplies rows through
 * update, the search key through setKey and per-market trades through setPriceMap. Binding
 * multiplies a trade's last price by a site exchange rate from getRate_CNY or getRate_USD to show
 * the price in the display currency. Row taps and favourite-icon taps reach the caller only
 * through OnClickListener, and the display currency and change basis are read from Config once, in
 * the constructor.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetTradePairPriceTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.protocol.common.ExchangeRateType;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.Rate;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Web3SymbolAdapter extends RecyclerView.Adapter<Web3SymbolAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until update supplies rows.
     */
    private List<Web3AssetsBean> mList = new ArrayList<>();
    private OnClickListener onClickListener;
    private String key;
    private Context mContext;

    private String mMoneyCurrency;
    private int chgType;
    /**
     * Latest trade for each market, keyed by market id and matched against each asset's
     * getMarketId during binding.
     */
    private Map<String, GetTradePairPriceTask.TradeCoinPrice.Trade> priceMap = new HashMap<>();

    public Web3SymbolAdapter(Context context) {
        mContext = context;
        if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
            mMoneyCurrency = Currency.getInstance("CNY").getCurrencyCode();
        }else{
            mMoneyCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
        chgType = Config.getInstance().getChgType();
    }

    /**
     * Copies the caller's list into a new ArrayList, so later edits to the caller's list don't
     * change the rows until update runs again.
     */
    public void update(List<Web3AssetsBean> list) {
        List<Web3AssetsBean> assetsBeanList = new ArrayList<>();
        assetsBeanList.addAll(list);
        mList = assetsBeanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_web3_symbol, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.itemView.setTag(position);
        final Web3AssetsBean assetsBean = mList.get(position);
        // Favourite state is read once per bind and kept by the click handler below, so the
        // handler sees the state from the last bind.
        final boolean added =  Config.getInstance().isCustomTicker(assetsBean.getMarketId());

        holder.coin.setText(getKeyWordSpan(key, assetsBean.getSymbol()));

        // Shows the Chinese name when Misc reports a Chinese environment, otherwise the English
        // name, with the search key highlighted.
        holder.currency.setText(getKeyWordSpan(key, Misc.isChineseEnvironment() ? assetsBean.getNameZh() : assetsBean.getNameEn()));

        fitCoinText(holder.coin);

        holder.addBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onClickListener != null) {
                    // An already-added row switches its icon to the un-favourited look before the
                    // listener is called; with no listener set, nothing happens.
                    if (added) {
                        holder.addBtn.setText("{cancel-collection}");
                        holder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                    }
                    onClickListener.onCustomIconClick(assetsBean, v);
                }
            }
        });

        /** 是否已经添加 */
        if (added) {
            // Iconify draws the braced names as icons: added markets get the collection icon in
            // orange, others the cancel-collection icon in the tertiary colour.
            holder.addBtn.setText("{collection}");
            holder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_orange)));
        } else {
            holder.addBtn.setText("{cancel-collection}");
            holder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
        }

        // Rows are recycled, so the background and visibility are reset on every bind before the
        // price branch below sets the text.
        holder.chg.setBackground(null);
        holder.secondPrice.setVisibility(View.VISIBLE);
        holder.chg.setVisibility(View.VISIBLE);

        GetTradePairPriceTask.TradeCoinPrice.Trade trade;

        // Both a non-null map and a trade for this market are needed; otherwise both text fields
        // show "- -".
        if (priceMap != null && (trade = priceMap.get(assetsBean.getMarketId())) != null) {

            double changeRate = 0f;

            // The asset's own precision sets the decimal places of the converted price.
            int precision = assetsBean.getPrecision();

            double rate = 0;
            // The rate follows the display currency fixed in the constructor: CNY uses
            // getRate_CNY, anything else getRate_USD.
            if (Currency.getInstance("CNY").getCurrencyCode().equals(mMoneyCurrency)) {
                rate = getRate_CNY(assetsBean.getMarketId());
            } else {
                rate = getRate_USD(assetsBean.getMarketId());
            }

            RateUtil.getRate(assetsBean.getMarketId());

            // For example, a last price of 2 at a rate of 7.1 gives 14.2 before formatting, after
            // which trailing zeros and a trailing dot are dropped.
            holder.secondPrice.setText(Currency.getInstance(mMoneyCurrency).getSymbol() +
                    ConvertUtils.subZeroAndDot(FormatUtils.formatOriginalPrice(trade.getLast() * rate, precision)));

            // Each basis shows "- -" when its open price is 0. For a chgType outside 0 to 2 the
            // text isn't set here, and changeRate stays 0.
            if (chgType == 0) {
                //24H
                if (trade.getOpen_24() != 0) {
                    // A last price of 95 with a 24-hour open of 100 gives −0.05, coloured as a
                    // fall below.
                    changeRate = (trade.getLast() - trade.getOpen_24()) / trade.getOpen_24();
                    holder.chg.setText(Misc.Double2Percent(changeRate));
                } else {
                    holder.chg.setText("- -");
                }
            } else if (chgType == 1) {
                //当日
                if (trade.getOpen() != 0) {
                    changeRate = (trade.getLast() - trade.getOpen() )/ trade.getOpen() ;
                    holder.chg.setText(Misc.Double2Percent(changeRate));
                } else {
                    holder.chg.setText("- -");
                }
            } else if(chgType == 2){
                if (trade.getOpen_utc() != 0) {
                    changeRate = (trade.getLast() - trade.getOpen_utc() )/ trade.getOpen_utc() ;
                    holder.chg.setText(Misc.Double2Percent(changeRate));
                } else {
                    holder.chg.setText("- -");
                }
            }


            // A rate of exactly 0, including the "- -" cases, uses the tertiary colour.
            if (changeRate > 0) {
                holder.chg.setTextColor(Config.getInstance().getRiseColor());
            } else if (changeRate < 0) {
                holder.chg.setTextColor(Config.getInstance().getFallColor());
            } else {
                holder.chg.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
            }

        } else {
            holder.chg.setText("- -");
            holder.secondPrice.setText("- -");
        }

    }

    @Override
    public int getItemCount() {

        if (mList == null) {
            return 0;
        }

        return mList.size();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Only stores the key; rows show the new highlight after the next bind, which calls such as
     * update trigger.
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Same highlight colour as the search list, but the matched part isn't bolded.
     */
    private Spannable getKeyWordSpan(String keyWord, String symbol) {
        return BKStringUtils.getKeyWordSpanWithoutBOLD(keyWord, symbol, mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9)));
    }

    /**
     * onClick receives row taps; onCustomIconClick receives taps on the favourite icon, together
     * with the tapped view.
     */
    public interface OnClickListener {
        public void onClick(Web3AssetsBean item);

        public void onCustomIconClick(Web3AssetsBean item, View v);
    }

    /**
     * Non-static so the row click can read the adapter's mList and onClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView coin;
        TextView currency;
        IconTextView addBtn;
        TextView chg;
        AppCompatTextView secondPrice;

        public ViewHolder(View v) {
            super(v);

            coin = v.findViewById(R.id.coin);
            currency = v.findViewById(R.id.currency);
            secondPrice = v.findViewById(R.id.second_price);
            chg = (TextView) v.findViewById(R.id.chg);
            addBtn = v.findViewById(R.id.add_btn);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The tag is the position stored by onBindViewHolder, so it must be set before
                    // a row can be tapped.
                    int position = (int) v.getTag();
                    Web3AssetsBean assetsBean = mList.get(position);
                    String market = assetsBean.getMarketId();
                    // All rows are redrawn before the tap is passed on to the listener.
                    notifyDataSetChanged();
                    if (onClickListener != null) {
                        onClickListener.onClick(mList.get(position));
                    }
                    // Reports the click to the Sensors Data analytics SDK after handling.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<Web3AssetsBean> getmList() {
        return mList;
    }

    public String getKey() {
        return key;
    }

    public Map<String, GetTradePairPriceTask.TradeCoinPrice.Trade> getPriceMap() {
        return priceMap;
    }

    /**
     * A null map is accepted; binding then shows "- -" for every price and change.
     */
    public void setPriceMap(Map<String, GetTradePairPriceTask.TradeCoinPrice.Trade> priceMap) {
        this.priceMap = priceMap;
    }

    /**
     * Tries text sizes from 17 down to 13 (scaled pixels by default) and stops at the first whose
     * measured width is under 70dp; if none fits, size 13 stays.
     */
    public void fitCoinText(TextView textView) {
        for (int i = 17; i >= 13; i--) {
            textView.setTextSize(i);
            float len = textView.getPaint().measureText(textView.getText().toString());
            final int MAX_WIDTH = 70;
            if (len < Misc.dpToPx(MAX_WIDTH)) {
                break;
            }
        }
    }

    /**
     * Finds the market's site, takes that site's "CNY" entry from Config's rate map, and returns
     * 0.0 when the map, market, site entry or a numeric value is missing.
     */
    public static double getRate_CNY(String marketId) {
        double rate = 0.0;
        try {
            Map<String, Map<String, String>> rateMap = Config.getInstance().getRate();

            if ( rateMap == null) return 0.0;
            MarketDao m = BKMarketConfigDBManager.getInstance().getMarketDao(marketId);

            if ( m == null) return 0.0;

            String site = m.getSite();

            if ( rateMap.get(site) == null) return 0.0;

            String rateStr = rateMap.get(site).get("CNY");

            Rate cusRate = Config.getInstance().getCustomRate();

            // When the user has chosen a custom rate, its user value replaces the site rate.
            if( cusRate != null && cusRate.using == ExchangeRateType.USER) {
                rateStr = cusRate.user + "";
            }

            // Any value that isn't a number, and any exception on the way, leaves the result at
            // 0.0, so the converted price reads as 0.
            if (Misc.isDouble(rateStr)) {
                rate = Double.parseDouble(rateStr);
            }
        } catch (Exception e) {

        }
        return rate;
    }

    /**
     * Same lookup as getRate_CNY but reads the "USD" entry and never applies the user's custom
     * rate.
     */
    public static double getRate_USD(String marketId) {
        double rate = 0.0;
        try {
            Map<String, Map<String, String>> rateMap = Config.getInstance().getRate();

            if ( rateMap == null) return 0.0;
            MarketDao m = BKMarketConfigDBManager.getInstance().getMarketDao(marketId);

            if ( m == null) return 0.0;

            String site = m.getSite();

            if ( rateMap.get(site) == null) return 0.0;

            String rateStr = rateMap.get(site).get("USD");

            if (Misc.isDouble(rateStr)) {
                rate = Double.parseDouble(rateStr);
            }
        } catch (Exception e) {

        }
        return rate;
    }
}
