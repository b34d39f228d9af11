/*
 * Shows one coin's holdings as a list: the first row is a summary header, and the remaining rows
 * are the individual buy and sell records. The constructor stores the records and the latest price
 * snapshot, then calls calculateTotals once. That method converts record prices into the preferred
 * display currency, adds up amounts, cost and sale proceeds, and derives market value, average buy
 * price and incomes into AssetTotals and a few fields. onBindViewHolder only reads those results:
 * position 0 shows the totals, and position n shows record n-1. Nothing recomputes the totals
 * after construction, so new data needs a new adapter.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.model.rate.ExchangeRate;
import com.ralrinia.app.protocol.btckan.GetCoinAssetCoinPriceTask.CoinPriceDao;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask.CoinAssetDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.RateUtil;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.UpDown;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 币种资产详情列表适配器
 */
public class CoinAssetDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set through setListener and read each time a row is bound, so rows bound before it is set
     * get no click handler until they are bound again.
     */
    private OnItemClickListener listener;
    /**
     * View types: 0 for the single header at adapter position 0, 1 for every record row.
     * getItemViewType and onCreateViewHolder both rely on these values.
     */
    private static final int TYPE_ITEM = 1;
    /**
     * Holds the same record objects as the list passed in. calculateTotals overwrites their
     * operate_price with the converted price, so record rows display converted prices.
     */
    private List<CoinAssetDao.CoinAssetGroupDetailDao> details = new ArrayList<>();
    /**
     * Field-by-field copies made before conversion, kept in the same order as details. Click
     * callbacks hand these out, so listeners see each record's stored price and currency.
     */
    private List<CoinAssetDao.CoinAssetGroupDetailDao> detailCopies = new ArrayList<>();
    /**
     * Text for the header's range view; "0.00%" when UiUtils.isEmpty reports the given range
     * empty.
     */
    private String rangeText = "";
    private static final int TYPE_HEADER = 0;
    /**
     * Built fresh by calculateTotals; all its values stay zero when there are no records.
     */
    private AssetTotals totals;
    private Context context;
    /**
     * Gross cost of every buy; totals.principal is later reduced to the cost of coin still held.
     */
    private BigDecimal buyTotal = BigDecimal.ZERO;         //用户投入(买入花费）
    private String currencySymbol;
    /**
     * Zero when more coin was sold than bought; sell rows then count a sale's full proceeds as its
     * income.
     */
    private BigDecimal averagePrice = BigDecimal.ZERO;     //平均买入价格
    private BigDecimal soldCost= BigDecimal.ZERO;         //已卖出部分占费
    /**
     * Latest and opening prices in both CNY and USD. It must be non-null whenever records exist,
     * because calculateTotals reads it then.
     */
    private CoinPriceDao.CoinPriceDetailDao priceDetail;
    /**
     * Preferred display currency, read from Config at calculation time. Only CNY picks the cny
     * prices; any other value uses the usd prices.
     */
    private CurrencyCode currency;
    /**
     * Both stay null when there are no records; only record rows and the record branch of
     * calculateTotals read them.
     */
    private BigDecimal currentPrice;
    private BigDecimal openPrice;

    /**
     * Copies the given records into details, resets detailCopies and computes every total straight
     * away. context and priceDetail must therefore be assigned before calculateTotals runs, as
     * they are here.
     */
    public CoinAssetDetailListAdapter(Context context,
                                      List<CoinAssetDao.CoinAssetGroupDetailDao> detail,
                                      CoinPriceDao.CoinPriceDetailDao priceDetail,
                                      String range) {

        if (details != null) {
            details.clear();
            details.addAll(detail);
        }
        if(detailCopies != null){
            detailCopies.clear();
        }
        rangeText = UiUtils.isEmpty(range) ? "0.00%" : range;
        this.priceDetail = priceDetail;
        this.context = context;
        calculateTotals();
    }

    /**
     * Walks the records once to accumulate amounts and money in the display currency, then derives
     * the average price, remaining principal, market value and incomes. Worked case in CNY: buy 2
     * at unit price 100 (cost 200), buy 1 with total price 400, sell 1 with total price 350. This
     * gives netAmount 2, soldAmount 1, buyTotal 600, sellProceeds 350, averagePrice 600 / 3 = 200,
     * soldCost 200 and principal 400. With a last price of 300, marketValue is 600 and totalIncome
     * is 600 - 600 + 350 = 350.
     */
    private void calculateTotals() {
        // Currency and symbol are set even when there are no records, because the header still
        // prints the symbol.
        currency = CurrencyCode.fromCode(Config.getInstance().getPreferredCurrency().getCurrency());
        currencySymbol = Currency.getInstance(currency.getCode()).getSymbol();
        totals = new AssetTotals();
        // With no records everything below is skipped, and the header shows zeros.
        if (details != null && details.size() != 0) {
            double usdCny = RateUtil.getUsd2CnyRate();
            BigDecimal ratio = new BigDecimal(0);
            // A zero rate from RateUtil is treated as unknown. The rate is then taken from the
            // coin's own last CNY and USD prices, e.g. 70000 / 10000 = 7.000, rounded up at 3
            // places, or zero if the USD price is zero.
            if (usdCny == 0) {
                if (priceDetail.last.usd.compareTo(BigDecimal.ZERO) == 0) {
                    ratio = BigDecimal.ZERO;
                } else {
                    ratio = priceDetail.last.cny.divide(priceDetail.last.usd, 3, RoundingMode.CEILING);
                }
            } else {
                ratio = new BigDecimal(usdCny);
            }
            // Every record is summarised in the header under this one name taken from the first
            // record.
            totals.coinName = details.get(0).coin.toUpperCase();
            for (CoinAssetDao.CoinAssetGroupDetailDao coinAssetGroupDetailDao : details) {

                // The copy is taken before the price conversion below, so it keeps the stored
                // operate_price.
                CoinAssetDao.CoinAssetGroupDetailDao dao = new CoinAssetDao.CoinAssetGroupDetailDao();
                dao.currency = coinAssetGroupDetailDao.currency;
                dao.operate_price = coinAssetGroupDetailDao.operate_price;
                dao.is_total_price = coinAssetGroupDetailDao.is_total_price;
                dao.type = coinAssetGroupDetailDao.type;
                dao.position = coinAssetGroupDetailDao.position;
                dao.coin = coinAssetGroupDetailDao.coin;
                dao.address = coinAssetGroupDetailDao.address;
                dao.amount = coinAssetGroupDetailDao.amount;
                dao.group_id = coinAssetGroupDetailDao.group_id;
                dao.id = coinAssetGroupDetailDao.id;
                dao.note = coinAssetGroupDetailDao.note;
                dao.user_id = coinAssetGroupDetailDao.user_id;
                dao.operate_date = coinAssetGroupDetailDao.operate_date;
                detailCopies.add(dao);

                // Prices in USD or USDT become CNY by multiplying by the rate when CNY is
                // preferred. Prices in CNY or RMB become USD by dividing, rounded up at 4 places,
                // when USD is preferred and the rate is nonzero. Records in any other currency, or
                // already in the preferred one, keep their price.
                if (coinAssetGroupDetailDao.currency.toUpperCase().equals(CurrencyCode.USD.getCode().toUpperCase())|| coinAssetGroupDetailDao.currency.toUpperCase().equals(CurrencyCode.USDT.getCode().toUpperCase())) {
                    if (this.currency == CurrencyCode.CNY) {
                        coinAssetGroupDetailDao.operate_price = new BigDecimal(coinAssetGroupDetailDao.operate_price).multiply(ratio).toString();
                    }
                } else if (coinAssetGroupDetailDao.currency.toUpperCase().equals(CurrencyCode.CNY.getCode().toUpperCase()) || coinAssetGroupDetailDao.currency.toUpperCase().equals("RMB")) {
                    if (this.currency == CurrencyCode.USD && ratio.compareTo(BigDecimal.ZERO) != 0) {
                        coinAssetGroupDetailDao.operate_price = new BigDecimal(coinAssetGroupDetailDao.operate_price).divide(ratio, 4, RoundingMode.CEILING).toString();
                    }
                }
                // is_total_price of 1 means operate_price is the whole trade value; otherwise it
                // is a unit price multiplied by amount. Any type other than BUY counts as a sale.
                if ("BUY".equals(coinAssetGroupDetailDao.type.toUpperCase())) {
                    totals.netAmount = totals.netAmount.add(new BigDecimal(coinAssetGroupDetailDao.amount));
                    if ("1".equals(String.valueOf(coinAssetGroupDetailDao.is_total_price))) {  // 1 ： 总价
                        totals.principal = totals.principal.add(new BigDecimal(coinAssetGroupDetailDao.operate_price));
                    } else {
                        totals.principal = totals.principal.add(new BigDecimal(coinAssetGroupDetailDao.amount).multiply(new BigDecimal(coinAssetGroupDetailDao.operate_price)));
                    }
                } else {
                    totals.netAmount = totals.netAmount.subtract(new BigDecimal(coinAssetGroupDetailDao.amount));
                    // Sales reduce the net amount and are also tallied separately, so the average
                    // buy price can be taken over everything ever bought.
                    totals.soldAmount = totals.soldAmount.add(new BigDecimal(coinAssetGroupDetailDao.amount));
                    if ("1".equals(String.valueOf(coinAssetGroupDetailDao.is_total_price))) {  // 1 ： 总价
                        totals.sellProceeds = totals.sellProceeds.add(new BigDecimal(coinAssetGroupDetailDao.operate_price));
                    } else {
                        totals.sellProceeds = totals.sellProceeds.add(new BigDecimal(coinAssetGroupDetailDao.operate_price).multiply(new BigDecimal(coinAssetGroupDetailDao.amount)));
                    }

                }
            }
            // buyTotal keeps the gross buy cost before the sold share is removed from principal.
            buyTotal = totals.principal;
            // Selling more than was bought leaves no held coin to carry cost, so principal,
            // average price and sold cost are all zero.
            if (totals.netAmount.compareTo(BigDecimal.ZERO) < 0) {
                totals.principal=BigDecimal.ZERO;
                averagePrice=BigDecimal.ZERO;
                soldCost=BigDecimal.ZERO;
            } else {
                // netAmount + soldAmount equals the total amount bought, so this is cost per coin
                // bought, rounded up at 4 places.
                averagePrice = buyTotal.divide(totals.netAmount.add(totals.soldAmount), 4, RoundingMode.CEILING);
                soldCost = totals.soldAmount.multiply(averagePrice);
                totals.principal = totals.principal.subtract(soldCost);

                // When everything bought has been sold, principal is forced to zero even if the
                // rounded averagePrice left a small remainder.
                if (totals.netAmount.compareTo(BigDecimal.ZERO) == 0) {
                    totals.principal = BigDecimal.ZERO;
                }

            }
            // Only CNY selects the cny prices; every other preferred currency uses the usd prices,
            // matching the conversion above.
            currentPrice = currency == CurrencyCode.CNY ? priceDetail.last.cny : priceDetail.last.usd;
            openPrice = currency == CurrencyCode.CNY ? priceDetail.open.last.cny : priceDetail.open.last.usd;
            totals.marketValue = totals.netAmount.multiply(currentPrice);
            // Today's income is the holding times the change since the opening price, e.g. 2 ×
            // (300 − 280) = 40.
            totals.todayIncome = totals.netAmount.multiply(currentPrice.subtract(openPrice));
            // With nothing held, market value is left out, and total income is just sale proceeds
            // minus gross cost.
            if(totals.netAmount.compareTo(BigDecimal.ZERO) <= 0){
                totals.totalIncome = BigDecimal.ZERO.subtract(buyTotal).add(totals.sellProceeds);
            }else{
                totals.totalIncome = totals.marketValue.subtract(buyTotal).add(totals.sellProceeds);
            }
        }
    }

    /**
     * 对数据添加加号并设置涨跌颜色
     * @param view textview View
     * @param value 数据
     * @param flag 数据为零时是否使用次要颜色
     */
    private void bindSignedValue(TextView view, BigDecimal value, boolean flag){
        UpDown upDown = UpDown.NORMAL;
        // The sign is applied to the text already in the view, so callers must set the formatted
        // text first.
        String text = view.getText().toString().trim();
        if (TextUtils.isEmpty(text))text = "";
        // BigDecimal.compareTo returns exactly -1, 0 or 1, so these cases cover every value; only
        // positive values gain a plus sign.
        int result = value.compareTo(new BigDecimal(0));
        switch (result){
            case -1 :
                upDown = UpDown.DOWN;
                break;
            case 0 :
                upDown = UpDown.NORMAL;
                break;
            case 1 :
                upDown = UpDown.UP;
                text = "+" + text;
                break;
        }
        view.setText(text);
        switch (upDown){
            case NORMAL:
                // Every caller in this adapter passes false, so zero values get the normal text
                // color.
                if (flag){
                    int colorSecondaryNormal = UiUtils.resolveAttr(context, R.attr.text_secondary);
                    view.setTextColor(colorSecondaryNormal);
                }else{
                    // 设置中性颜色
                    int colorNormal = UiUtils.resolveAttr(context, R.attr.text_normal);
                    // 根据主题，调整中性字体颜色
                    view.setTextColor(colorNormal);
                }
               break;
            case UP:
                view.setTextColor(Config.getInstance().getRiseColor());
                break;
            case DOWN:
                view.setTextColor(Config.getInstance().getFallColor());
                break;
        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the header, so a header is shown even with no records.
        return details.size() + 1;
    }

    /**
     * Receives the unconverted copy of the tapped record.
     */
    public interface OnItemClickListener {
        void onItemClick(CoinAssetDao.CoinAssetGroupDetailDao dao);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Position 0 fills the header from the precomputed totals; any other position fills a record
     * row from details.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // A fresh click handler is attached on every bind; for the header it only reports the
        // click to tracking.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(holder instanceof CoinAssetsViewHolder){
                        // Shifted by one to skip the header; detailCopies shares the order of
                        // details.
                        listener.onItemClick(detailCopies.get(holder.getAdapterPosition() - 1));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder h = (HeaderViewHolder) holder;
            // Amounts of at least one coin are formatted, switching to formatAmount when the plain
            // form runs past 14 characters. Smaller amounts are shown in full through
            // toPlainString.
            if (totals.netAmount.abs().compareTo(BigDecimal.ONE) >= 0) {
                String s = AmountFormatter.formatPlain(totals.netAmount.doubleValue());
                if (s.length() > 14) {
                    h.coinAmount.setText(AmountFormatter.formatAmount(totals.netAmount.doubleValue()));
                } else {
                    h.coinAmount.setText(AmountFormatter.formatPlain(totals.netAmount.doubleValue()));
                }
            } else {
                h.coinAmount.setText(totals.netAmount.toPlainString());
            }
            h.coinName.setText(totals.coinName);

            h.coinAssetsVolume.setText(currencySymbol + AmountFormatter.formatAmount(totals.marketValue.doubleValue()));
            h.range.setText(rangeText);
            // With nothing held there is no daily income, so "--" is shown and coloured neutral by
            // passing zero.
            if(totals.netAmount.compareTo(BigDecimal.ZERO) <= 0){
                h.coinAssetsIncomeTodayValue.setText("--");
                bindSignedValue(h.coinAssetsIncomeTodayValue, BigDecimal.ZERO, false);
            }else{
                h.coinAssetsIncomeTodayValue.setText(AmountFormatter.formatAmount(totals.todayIncome.doubleValue()));
                bindSignedValue(h.coinAssetsIncomeTodayValue, totals.todayIncome, false);
            }

            h.coinAssetsIncomeTotalValue.setText(AmountFormatter.formatAmount(totals.totalIncome.doubleValue()));
            bindSignedValue(h.coinAssetsIncomeTotalValue, totals.totalIncome, false);

            h.principalValue.setText(AmountFormatter.formatAmount(totals.principal.doubleValue()));

            // Total return ratio. Example: a totalIncome of 350 on a principal of 400 gives 0.875,
            // rounded up at 4 places.
            BigDecimal rangeTotal = new BigDecimal(0);
            if (totals.principal.compareTo(BigDecimal.ZERO) == 0) {
                // With zero principal and more sold than bought, only the sign of the profit is
                // shown, as 1, -1 or 0.
                if (totals.netAmount.compareTo(BigDecimal.ZERO) < 0) {
                    BigDecimal profit = BigDecimal.ZERO.subtract(buyTotal).add(totals.sellProceeds);
                    if (profit.compareTo(BigDecimal.ZERO) > 0) {
                        rangeTotal = new BigDecimal(1);
                    } else if (profit.compareTo(BigDecimal.ZERO) < 0) {
                        rangeTotal = new BigDecimal(-1);
                    } else {
                        rangeTotal = BigDecimal.ZERO;
                    }
                    h.rangeTotal.setText(AmountFormatter.formatPercent(rangeTotal.doubleValue())+ "(" + context.getResources().getString(R.string.add_coin_asset_totla_tip)+")");
                } else if (totals.netAmount.compareTo(BigDecimal.ZERO) == 0) {
                    if (buyTotal.compareTo(BigDecimal.ZERO) == 0) {
                        rangeTotal = BigDecimal.ZERO;
                    } else {
                        rangeTotal = BigDecimal.ZERO.subtract(buyTotal).add(totals.sellProceeds).divide(buyTotal, 4, RoundingMode.CEILING);
                    }
                    h.rangeTotal.setText(AmountFormatter.formatPercent(rangeTotal.doubleValue())+ "(" + context.getResources().getString(R.string.add_coin_asset_totla_tip)+")");
                }
            } else {
                // totalIncome includes the proceeds of sales, while principal covers only the coin
                // still held.
                rangeTotal = totals.totalIncome.divide(totals.principal, 4, RoundingMode.CEILING);
                h.rangeTotal.setText(AmountFormatter.formatPercent(rangeTotal.doubleValue())+ "(" + context.getResources().getString(R.string.add_coin_asset_totla_tip)+")");
            }

            // Runs after the text is set, so the plus sign and color follow rangeTotal.
            bindSignedValue(h.rangeTotal, rangeTotal, false);
        } else if (holder instanceof CoinAssetsViewHolder) {

            CoinAssetsViewHolder h = (CoinAssetsViewHolder) holder;
            // Subtract one because the header takes adapter position 0.
            int realPosition = holder.getAdapterPosition() - 1;
            // Any position other than "exchange" is labelled as a wallet.
            if (details.get(realPosition).position.equals("exchange")) {
                h.address.setText(context.getResources().getString(R.string.add_coin_asset_exchange) + "：" + details.get(realPosition).address);
            } else {
                h.address.setText(context.getResources().getString(R.string.wallet) + "：" + details.get(realPosition).address);
            }

            // Same threshold as the header: amounts below one are shown as the raw stored string.
            if (new BigDecimal(details.get(realPosition).amount).abs().compareTo(BigDecimal.ONE) >= 0) {
                h.coinAmount.setText(AmountFormatter.formatAmount(new BigDecimal(details.get(realPosition).amount).doubleValue()));
            } else {
                h.coinAmount.setText(details.get(realPosition).amount);
            }
            h.coinName.setText(details.get(realPosition).coin.toUpperCase());
            CoinAssetDao.CoinAssetGroupDetailDao detail = details.get(realPosition);

            // Buy rows show the buy price and incomes and hide the sell block; sell rows do the
            // opposite.
            if ("BUY".equals(details.get(realPosition).type.toUpperCase())) {
                h.coinAssetsVolume.setText(currencySymbol + " " + AmountFormatter.formatAmount(new BigDecimal(detail.amount).multiply(currentPrice).doubleValue()));
                h.operateTime.setText(context.getString(R.string.add_coin_asset_buy_time_tip));
                h.layoutBuyEarn.setVisibility(View.VISIBLE);
                h.layoutBuyPrice.setVisibility(View.VISIBLE);
                h.layoutSellEarn.setVisibility(View.GONE);

                // 根据是否是总价计算收益和买入价
                if ("1".equals(String.valueOf(detail.is_total_price))) {    // 1 ： 总价
                    // With a total price, income is current value minus the paid total, and the
                    // unit price is total / amount at 4 places. For example, 1 coin bought for 400
                    // at a current price of 300 gives income −100 and price 400.
                    BigDecimal p = new BigDecimal(detail.operate_price);
                    BigDecimal q = new BigDecimal(detail.amount).multiply(currentPrice);
                    h.incomeTotal.setText(currencySymbol + AmountFormatter.formatAmount(q.subtract(p).doubleValue()));
                    h.buyPrice.setText(currencySymbol + AmountFormatter.formatAmount(new BigDecimal(detail.operate_price).divide(new BigDecimal(detail.amount), 4, RoundingMode.CEILING).doubleValue()));
                } else {
                    BigDecimal p = new BigDecimal(detail.operate_price).multiply(new BigDecimal(detail.amount));
                    BigDecimal q = new BigDecimal(detail.amount).multiply(currentPrice);
                    h.incomeTotal.setText(currencySymbol + AmountFormatter.formatAmount(q.subtract(p).doubleValue()));
                    h.buyPrice.setText(currencySymbol + AmountFormatter.formatAmount(new BigDecimal(detail.operate_price).doubleValue()));
                }

                h.type.setText(R.string.coin_assets_income);
                h.type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_view_green_border));
                h.type.setTextColor(context.getResources().getColor(R.color.green));
                h.currentPrice.setText(currencySymbol + AmountFormatter.formatAmount(currentPrice.doubleValue()));
                // A single buy's daily income uses the same opening price as the header.
                h.incomeToday.setText(currencySymbol + AmountFormatter.formatAmount(new BigDecimal(detail.amount).multiply(currentPrice.subtract(openPrice)).doubleValue()));
            } else {

                // 卖出的时候，根据是否是总价计算卖出价和收益
                if ("1".equals(String.valueOf(detail.is_total_price))) {
                    // Unit sale price from a total price, rounded up at 4 places and printed
                    // without AmountFormatter.
                    h.sellPrice.setText(currencySymbol + new BigDecimal(detail.operate_price).divide(new BigDecimal(detail.amount), 4, RoundingMode.CEILING).toString());
                    // Sale income is proceeds minus this sale's share of average cost, e.g. 350 −
                    // 1 × 200 = 150. With averagePrice zero, the whole proceeds count as income.
                    if (averagePrice.compareTo(BigDecimal.ZERO) == 0) {
                        h.sellIncome.setText(currencySymbol + AmountFormatter.formatAmount(new BigDecimal(detail.operate_price).doubleValue()));
                    } else {
                        BigDecimal q = new BigDecimal(detail.amount).multiply(averagePrice);
                        h.sellIncome.setText(currencySymbol + AmountFormatter.formatAmount(new BigDecimal(detail.operate_price).subtract(q).doubleValue()));
                    }
                } else {
                    h.sellPrice.setText(currencySymbol +AmountFormatter.formatAmount(new BigDecimal(detail.operate_price).doubleValue()));
                    if (averagePrice.compareTo(BigDecimal.ZERO) == 0) {
                        h.sellIncome.setText(currencySymbol +AmountFormatter.formatAmount(new BigDecimal(detail.amount).multiply(new BigDecimal(detail.operate_price)).doubleValue()));
                    } else {
                        BigDecimal q = new BigDecimal(detail.amount).multiply(averagePrice);
                        h.sellIncome.setText(currencySymbol + AmountFormatter.formatAmount(new BigDecimal(detail.amount).multiply(new BigDecimal(detail.operate_price)).subtract(q).doubleValue()));
                    }
                }
                h.coinAssetsVolume.setText(currencySymbol + AmountFormatter.formatAmount(new BigDecimal(detail.amount).multiply(currentPrice).doubleValue()));
                h.operateTime.setText(context.getString(R.string.add_coin_asset_sell_time_tip));
                h.layoutBuyEarn.setVisibility(View.GONE);
                h.layoutBuyPrice.setVisibility(View.GONE);
                h.layoutSellEarn.setVisibility(View.VISIBLE);
                h.type.setText(R.string.coin_assets_sell);
                h.type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_view_hot_border));
                h.type.setTextColor(context.getResources().getColor(R.color.red));
            }
            // Shows the first ten characters of operate_date, or blank when it is empty or
            // shorter.
            h.buyTime.setText(!TextUtils.isEmpty(details.get(realPosition).operate_date)&&details.get(realPosition).operate_date.length()>=10?details.get(realPosition).operate_date.substring(0,10):"");
            h.remarks.setText(details.get(realPosition).note);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.coin_assets_detail_list_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_coin_assets_detail_list, parent, false);
            return new CoinAssetsViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; onBindViewHolder tells the rows apart by holder class
        // instead.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }


    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.coin_amount)
        TextView coinAmount;
        @Bind(R.id.coin_name)
        TextView coinName;
        @Bind(R.id.range)
        TextView range;
        @Bind(R.id.coin_assets_volume)
        IconTextView coinAssetsVolume;
        @Bind(R.id.range_total)
        TextView rangeTotal;
        @Bind(R.id.coin_assets_income_today_value)
        TextView coinAssetsIncomeTodayValue;
        @Bind(R.id.coin_assets_income_total_value)
        TextView coinAssetsIncomeTotalValue;
        @Bind(R.id.coin_assets_total_volue_view)
        LinearLayout coinAssetsTotalVolueView;
        @Bind(R.id.principal_value)
        TextView principalValue;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Record row views; the three layout fields are shown or hidden depending on whether the
     * record is a buy or a sale.
     */
    static class CoinAssetsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.right_arrow)
        IconTextView rightArrow;
        @Bind(R.id.edit)
        TextView edit;
        @Bind(R.id.coin_amount)
        TextView coinAmount;
        @Bind(R.id.coin_name)
        TextView coinName;
        @Bind(R.id.coin_assets_volume)
        IconTextView coinAssetsVolume;
        @Bind(R.id.current_price)
        TextView currentPrice;
        @Bind(R.id.buy_price)
        TextView buyPrice;
        @Bind(R.id.income_today)
        TextView incomeToday;
        @Bind(R.id.income_total)
        TextView incomeTotal;
        @Bind(R.id.buy_time)
        TextView buyTime;
        @Bind(R.id.remarks)
        TextView remarks;
        @Bind(R.id.operate_time)
        TextView operateTime;
        @Bind(R.id.layout_buy_price)
        LinearLayout layoutBuyPrice;
        @Bind(R.id.layout_buy_earn)
        LinearLayout layoutBuyEarn;
        @Bind(R.id.layout_sell_earn)
        LinearLayout layoutSellEarn;
        @Bind(R.id.sell_income)
        TextView sellIncome;
        @Bind(R.id.sell_price)
        TextView sellPrice;
        @Bind(R.id.type)
        TextView type;


        public CoinAssetsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 用户资产详情
     */
    private class AssetTotals {
        /**
         * Fields start at zero so calculateTotals can add to them directly. Amounts are in coins,
         * and money values are in the preferred display currency.
         */
        public BigDecimal netAmount = new BigDecimal(0);        //净额
        public BigDecimal reserved = new BigDecimal(0);
        public BigDecimal marketValue = new BigDecimal(0);      //市值
        public BigDecimal todayIncome = new BigDecimal(0);     //当日收益
        public BigDecimal totalIncome = new BigDecimal(0);     //累计收益
        public BigDecimal principal = new BigDecimal(0);        //用户投入
        public BigDecimal sellProceeds = new BigDecimal(0);     //卖出收益
        public BigDecimal soldAmount = new BigDecimal(0);     //已经卖出的币
        public String coinName = "";
    }

}
