/*
 * Shows a market ticker header with the price, the price in the preferred currency, the change and
 * change rate, the 24h high and low, and the 24h volumes. On markets with more than one price
 * type, a bottom dialog lets the user switch between last, mark and index price. setMarketConfig
 * must supply a config before refreshData does anything. Each refreshData picks its fields by
 * priceType and colors the price against the previously shown one, kept in currentLastPrice. It
 * then reports the results to the settings listener; a dialog choice sets priceType and notifies
 * the price-type listener, and takes effect on the next refreshData.
 */
package com.ralrinia.app.customview.quotes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * description:币币交易、合约公用的行情视图头部
 */
public class QuotesTickerHeaderView extends LinearLayout {
    /**
     * Bound once in initView from the inflated layout.
     */
    public TextView priceTv;
    public TextView mPreferredPriceTv;
    public TextView mChangeTv;
    public TextView mChgTv;
    public TextView mHigh24hTv;
    public TextView mLow24hTv;
    public TextView mVol24hCoinTv;
    public TextView mVol24hCurrencyTv;
    public ViewGroup mVol24Layout;
    public ViewGroup mPriceTypeLayout;
    public TextView mPriceTypeTv;
    public TextView mVol24hCoinTitleTv;
    public TextView mVol24hCurrencyTitleTv;

    /**
     * Secondary text color; it stays on the change and change-rate views when the change is
     * exactly zero.
     */
    private int nodataColor;
    private int textColor;
    /**
     * Opening price of the price type shown in the latest refreshData; it is passed to
     * onCurrentPriceChanged.
     */
    private double currentOpenPrice;
    /**
     * Baseline for rise/fall coloring on the next refreshData; it starts at 0, so a first positive
     * price shows in the rise color.
     */
    private double currentLastPrice;
    /**
     * Order matters: position 0 maps to priceType "", 1 to "mark" and 2 to "index", both in the
     * dialog callback and in setMarketConfig.
     */
    private List<String> priceTypeList = new ArrayList<>();
    /**
     * Created on the first click and reused afterwards, so the callback is attached once.
     */
    private CommonBottomOperateDialog priceDialog;
    /**
     * Position preselected when the dialog opens and used for the label text; kept in step with
     * priceType.
     */
    private int defaultSelectedPos = 0;
    /**
     * Empty means last price; "mark" and "index" choose the branch taken in refreshData.
     */
    private String priceType = "";
    private OnPriceTypeChangedListener onPriceTypeChangedListener;

    /**
     * Null until setMarketConfig receives a non-null config; refreshData returns early while it is
     * null.
     */
    private MarketPairConfig marketPairConfig;

    /**
     * Receives the comparison result and prices at the end of every refreshData that passes its
     * null checks.
     */
    private OnSettingsChangedListener settingsChangedListener;

    public void setSettingsChangedListener(OnSettingsChangedListener settingsChangedListener) {
        this.settingsChangedListener = settingsChangedListener;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setOnPriceTypeChangedListener(OnPriceTypeChangedListener onPriceTypeChangedListener) {
        this.onPriceTypeChangedListener = onPriceTypeChangedListener;
    }

    public QuotesTickerHeaderView(Context context) {
        this(context, null);
    }

    public QuotesTickerHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so inflation and binding happen exactly once per
     * instance.
     */
    public QuotesTickerHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children become children of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.quotes_ticker_header_view, this, true);
        priceTv = (TextView) findViewById(R.id.price);
        mPreferredPriceTv = (TextView) findViewById(R.id.preferred_price);
        mChangeTv = (TextView) findViewById(R.id.change);
        mChgTv = (TextView) findViewById(R.id.chg);
        mHigh24hTv = (TextView) findViewById(R.id.high_24h);
        mLow24hTv = (TextView) findViewById(R.id.low_24h);
        mVol24hCoinTv = (TextView) findViewById(R.id.vol_24h_coin);
        mVol24hCurrencyTv = (TextView) findViewById(R.id.vol_24h_currency);
        mVol24Layout = (ViewGroup) findViewById(R.id.vol24_layout);
        mVol24hCoinTitleTv = (TextView) findViewById(R.id.vol_24h_coin_title);
        mVol24hCurrencyTitleTv = (TextView) findViewById(R.id.vol_24h_currency_title);
        mPriceTypeLayout = (ViewGroup) findViewById(R.id.price_type_layout);
        mPriceTypeTv = (TextView) findViewById(R.id.price_type);
        // Theme attributes are resolved to color resources, so the colors follow the active theme.
        nodataColor = getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
        textColor = getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal));

        // Added in the order that the index-to-priceType mapping expects.
        priceTypeList.add(getContext().getResources().getString(R.string.market_future_last_price));
        priceTypeList.add(getContext().getResources().getString(R.string.market_future_mark_price));
        priceTypeList.add(getContext().getResources().getString(R.string.market_future_index_price));

        //价格选择弹窗
        mPriceTypeLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Lazy creation; later clicks reuse the same dialog and its selection callback.
                if (priceDialog == null) {
                    priceDialog = new CommonBottomOperateDialog<String>(getContext(), priceTypeList);
                    priceDialog.setCallback(new CommonBottomOperateDialog.SelectedCallback<String>() {
                        @Override
                        public void selectedType(String s, int index) {
                            // Remembered so that reopening the dialog highlights the last choice.
                            defaultSelectedPos = index;
                            mPriceTypeTv.setText(s);
                            // For example, picking the third entry gives index 2 and sets "index";
                            // any index other than 1 or 2 falls back to "", which means last
                            // price.
                            switch (index) {
                                case 1:
                                    priceType = "mark";
                                    break;
                                case 2:
                                    priceType = "index";
                                    break;
                                default:
                                    priceType = "";
                                    break;
                            }
                            // Only the listener is told; the header itself keeps the old values
                            // until refreshData is called again.
                            if (onPriceTypeChangedListener != null) {
                                onPriceTypeChangedListener.onPriceTypeChange(priceType);
                            }
                        }
                    });
                }

                // Skips setSelectedPos and show while the dialog is already on screen, for example
                // on a repeated tap.
                if (!priceDialog.isShowing()) {
                    priceDialog.setSelectedPos(defaultSelectedPos);
                    priceDialog.show();
                }
            }
        });
        // Before any config is set, the label shows position 0, the last price.
        mPriceTypeTv.setText(priceTypeList.get(defaultSelectedPos));
    }

    //刷新最新行情
    public void refreshData(Ticker ticker) {
        // Both a ticker and a market config are required; otherwise nothing is updated and no
        // listener is called.
        if (ticker == null || marketPairConfig == null) {
            return;
        }
        int priceColor;
        // Holds the BigDecimal comparison of the new price with currentLastPrice and is passed to
        // onChgChanged.
        int resultValue = 0; // 1：大于 0 等于 -1 小于
        String priceSb;
        String chgSb;
        String changeSb;
        String high24Sb;
        String low24Sb;
        String currencySb;
        String preferredPriceSb;
        // The price and the 24h high and low are formatted to this many decimals.
        int pricePrecision = marketPairConfig.getOriginalPrecision(); //盘口精度
        // If the market has no precision object, the CNY and USD prices are formatted with 0
        // decimals.
        int cnyPricePrecision = marketPairConfig.getMarket().getPrecision() == null ? 0 : marketPairConfig.getMarket().getPrecision().getCnyFloat(); //cny精度
        int usdPricePrecision = marketPairConfig.getMarket().getPrecision() == null ? 0 : marketPairConfig.getMarket().getPrecision().getUsdFloat(); //usd精度
        priceColor = textColor; //最新价颜色
        int chgColor = nodataColor;   //幅度 默认为灰色
        // Each branch takes its price, opening price, high, low and preferred-currency price from
        // the matching ticker fields.
        switch (priceType){
            case "index":
                priceSb = FormatUtils.formatPrice(ticker.index,pricePrecision);
                // The change is computed locally, for example index 105 and open_index 100 give +5
                // and a rate of 5 / 100 = 0.05 before Double2Percent formats it.
                double openPrice_i = ticker.index -  ticker.originalPrice.open_index;
                // The absolute change is formatted with 0 decimals rather than pricePrecision.
                String openSb_i = FormatUtils.formatPrice(openPrice_i,0);
                changeSb = (openPrice_i > 0 ? "+" : "") + openSb_i;
                // A zero opening index would divide by zero, so the rate falls back to the percent
                // form of 0.
                String chg_i = ticker.originalPrice.open_index == 0 ? Misc.Double2Percent(0) : Misc.Double2Percent(openPrice_i / ticker.originalPrice.open_index);
                chgSb = chg_i;
                if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    preferredPriceSb = CurrencyType.CNY.getSymbol() + " " + FormatUtils.formatPrice(ticker.last_index.cny,cnyPricePrecision);
                } else {
                    preferredPriceSb = CurrencyType.USD.getSymbol() + " " + FormatUtils.formatPrice(ticker.last_index.usd, usdPricePrecision);
                }
                if(openPrice_i > 0) {
                    chgColor = Config.getInstance().getRiseColor();
                } else if(openPrice_i < 0){
                    chgColor = Config.getInstance().getFallColor();
                }
                // Both doubles go through String.valueOf into BigDecimal, and compareTo ignores
                // scale, so only a real value change colors the price; compareTo yields -1, 0 or
                // 1, and the switch covers all three.
                resultValue = new BigDecimal(String.valueOf(ticker.index)).compareTo(new BigDecimal(String.valueOf(currentLastPrice)));
                switch (resultValue) {
                    case 1:
                        priceColor = Config.getInstance().getRiseColor();
                        resultValue = 1;
                        break;
                    case 0:
                        resultValue = 0;
                        break;
                    case -1:
                        priceColor = Config.getInstance().getFallColor();
                        resultValue = -1;
                }
                high24Sb = FormatUtils.formatPrice(ticker.h_i_24,pricePrecision);
                low24Sb = FormatUtils.formatPrice(ticker.l_i_24,pricePrecision);
                // The quote-currency volume is estimated as the base 24h volume times the index
                // price.
                currencySb = FormatUtils.formatVolume(ticker.originalPrice.vol_24 * ticker.index);
                // Stored for the listener call and for the next comparison.
                currentOpenPrice = ticker.originalPrice.open_index;
                currentLastPrice = ticker.index;
                break;
            case "mark":
                priceSb = FormatUtils.formatPrice(ticker.mark,pricePrecision);
                // Same derivation as the index branch, using mark and open_mark.
                double openPrice_m = ticker.mark -  ticker.originalPrice.open_mark;
                String openSb_m = FormatUtils.formatPrice(openPrice_m,0);
                changeSb = (openPrice_m > 0 ? "+" : "") + openSb_m;
                // A zero opening mark price gives a 0 percent rate instead of dividing by zero.
                String chg_m = ticker.originalPrice.open_mark == 0 ? Misc.Double2Percent(0) : Misc.Double2Percent(openPrice_m / ticker.originalPrice.open_mark);
                chgSb = chg_m;
                if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    preferredPriceSb = CurrencyType.CNY.getSymbol() + " " + FormatUtils.formatPrice(ticker.last_mark.cny,cnyPricePrecision);
                } else {
                    preferredPriceSb = CurrencyType.USD.getSymbol() + " " + FormatUtils.formatPrice(ticker.last_mark.usd, usdPricePrecision);
                }
                if(openPrice_m > 0) {
                    chgColor = Config.getInstance().getRiseColor();
                } else if(openPrice_m < 0){
                    chgColor = Config.getInstance().getFallColor();
                }
                // Compared against whatever price the previous refresh stored, via the same
                // BigDecimal rule.
                resultValue = new BigDecimal(String.valueOf(ticker.mark)).compareTo(new BigDecimal(String.valueOf(currentLastPrice)));
                switch (resultValue) {
                    case 1:
                        priceColor = Config.getInstance().getRiseColor();
                        resultValue = 1;
                        break;
                    case 0:
                        resultValue = 0;
                        break;
                    case -1:
                        priceColor = Config.getInstance().getFallColor();
                        resultValue = -1;
                }
                high24Sb = FormatUtils.formatPrice(ticker.h_m_24,pricePrecision);
                low24Sb = FormatUtils.formatPrice(ticker.l_m_24,pricePrecision);
                // The quote volume here is estimated with the mark price.
                currencySb = FormatUtils.formatVolume(ticker.originalPrice.vol_24 * ticker.mark);
                currentOpenPrice = ticker.originalPrice.open_mark;
                currentLastPrice = ticker.mark;
                break;
            default:
                // For last price, change and change_rate come from the ticker rather than being
                // computed here.
                priceSb = FormatUtils.formatPrice(ticker.originalPrice.last, pricePrecision);
                changeSb = (ticker.originalPrice.change > 0 ? "+" : "") + FormatUtils.formatPrice(ticker.originalPrice.change,0);
                chgSb = Misc.Double2Percent(ticker.originalPrice.change_rate);
                if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    // This branch shows an approximate sign before the symbol with no space; the
                    // mark and index branches put a space after the symbol.
                    preferredPriceSb = "\u2248 " + CurrencyType.CNY.getSymbol() + FormatUtils.formatPrice(ticker.last.cny,cnyPricePrecision);
                } else {
                    preferredPriceSb = "\u2248 " + CurrencyType.USD.getSymbol() + FormatUtils.formatPrice(ticker.last.usd, usdPricePrecision);
                }
                // The change color follows the sign of change_rate here, while the other branches
                // follow the sign of the computed difference.
                if(ticker.originalPrice.change_rate > 0) {
                    chgColor = Config.getInstance().getRiseColor();
                } else if(ticker.originalPrice.change_rate < 0){
                    chgColor = Config.getInstance().getFallColor();
                }
                resultValue = new BigDecimal(String.valueOf(ticker.originalPrice.last)).compareTo(new BigDecimal(String.valueOf(currentLastPrice)));
                switch (resultValue) {
                    case 1:
                        priceColor = Config.getInstance().getRiseColor();
                        resultValue = 1;
                        break;
                    case 0:
                        resultValue = 0;
                        break;
                    case -1:
                        priceColor = Config.getInstance().getFallColor();
                        resultValue = -1;
                }
                high24Sb = FormatUtils.formatPrice(ticker.originalPrice.high_24,pricePrecision);
                low24Sb = FormatUtils.formatPrice(ticker.originalPrice.low_24,pricePrecision);
                // The quote volume is estimated as base volume times the last price.
                currencySb = FormatUtils.formatVolume(ticker.originalPrice.vol_24 * ticker.originalPrice.last);
                currentOpenPrice = ticker.originalPrice.open;
                currentLastPrice = ticker.originalPrice.last;
                break;
        }
        priceTv.setText(priceSb);
        priceTv.setTextColor(priceColor);
        mPreferredPriceTv.setText(preferredPriceSb);
        mChangeTv.setText(changeSb);
        mChgTv.setText(chgSb);
        mChangeTv.setTextColor(chgColor);
        mChgTv.setTextColor(chgColor);
        mHigh24hTv.setText(high24Sb);
        mLow24hTv.setText(low24Sb);
        // The symbol is shown with underscores replaced by spaces, for example "btc_usdt" becomes
        // "btc usdt" in the coin-volume title.
        Object[] args = new Object[1];
        args[0] = marketPairConfig.getSymbol().replace("_", " ");
        mVol24hCoinTitleTv.setText(String.format(getResources().getString(R.string.vol_24h_coin), args));
        mVol24hCurrencyTitleTv.setText(String.format(getResources().getString(R.string.vol_24h_currency), marketPairConfig.getMarketCurrency()));
        // The base volume always comes from originalPrice.vol_24, whichever price type is
        // selected.
        mVol24hCoinTv.setText(FormatUtils.formatVolume(ticker.originalPrice.vol_24));
        mVol24hCurrencyTv.setText(currencySb);

        // The calls run in this order after the views are updated; the prices are narrowed to
        // float only for onCurrentPriceChanged.
        if (settingsChangedListener != null) {
            settingsChangedListener.onChgChanged(resultValue);
            settingsChangedListener.onPriceDecimalChanged(currentLastPrice);
            settingsChangedListener.onCurrentPriceChanged((float) currentLastPrice, (float) currentOpenPrice);
            settingsChangedListener.onRefreshChg(currentLastPrice);
        }
    }

    /**
     * 设置不同的交易区
     * @param marketConfig    交易区信息
     */
    public void setMarketConfig(MarketPairConfig marketConfig) {
        // A null config is ignored and the previous config, if any, stays in effect.
        if (marketConfig == null) {
            return;
        }
        this.marketPairConfig = marketConfig;
        // Only multi-price-type markets show the selector; otherwise it is hidden and priceType
        // and defaultSelectedPos keep their current values.
        if(marketPairConfig.isMultiPriceType()) {       //合约才区分
            mPriceTypeLayout.setVisibility(View.VISIBLE);
            // Restores the saved choice from Config; any value other than "mark" or "index"
            // selects position 0, the last price.
            priceType = Config.getInstance().getQuotesDetailPriceType();
            switch (priceType) {
                case "mark":
                    defaultSelectedPos = 1;
                    break;
                case "index":
                    defaultSelectedPos = 2;
                    break;
                default:
                    defaultSelectedPos = 0;
                    break;
            }
            mPriceTypeTv.setText(priceTypeList.get(defaultSelectedPos));
        } else {
            mPriceTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called with "", "mark" or "index" after the user picks an entry in the dialog.
     */
    public interface OnPriceTypeChangedListener{
        void onPriceTypeChange(String priceType);
    }
}
