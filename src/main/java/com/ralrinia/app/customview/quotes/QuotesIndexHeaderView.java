/*
 * Fills the index header from a Ticker and its MarketPairConfig. It shows the price in the
 * original unit and the preferred fiat currency, the change and change rate, the high, low, volume
 * and turnover, and, for index tickers, market cap, turnover rate and net inflow. Each refreshData
 * call compares the new last price with the one kept from the previous call to colour the price
 * for a rise or fall. It then reports that trend and the new prices to the
 * OnSettingsChangedListener. Several zero fields count as missing data and show "- -" in the
 * secondary colour.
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
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.math.BigDecimal;

/**
 * 指数主题 Header
 */
public class QuotesIndexHeaderView extends LinearLayout {
    //价格、法币价格
    public TextView indexPrice, mBkPreferredPrice;
    //涨跌、涨跌幅
    public TextView indexChange, indexChg;
    //24小时最高、最低
    public TextView bkindexHight, index24hHight, bkindexLow, index24hLow;
    //24小时交易量、24小时成交额
    public TextView indexVol, indexTurnover;
    //全网市值、全网净流入、全网周转率
    public TextView indexCap, indexIncome, indexTurnoverRate;
    /**
     * The last price as a string: the value from the previous refresh and the current one. They
     * are compared to choose the price colour.
     */
    private String currentLastPrice, newLastPrice;
    public TextView mCoinNameTv;
    public ViewGroup rankLayout;
    public TextView mRankNameTv;
    private OnSettingsChangedListener settingsChangedListener;
    /**
     * Secondary and normal theme text colours, read once in initView. chgType holds the last
     * change type read in refresh().
     */
    private int nodataColor, textColor, chgType;

    public QuotesIndexHeaderView(Context context) {
        this(context, null);
    }

    public QuotesIndexHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotesIndexHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.quotes_index_header_view, this, true);
        indexPrice = findViewById(R.id.index_price);
        mBkPreferredPrice = this.findViewById(R.id.bk_preferred_price);
        indexChange = findViewById(R.id.index_change);
        indexChg = findViewById(R.id.index_chg);
        indexCap = findViewById(R.id.index_cap);
        indexIncome = findViewById(R.id.index_income);
        bkindexHight = findViewById(R.id.bkindex_hight);
        index24hHight = findViewById(R.id.index_24h_hight);
        bkindexLow = findViewById(R.id.bkindex_low);
        index24hLow = findViewById(R.id.index_24h_low);
        indexVol = findViewById(R.id.index_vol);
        indexTurnover = findViewById(R.id.index_turnover);
        indexTurnoverRate = findViewById(R.id.index_turnover_rate);
        mCoinNameTv = this.findViewById(R.id.coin_name);
        rankLayout = this.findViewById(R.id.rank_layout);
        mRankNameTv = this.findViewById(R.id.rank_name);
        nodataColor = getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
        textColor = getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal));
    }

    private void refresh() {
        // Change type 0 labels high and low as 24-hour values; any other value labels them as
        // today's values.
        chgType = Config.getInstance().getChgType();
        if (chgType == 0) {
            bkindexHight.setText(getContext().getResources().getString(R.string.market_index_24h_high));
            bkindexLow.setText(getContext().getResources().getString(R.string.market_index_24h_low));
        } else {
            bkindexHight.setText(getContext().getResources().getString(R.string.market_index_today_hight));
            bkindexLow.setText(getContext().getResources().getString(R.string.market_bkindex_today_low));
        }
    }

    public void refreshData(Ticker ticker, MarketPairConfig pairConfig) {
        // Without a ticker, a pair config or its coin, nothing is changed and the listener is not
        // called.
        if(ticker == null
                || pairConfig == null || pairConfig.getCoin() == null){
            return;
        }
        refresh();
        if(ticker.tickerExtraInfos != null && !Misc.isEmptyOrNull(ticker.tickerExtraInfos.rank)){
            rankLayout.setVisibility(View.VISIBLE);
            mRankNameTv.setText("No."+ticker.tickerExtraInfos.rank);
        }else{
            // INVISIBLE rather than GONE keeps the rank slot's space in the layout.
            rankLayout.setVisibility(View.INVISIBLE);
        }
        // Underscores in the symbol become spaces, so "A_B" is shown as "A B".
        String title = pairConfig.getSymbol().replace("_"," ");
        String coinName = pairConfig.getCoin() == null ? "" : pairConfig.getCoin().getCoinName();
        mCoinNameTv.setText(title+", "+coinName+"("+getContext().getString(R.string.ksite_whole_network_index)+")");

        int preChg;
        String chgStr;
        String ratio;
        double netFlow;
        // Stays 0 (no trend) unless a valid earlier price differs from the new one.
        preChg = 0;

        chgStr = FormatUtils.formatPrice(ticker.originalPrice.change, 0);
        netFlow = ticker.net_inflows;
        ratio = Misc.Double2Percent(ticker.originalPrice.change_rate);


        // An open of 0 means no opening data today, so change and rate show placeholders.
        if (ticker.originalPrice.open == 0) {  //今日开盘无数据
            indexChange.setText("- -");
            indexChange.setTextColor(nodataColor);
            indexChg.setText("- -");
            indexChg.setTextColor(nodataColor);
        } else {
            //设置涨跌
            indexChange.setText((ticker.originalPrice.change > 0 ? "+" : "") + chgStr);
            indexChg.setText(ratio);
            // The colour follows the sign of change_rate. The "+" prefix above follows the sign of
            // change.
            if (ticker.originalPrice.change_rate > 0) {
                indexChange.setTextColor(Config.getInstance().getRiseColor());
                indexChg.setTextColor(Config.getInstance().getRiseColor());
            } else if (ticker.originalPrice.change_rate < 0) {
                indexChange.setTextColor(Config.getInstance().getFallColor());
                indexChg.setTextColor(Config.getInstance().getFallColor());
            } else {
                indexChange.setTextColor(nodataColor);
                indexChg.setTextColor(nodataColor);
            }

        }

        // A last price of 0 is shown in the secondary colour, and its text is replaced with "- -"
        // further down.
        if(ticker.originalPrice.last == 0){
            indexPrice.setTextColor(nodataColor);
        }


        newLastPrice = ticker.originalPrice.last + "";
        if (!Misc.isEmptyOrNull(currentLastPrice)) {
            // stringToDouble returns the -1 default when it cannot parse. Either side being -1
            // skips the comparison and leaves the current colour unchanged.
            double current = ConvertUtils.stringToDouble(currentLastPrice, -1);
            double target = ConvertUtils.stringToDouble(newLastPrice, -1);
            if (current != -1 && target != -1) {
                if (target > current) {
                    preChg = 1;
                    indexPrice.setTextColor(Config.getInstance().getRiseColor());
                } else if (target < current) {
                    preChg = -1;
                    indexPrice.setTextColor(Config.getInstance().getFallColor());
                }
            }
        }else{
            // On the first refresh there is no earlier price, so the normal colour is used.
            indexPrice.setTextColor(textColor);
        }

        int cnyDecimal = pairConfig.getCNYPrecision();
        int usdtDecimal = pairConfig.getUSDPrecision();
        int originalDecimal = pairConfig.getOriginalPrecision();
        CurrencyType preferredCurrency = Config.getInstance().getPreferredCurrency();
        if (preferredCurrency.equals(CurrencyType.CNY)) {
            mBkPreferredPrice.setText(CurrencyType.CNY.getSymbol() + " " + FormatUtils.formatPrice(ticker.last.cny, cnyDecimal));
        } else {
            mBkPreferredPrice.setText(CurrencyType.USD.getSymbol() + " " + FormatUtils.formatPrice(ticker.last.usd, usdtDecimal));
        }
        indexPrice.setText(FormatUtils.formatPrice(ticker.originalPrice.last, originalDecimal));

        double turnover = ticker.turnover;
        // Turnover is computed as last × volume when the ticker is not an index or reports 0. For
        // example, last 2.5 and vol 1000 give 2500.
        if(ticker.is_index != 1 || turnover == 0) {
            turnover = ticker.originalPrice.last * ticker.vol;
        }
        // A high or low of 0 leaves the earlier text and colour in place. Both are formatted with
        // the CNY precision.
        if(ticker.originalPrice.high != 0){
            index24hHight.setText(FormatUtils.formatPrice(ticker.originalPrice.high, cnyDecimal));
            index24hHight.setTextColor(textColor);
        }
        if(ticker.originalPrice.low != 0){
            index24hLow.setText(FormatUtils.formatPrice(ticker.originalPrice.low, cnyDecimal));
            index24hLow.setTextColor(textColor);
        }

        if(ticker.originalPrice.last == 0){
            indexPrice.setText("- -");
        }
        int decimal = Integer.valueOf((int)turnover).toString().length() >= 16 ? 0 : 2;
        String volume = FormatUtils.formatVolume(turnover, decimal);
        indexTurnover.setText(volume);
        if(ticker.vol == 0){
            indexVol.setText("- -");
            indexVol.setTextColor(nodataColor);
        }else {
            indexVol.setText(FormatUtils.formatVolume(ticker.vol));
            indexVol.setTextColor(textColor);
        }

        // For coins whose price is hidden, the turnover text is overwritten with a placeholder.
        if (pairConfig.getCoin().isHidePrice()) {
            indexTurnover.setText("- -");
            indexTurnover.setTextColor(nodataColor);
        }else {
            indexTurnover.setTextColor(textColor);
        }

        // Market cap, turnover rate and net inflow are filled only for index tickers; otherwise
        // these fields keep their earlier text.
        if(ticker.is_index == 1){
            indexCap.setText(FormatUtils.formatVolume(ticker.cap));
            indexCap.setTextColor(textColor);
            String turnoverRate = "--";
            // NaN is checked first because a BigDecimal cannot be built from "NaN". The rate is
            // vol / supply × 100; for example, vol 5000 and supply 1,000,000 give "0.50%".
            if(!Double.isNaN(ticker.available_supply) && BigDecimal.ZERO.compareTo(new BigDecimal(String.valueOf(ticker.available_supply))) < 0){
                turnoverRate = FormatUtils.formatPercent(ticker.vol/ticker.available_supply*100, 2)+"%";
            }
            indexTurnoverRate.setText(turnoverRate);
            indexTurnoverRate.setTextColor(textColor);
            // A net flow of 0 counts as no data.
            indexIncome.setText(netFlow != 0 ? "$" + FormatUtils.formatVolume(netFlow) : "- -");
            indexIncome.setTextColor(netFlow != 0 ? textColor : nodataColor);
        }

        // Saved only after the comparison above, so the next call compares against this price.
        currentLastPrice = newLastPrice;

        // Trend first, then the last price used for decimals, then last and open as floats for the
        // change, then the last price again.
        if (settingsChangedListener != null) {
            settingsChangedListener.onChgChanged(preChg);
            settingsChangedListener.onPriceDecimalChanged(ticker.originalPrice.last);
            settingsChangedListener.onCurrentPriceChanged((float) ticker.originalPrice.last, (float) ticker.originalPrice.open);
            settingsChangedListener.onRefreshChg(ticker.originalPrice.last);
        }
    }

    public void setSettingsChangedListener(OnSettingsChangedListener listener) {
        this.settingsChangedListener = listener;
    }
}
