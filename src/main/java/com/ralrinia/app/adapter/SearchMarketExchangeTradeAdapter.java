/*
 * Shows search results as RecyclerView rows, one per exchange market, each paired with the ticker
 * at the same index. setData replaces both lists and addData appends to them, and each then
 * refreshes the whole list. onBindViewHolder fills a row from the pair. The exchange name and logo
 * and the coin symbol come from the market config database, and the row also shows volume, two
 * prices and a colored percent-change badge. The configured location type decides which text view
 * gets which price, and the preferred currency picks CNY or USD for the converted price. Tapping a
 * row opens the quotes detail screen for that market id.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.btckan.GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.SiteDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.RateUtil;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchMarketExchangeTradeAdapter extends RecyclerView.Adapter<SearchMarketExchangeTradeAdapter.ViewHolder> {

    /**
     * Both lists are index-aligned: row i reads marketList[i] and tickerList[i], but the count
     * comes from marketList alone. tickerList must therefore hold at least as many items.
     */
    private List<MarketDao> marketList = new ArrayList<>(); // 交易所
    private List<TickerBean> tickerList = new ArrayList<>(); // 币种
    /**
     * Read once when the adapter is built, so later config changes don't reach this instance. A
     * value of 0 measures change from open_24 and 1 from open. Any other value, or a zero base,
     * falls back to open_utc.
     */
    private int priceChangeBasis = Config.getInstance().getChgType();

    @NonNull
    @Override
    public SearchMarketExchangeTradeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.search_trade_exchange_price_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return marketList == null ? 0 : marketList.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final Context context = viewHolder.itemView.getContext();
        final MarketDao marketDao = marketList.get(i);
        final TickerBean tickerBean = tickerList.get(i);

        // The theme attribute resolves to a color resource, so the normal text color follows the
        // current theme. It is applied to secondCurrencyPrice further down.
        int textNormalColor = context.getResources().getColor(
                UiUtils.resolveThemeAttr(context, R.attr.text_normal)
        );

        Config.getInstance().getRate();

        //上涨/下跌 颜色
        Config.getInstance().getRiseColor();

        // The listener is set again on every bind, so a recycled row opens the market at its
        // current position rather than an earlier one.
        viewHolder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                QuotesDetailActivity.startActivity(v.getContext(), marketDao.getMarketId());
            }
        });

        if (null != marketDao) {
            // Site (title, logo) and coin are looked up by market id. When no coin record exists
            // the symbol shows as "- -", so symbol "BTC" with currency "USD" gives "BTC/USD" and a
            // missing coin gives "- -/USD".
            SiteDao site = BKMarketConfigDBManager.getInstance().getSiteDao(marketDao.getMarketId());
            MarketCoinDao marketCoin = BKMarketConfigDBManager.getInstance().getMarketCoinDao(marketDao.getMarketId());
            viewHolder.market.setText(site.getTitle());
            String symbol = marketCoin == null ? "- -" : marketCoin.getSymbol();
            viewHolder.tickerCurrency.setText(symbol + "/" + marketDao.getCurrency());
            //设置交易所图标
            com.bumptech.glide.Glide.with(BtckanApplication.getAppContext())
                    .load(site.getLogo())
                    .into(viewHolder.icon);
        }

        //设置成交量
        viewHolder.vol.setText(AmountFormatter.formatVolume(tickerBean.getVol()));

        // Location type 0 puts the converted price in secondCurrencyPrice and the raw
        // quote-currency price in preferredCurrencyPrice. Any other value swaps the two views.
        if (Config.getInstance().getLocationType() == 0) {
            //如果首选币别是CNY 则显示人民币价格
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                // Converted price is last divided by the ticker's rate and then multiplied by its
                // CNY rate. For example, last 200, getRate 2 and getRate_CNY 7 give 700. It is
                // formatted with the market's CNY precision, or 0 decimals when the market is
                // null. The CNY symbol is followed by a space.
                viewHolder.secondCurrencyPrice.setText(CurrencyCode.CNY.getSymbol() + " "
                        + AmountFormatter.formatPrice(
                        tickerBean.getLast() / RateUtil.getRate(tickerBean.getId())
                                * RateUtil.getRate_CNY(tickerBean.getId()),
                        marketDao == null ? 0 : marketDao.getCNYPrecision()
                ));
            } else {
                // Any preferred currency other than CNY shows USD. The division is the same but
                // uses the USD rate and USD precision, and no space follows the symbol.
                viewHolder.secondCurrencyPrice.setText(CurrencyCode.USD.getSymbol()
                        + AmountFormatter.formatPrice(tickerBean.getLast()
                                / RateUtil.getRate(tickerBean.getId())
                                * RateUtil.getRate_USD(tickerBean.getId()),
                        marketDao == null ? 0 : marketDao.getUSDPrecision()));
            }

            // Raw last price in the market's quote currency, prefixed with that currency's symbol
            // and formatted with the market's original precision.
            viewHolder.preferredCurrencyPrice.setText(CurrencyCode.fromCode(marketDao.getCurrency()).getSymbol()
                    + AmountFormatter.formatOriginalPrice(tickerBean.getLast(), marketDao == null ? 0 : marketDao.getOriginalPrecision()));

        } else {
            // Mirrors the branch above with the views exchanged: the converted CNY or USD price
            // goes to preferredCurrencyPrice.
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                viewHolder.preferredCurrencyPrice.setText(CurrencyCode.CNY.getSymbol() + " "
                        + AmountFormatter.formatPrice(tickerBean.getLast() / RateUtil.getRate(tickerBean.getId())
                                * RateUtil.getRate_CNY(tickerBean.getId()),
                        marketDao == null ? 0 : marketDao.getCNYPrecision()));
            } else {
                viewHolder.preferredCurrencyPrice.setText(CurrencyCode.USD.getSymbol()
                        + AmountFormatter.formatPrice(tickerBean.getLast() / RateUtil.getRate(tickerBean.getId())
                                * RateUtil.getRate_USD(tickerBean.getId()),
                        marketDao == null ? 0 : marketDao.getUSDPrecision()));
            }

            // The raw quote-currency price lands in secondCurrencyPrice in this layout mode.
            viewHolder.secondCurrencyPrice.setText(CurrencyCode.fromCode(marketDao.getCurrency()).getSymbol()
                    + AmountFormatter.formatOriginalPrice(tickerBean.getLast(), marketDao == null ? 0 : marketDao.getOriginalPrecision()));
        }

        // change24h is a fraction, not a percent: last 110 against a base of 100 gives (110 - 100)
        // / 100 = 0.1. Each branch is taken only when its base is nonzero, so the division never
        // divides by zero.
        double change24h;
        // 涨跌幅度的依据
        if (priceChangeBasis == 0 && tickerBean.getOpen_24() != 0) {
            change24h = (tickerBean.getLast() - tickerBean.getOpen_24()) / tickerBean.getOpen_24();
        } else if (priceChangeBasis == 1 && tickerBean.getOpen() != 0) {
            change24h = (tickerBean.getLast() - tickerBean.getOpen()) / tickerBean.getOpen();
        } else {
            // 数据中open_utc值 为utc时区的0点
            if (tickerBean.getOpen_utc() == 0) {
                // With no usable base the change is 0, and the row gets the neutral badge below.
                change24h = 0;
            } else {
                change24h = (tickerBean.getLast() - tickerBean.getOpen_utc()) / tickerBean.getOpen_utc();
            }
        }

        // secondCurrencyPrice takes the theme's normal text color and preferredCurrencyPrice a
        // fixed color, whichever price each one shows in the current mode.
        viewHolder.secondCurrencyPrice.setTextColor(textNormalColor);
        viewHolder.preferredCurrencyPrice.setTextColor(Color.parseColor("#7A7F9E"));

        // The badge drawable depends on both the sign and the configured rise color. When the rise
        // color equals chart_red, a fall uses layout_down and a rise uses layout_up. With any
        // other rise color the two drawables swap.
        if (change24h < 0) {
            if (Config.getInstance().getRiseColor() == context.getResources().getColor(R.color.chart_red))
                viewHolder.increase.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            else
                viewHolder.increase.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
        } else if (change24h > 0) {
            if (Config.getInstance().getRiseColor() == context.getResources().getColor(R.color.chart_red))
                viewHolder.increase.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            else
                viewHolder.increase.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
        } else {
            // A change of exactly zero, including the no-base case, uses the theme's neutral
            // layout drawable.
            viewHolder.increase.setBackgroundDrawable(context.getResources().getDrawable(
                    UiUtils.resolveThemeAttr(context, R.attr.layout_normal)
            ));
        }
        // The badge text is the fraction formatted by UiUtils.formatPercent, for example 0.1 from
        // the trace above.
        viewHolder.increase.setText(UiUtils.formatPercent(change24h));
    }

    /**
     * Appends to both lists only when marketDaos is not null, which keeps their indexes in step.
     * The whole list is refreshed even when nothing was added.
     */
    public void addData(List<MarketDao> marketDaos, List<TickerBean> tickerBeans) {
        if (marketDaos != null) {
            marketList.addAll(marketDaos);
            tickerList.addAll(tickerBeans);
        }
        notifyDataSetChanged();
    }

    /**
     * Inner (non-static) holder, so each instance keeps a reference to its adapter. The
     * constructor's ButterKnife.bind fills the annotated fields from the row view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.market)
        TextView market;    //交易所
        @Bind(R.id.ticker_currency)
        TextView tickerCurrency;    //交易币种
        @Bind(R.id.vol_title)
        TextView volTitle;
        @Bind(R.id.vol)
        TextView vol;   //成交量
        @Bind(R.id.second_currency_price)
        TextView secondCurrencyPrice;   //二级货币价格
        @Bind(R.id.preferred_currency_price)
        TextView preferredCurrencyPrice;    //首选货币价格
        @Bind(R.id.increase)
        TextView increase;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Clears both lists before copying in the new ones, so passing a null marketDaos leaves the
     * adapter empty.
     */
    public void setData(List<MarketDao> marketDaos, List<TickerBean> tickerBeans) {
        marketList.clear();
        tickerList.clear();
        if (marketDaos != null) {
            marketList.addAll(marketDaos);
            tickerList.addAll(tickerBeans);
        }
        notifyDataSetChanged();
    }
}
