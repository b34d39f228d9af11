/*
 * Turns a list of buy and sell records and a list of latest and opening coin prices into one row
 * per held coin plus a summary header, and shows them in a RecyclerView. The constructor hands
 * both lists to calculate. It converts each record's price into the preferred currency and folds
 * records by upper-cased coin name into CoinAssetItem entries. It then derives principal, today's
 * and total income, ratios and each coin's share of the whole value, summing them into a
 * CoinAssetItemTotal. Position 0 is always the header; position p from 1 up shows itemList at
 * index p − 1.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetCoinAssetCoinPriceTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.Rate;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UpDown;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adapter with two view types: a header bound from itemTotal, and coin rows bound from itemList.
 */
public class CoinAssetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned by getItemViewType for position 0 only; every other position gets NORMAL.
     */
    private static final int HEADER = 0;
    private static final int NORMAL = 1;
    /**
     * Transaction records as passed in. calculate rewrites their operate_price in place during
     * currency conversion.
     */
    private List<GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Display symbol of the preferred currency, put in front of every money amount shown.
     */
    private String sysbol;
    private CurrencyType currencyType;
    private List<GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao> mPriceData = new ArrayList<>();
    /**
     * Rows in display order, rebuilt from itemListMap's values, so their order follows the HashMap
     * and not the input.
     */
    private List<CoinAssetItem> itemList = new ArrayList<>();
    /**
     * Working map from upper-cased coin name to its row, so all records of one coin fold into a
     * single entry.
     */
    private Map<String, CoinAssetItem> itemListMap = new HashMap<>();
    /**
     * Latest price entries keyed by upper-cased coin name, filled at the start of calculate.
     */
    private Map<String, GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao> priceMap = new HashMap<>();
    /**
     * Header totals; replaced by a fresh instance each time calculate gets past its early returns.
     */
    private CoinAssetItemTotal itemTotal;

    public CoinAssetListAdapter(Context context, List<GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao> resultElements,
                                List<GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao> priceElements) {
        // Both lists are kept as given. calculate is only called from this constructor, so the
        // rows reflect the lists as they were at construction.
        mData = resultElements;
        mContext = context;
        mPriceData = priceElements;
        // Created before calculate so the header can still bind zeros when calculate returns
        // early.
        itemTotal = new CoinAssetItemTotal();
        calculate();
    }

    /**
     * Builds itemList and itemTotal in three passes: aggregate records per coin, derive each
     * coin's figures and the sums, then set each coin's share of the total value.
     */
    private void calculate() {
        // The currency and symbol are read before the empty checks, so the header shows the right
        // symbol even with no rows.
        currencyType = Config.getInstance().getPreferredCurrency();
        String symbol = currencyType.getCurrency();
        sysbol = Currency.getInstance(symbol).getSymbol();
        // With no records nothing is built; itemList stays empty and the header shows the zero
        // totals.
        if (mData == null || mData.size() == 0) {
            return;
        }
        // A missing price list becomes an empty one so the loops below can run over it.
        if (mPriceData == null || mPriceData.size() == 0) {
            mPriceData = new ArrayList<>();
        }
        if (itemList != null) {
            itemList.clear();
        }
        if (itemListMap != null) {
            itemListMap.clear();
        }
        if (priceMap != null) {
            priceMap.clear();
        }

        for (GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao info : mPriceData) {
            // An entry without an opening price reuses its latest price as the open, so that
            // coin's change for today comes out as zero.
            if (info.open == null) {
                info.open = new GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao.Open();
                GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao.Open open = info.open;
                open.last = info.last;
            }
            // Keys are upper-cased to match the upper-cased coin names used in the lookups below.
            priceMap.put(info.coin.toUpperCase(), info);
        }
        BigDecimal itemTotalRankBalance = new BigDecimal(0);
        BigDecimal itemTotalRankOpenBalance = new BigDecimal(0);
        BigDecimal exchange = BigDecimal.ZERO;
        // A custom rate set in Config takes precedence over the rate derived from prices.
        Rate customRate = Config.getInstance().getCustomRate();
        if (customRate == null) {
            // Without a custom rate and without any price entry there is no CNY/USD rate, so
            // calculation stops and itemList stays empty.
            if (mPriceData.size() == 0) {
                return;
            }
            // The rate is CNY over USD of the first price entry, 3 decimals, rounded up: cny 7.123
            // and usd 1 give 7.123.
            exchange = mPriceData.get(0).last.cny.divide(mPriceData.get(0).last.usd, 3, RoundingMode.CEILING);
        } else {
            exchange = new BigDecimal(customRate.getSystemRate());
        }
        for (GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao data : mData) {
            // Prices recorded in USD or USDT are multiplied into CNY when CNY is preferred, e.g.
            // 100 × 7.123 = 712.300.
            if (data.currency.toUpperCase().equals(CurrencyType.USD.getCurrency().toUpperCase()) || data.currency.toUpperCase()
                    .equals(CurrencyType.USDT.getCurrency().toUpperCase())) {
                if (currencyType == CurrencyType.CNY) {
                    data.operate_price = new BigDecimal(data.operate_price).multiply(exchange).toString();
                }
            } else if (data.currency.toUpperCase().equals(CurrencyType.CNY.getCurrency().toUpperCase()) || "RMB".equals(data.currency.toUpperCase())) {
                // Prices in CNY or RMB are divided into USD at 4 decimals, rounded up, e.g. 712.3
                // / 7.123 = 100.0000. Records in any other currency keep their price as recorded.
                if (currencyType == CurrencyType.USD) {
                    data.operate_price = new BigDecimal(data.operate_price).divide(exchange, 4, RoundingMode.CEILING).toString();
                }
            }

            // A coin already seen adds this record onto its existing row.
            if (itemListMap.containsKey(data.coin.toUpperCase())) {
                CoinAssetItem item = itemListMap.get(data.coin.toUpperCase());
                // Only type BUY counts as a purchase; every other type is treated as a sale.
                if ("BUY".equals(data.type.toUpperCase())) {
                    item.coinAmount = item.coinAmount.add(new BigDecimal(data.amount));
                    // An is_total_price of 1 means operate_price is already the whole cost;
                    // otherwise it is a unit price, e.g. 0.5 coins at 40000 add 20000.
                    if ("1".equals(String.valueOf(data.is_total_price))) {
                        item.mPricipal = item.mPricipal.add(new BigDecimal(data.operate_price));
                    } else {
                        BigDecimal priceValume = new BigDecimal(data.amount);
                        priceValume = priceValume.multiply(new BigDecimal(data.operate_price));
                        item.mPricipal = item.mPricipal.add(priceValume);
                    }
                } else {
                    // A sale lowers the held amount and separately counts the sold amount and its
                    // proceeds, which the average-cost step below needs.
                    item.coinAmount = item.coinAmount.subtract(new BigDecimal(data.amount));
                    item.mSellAmount = item.mSellAmount.add(new BigDecimal(data.amount));
                    if ("1".equals(String.valueOf(data.is_total_price))) {
                        item.mSellVolume = item.mSellVolume.add(new BigDecimal(data.operate_price));
                    } else {
                        BigDecimal priceValume = new BigDecimal(data.amount);
                        priceValume = priceValume.multiply(new BigDecimal(data.operate_price));
                        item.mSellVolume = item.mSellVolume.add(priceValume);
                    }
                }
                BigDecimal balance = new BigDecimal(0);
                // Market value uses the price stored when this coin's first record was seen, times
                // the new held amount.
                item.volume = balance.add(item.price.multiply(item.coinAmount));
                itemListMap.put(data.coin.toUpperCase(), item);
            } else {
                CoinAssetItem item = new CoinAssetItem();
                item.coinName = data.coin.toUpperCase();
                // First record of a coin: the row starts from zero and takes its prices from
                // priceMap.
                if ("BUY".equals(data.type.toUpperCase())) {
                    item.coinAmount = new BigDecimal(0).add(new BigDecimal(data.amount));
                    if ("1".equals(String.valueOf(data.is_total_price))) {
                        item.mPricipal = item.mPricipal.add(new BigDecimal(data.operate_price));
                    } else {
                        BigDecimal priceValume = new BigDecimal(data.amount);
                        priceValume = priceValume.multiply(new BigDecimal(data.operate_price));
                        item.mPricipal = item.mPricipal.add(priceValume);
                    }
                } else {
                    // A coin whose first record is a sale starts with negative holdings.
                    item.coinAmount = new BigDecimal(0).subtract(new BigDecimal(data.amount));
                    item.mSellAmount = item.mSellAmount.add(new BigDecimal(data.amount));
                    if ("1".equals(String.valueOf(data.is_total_price))) {
                        item.mSellVolume = new BigDecimal(0).add(new BigDecimal(data.operate_price));
                    } else {
                        BigDecimal priceValume = new BigDecimal(data.amount);
                        priceValume = priceValume.multiply(new BigDecimal(data.operate_price));
                        item.mSellVolume = new BigDecimal(0).add(priceValume);
                    }
                }
                GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao info = null;
                if (priceMap != null && priceMap.size() > 0) {
                    info = priceMap.get(data.coin.toUpperCase());
                }
                // A coin with no price entry gets zero latest and opening prices, so its value is
                // 0 and its change for today stays 0.
                if (info == null) {
                    info = new GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao();
                    info.last = new GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao.Price();
                    info.last.usd = info.last.cny = BigDecimal.ZERO;
                    info.open = new GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao.Open();
                    info.open.last = info.last;
                }
                // Latest and opening prices are taken in the preferred currency: CNY fields for
                // CNY, USD fields for any other choice.
                item.price = currencyType == CurrencyType.CNY ? info.last.cny : info.last.usd;
                item.mOpenPrice = currencyType == CurrencyType.CNY ? info.open.last.cny : info.open.last.usd;
                BigDecimal balance = new BigDecimal(0);
                item.volume = balance.add(item.price.multiply(item.coinAmount));
                itemListMap.put(data.coin.toUpperCase(), item);

            }
        }
        // Stores the set of coin names in Config whenever at least one coin was found.
        if (itemListMap.size() > 0) {
            Set<String> coins = itemListMap.keySet();
            Config.getInstance().saveUserCoinAssetGroupCoinsSet(coins);
        }
        itemList = new ArrayList<>(itemListMap.values());
        // Totals restart from zero so they sum only the rows built in this pass.
        itemTotal = new CoinAssetItemTotal();

        for (CoinAssetItem item : itemList) {
            // Keeps the gross buy cost before the sold share is taken out; total income is
            // measured against it.
            item.mPrinciplaNoSell = item.mPricipal;
            // With zero or negative holdings no principal remains.
            if (item.coinAmount.compareTo(BigDecimal.ZERO) <= 0) {
                item.mPricipal = BigDecimal.ZERO;
            } else {
                BigDecimal prices = new BigDecimal("0");
                // Average cost per bought coin is principal over bought amount (held plus sold):
                // buy 2 for 200 and sell 1 gives 200 / 2 = 100, leaving principal 200 − 1 × 100 =
                // 100.
                prices = item.mPricipal.divide(item.coinAmount.add(item.mSellAmount), 4, RoundingMode
                        .CEILING);
                prices = item.mSellAmount.multiply(prices);
                item.mPricipal = item.mPricipal.subtract(prices);
            }

            // Provisional value only; the last loop replaces range with the coin's share of the
            // total value.
            if (item.volume.compareTo(BigDecimal.ZERO) == 0) {
                item.range = BigDecimal.ZERO;
            } else {
                item.range = item.volume.divide(item.volume, 4, RoundingMode.CEILING);
            }
            // A zero open price would divide by zero, so both of today's figures are zero.
            if (item.mOpenPrice.compareTo(BigDecimal.ZERO) == 0) {
                item.rangeToday = BigDecimal.ZERO;
                item.mToday = BigDecimal.ZERO;
            } else {
                // With price 110, open 100 and 1 coin held, rangeToday = 10 / 100 = 0.1000 and
                // mToday = 10.
                item.rangeToday = item.price.subtract(item.mOpenPrice).divide(item.mOpenPrice, 4, RoundingMode.CEILING);
                item.mToday = item.price.subtract(item.mOpenPrice).multiply(item.coinAmount);
            }

            // Total income is measured against the full buy cost, before sold coins are deducted
            if (item.coinAmount.compareTo(BigDecimal.ZERO) <= 0) {
                // Without holdings there is no market value to count: bought for 200 and sold for
                // 150 gives 0 − 200 + 150 = −50.
                item.mTotal = BigDecimal.ZERO.subtract(item.mPrinciplaNoSell).add(item.mSellVolume);
            } else {
                // Value 120, gross cost 200, proceeds 150 give 120 − 200 + 150 = 70.
                item.mTotal = item.volume.subtract(item.mPrinciplaNoSell).add(item.mSellVolume);
            }
            // When principal is zero the ratio cannot divide by it, so one of the fallbacks below
            // is picked instead.
            if (item.mPricipal.compareTo(BigDecimal.ZERO) == 0) {
                if (item.coinAmount.compareTo(BigDecimal.ZERO) == 0) {
                    if (item.mPrinciplaNoSell.compareTo(BigDecimal.ZERO) == 0) {
                        // No holdings and no cost: the ratio is just the sign of the income, 1, 0
                        // or −1.
                        if (item.mTotal.compareTo(BigDecimal.ZERO) > 0) {
                            item.mRatio = new BigDecimal(1);
                        } else if (item.mTotal.compareTo(BigDecimal.ZERO) == 0) {
                            item.mRatio = BigDecimal.ZERO;
                        } else {
                            item.mRatio = new BigDecimal(-1);
                        }
                    } else {
                        // Everything sold: income over gross cost, e.g. −50 / 200 = −0.2500.
                        item.mRatio = item.mTotal.divide(item.mPrinciplaNoSell, 4, RoundingMode.CEILING);
                    }
                } else {
                    // Holdings are nonzero but principal is zero, as with negative holdings or
                    // coins bought at zero cost, so only the sign of the income is shown as 1, 0
                    // or −1.
                    if (item.mTotal.compareTo(BigDecimal.ZERO) > 0) {
                        item.mRatio = new BigDecimal(1);
                    } else if (item.mTotal.compareTo(BigDecimal.ZERO) < 0) {
                        item.mRatio = new BigDecimal(-1);
                    } else {
                        item.mRatio = BigDecimal.ZERO;
                    }
                }


            } else {
                // Income 70 on principal 100 gives 0.7000.
                item.mRatio = item.mTotal.divide(item.mPricipal, 4, RoundingMode.CEILING);
            }
            itemTotal.mTotal = itemTotal.mTotal.add(item.mTotal);
            // Only coins still held count toward today's total income, while the opening value
            // below includes every coin.
            if (item.coinAmount.compareTo(BigDecimal.ZERO) > 0) {
                itemTotal.mToday = itemTotal.mToday.add(item.mToday);
            }
            // The header's principal is the sum of the remaining principals, not of gross buy
            // costs.
            itemTotal.mOriginal = itemTotal.mOriginal.add(item.mPricipal);
            itemTotalRankBalance = itemTotalRankBalance.add(item.volume);
            itemTotalRankOpenBalance = itemTotalRankOpenBalance.add(item.coinAmount.multiply(item.mOpenPrice));
        }
        itemTotal.volume = itemTotalRankBalance;
        // A zero opening value would divide by zero, so today's total change shows 0.
        if (itemTotalRankOpenBalance.compareTo(BigDecimal.ZERO) == 0) {
            itemTotal.rangeToday = new BigDecimal(0);
        } else {
            itemTotal.rangeToday = itemTotal.mToday.divide(itemTotalRankOpenBalance, 4, RoundingMode.CEILING);
        }
        // Same sign fallback as for a single coin when the summed principal is zero.
        if (itemTotal.mOriginal.compareTo(BigDecimal.ZERO) == 0) {
            if (itemTotal.mTotal.compareTo(BigDecimal.ZERO) == 0) {
                itemTotal.mRatio = BigDecimal.ZERO;
            } else if (itemTotal.mTotal.compareTo(BigDecimal.ZERO) > 0) {
                itemTotal.mRatio = new BigDecimal(1);
            } else {
                itemTotal.mRatio = new BigDecimal(-1);
            }
        } else {
            itemTotal.mRatio = itemTotal.mTotal.divide(itemTotal.mOriginal, 4, RoundingMode.CEILING);
        }

        // Each coin's share of the summed market value, e.g. 120 out of 480 gives 0.2500; all
        // shares are 0 when the total is zero.
        for (CoinAssetItem item : itemList) {
            if (itemTotal.volume.compareTo(BigDecimal.ZERO) == 0) {
                item.range = BigDecimal.ZERO;
            } else {
                item.range = item.volume.divide(itemTotal.volume, 4, RoundingMode.CEILING);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER:
                //加载头布局对应的布局文件
                view = inflater.inflate(R.layout.item_coin_assets_list_header, parent, false);
                //设置对应的ViewHolder，以便于绑定相应的数据
                return new HeaderViewHolder(view);
            default:
                view = inflater.inflate(R.layout.item_coin_assets_list, parent, false);
                return new CoinAssetsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int pos) {
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (viewHolder instanceof CoinAssetsViewHolder) {
                        // Position minus one skips the header. The range passed is the text shown
                        // on the row when the click happens.
                        onItemClickListener.onClick(itemList.get(pos - 1).coinName.toUpperCase(),
                                ((CoinAssetsViewHolder) viewHolder).mRange.getText().toString());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            if (viewHolder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) viewHolder).mDefaultAssetTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Clicking the header's title asks the listener to switch to another
                        // group.
                        onItemClickListener.jumpToChange();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = ((HeaderViewHolder) viewHolder);
            String defaultName = Config.getInstance().getDefaultCoinAssetGroupName();
            // An empty stored name falls back to the default group name string.
            if (TextUtils.isEmpty(defaultName)) {
                headerViewHolder.mDefaultAssetTitle.setText(R.string.coin_assets_group_default_name);
            } else {
                headerViewHolder.mDefaultAssetTitle.setText(defaultName);
            }
            // A count of 1 means only the header exists, so the total range view is hidden.
            if (getItemCount() == 1) {
                headerViewHolder.mCoinAssetTotalRangeView.setVisibility(View.GONE);
            } else {
                headerViewHolder.mCoinAssetTotalRangeView.setVisibility(View.VISIBLE);
            }
            headerViewHolder.mCoinAssetsVolume.setText(sysbol + " " + FormatUtils.formatAsset(itemTotal.volume.doubleValue()));
            headerViewHolder.mOriginal.setText(sysbol + " " + FormatUtils.formatAsset(itemTotal.mOriginal.doubleValue()));

            // The text must be set before setColorBaseOnUpDown, which reads it back to add the
            // sign.
            headerViewHolder.mRangeToday.setText(FormatUtils.formatPercentRound(itemTotal.rangeToday.doubleValue()) + " (" + mContext.getResources().getString(R.string.public_today) + ")");
            setColorBaseOnUpDown(headerViewHolder.mRangeToday, itemTotal.rangeToday, true);

            // With no positive total value there is nothing to earn today, so "--" is shown in the
            // neutral color.
            if (itemTotal.volume.compareTo(BigDecimal.ZERO) <= 0) {
                headerViewHolder.mCoinAssetsIncomeTodayValue.setText("--");
                setColorBaseOnUpDown(headerViewHolder.mCoinAssetsIncomeTodayValue, BigDecimal.ZERO, false);
            } else {
                headerViewHolder.mCoinAssetsIncomeTodayValue.setText(FormatUtils.formatAsset(itemTotal.mToday.doubleValue()));
                setColorBaseOnUpDown(headerViewHolder.mCoinAssetsIncomeTodayValue, itemTotal.mToday, false);
            }
            headerViewHolder.mCoinAssetsIncomeTotalValue.setText(FormatUtils.formatAsset(itemTotal.mTotal.doubleValue()));
            setColorBaseOnUpDown(headerViewHolder.mCoinAssetsIncomeTotalValue, itemTotal.mTotal, false);

            headerViewHolder.mCoinAssetsIncomeRatioValue.setText(FormatUtils.formatPercentRound(itemTotal.mRatio.doubleValue()));
            setColorBaseOnUpDown(headerViewHolder.mCoinAssetsIncomeRatioValue, itemTotal.mRatio, false);
        } else if (viewHolder instanceof CoinAssetsViewHolder) {
            int position = pos - 1;
            CoinAssetsViewHolder holder = ((CoinAssetsViewHolder) viewHolder);
            // Holdings can be negative, so the size check below uses the absolute value.
            BigDecimal amount = itemList.get(position).coinAmount;

            if (amount.abs().compareTo(BigDecimal.ONE) >= 0) {
                    // Amounts of 1 or more use the coin format unless that text runs past 14
                    // characters, in which case the shorter asset format is used.
                    if(FormatUtils.formatBitcoinAmount(amount.doubleValue()).length() > 14){
                        holder.mCoinAmount.setText(FormatUtils.formatAsset(amount.doubleValue()));
                    }else {
                        holder.mCoinAmount.setText(FormatUtils.formatBitcoinAmount(amount.doubleValue()));
                    }
            }else {
                // Amounts below 1 are shown in full with toPlainString, so 0.00000001 does not
                // turn into exponent notation.
                holder.mCoinAmount.setText(itemList.get(position).coinAmount.toPlainString());
            }
            holder.mCoinName.setText(itemList.get(position).coinName);
            holder.mRange.setText(FormatUtils.formatPercentRound(itemList.get(position).range.doubleValue()));
            holder.mPrice.setText(sysbol + " " + FormatUtils.formatAsset(itemList.get(position).price.doubleValue()));
            holder.mCoinAssetsVolume.setText(sysbol + " " + FormatUtils.formatAsset(itemList.get(position).volume.doubleValue()));
            holder.mRangeToday.setText(FormatUtils.formatPercentRound(itemList.get(position).rangeToday.doubleValue()) + "(" + mContext.getResources().getString(R.string.public_today) + ")");
            setColorBaseOnUpDown(holder.mRangeToday, itemList.get(position).rangeToday, true);

            // A coin not held shows "--" for today's income.
            if (itemList.get(position).coinAmount.compareTo(BigDecimal.ZERO) <= 0) {
                holder.mToday.setText("--");
                setColorBaseOnUpDown(holder.mToday, BigDecimal.ZERO, false);
            } else {
                holder.mToday.setText(FormatUtils.formatAsset(itemList.get(position).mToday.doubleValue()));
                setColorBaseOnUpDown(holder.mToday, itemList.get(position).mToday, false);
            }
            holder.mTotal.setText(FormatUtils.formatAsset(itemList.get(position).mTotal.doubleValue()));
            setColorBaseOnUpDown(holder.mTotal, itemList.get(position).mTotal, false);

            holder.mRatio.setText(FormatUtils.formatPercentRound(itemList.get(position).mRatio.doubleValue()));
            setColorBaseOnUpDown(holder.mRatio, itemList.get(position).mRatio, false);

        }
    }

    @Override
    public int getItemCount() {
        return itemList.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    /**
     * Sets the color from the sign of change and prefixes "+" to the text already in the view when
     * change is positive. It must run after that text is set, once per setText, or the prefix
     * repeats.
     */
    private void setColorBaseOnUpDown( TextView textView,  BigDecimal change, boolean rangeToday) {
        UpDown updown = UpDown.NORMAL;
        String text = textView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // BigDecimal.compareTo returns only −1, 0 or 1, so the switch covers every case.
        int cmp = change.compareTo(BigDecimal.ZERO);
        switch (cmp) {
            case -1:
                updown = UpDown.DOWN;
                break;
            case 0:
                updown = UpDown.NORMAL;
                break;
            case 1:
                updown = UpDown.UP;
                text = "+" + text;
                break;
        }
        textView.setText(text);
        switch (updown) {
            case UP:
                textView.setTextColor(Config.getInstance().getRiseColor());
                break;
            case DOWN:
                textView.setTextColor(Config.getInstance().getFallColor());
                break;
            case NORMAL:
                // Zero change is shown in the secondary theme color for today's range and in the
                // normal text color for all other values.
                if (rangeToday) {
                    textView.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                } else {
                    textView.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                }
                break;
        }
    }

    /**
     * Holds the header's views, looked up once from the header layout.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mDefaultAssetTitle;
        TextView mCoinAssetsVolume;
        TextView mRangeToday;
        TextView mCoinAssetsIncomeTodayValue;
        TextView mCoinAssetsIncomeTotalValue;
        TextView mCoinAssetsIncomeRatioValue;
        TextView mOriginal;
        LinearLayout mCoinAssetTotalRangeView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mDefaultAssetTitle = (TextView) itemView.findViewById(R.id.default_asset_title);
            mCoinAssetsVolume = (TextView) itemView.findViewById(R.id.coin_assets_volume);
            mRangeToday = (TextView) itemView.findViewById(R.id.range_today);
            mCoinAssetsIncomeTodayValue = (TextView) itemView.findViewById(R.id.coin_assets_income_today_value);
            mCoinAssetsIncomeTotalValue = (TextView) itemView.findViewById(R.id.coin_assets_income_total_value);
            mCoinAssetsIncomeRatioValue = (TextView) itemView.findViewById(R.id.coin_assets_income_ratio_value);
            mOriginal = (TextView) itemView.findViewById(R.id.coin_assets_principal_value);
            mCoinAssetTotalRangeView = (LinearLayout) itemView.findViewById(R.id.coin_asset_total_range_view);
        }
    }

    /**
     * Holds one coin row's views; the value view is an IconTextView in the row layout.
     */
    static class CoinAssetsViewHolder extends RecyclerView.ViewHolder {
        TextView mCoinAmount;
        TextView mCoinName;
        TextView mRange;
        TextView mPrice;
        IconTextView mCoinAssetsVolume;
        TextView mRangeToday;
        TextView mToday;
        TextView mTotal;
        TextView mRatio;

        public CoinAssetsViewHolder(View itemView) {
            super(itemView);
            mCoinAmount = (TextView) itemView.findViewById(R.id.coin_amount);
            mCoinName = (TextView) itemView.findViewById(R.id.coin_name);
            mRange = (TextView) itemView.findViewById(R.id.range);
            mPrice = (TextView) itemView.findViewById(R.id.price);
            mCoinAssetsVolume = (IconTextView) itemView.findViewById(R.id.coin_assets_volume);
            mRangeToday = (TextView) itemView.findViewById(R.id.range_today);
            mToday = (TextView) itemView.findViewById(R.id.coin_assets_income_today_value);
            mTotal = (TextView) itemView.findViewById(R.id.coin_assets_income_total_value);
            mRatio = (TextView) itemView.findViewById(R.id.coin_assets_income_ratio_value);
        }
    }

    /**
     * Callbacks for a coin row click, with the upper-cased coin name and its shown share text, and
     * for a click on the header title.
     */
    public interface OnItemClickListener {
        void onClick(String coinName, String range);

        void jumpToChange();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        }
        return NORMAL;
    }

    /**
     * Aggregated figures for one coin; all amounts start at zero so records can be added onto
     * them.
     */
    private class CoinAssetItem {
        public String coinName;
        /**
         * Net holdings, bought minus sold; negative when more was sold than bought.
         */
        public BigDecimal coinAmount = new BigDecimal(0);
        public BigDecimal range = new BigDecimal(0);
        public BigDecimal price = new BigDecimal(0);
        public BigDecimal volume = new BigDecimal(0);
        public BigDecimal rangeToday = new BigDecimal(0);
        public BigDecimal mToday = new BigDecimal(0);
        public BigDecimal mTotal = new BigDecimal(0);
        public BigDecimal mRatio = new BigDecimal(0);
        public BigDecimal mOpenPrice = new BigDecimal(0);
        /**
         * Buy cost while records are folded; later reduced to the cost left after sales at average
         * price.
         */
        public BigDecimal mPricipal = new BigDecimal(0);
        /**
         * Proceeds of all sales of this coin.
         */
        public BigDecimal mSellVolume = new BigDecimal(0);
        /**
         * Total amount sold; added to the holdings it gives the total amount bought, used for the
         * average cost.
         */
        public BigDecimal mSellAmount = new BigDecimal(0);
        /**
         * Gross buy cost kept before sales were taken out of the principal.
         */
        public BigDecimal mPrinciplaNoSell = new BigDecimal(0);
    }

    /**
     * Sums over all coins, bound to the header.
     */
    private class CoinAssetItemTotal {
        public BigDecimal volume = new BigDecimal(0);
        public BigDecimal rangeToday = new BigDecimal(0);
        public BigDecimal mToday = new BigDecimal(0);
        public BigDecimal mTotal = new BigDecimal(0);
        public BigDecimal mRatio = new BigDecimal(0);
        /**
         * Sum of each coin's remaining principal; divisor of the total ratio.
         */
        public BigDecimal mOriginal = new BigDecimal(0);
    }


}
