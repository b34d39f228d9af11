/*
 * Drives a RecyclerView that shows one header summarising a single coin holding, followed by one
 * row for each buy or sell record. The constructor takes the records and calls calculate().
 * calculate() converts each price into the preferred display currency and totals the bought and
 * sold amounts. From those totals it derives average cost, remaining principal, market value and
 * profit, and stores them in fields that the binding code shares. onBindViewHolder reads those
 * fields for the header at position 0 and reads the converted record at position minus one for
 * every later row. Row clicks pass the listener the unconverted copy kept in mOriginalData.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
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
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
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
import java.util.List;

/**
 * Position 0 is the header, and any later position p maps to record p - 1 in mData and in
 * mOriginalData. Both lists end calculate() with the same length.
 */
public class InvestmentNoteDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER = 0;
    private static final int NORMAL = 1;
    private Context mContext;
    /**
     * Percentage text shown in the header's range view. The constructor replaces a null or empty
     * value with "0.00%".
     */
    private String mRangeOfTotal = "";
    /**
     * Latest and opening quotes in both CNY and USD. They are read to derive the conversion rate
     * and to value the holding.
     */
    private GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao mPriceData;
    /**
     * Symbol of the preferred currency. It is prefixed to the money values in the header and in
     * the rows.
     */
    private String sysbol;
    private CurrencyType currencyType;
    /**
     * Header totals. A new instance is created on each calculate() run, so sums never carry over
     * between runs.
     */
    private CoinAssetItemTotal itemTotal;
    /**
     * Records shown in the rows. calculate() rewrites their operate_price in place into the
     * display currency.
     */
    private List<GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao> mData = new ArrayList<>();
    /**
     * Copies taken before that rewrite, so the click listener sees prices as they were stored.
     */
    private List<GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao> mOriginalData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Last and opening price in the display currency. When the preferred currency is CNY these are
     * the CNY quotes; for any other currency they are the USD quotes.
     */
    private BigDecimal curOpenPriceToUse, curLastPriceToUse;
    /**
     * Total cost of every buy record, before any share is attributed to coins already sold.
     */
    private BigDecimal mItemPrincipalWithNoSell = BigDecimal.ZERO;
    /**
     * Cost per coin across all buys, rounded up to 4 places. It is zero when the net holding is
     * negative.
     */
    private BigDecimal mAveragePrice = BigDecimal.ZERO;
    /**
     * Cost attributed to coins already sold, equal to sellAmount times mAveragePrice.
     */
    private BigDecimal mSellPrincipal = BigDecimal.ZERO;


    public InvestmentNoteDetailListAdapter(Context context,
                                           List<GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao> data,
                                           GetCoinAssetCoinPriceTask.CoinPriceDao.CoinPriceDetailDao priceData,
                                           String rangeOfTotal) {

        // addAll copies references, not records. The operate_price rewrite in calculate()
        // therefore also changes the record objects in the caller's list.
        if (mData != null) {
            mData.clear();
            mData.addAll(data);
        }

        if (mOriginalData != null) {
            mOriginalData.clear();
        }
        mRangeOfTotal =
                Misc.isEmptyOrNull(rangeOfTotal)
                        ? "0.00%"
                        : rangeOfTotal;
        // calculate() reads mPriceData and mContext state, so both are assigned before the call
        // below.
        this.mPriceData = priceData;
        this.mContext = context;
        calculate();

    }

    private void calculate() {
        // The preferred currency is read again on each run, so later calculations follow whatever
        // setting is current at that moment.
        currencyType = Config.getInstance().getPreferredCurrency();
        final Currency curCurrency = Currency.getInstance(currencyType.getCurrency());
        sysbol = curCurrency.getSymbol();

        itemTotal = new CoinAssetItemTotal();
        // With no records the header shows the zeroed totals. The current and opening price fields
        // stay unset, but they are only read when binding rows, and there are no rows.
        if (mData == null || mData.size() == 0) {
            return;
        }

        Rate rate = Config.getInstance().getCustomRate();
        BigDecimal rateV = BigDecimal.ZERO;

        // Without a custom rate, the CNY per USD rate comes from the quote itself. For example,
        // last.cny 7000 and last.usd 1000 give 7.000 (3 places, rounded up). If the USD quote is
        // zero, rateV stays zero.
        if (rate == null) {
            if (mPriceData.last.usd.compareTo(BigDecimal.ZERO) != 0) {
                rateV = mPriceData.last.cny.divide(mPriceData.last.usd, 3, RoundingMode.CEILING);
            }
        } else {
            // The custom rate's system-rate string is parsed directly as a decimal.
            rateV = new BigDecimal(rate.getSystemRate());
        }

        // The header's coin name comes only from the first record.
        itemTotal.coinName = mData.get(0).coin.toUpperCase();
        for (GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao data : mData) {
            // The copy is made before operate_price is converted, so mOriginalData keeps the
            // stored price. Any field not copied below stays at its default in the copy.
            GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao dest = new GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao();
            dest.currency = data.currency;
            dest.operate_price = data.operate_price;
            dest.is_total_price = data.is_total_price;
            dest.type = data.type;
            dest.position = data.position;
            dest.coin = data.coin;
            dest.address = data.address;
            dest.amount = data.amount;
            dest.group_id = data.group_id;
            dest.id = data.id;
            dest.note = data.note;
            dest.user_id = data.user_id;
            dest.operate_date = data.operate_date;
            mOriginalData.add(dest);

            // USD and USDT prices are multiplied by rateV only when the display currency is CNY.
            // CNY and RMB prices are divided by rateV only when the display currency is USD; for
            // example, 700 at rate 7 becomes 100.0000. Records in any other currency keep their
            // price unchanged.
            if (data.currency.toUpperCase().equals(CurrencyType.USD.getCurrency().toUpperCase()) ||
                    data.currency.toUpperCase().equals(CurrencyType.USDT.getCurrency().toUpperCase())) {
                if (currencyType == CurrencyType.CNY) {
                    data.operate_price = new BigDecimal(data.operate_price).multiply(rateV).toString();
                }
            } else if ((data.currency.toUpperCase().equals(CurrencyType.CNY.getCurrency().toUpperCase()) ||
                    data.currency.toUpperCase().equals("RMB"))) {
                if (currencyType == CurrencyType.USD && rateV.signum() != 0) {
                    data.operate_price = new BigDecimal(data.operate_price).divide(rateV, 4, RoundingMode.CEILING).toString();
                }
            }
            // Any type other than BUY, compared case-insensitively, is counted as a sell.
            if ("BUY".equals(data.type.toUpperCase())) {
                itemTotal.coinAmount = itemTotal.coinAmount.add(new BigDecimal(data.amount));
                // When is_total_price is 1, operate_price is the whole cost of the record.
                // Otherwise it is a per-coin price, so it is multiplied by amount.
                if ("1".equals(String.valueOf(data.is_total_price))) {
                    itemTotal.principalValue = itemTotal.principalValue.add(new BigDecimal(data.operate_price));
                } else {
                    itemTotal.principalValue = itemTotal.principalValue.add(new BigDecimal(data.amount).multiply(new BigDecimal(data.operate_price)));
                }
            } else {
                // A sell lowers the held count, raises the sold count, and adds its proceeds to
                // sellVolume.
                itemTotal.coinAmount = itemTotal.coinAmount.subtract(new BigDecimal(data.amount));
                itemTotal.sellAmount = itemTotal.sellAmount.add(new BigDecimal(data.amount));
                if ("1".equals(String.valueOf(data.is_total_price))) {
                    itemTotal.sellVolume = itemTotal.sellVolume.add(new BigDecimal(data.operate_price));
                } else {
                    itemTotal.sellVolume = itemTotal.sellVolume.add(new BigDecimal(data.operate_price).multiply(new BigDecimal(data.amount)));
                }

            }
        }


        //当前持有成本 = 买单的总成本之和（不算进已卖出的）
        mItemPrincipalWithNoSell = itemTotal.principalValue;

        //当前持仓成本 = 当前总成本 - 已卖出的成本。
        //平均成本 = SUM（买单总成本） / SUM（当前币数+已卖出的币数）。
        if (itemTotal.coinAmount.compareTo(BigDecimal.ZERO) < 0) {
            // When more was sold than bought, the average, the sold cost and the principal are all
            // zeroed. The header's oversold branch and the sell rows' zero-average branch then
            // take over.
            mAveragePrice = BigDecimal.ZERO;
            mSellPrincipal = BigDecimal.ZERO;
            itemTotal.principalValue = BigDecimal.ZERO;
        } else {
            // Worked example: a buy of 2 coins at 100 each, a buy of 1 coin for 150 in total, then
            // a sale of 1 coin at 200. This gives coinAmount 2, sellAmount 1 and total cost 350.
            // The average is 350 / 3 = 116.6667, mSellPrincipal is 116.6667, and the remaining
            // principal is 233.3333.
            mAveragePrice = mItemPrincipalWithNoSell.divide(itemTotal.coinAmount.add(itemTotal.sellAmount), 4, RoundingMode.CEILING);
            mSellPrincipal = itemTotal.sellAmount.multiply(mAveragePrice);
            itemTotal.principalValue = itemTotal.principalValue.subtract(mSellPrincipal);
            // A fully sold-out position has no principal at stake. This routes the header
            // percentage to its sold-out branch.
            if (itemTotal.coinAmount.compareTo(BigDecimal.ZERO) == 0) {
                itemTotal.principalValue = BigDecimal.ZERO;
            }

        }

        // Only the CNY quote or the USD quote is used, so the prices always match the currency the
        // records were converted to above.
        curLastPriceToUse = currencyType == CurrencyType.CNY
                ? mPriceData.last.cny
                : mPriceData.last.usd;

        curOpenPriceToUse = currencyType == CurrencyType.CNY
                ? mPriceData.open.last.cny
                : mPriceData.open.last.usd;

        //数字货币资产 = 币数 * 当前价格
        itemTotal.coinAssetsVolume = itemTotal.coinAmount.multiply(curLastPriceToUse);
        //今日收益 = 币数 *（当前价格-今日开盘价）
        itemTotal.coinAssetsIncomeTodayValue = itemTotal.coinAmount.multiply(curLastPriceToUse.subtract(curOpenPriceToUse));
        //总收益 = 当前总价值 - 买单总成本 + 已卖出总额
        if (itemTotal.coinAmount.compareTo(BigDecimal.ZERO) <= 0) {
            // With no coins held, market value is ignored and total profit is the sale proceeds
            // minus all buy cost.
            itemTotal.coinAssetsIncomeTotalValue = BigDecimal.ZERO.subtract(mItemPrincipalWithNoSell).add(itemTotal.sellVolume);
        } else {
            // Continuing the example with a last price of 180: market value is 2 × 180 = 360, and
            // total profit is 360 − 350 + 200 = 210.
            itemTotal.coinAssetsIncomeTotalValue = itemTotal.coinAssetsVolume.subtract(mItemPrincipalWithNoSell).add(itemTotal.sellVolume);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only position 0 inflates the header layout.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder viewHolder;

        if (viewType == HEADER) {
            View view = inflater.inflate(R.layout.coin_assets_detail_list_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_coin_assets_detail_list, parent, false);
            viewHolder = new CoinAssetsViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RecyclerView.ViewHolder finalHolder = holder;
        // The click listener is attached at bind time, and only if one has already been set. Rows
        // bound earlier keep their old click behaviour.
        if (onItemClickListener != null) {
            finalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (finalHolder instanceof CoinAssetsViewHolder) {
                        // The header holder also receives this listener, but its clicks only reach
                        // the tracking call. For rows, subtracting one skips the header, and the
                        // listener gets the pre-conversion copy.
                        onItemClickListener.onClick(mOriginalData.get(holder.getAdapterPosition() - 1));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Amounts of at least one coin use formatBitcoinAmount, falling back to formatAsset
            // when that text is longer than 14 characters. Smaller amounts are shown as the exact
            // plain decimal string.
            if (itemTotal.coinAmount.abs().compareTo(BigDecimal.ONE) >= 0) {
                if (FormatUtils.formatBitcoinAmount(itemTotal.coinAmount.doubleValue()).length() > 14) {
                    headerHolder.coinAmount.setText(FormatUtils.formatAsset(itemTotal.coinAmount.doubleValue()));
                } else {
                    headerHolder.coinAmount.setText(FormatUtils.formatBitcoinAmount(itemTotal.coinAmount.doubleValue()));
                }
            } else {
                headerHolder.coinAmount.setText(itemTotal.coinAmount.toPlainString());
            }
            headerHolder.coinName.setText(itemTotal.coinName);
            headerHolder.coinAssetsVolume.setText(sysbol + FormatUtils.formatAsset(itemTotal.coinAssetsVolume.doubleValue()));

            headerHolder.range.setText(mRangeOfTotal);

            BigDecimal pnlValue;

            // A zero or negative holding has no meaningful daily change, so the view shows dashes
            // in the neutral colour.
            if (itemTotal.coinAmount.compareTo(BigDecimal.ZERO) <= 0) {
                headerHolder.coinAssetsIncomeTodayValue.setText("--");
                setColorBaseOnUpDown(headerHolder.coinAssetsIncomeTodayValue, BigDecimal.ZERO, false);
            } else {
                headerHolder.coinAssetsIncomeTodayValue.setText(FormatUtils.formatAsset(itemTotal.coinAssetsIncomeTodayValue.doubleValue()));
                // setColorBaseOnUpDown reads the text just set and prefixes "+" for positive
                // values. Each call must therefore follow its setText and run only once per bind.
                setColorBaseOnUpDown(headerHolder.coinAssetsIncomeTodayValue, itemTotal.coinAssetsIncomeTodayValue, false);
            }

            headerHolder.coinAssetsIncomeTotalValue.setText(FormatUtils.formatAsset(itemTotal.coinAssetsIncomeTotalValue.doubleValue()));
            setColorBaseOnUpDown(headerHolder.coinAssetsIncomeTotalValue, itemTotal.coinAssetsIncomeTotalValue, false);

            headerHolder.principalValue.setText(FormatUtils.formatAsset(itemTotal.principalValue.doubleValue()));

            // pnlValue starts at zero so the colour call at the end always has a value.
            pnlValue = BigDecimal.ZERO;

            // A zero principal comes from calculate() when the holding is zero or negative. If
            // principal is zero while coins are still held, neither inner branch runs, and
            // rangeTotal keeps its previous text.
            if (itemTotal.principalValue.compareTo(BigDecimal.ZERO) == 0) {
                // When oversold, only the sign of proceeds minus buy cost is kept, shown as 1 or
                // -1.
                if (itemTotal.coinAmount.compareTo(BigDecimal.ZERO) < 0) {
                    pnlValue = BigDecimal.ZERO.subtract(mItemPrincipalWithNoSell).add(itemTotal.sellVolume);
                    if (pnlValue.compareTo(BigDecimal.ZERO) > 0) {
                        pnlValue = new BigDecimal(1.0);
                    } else if (pnlValue.compareTo(BigDecimal.ZERO) < 0) {
                        pnlValue = new BigDecimal(-1.0);
                    }
                    headerHolder.rangeTotal.setText(FormatUtils.formatPercentRound(pnlValue.doubleValue()) + "(" + mContext
                            .getResources().getString(R.string.account_invest_total_tip) + ")");
                } else if (itemTotal.coinAmount.compareTo(BigDecimal.ZERO) == 0) {
                    // With no buy cost there is nothing to divide by, so the percentage is zero.
                    // Otherwise, for example, cost 350 and proceeds 420 give (420 − 350) / 350 =
                    // 0.2000.
                    if (mItemPrincipalWithNoSell.compareTo(BigDecimal.ZERO) == 0) {
                        pnlValue = BigDecimal.ZERO;
                    } else {
                        //当前已全部卖出，按利润率
                        pnlValue = BigDecimal.ZERO
                                .subtract(mItemPrincipalWithNoSell)
                                .add(itemTotal.sellVolume)
                                .divide(mItemPrincipalWithNoSell, 4, RoundingMode.CEILING);
                    }
                    headerHolder.rangeTotal.setText(FormatUtils.formatPercentRound(pnlValue.doubleValue()) + "(" + mContext
                            .getResources().getString(R.string.account_invest_total_tip) + ")");
                }
            } else {
                // While coins are held, the ratio is total profit over remaining principal. In the
                // example, 210 / 233.3333 rounds up at 4 places to 0.9001.
                pnlValue = itemTotal.coinAssetsIncomeTotalValue.divide(itemTotal.principalValue, 4, RoundingMode.CEILING);
                headerHolder.rangeTotal.setText(FormatUtils.formatPercentRound(pnlValue.doubleValue()) + "(" + mContext.getResources().getString(R.string.account_invest_total_tip) + ")");
            }

            // The ratio's sign sets the colour, even in branches that left rangeTotal's text
            // unchanged.
            setColorBaseOnUpDown(headerHolder.rangeTotal, pnlValue, false);
        } else if (holder instanceof CoinAssetsViewHolder) {
            CoinAssetsViewHolder assetsHolder = (CoinAssetsViewHolder) holder;
            // The holder's adapter position is used rather than the position argument, and minus
            // one skips the header.
            int abstractPos = holder.getAdapterPosition() - 1;
            // Only the exact value "exchange" gets the exchange label. Any other position value is
            // labelled as a wallet.
            if (mData.get(abstractPos).position.equals("exchange")) {
                assetsHolder.address.setText(mContext.getResources().getString(R.string.public_exchange) + "：" + mData.get(abstractPos).address);
            } else {
                assetsHolder.address.setText(mContext.getResources().getString(R.string.public_wallet) + "：" + mData.get(abstractPos).address);
            }
            // Amounts of at least one coin go through formatAsset. Smaller amounts show the stored
            // string unchanged.
            if (new BigDecimal(mData.get(abstractPos).amount).abs().compareTo(BigDecimal.ONE) >= 0) {
                assetsHolder.coinAmount.setText(FormatUtils.formatAsset(new BigDecimal(mData.get(abstractPos).amount).doubleValue()));
            } else {
                assetsHolder.coinAmount.setText(mData.get(abstractPos).amount);
            }


            assetsHolder.coinName.setText(mData.get(abstractPos).coin.toUpperCase());
            GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao detailDao = mData.get(abstractPos);
            if ("BUY".equals(mData.get(abstractPos).type.toUpperCase())) {
                // The row's current value is amount × last price in the display currency.
                assetsHolder.coinAssetsVolume.setText(sysbol + " " + FormatUtils.formatAsset(new BigDecimal(detailDao.amount).multiply(curLastPriceToUse).doubleValue()));
                assetsHolder.operateTime.setText(mContext.getString(R.string.account_invest_buy_time_tip));
                assetsHolder.layoutBuyEarn.setVisibility(View.VISIBLE);
                assetsHolder.layoutBuyPrice.setVisibility(View.VISIBLE);
                assetsHolder.layoutSellEarn.setVisibility(View.GONE);

                // For total-price records, cost is operate_price and the per-coin buy price is
                // operate_price / amount, rounded up to 4 places. For example, 1 coin bought for
                // 150 at a last price of 180 shows income 30 and buy price 150.
                if ("1".equals(String.valueOf(detailDao.is_total_price))) {
                    BigDecimal subtract = new BigDecimal(detailDao.operate_price);
                    BigDecimal asset = new BigDecimal(detailDao.amount).multiply(curLastPriceToUse);
                    assetsHolder.incomeTotal.setText(sysbol + FormatUtils.formatAsset(asset.subtract(subtract).doubleValue()));
                    assetsHolder.buyPrice.setText(sysbol + FormatUtils.formatAsset(new BigDecimal(detailDao.operate_price)
                            .divide(new BigDecimal(detailDao.amount), 4, RoundingMode.CEILING).doubleValue()));
                } else {
                    // For per-coin records, cost is price × amount, and the buy price shown is
                    // operate_price itself.
                    BigDecimal subtract = new BigDecimal(detailDao.operate_price).multiply(new BigDecimal(detailDao.amount));
                    BigDecimal asset = new BigDecimal(detailDao.amount).multiply(curLastPriceToUse);
                    assetsHolder.incomeTotal.setText(sysbol + FormatUtils.formatAsset(asset.subtract(subtract).doubleValue()));
                    assetsHolder.buyPrice.setText(sysbol + FormatUtils.formatAsset(new BigDecimal(detailDao.operate_price).doubleValue()));
                }
                assetsHolder.type.setText(R.string.spot_coin_assets_buy_button);
                assetsHolder.type.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.text_view_green_border));
                assetsHolder.type.setTextColor(mContext.getResources().getColor(R.color.green));
                assetsHolder.currentPrice.setText(sysbol + FormatUtils.formatAsset(curLastPriceToUse.doubleValue()));
                // Today's income for this record is amount × (last price − opening price).
                assetsHolder.incomeToday.setText(sysbol +
                        FormatUtils.formatAsset(new BigDecimal(detailDao.amount).multiply(curLastPriceToUse.subtract(curOpenPriceToUse)).doubleValue()));
            } else {//售卖
                if ("1".equals(String.valueOf(detailDao.is_total_price))) {
                    // The per-coin sell price is the total divided by amount, rounded up to 4
                    // places. It is shown as the plain BigDecimal string, without formatAsset.
                    assetsHolder.sellPrice.setText(sysbol + new BigDecimal(detailDao.operate_price)
                            .divide(new BigDecimal(detailDao.amount), 4, RoundingMode.CEILING).toString());
                    // A zero average (the oversold case) shows the whole proceeds as income.
                    // Otherwise income is proceeds minus amount × mAveragePrice; for example, 1
                    // coin sold for 200 at average 116.6667 gives 83.3333.
                    if (mAveragePrice.compareTo(BigDecimal.ZERO) == 0) {
                        assetsHolder.sellIncome.setText(sysbol + FormatUtils.formatAsset(new BigDecimal(detailDao.operate_price).doubleValue()));
                    } else {
                        BigDecimal operatePrice = new BigDecimal(detailDao.amount).multiply(mAveragePrice);
                        assetsHolder.sellIncome.setText(sysbol + FormatUtils.formatAsset(new BigDecimal(detailDao.operate_price).subtract(operatePrice).doubleValue()));
                    }
                } else {
                    // For per-coin sell records, operate_price is the sell price and the proceeds
                    // are amount × price.
                    assetsHolder.sellPrice.setText(sysbol + FormatUtils.formatAsset(new BigDecimal(detailDao.operate_price).doubleValue()));
                    if (mAveragePrice.compareTo(BigDecimal.ZERO) == 0) {
                        assetsHolder.sellIncome.setText(sysbol + FormatUtils.formatAsset(new BigDecimal(detailDao.amount).multiply(new BigDecimal(detailDao.operate_price)).doubleValue()));

                    } else {
                        BigDecimal aveSub = new BigDecimal(detailDao.amount).multiply(mAveragePrice);
                        assetsHolder.sellIncome.setText(sysbol + FormatUtils.formatAsset(new BigDecimal(detailDao.amount).multiply(new BigDecimal(detailDao.operate_price)).subtract(aveSub).doubleValue()));
                    }
                }
                // A sell row still shows the sold amount valued at the current price.
                assetsHolder.coinAssetsVolume.setText(sysbol + FormatUtils.formatAsset(new BigDecimal(detailDao.amount).multiply(curLastPriceToUse).doubleValue()));
                assetsHolder.operateTime.setText(mContext.getString(R.string.account_invest_sell_time_tip));
                assetsHolder.layoutBuyEarn.setVisibility(View.GONE);
                assetsHolder.layoutBuyPrice.setVisibility(View.GONE);
                assetsHolder.layoutSellEarn.setVisibility(View.VISIBLE);
                assetsHolder.type.setText(R.string.spot_sell_button);
                assetsHolder.type.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.text_view_hot_border));
                assetsHolder.type.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            String dateTime = "";
            // Keeps the first 10 characters of operate_date. A missing or shorter value leaves the
            // field blank.
            if (!TextUtils.isEmpty(mData.get(abstractPos).operate_date) && mData.get(abstractPos).operate_date.length() >= 10) {
                dateTime = mData.get(abstractPos).operate_date.substring(0, 10);
            }
            assetsHolder.buyTime.setText(dateTime);
            assetsHolder.remarks.setText(mData.get(abstractPos).note);
        }
    }


    @Override
    public int getItemCount() {
        // One extra item for the header, so an empty list still shows the zeroed header.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int pos) {
        // Only position 0 is the header, and every later position is a record row.
        if (pos == 0) {
            return HEADER;
        } else {
            return NORMAL;
        }
    }

    /**
     * Must be set before rows are bound, because the listener is captured in onBindViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Looks up the row's views once when it is created, so binding only sets text, colour and
     * visibility.
     */
    static class CoinAssetsViewHolder extends RecyclerView.ViewHolder {
        TextView address;
        IconTextView rightArrow;
        TextView edit;
        TextView coinAmount;
        TextView coinName;
        IconTextView coinAssetsVolume;
        TextView currentPrice;
        TextView buyPrice;
        TextView incomeToday;
        TextView incomeTotal;
        TextView buyTime;
        TextView remarks;
        TextView operateTime;
        LinearLayout layoutBuyPrice;
        LinearLayout layoutBuyEarn;
        LinearLayout layoutSellEarn;
        TextView sellIncome;
        TextView sellPrice;
        TextView type;


        public CoinAssetsViewHolder(View view) {
            super(view);
            address = (TextView) view.findViewById(R.id.address);
            rightArrow = (IconTextView) view.findViewById(R.id.right_arrow);
            edit = (TextView) view.findViewById(R.id.edit);
            coinAmount = (TextView) view.findViewById(R.id.coin_amount);
            coinName = (TextView) view.findViewById(R.id.coin_name);
            coinAssetsVolume = (IconTextView) view.findViewById(R.id.coin_assets_volume);
            currentPrice = (TextView) view.findViewById(R.id.current_price);
            buyPrice = (TextView) view.findViewById(R.id.buy_price);
            incomeToday = (TextView) view.findViewById(R.id.income_today);
            incomeTotal = (TextView) view.findViewById(R.id.income_total);
            buyTime = (TextView) view.findViewById(R.id.buy_time);
            remarks = (TextView) view.findViewById(R.id.remarks);
            operateTime = (TextView) view.findViewById(R.id.operate_time);
            layoutBuyPrice = (LinearLayout) view.findViewById(R.id.layout_buy_price);
            layoutBuyEarn = (LinearLayout) view.findViewById(R.id.layout_buy_earn);
            layoutSellEarn = (LinearLayout) view.findViewById(R.id.layout_sell_earn);
            sellIncome = (TextView) view.findViewById(R.id.sell_income);
            sellPrice = (TextView) view.findViewById(R.id.sell_price);
            type = (TextView) view.findViewById(R.id.type);


        }
    }

    /**
     * Looks up the header's views and attaches the two explanatory dialogs once, when the header
     * view is created.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView coinAmount;
        TextView coinName;
        TextView range;
        IconTextView coinAssetsVolume;
        TextView rangeTotal;
        TextView coinAssetsIncomeTodayValue;
        TextView coinAssetsIncomeTotalValue;
        LinearLayout coinAssetsTotalVolueView;
        TextView principalValue;
        TextView todayEarningTv;
        TextView pnlTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            coinAmount = (TextView) itemView.findViewById(R.id.coin_amount);
            coinName = (TextView) itemView.findViewById(R.id.coin_name);
            range = (TextView) itemView.findViewById(R.id.range);
            coinAssetsVolume = (IconTextView) itemView.findViewById(R.id.coin_assets_volume);
            rangeTotal = (TextView) itemView.findViewById(R.id.range_total);
            coinAssetsIncomeTodayValue = (TextView) itemView.findViewById(R.id.coin_assets_income_today_value);
            coinAssetsIncomeTotalValue = (TextView) itemView.findViewById(R.id.coin_assets_income_total_value);
            coinAssetsTotalVolueView = (LinearLayout) itemView.findViewById(R.id.coin_assets_total_volue_view);
            principalValue = (TextView) itemView.findViewById(R.id.principal_value);
            todayEarningTv = (TextView) itemView.findViewById(R.id.today_earning);
            pnlTv = (TextView) itemView.findViewById(R.id.pnl);


            // Tapping the today's-earning label opens a dialog with the daily-income explanation
            // and a single button.
            todayEarningTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    BKDialogManager.showBKDialog(itemView.getContext(), "", itemView.getContext().getString(R.string.account_invest_notes_todays_tip), new
                            String[]{
                                    itemView.getContext().getResources().getString(R.string.public_notice_know)
                            }, new DialogInterface.OnClickListener[]{
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The dialog is dismissed first, then the button press
                                            // is passed to analytics tracking.
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                    }
                            }, 3);
                }
            });

            // Tapping the profit label opens the same kind of dialog with the total-profit
            // explanation.
            pnlTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    BKDialogManager.showBKDialog(itemView.getContext(), "", itemView.getContext().getString(R.string.account_invest_notes_total_tip), new
                            String[]{
                                    itemView.getContext().getResources().getString(R.string.public_notice_know)
                            }, new DialogInterface.OnClickListener[]{
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                    }
                            }, 3);
                }
            });
        }
    }

    /**
     * Receives the pre-conversion copy from mOriginalData, not the record whose price was
     * converted for display.
     */
    public interface OnItemClickListener {
        void onClick(GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao item);
    }


    //计算设置对应样式
    private void setColorBaseOnUpDown(TextView textView, BigDecimal value, boolean isGray) {
        // The state starts at NORMAL, so a zero value keeps the theme text colour.
        UpDown upDown = UpDown.NORMAL;

        // Works on the text already on the view, so the caller must set the text first.
        String orig = textView.getText().toString().trim();
        if (TextUtils.isEmpty(orig)) {
            orig = "";
        }

        // BigDecimal.compareTo returns exactly -1, 0 or 1, so these cases cover every value.
        switch (value.compareTo(BigDecimal.ZERO)) {
            case -1:
                upDown = UpDown.DOWN;
                break;
            case 0:
                break;
            case 1:
                upDown = UpDown.UP;
                // Only positive values gain a leading "+". Negative and zero values keep their
                // text unchanged.
                orig = "+" + orig;
                break;
        }
        textView.setText(orig);
        switch (upDown) {
            case UP:
                textView.setTextColor(Config.getInstance().getRiseColor());
                break;
            case DOWN:
                textView.setTextColor(Config.getInstance().getFallColor());
                break;
            case NORMAL:
                // isGray selects the secondary theme colour; each call in this adapter passes
                // false.
                if (isGray) {
                    textView.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                } else {
                    textView.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                }
                break;
        }
    }


    /**
     * Running header totals. Each starts at 0.00, so the sums and subtractions in calculate()
     * begin from zero.
     */
    private static class CoinAssetItemTotal {
        public BigDecimal coinAmount = new BigDecimal("0.00");//币数
        public BigDecimal range = new BigDecimal("0.00");//盈亏
        public BigDecimal coinAssetsVolume = new BigDecimal("0.00");    //数字货币资产
        public BigDecimal coinAssetsIncomeTodayValue = new BigDecimal("0.00");//今日收益-计算得出，是当前币数的今日收益
        public BigDecimal coinAssetsIncomeTotalValue = new BigDecimal("0.00");//总收益-计算得出，是当前币数的总收益
        public BigDecimal principalValue = new BigDecimal("0.00");//本金
        public BigDecimal sellVolume = new BigDecimal("0.00");//已售卖总额
        public BigDecimal sellAmount = new BigDecimal("0.00");// 已售卖币数
        public String coinName = "";//币种名字
    }
}
