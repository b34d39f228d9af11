/*
 * Binds a RecyclerView list of contract trading pairs: each row shows the pair label, a favourite
 * icon, a market label, and either a launch countdown or price, change and turnover figures. The
 * caller supplies rows through update and prices through setPriceMap, and each row looks up its
 * price in that map by its id during onBindViewHolder. Display settings such as the placeholder,
 * money currency and change period are read from Config once, in the constructor. Turnover is
 * converted with getRate_CNY or getRate_USD, which resolve a rate by the market's site. Row taps
 * and favourite taps go to the OnClickListener.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKCountDownTimerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetTradePairPriceTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.common.ExchangeRateType;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.Rate;
import com.ralrinia.app.util.BKStringUtils;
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

public class TradingPairAdapter extends RecyclerView.Adapter<TradingPairAdapter.ViewHolder> {

    private Context mContext;
    private List<ContractSymbolDao> mList = new ArrayList<>();

    /**
     * Placeholder drawable; the constructor replaces it with the dark one unless the light theme
     * is active.
     */
    private int drawId = R.drawable.exchange_placeholder_light;
    /**
     * Value 3 makes rows use the name, the market id and pricePrecision; any other value uses the
     * symbol with "/currency", the pair id and the decimal string.
     */
    private int tradeType;
    private String key;
    private int locationType = 0;

    private String type;// 列表类型

    /**
     * Chooses which open/volume pair from the price entry feeds change and turnover: 0 the 24-hour
     * fields, 1 the plain ones, 2 the UTC ones; any other value leaves the change text as it was.
     */
    private int chgType;//涨跌幅类型

    /**
     * Keyed by the same row id that onBindViewHolder computes; setPriceMap replaces the whole map.
     */
    private Map<String, GetTradePairPriceTask.TradeCoinPrice.Trade> priceMap = new HashMap<>();

    private String mMoneyCurrency;

    private OnClickListener onClickListener;

    /**
     * Overwritten on each row tap and exposed through getSelectedId.
     */
    private String selectedId;//交易币对的ID
    private String mTabName;
    /**
     * The item view most recently bound at position 0.
     */
    private View firstView;

    /**
     * onClick is for a row tap; onCustomIconClick is for the favourite icon and also receives the
     * tapped view.
     */
    public interface OnClickListener {
        void onClick(ContractSymbolDao item);

        void onCustomIconClick(ContractSymbolDao item, View view);
    }

    /**
     * Theme, preferred currency, location type and change type are read once here, so later
     * changes to those settings only show in a new adapter.
     */
    public TradingPairAdapter(Context mContext, int tradeType, boolean isCpaExchange, String selectedId, String type, String tabName) {
        this.mContext = mContext;
        this.tradeType = tradeType;
        this.selectedId = selectedId;
        this.type = type;
        this.mTabName = tabName;
        if (Config.getInstance().getThemePreference().getTheme() != (R.style.AppThemeLight)) {
            drawId = R.drawable.exchange_placeholder_dark;
        } else {
            drawId = R.drawable.exchange_placeholder_light;
        }
        // Only CNY yields CNY; every other preferred currency falls back to USD, and this choice
        // later selects getRate_CNY or getRate_USD.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mMoneyCurrency = Currency.getInstance("CNY").getCurrencyCode();

        } else {
            mMoneyCurrency = Currency.getInstance("USD").getCurrencyCode();

        }
        locationType = Config.getInstance().getLocationType();
        chgType = Config.getInstance().getChgType();

    }

    /**
     * Copies the given list, so later changes to the caller's list don't reach the adapter. Redraw
     * happens here only when priceMap already has entries; before prices arrive, new rows appear
     * only on a later notify.
     */
    public void update(List<ContractSymbolDao> list) {
        List<ContractSymbolDao> data = new ArrayList<>();
        data.addAll(list);
        this.mList = data;
        if (priceMap.size() != 0) {
            notifyDataSetChanged();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trading_pair, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click listener in ViewHolder reads this tag to find the row's item.
        holder.itemView.setTag(position);
        if (position == 0) firstView = holder.itemView;


        final ContractSymbolDao contractSymbolDao = mList.get(position);


        // tradeType 3 shows the full name with no currency suffix and no text fitting; other types
        // show the symbol plus "/currency" and shrink the symbol to fit.
        if (tradeType == 3) {

            holder.coin.setText(getKeyWordSpan(key, contractSymbolDao.getName()));
        } else {
            holder.coin.setText(getKeyWordSpan(key, contractSymbolDao.getSymbol()));
            holder.currency.setText("/" + contractSymbolDao.getCurrency());
            fitCoinText(holder.coin);
        }


        // Tapping a row already marked favourite ("1") switches the icon to the unmarked look at
        // once, before the listener runs; when no listener is set, nothing happens.
        holder.addBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onClickListener != null) {
                    if ("1".equals(contractSymbolDao.getCustom())) {
                        holder.addBtn.setText("{cancel-collection}");
                        holder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                    }
                    onClickListener.onCustomIconClick(contractSymbolDao, v);
                }
            }
        });
        // Same id rule as the row click listener; it has to match the keys of priceMap.
        String id = tradeType == 3 ? contractSymbolDao.getMarketId() : contractSymbolDao.getId();

        // The icon is set on every bind because holders are recycled and may carry another row's
        // state.
        if ("1".equals(contractSymbolDao.getCustom())) {
            holder.addBtn.setText("{collection}");
            holder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_orange)));
        } else {
            holder.addBtn.setText("{cancel-collection}");
            holder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
        }

        if (tradeType == 3) {
            holder.coinName.setVisibility(View.VISIBLE);
        } else {
            holder.coinName.setVisibility(View.GONE);
        }

        // Direction 2 gets the coin-margined label and anything else gets the USDT-margined one.
        // In the "position" and "custom" tabs (compared case-insensitively), the label is prefixed
        // with future_okx when the exchange is "okex" and with future_binance otherwise. mTabName
        // must be non-null here.
        if (2 == contractSymbolDao.getDirection()) {//币本位

            if ("okex".equals(contractSymbolDao.getExchange())) {

                holder.coinName.setText("position".equals(mTabName.toLowerCase()) || "custom".equals(mTabName.toLowerCase()) ?
                        mContext.getResources().getString(R.string.future_okx) + " " + mContext.getResources().getString(R.string.future_coinm)
                        : mContext.getResources().getString(R.string.future_coinm));
            } else {

                holder.coinName.setText("position".equals(mTabName.toLowerCase()) || "custom".equals(mTabName.toLowerCase()) ?
                        mContext.getResources().getString(R.string.future_binance) + " " + mContext.getResources().getString(R.string.future_coinm)
                        : mContext.getResources().getString(R.string.future_coinm));
            }

        } else {//U本位

            if ("okex".equals(contractSymbolDao.getExchange())) {

                holder.coinName.setText("position".equals(mTabName.toLowerCase()) || "custom".equals(mTabName.toLowerCase()) ?
                        mContext.getResources().getString(R.string.future_okx) + " " + mContext.getResources().getString(R.string.future_usdtm)
                        : mContext.getResources().getString(R.string.future_usdtm));
            } else {

                holder.coinName.setText("position".equals(mTabName.toLowerCase()) || "custom".equals(mTabName.toLowerCase()) ?
                        mContext.getResources().getString(R.string.future_binance) + " " + mContext.getResources().getString(R.string.future_usdtm)
                        : mContext.getResources().getString(R.string.future_usdtm));
            }
        }

        // A row with a publish time and status "0" is treated as not yet launched: change and
        // price are hidden and a countdown takes their place. publishTime is in seconds and must
        // parse as a long.
        if (!Misc.isEmptyOrNull(contractSymbolDao.getPublishTime()) && "0".equals(contractSymbolDao.getPublishStatus())) {

            holder.chg.setVisibility(View.GONE);
            holder.secondPrice.setVisibility(View.GONE);
            holder.vol.setText(" - -");
            holder.mBKCountDownTimerView.setVisibility(View.VISIBLE);
            // Seconds to milliseconds, e.g. 90 becomes 90000.
            long endTime = 1000L * Long.parseLong(contractSymbolDao.getPublishTime());
            boolean isCountDown = endTime - System.currentTimeMillis() > 0;
            // If the time has already passed, the coming-soon text is shown directly and no timer
            // is started.
            if (!isCountDown) {
                holder.mBKCountDownTimerView.cancelTimer();
                holder.mBKCountDownTimerView.setTvTimeContent(mContext.getResources().getString(R.string.spot_new_coin_coming_soon));

            } else {
                holder.mBKCountDownTimerView.setEndTime(endTime, true, true);
                // When a running timer ends, the view switches to the same coming-soon text.
                holder.mBKCountDownTimerView.setOnCountDownTimerFinishListener(new BKCountDownTimerView.OnCountDownTimerFinishListener() {
                    @Override
                    public void onCountDownTimerFinish() {
                        holder.mBKCountDownTimerView.setTvTimeContent(mContext.getResources().getString(R.string.spot_new_coin_coming_soon));
                    }
                });

            }
        } else {
            // Undoes the launch-state changes in case this view was last bound to an unlaunched
            // row.
            holder.chg.setBackground(null);
            holder.secondPrice.setVisibility(View.VISIBLE);
            holder.mBKCountDownTimerView.setVisibility(View.GONE);
            holder.chg.setVisibility(View.VISIBLE);



            // A missing map, or no entry for this id, shows placeholders for all three figures.
            GetTradePairPriceTask.TradeCoinPrice.Trade trade = priceMap == null ? null : priceMap.get(id);
            if (priceMap == null || trade == null) {
                holder.chg.setText("- -");
                holder.vol.setText(" - -");
                holder.secondPrice.setText("- -");
            } else {

                // For tradeType other than 3, the decimal string must be an integer or parseInt
                // throws.
                int Decimal = tradeType == 3 ? contractSymbolDao.getPricePrecision() : Integer.parseInt(contractSymbolDao.getDecimal());
                double initPrice;
                // initPrice is 0 whenever no rate can be resolved, and then the turnover shows as
                // 0.
                if (Currency.getInstance("CNY").getCurrencyCode().equals(mMoneyCurrency)) {
                    initPrice = getRate_CNY(contractSymbolDao.getMarketId());
                } else {
                    initPrice = getRate_USD(contractSymbolDao.getMarketId());
                }


                // RateUtil.getRate divides the quote-side turnover before initPrice multiplies it.
                double rate = RateUtil.getRate(contractSymbolDao.getMarketId());
                holder.secondPrice.setText(FormatUtils.formatOriginalPrice(trade.getLast(), Decimal));
                double chg = 0.0;
                double vol = 0.0;

                // Change is (last - open) / open over the chosen period; e.g. last 110 and open
                // 100 give 0.1 for Misc.Double2Percent. A zero open shows "- -" and leaves chg at
                // 0.
                switch (chgType) {
                    case 0:

                        vol = trade.getVol_24();
                        if (0 != trade.getOpen_24()) {
                            chg = (trade.getLast() - trade.getOpen_24()) / trade.getOpen_24();
                            holder.chg.setText(Misc.Double2Percent(chg));
                        } else {
                            holder.chg.setText("- -");
                        }
                        break;
                    case 1:
                        vol = trade.getVol();
                        if (0 != trade.getOpen()) {
                            chg = (trade.getLast() - trade.getOpen()) / trade.getOpen();
                            holder.chg.setText(Misc.Double2Percent(chg));
                        } else {
                            holder.chg.setText("- -");
                        }
                        break;
                    case 2:
                        vol = trade.getVol_utc();
                        if (0 != trade.getOpen_utc()) {
                            chg = (trade.getLast() - trade.getOpen_utc()) / trade.getOpen_utc();
                            holder.chg.setText(Misc.Double2Percent(chg));
                        } else {
                            holder.chg.setText("- -");
                        }
                        break;
                    default:
                        break;
                }

                // The colour follows the sign of chg, so an unchanged price or a zero open gets
                // the neutral tertiary colour.
                if (chg > 0) {
                    holder.chg.setTextColor(Config.getInstance().getRiseColor());
                } else if (chg < 0) {
                    holder.chg.setTextColor(Config.getInstance().getFallColor());
                } else {
                    holder.chg.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                }

                // Evaluated left to right as ((vol * last) / rate) * initPrice; e.g. vol 10, last
                // 2, rate 1 and initPrice 7 give 140 before formatVolume.
                holder.vol.setText(mContext.getResources().getString(R.string.public_turnover_text) + " " + FormatUtils.formatVolume(  (vol * trade.getLast() / rate*initPrice) ));
            }

        }

    }

    @Override
    public int getItemCount() {

        return mList == null ? 0 : mList.size();
    }



    /**
     * Views are looked up once per holder. The click listener is attached here, so it reads the
     * position from the item's tag instead of capturing one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView coin, currency, coinName;
        TextView vol;
        AppCompatTextView secondPrice;
        TextView chg;
        IconTextView addBtn;
        ImageView exchangeIcon;
        BKCountDownTimerView mBKCountDownTimerView;

        public ViewHolder(View itemView) {
            super(itemView);

            coin = (TextView) itemView.findViewById(R.id.coin);
            currency = (TextView) itemView.findViewById(R.id.currency);
            coinName = (TextView) itemView.findViewById(R.id.coin_name);
            vol = (TextView) itemView.findViewById(R.id.vol);
            secondPrice = (AppCompatTextView) itemView.findViewById(R.id.second_price);
            chg = (TextView) itemView.findViewById(R.id.chg);
            addBtn = (IconTextView) itemView.findViewById(R.id.add_btn);
            exchangeIcon = (ImageView) itemView.findViewById(R.id.exchange_icon);
            mBKCountDownTimerView = itemView.findViewById(R.id.count_down_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The tag reflects the last bind of this view.
                    int pos = (int) v.getTag();
                    ContractSymbolDao contractSymbolDao = mList.get(pos);
                    String id = tradeType == 3 ? contractSymbolDao.getMarketId() : contractSymbolDao.getId();
                    // Records the tapped id and redraws all rows before notifying the listener.
                    selectedId = id;
                    notifyDataSetChanged();

                    if (onClickListener != null) {
                        onClickListener.onClick(mList.get(pos));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Highlights occurrences of key in target with the theme's bk_bt9 colour, without bold.
     */
    private Spannable getKeyWordSpan(String key, String target) {
        return BKStringUtils.getKeyWordSpanWithoutBOLD(key, target, mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9)));
    }

    public List<ContractSymbolDao> getmList() {
        return mList;
    }

    public String getKey() {
        return key;
    }

    public Map<String, GetTradePairPriceTask.TradeCoinPrice.Trade> getPriceMap() {
        return priceMap;
    }

    /**
     * Does not redraw; rows show the new prices only after a later notify.
     */
    public void setPriceMap(Map<String, GetTradePairPriceTask.TradeCoinPrice.Trade> priceMap) {
        this.priceMap = priceMap;
    }


    public String getSelectedId() {
        return selectedId;
    }

    public String getmMoneyCurrency() {
        return mMoneyCurrency;
    }


    public View getFirstView() {
        return firstView;
    }

    /**
     * Steps the text size down from 13 to 5 sp, one unit at a time, and stops at the first size
     * whose measured width is under 70 dp; if none fits, 5 stays.
     */
    public void fitText(TextView t) {
        for (int i = 13; i >= 5; i--) {
            t.setTextSize(i);
            if (t.getPaint().measureText(t.getText().toString()) < Misc.dpToPx(70)) {

                break;
            }
        }
    }

    /**
     * Same search as fitText over sizes 17 to 13, used for the pair symbol.
     */
    public void fitCoinText(TextView t) {
        for (int i = 17; i >= 13; i--) {
            t.setTextSize(i);
            if (t.getPaint().measureText(t.getText().toString()) < Misc.dpToPx(70)) {

                break;
            }
        }
    }


    /**
     * Follows the market id to its MarketDao site, then to that site's entry in Config's rate
     * table, and takes the "CNY" value. A missing step, a non-numeric value or any exception
     * returns 0.
     */
    public static double getRate_CNY(String marketId) {
        double price = 0.0;
        try {
            Map<String, Map<String, String>> currencyRateMap = Config.getInstance().getRate();
            if (currencyRateMap == null) {
                return 0;
            }
            BKMarketConfigDBManager manager = BKMarketConfigDBManager.getInstance();
            MarketDao dao = manager.getMarketDao(marketId);
            if (dao == null) {
                return 0;
            }
            String currency = dao.getSite();
            if (currencyRateMap.get(currency) == null) {
                return 0;
            }
            String rateStr = currencyRateMap.get(currency).get("CNY");
            Rate rate = Config.getInstance().getCustomRate();
            // A user-chosen custom rate replaces the table value, but only after the site's table
            // entry was found.
            if (rate != null && rate.using == ExchangeRateType.USER) {
                rateStr = "" + rate.user;
            }
            if (!Misc.isDouble(rateStr)) {
                return 0;
            }
            price = Double.parseDouble(rateStr);
            return price;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same lookup as getRate_CNY but for "USD", with no custom-rate override.
     */
    public static double getRate_USD(String marketId) {
        double price = 0.0;
        try {
            Map<String, Map<String, String>> currencyRateMap = Config.getInstance().getRate();
            if (currencyRateMap == null) {
                return 0;
            }
            BKMarketConfigDBManager manager = BKMarketConfigDBManager.getInstance();
            MarketDao dao = manager.getMarketDao(marketId);
            if (dao == null) {
                return 0;
            }
            String currency = dao.getSite();
            if (currencyRateMap.get(currency) == null) {
                return 0;
            }
            String rateStr = currencyRateMap.get(currency).get("USD");
            if (!Misc.isDouble(rateStr)) {
                return 0;
            }
            price = Double.parseDouble(rateStr);
            return price;
        } catch (Exception e) {
            return 0;
        }
    }
}
