/*
 * Shows the price header of a market detail screen. refreshData takes a Ticker and, using the
 * MarketPairConfig stored by setMarketConfig, fills the main price, the change amount and rate,
 * the 24-hour high, low and volumes, and a seven-column block whose titles and values depend on
 * whether the ticker type is "future", "dex" or anything else. A price-type picker switches
 * between last, mark and index prices; the choice is kept in priceType, reported to
 * OnPriceTypeChangedListener, and used by the next refreshData. currentLastPrice and
 * currentOpenPrice carry over between refreshes, so each new price is colored against the previous
 * one and forwarded to OnSettingsChangedListener. setMarketConfig must run before refreshData,
 * which does nothing without a config, and tapping the header folds or unfolds its extra-info
 * group.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.QuotesTagAdapter;
import com.ralrinia.app.customview.IndexRecycleView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Compound LinearLayout that inflates its own layout in the constructor and binds every public
 * view field there, so callers can read or restyle those views right after construction.
 */
public class QuotesNewTickerHeaderView extends LinearLayout {
    public TextView priceTv;//最新价格
    public TextView mPreferredPriceTv; //涨跌额
    public TextView mChgTv;//涨跌幅
    public TextView mHigh24hTv;
    public TextView mLow24hTv;
    public TextView mVol24hCurrencyTv;//24最成交额
    public TextView mVol24hCoinTv;
    public IndexRecycleView tagRecycler;
    /**
     * Shown or hidden by a tap anywhere on the header; folderIcon's text is always set from this
     * group's visibility right after it changes.
     */
    public ViewGroup moreInfoGroup;
    public TextView folderIcon;

    public ViewGroup mPriceTypeLayout;
    public TextView mPriceTypeTv;
    /**
     * Built on the first tap of mPriceTypeLayout and reused afterwards, so its selection callback
     * is attached only once.
     */
    private CommonBottomOperateDialog priceDialog;
    /**
     * Picker labels in the order last, mark, index; a position in this list is what the dialog
     * callback and setMarketConfig map to priceType, so the order must match both switches.
     */
    private List<String> priceTypeList = new ArrayList<>();
    /**
     * Position highlighted when the dialog opens; written by the dialog callback and by
     * setMarketConfig, and pushed to the dialog before each show.
     */
    private int defaultSelectedPos = 0;
    private QuotesTagAdapter quotesTagAdapter;
    private MarketPairConfig marketPairConfig;
    /**
     * Chosen once in initView from the preferred currency; nothing in this class updates it later.
     */
    private String mPreferedCurrencySymbol;
    /**
     * Neutral color for the change amount and change rate when the change is exactly zero or not
     * positive or negative.
     */
    private int nodataColor;
    private int textColor;
    /**
     * Open and latest price of the selected price type from the previous refreshData;
     * currentLastPrice is the baseline the next price is compared with to pick the price color and
     * chgFlag. Both start at 0.
     */
    private double currentOpenPrice, currentLastPrice;

    private OnSettingsChangedListener settingsChangedListener;

    private OnPriceTypeChangedListener onPriceTypeChangedListener;

    /**
     * Empty string selects the last price; "mark" and "index" select the mark or index fields of
     * the Ticker in refreshData.
     */
    private String priceType = "";

    //用于统一外层显示折叠后 tab 字段也要归一
    public TextView mTitleColumn1Tv;
    public TextView mContentColumn1Tv;
    public TextView mVol24hCurrencyTitleTv;

    public TextView mTitleColumn2Tv;
    public TextView mContentColumn2Tv;
    public TextView mVol24hCointitleTv;

    public TextView mTitleColumn3Tv;
    public TextView mContentColumn3Tv;

    public TextView mTitleColumn4Tv;
    public TextView mContentColumn4Tv;

    public TextView mTitleColumn5Tv;
    public TextView mContentColumn5Tv;

    public TextView mTitleColumn6Tv;
    public TextView mContentColumn6Tv;

    public TextView mTitleColumn7Tv;
    public TextView mContentColumn7Tv;


    /**
     * Stays true until a ticker with extend_detail equal to 1 arrives, so the automatic unfold
     * happens at most once per view instance.
     */
    private boolean firstInit=true;

    public QuotesNewTickerHeaderView(Context context) {
        this(context, null);
    }

    public QuotesNewTickerHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance.
     */
    public QuotesNewTickerHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Inflates the layout with this view as the attached root, binds every child view, resolves
     * theme colors, and wires the price-type picker, the fold toggle and the horizontal tag list.
     * It runs before any setMarketConfig call, so priceTypeList starts with all three labels and
     * the picker label shows position 0.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.quotes_new_ticker_header_view, this, true);
        priceTv = findViewById(R.id.price);
        mPreferredPriceTv = findViewById(R.id.preferred_price);
        mChgTv = findViewById(R.id.chg);
        mHigh24hTv = findViewById(R.id.high_24h);
        mLow24hTv = findViewById(R.id.low_24h);
        mVol24hCurrencyTv = findViewById(R.id.vol_24h_currency);
        mVol24hCurrencyTitleTv = findViewById(R.id.vol_24h_currency_title);
        mVol24hCointitleTv = findViewById(R.id.vol_24h_coin_title);
        mVol24hCoinTv = findViewById(R.id.vol_24h_coin);
        tagRecycler = findViewById(R.id.tag_recycler);
        moreInfoGroup = (ViewGroup) findViewById(R.id.more_info);
        folderIcon = (TextView) findViewById(R.id.folder_icon);
        mPriceTypeLayout = (ViewGroup) findViewById(R.id.price_type_layout);
        mPriceTypeTv = (TextView) findViewById(R.id.price_type);
        mTitleColumn1Tv = (TextView) findViewById(R.id.title_column_1);
        mTitleColumn2Tv = (TextView) findViewById(R.id.title_column_2);
        mTitleColumn3Tv = (TextView) findViewById(R.id.title_column_3);
        mTitleColumn4Tv = (TextView) findViewById(R.id.title_column_4);
        mTitleColumn5Tv = (TextView) findViewById(R.id.title_column_5);
        mTitleColumn6Tv = (TextView) findViewById(R.id.title_column_6);
        mTitleColumn7Tv = (TextView) findViewById(R.id.title_column_7);

        mContentColumn1Tv = (TextView) findViewById(R.id.content_column_1);
        mContentColumn2Tv = (TextView) findViewById(R.id.content_column_2);
        mContentColumn3Tv = (TextView) findViewById(R.id.content_column_3);
        mContentColumn4Tv = (TextView) findViewById(R.id.content_column_4);
        mContentColumn5Tv = (TextView) findViewById(R.id.content_column_5);
        mContentColumn6Tv = (TextView) findViewById(R.id.content_column_6);
        mContentColumn7Tv = (TextView) findViewById(R.id.content_column_7);

        // Only CurrencyType.CNY gets the yuan sign; every other preferred currency gets the dollar
        // sign.
        mPreferedCurrencySymbol = Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) ? "￥" : "$";
        // Theme attributes are resolved to color resource ids first and then to color values, so
        // the colors follow the active theme at construction time.
        nodataColor = getContext().getResources().getColor(
                Misc.getThemeResource(getContext(), R.attr.text_secondary));
        textColor = getContext().getResources().getColor(
                Misc.getThemeResource(getContext(), R.attr.text_normal));

        // Positions 0, 1 and 2 here map to "", "mark" and "index" in the dialog callback below.
        priceTypeList.add(getContext().getResources().getString(R.string.market_future_last_price));
        priceTypeList.add(getContext().getResources().getString(R.string.market_future_mark_price));
        priceTypeList.add(getContext().getResources().getString(R.string.market_future_index_price));
        mPriceTypeLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (priceDialog == null) {
                    // Created with the shared priceTypeList on the first tap, by which time
                    // setMarketConfig may already have removed the index label.
                    priceDialog = new CommonBottomOperateDialog<String>(getContext(), priceTypeList);
                    priceDialog.setCallback(new CommonBottomOperateDialog.SelectedCallback() {
                        @Override
                        public void selectedType(Object o, int pos) {
                            defaultSelectedPos = pos;
                            String str = (String) o;
                            mPriceTypeTv.setText(str);
                            // Maps the chosen position to the priceType key; any position outside
                            // 0 to 2 falls back to the last price.
                            switch (pos) {
                                case 0:
                                    priceType = "";
                                    break;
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
                            // The listener is told the new key immediately, but the numbers on
                            // screen switch only when refreshData runs again and reads priceType.
                            if (onPriceTypeChangedListener != null) {
                                onPriceTypeChangedListener.onPriceTypeChange(priceType);
                            }
                        }
                    });
                }
                // A dialog already on screen is left alone; otherwise the current position is
                // pushed first so the highlight reflects any change made by setMarketConfig.
                if (!priceDialog.isShowing()) {
                    priceDialog.setSelectedPos(defaultSelectedPos);
                    priceDialog.show();
                }
            }
        });
        // Shows the label for position 0 until setMarketConfig restores a saved price type.
        mPriceTypeTv.setText(priceTypeList.get(defaultSelectedPos));
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Toggles between VISIBLE and GONE; GONE removes the group from layout, so the
                // header's height changes and the height listener is notified afterwards.
                moreInfoGroup.setVisibility(moreInfoGroup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The icon text is chosen from the visibility just set, so it stays in step with
                // the group whether the toggle came from a tap or from performClick.
                folderIcon.setText(moreInfoGroup.getVisibility() == View.VISIBLE ? "{bk-pull-to-up}" : "{bk-pull-to-down}");
                if (null != onHeaderHeightChangedListener) {
                    onHeaderHeightChangedListener.onChanged();
                }
                // Reports the click to the analytics helper after the toggle has been applied.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Coin tags scroll horizontally with a 10 dp divider drawn in the background1 theme color
        // between items.
        quotesTagAdapter = new QuotesTagAdapter(getContext());
        tagRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                LinearLayoutManager.HORIZONTAL, Misc.dpToPx(10), Misc.getThemeResource(getContext(), R.attr.background1));
        tagRecycler.addItemDecoration(dividerItemDecoration);
        tagRecycler.setAdapter(quotesTagAdapter);
    }

    /**
     * Needs a ticker and a market config that has a coin, otherwise nothing is updated. Fills the
     * column block by ticker type, then the main price fields by priceType, and last pushes the
     * results to the settings listener. Since currentLastPrice is replaced on each call, tickers
     * must arrive in order for the rise and fall colors to make sense.
     */
    public void refreshData(Ticker ticker) {
        if (ticker == null) {
            return;
        }
        if (marketPairConfig == null || marketPairConfig.getCoin() == null) {
            return;
        }

        //判断是否要触发点击自动展开
        if (firstInit){
            if (ticker.extend_detail==1){
                performClick();
                firstInit=false;
            }
        }


        String symbol = "";
        String marketCurrency = "";
        String priceStr = "";
        String chgStr = "";
        String chgRateStr = "";
        String preferredPriceStr = "";
        String high_24_str = "";
        String low_24_str = "";
        String vol_24_currency = "";
        // Starts at 1; the comparison switch in each price-type case sets it to 1, -1 or 0.
        int chgFlag = 1;//0平 1涨 -1跌

        // Tags are replaced only when present; a ticker without tags leaves the previous tags on
        // screen.
        if (ticker.tickerExtraInfos != null && ticker.tickerExtraInfos.coin_tags != null) {
            quotesTagAdapter.refreshData(ticker.tickerExtraInfos.coin_tags);
        }
        String spotName = "";
        // Underscores become spaces, e.g. "BTC_USDT" becomes "BTC USDT"; each type branch below
        // recomputes the same value.
        symbol = marketPairConfig.getSymbol().replace("_", " ");
        marketCurrency = marketPairConfig.getMarketCurrency();
        // Future columns: 2 position amount, 3 all-time high, 4 long/short ratio, 5 circulating
        // supply, 6 all-time low, 7 funding rate. Column 1 is filled after the type branches.
        if ("future".equals(ticker.type)) {// 这里先根据 type 再判断 是否合约
            String futureType = "";
            symbol = marketPairConfig.getSymbol().replace("_", " ");
            spotName = marketPairConfig.getCoin().getNameEn();// 不支持中文
            futureType = marketPairConfig.getQuotesToolbarName();
            mTitleColumn2Tv.setText(getContext().getString(R.string.market_position_amount) + "($)");
            mTitleColumn3Tv.setText(getContext().getString(R.string.market_all_time_high) + "($)");
            mTitleColumn5Tv.setText(getContext().getString(R.string.market_circulating_supply) + "($)");
            mTitleColumn6Tv.setText(getContext().getString(R.string.market_all_time_low) + "($)");

            mTitleColumn4Tv.setText(getContext().getString(R.string.market_long_short_ratio));
            mTitleColumn7Tv.setText(getContext().getString(R.string.market_funding_rate));
            // Each numeric string goes through checkShowDefault, so null, empty, unparsable or
            // zero values show "--"; the funding rate is the one value shown exactly as received.
            if (ticker.tickerExtraInfos != null) {
                mContentColumn4Tv.setText(checkShowDefault(ticker.tickerExtraInfos.long_short_ratio) ? "--" :
                        FormatUtils.formatMinDecimalDouble(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.long_short_ratio, 0d)));

                mContentColumn2Tv.setText(checkShowDefault(ticker.tickerExtraInfos.sum_hold_amount) ? "--" :
                        FormatUtils.formatVolume(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.sum_hold_amount, 0d)));
                mContentColumn5Tv.setText(checkShowDefault(ticker.tickerExtraInfos.cap) ? "--" : FormatUtils.formatVolume(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.cap, 0d)));
                mContentColumn3Tv.setText(checkShowDefault(ticker.tickerExtraInfos.ath) ? "--" : ConvertUtils.getTrailingZeroNumber(FormatUtils.formatPrice(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.ath, 0d), 0)));
                mContentColumn6Tv.setText(checkShowDefault(ticker.tickerExtraInfos.atl) ? "--" : ConvertUtils.getTrailingZeroNumber(FormatUtils.formatPrice(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.atl, 0d), 0)));
                mContentColumn7Tv.setText(ticker.tickerExtraInfos.fund_rate);
            } else {
                mContentColumn4Tv.setText("--");
                mContentColumn2Tv.setText("--");
                mContentColumn5Tv.setText("--");
                mContentColumn3Tv.setText("--");
                mContentColumn6Tv.setText("--");
                mContentColumn7Tv.setText("--");
            }
        } else if ("dex".equals(ticker.type)) {
            symbol = marketPairConfig.getSymbol().replace("_", " ");
            if (marketPairConfig.getCoin() != null) {
                spotName = marketPairConfig.getCoin().getCoinName();
            }
            mTitleColumn2Tv.setText(getContext().getString(R.string.market_holders));
            mTitleColumn3Tv.setText(getContext().getString(R.string.market_all_time_high) + "($)");
            mTitleColumn4Tv.setText(getContext().getString(R.string.market_trading_vol));
            mTitleColumn5Tv.setText(getContext().getString(R.string.market_circulating_supply) + "($)");
            mTitleColumn6Tv.setText(getContext().getString(R.string.market_all_time_low) + "($)");
            mTitleColumn7Tv.setText(getContext().getString(R.string.market_liquidity) + "($)");
            if (ticker.tickerExtraInfos != null) {
                mContentColumn4Tv.setText(checkShowDefault(ticker.tickerExtraInfos.txn) ? "--" : ticker.tickerExtraInfos.txn);
                // holders is numeric, so only an exact zero is treated as missing.
                mContentColumn2Tv.setText(ticker.tickerExtraInfos.holders == 0 ? "--" : String.valueOf(ticker.tickerExtraInfos.holders));
                mContentColumn5Tv.setText(checkShowDefault(ticker.tickerExtraInfos.cap) ? "--" : FormatUtils.formatVolume(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.cap, 0d)));
                mContentColumn3Tv.setText(checkShowDefault(ticker.tickerExtraInfos.ath) ? "--" : ConvertUtils.getTrailingZeroNumber(FormatUtils.formatPrice(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.ath, 0d), 0)));
                mContentColumn6Tv.setText(checkShowDefault(ticker.tickerExtraInfos.atl) ? "--" : ConvertUtils.getTrailingZeroNumber(FormatUtils.formatPrice(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.atl, 0d), 0)));
                mContentColumn7Tv.setText(checkShowDefault(ticker.tickerExtraInfos.liquidity) ? "--" : FormatUtils.formatAsset(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.liquidity, 0d)));
            } else {
                mContentColumn4Tv.setText("--");
                mContentColumn2Tv.setText("--");
                mContentColumn5Tv.setText("--");
                mContentColumn3Tv.setText("--");
                mContentColumn6Tv.setText("--");
                mContentColumn7Tv.setText("--");
            }
        } else {
            symbol = marketPairConfig.getSymbol().replace("_", " ");
            spotName = marketPairConfig.getCoin().getNameEn();// 不支持中文

            String otherName = marketPairConfig.getName();
            // In a Chinese locale the Chinese coin name replaces the English one when the Chinese
            // name is empty or differs from the English name; otherwise spotName keeps the English
            // name.
            if (Misc.isChineseEnvironment() && (Misc.isEmptyOrNull(marketPairConfig.getCoin().getNameCn())
                    || !marketPairConfig.getCoin().getNameCn().equals(marketPairConfig.getCoin().getNameEn()))) {
                spotName = marketPairConfig.getCoin().getNameCn();
            }
            mTitleColumn4Tv.setText(getContext().getString(R.string.market_net_lnflow) + "($)");
            mTitleColumn2Tv.setText(getContext().getString(R.string.market_circulation_rate));
            mTitleColumn3Tv.setText(getContext().getString(R.string.market_all_time_high) + "($)");
            mTitleColumn5Tv.setText(getContext().getString(R.string.market_circulating_supply) + "($)");
            mTitleColumn6Tv.setText(getContext().getString(R.string.market_all_time_low) + "($)");
            mTitleColumn7Tv.setText(getContext().getString(R.string.market_turnover_rate));

            // Net inflow comes from the ticker itself rather than tickerExtraInfos, so column 4 is
            // filled even without extra info; an exact zero shows "--".
            mContentColumn4Tv.setText(ticker.net_inflows == 0 ? "--" : FormatUtils.formatVolume(ticker.net_inflows));
            if (ticker.tickerExtraInfos != null) {
                // Circulating supply divided by total supply to 4 places, shown as a percent; e.g.
                // 19,000,000 over 21,000,000 is about 0.905. A missing or zero value on either
                // side shows "--", which also keeps a zero divisor out of the division.
                mContentColumn2Tv.setText(checkShowDefault(ticker.tickerExtraInfos.available_supply) ||
                        checkShowDefault(ticker.tickerExtraInfos.total_supply) ? "--" :
                        FormatUtils.formatPercent(ConvertUtils.div(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.available_supply, 0d), ConvertUtils.stringToDouble(ticker.tickerExtraInfos.total_supply, 1d), 4)));
                mContentColumn5Tv.setText(checkShowDefault(ticker.tickerExtraInfos.cap) ? "--" : FormatUtils.formatVolume(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.cap, 0d)));
                mContentColumn3Tv.setText(checkShowDefault(ticker.tickerExtraInfos.ath) ? "--" : ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.ath, 0d), 0)));
                mContentColumn6Tv.setText(checkShowDefault(ticker.tickerExtraInfos.atl) ? "--" : ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.atl, 0d), 0)));
                mContentColumn7Tv.setText(checkShowDefault(ticker.tickerExtraInfos.turnover_rate) ? "--" : FormatUtils.formatPercent(ConvertUtils.stringToDouble(ticker.tickerExtraInfos.turnover_rate, 0d)));
            } else {
                // Column 4 is not reset here because net_inflows already filled it above.
                mContentColumn2Tv.setText("--");
                mContentColumn5Tv.setText("--");
                mContentColumn3Tv.setText("--");
                mContentColumn6Tv.setText("--");
                mContentColumn7Tv.setText("--");
            }
        }

        // originalPrecision formats prices in the market currency; the CNY and USD precisions
        // format the converted price shown in column 1.
        int originalPrecision = marketPairConfig.getOriginalPrecision();
        int cnyPrecision = marketPairConfig.getCNYPrecision();
        int usdPrecision = marketPairConfig.getUSDPrecision();

        // Defaults kept when nothing overrides them: the price in the normal text color, and the
        // change amount and rate in the neutral color.
        int finalTextColor = textColor;
        int finalRiseColor = nodataColor;
        // 按价格类型（标记价格/指数价格/最新价）计算显示内容
        switch (priceType) {
            case "mark":
                priceStr = FormatUtils.formatPrice(ticker.mark, originalPrecision);
                // Change of the mark price since the mark open; e.g. mark 105 and open_mark 100
                // give chg 5, a "+" prefix, and a rate of 5 / 100 = 0.05 passed to Double2Percent.
                // A zero open_mark shows a 0 rate instead of dividing.
                double chg = ticker.mark - ticker.originalPrice.open_mark;
                chgStr = (chg > 0 ? "+" : "") + FormatUtils.formatPrice(chg, 0);
                chgRateStr = ticker.originalPrice.open_mark == 0 ? Misc.Double2Percent(0) : Misc.Double2Percent(chg / ticker.originalPrice.open_mark);
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    preferredPriceStr = FormatUtils.formatPrice(ticker.last_mark.cny, cnyPrecision);
                } else {
                    preferredPriceStr = FormatUtils.formatPrice(ticker.last_mark.usd, usdPrecision);
                }
                if (chg > 0) {
                    finalRiseColor = (Config.getInstance().getRiseColor());
                } else if (chg < 0) {
                    finalRiseColor = (Config.getInstance().getFallColor());
                }
                // BigDecimal built from each double's decimal string compares the new price with
                // the previous currentLastPrice, and compareTo returns only -1, 0 or 1, all
                // covered here. On the first call the baseline is 0, so any positive mark gets the
                // rise color and chgFlag 1.
                int compMark = new BigDecimal(String.valueOf(ticker.mark)).compareTo(new BigDecimal(String.valueOf(currentLastPrice)));
                switch (compMark) {
                    case 1:
                        finalTextColor = (Config.getInstance().getRiseColor());
                        chgFlag = 1;
                        break;
                    case -1:
                        finalTextColor = (Config.getInstance().getFallColor());
                        chgFlag = -1;
                        break;
                    case 0:
                        chgFlag = 0;
                        break;
                }
                // High and low use the mark-specific 24-hour fields of the ticker, formatted to
                // the market precision.
                high_24_str = FormatUtils.formatPrice(ticker.h_m_24, originalPrecision);
                low_24_str = FormatUtils.formatPrice(ticker.l_m_24, originalPrecision);
                // Quote volume is estimated as the 24-hour base volume times the mark price, e.g.
                // 200 coins at 105 gives 21,000.
                vol_24_currency = FormatUtils.formatVolume(ticker.originalPrice.vol_24 * ticker.mark);
                currentOpenPrice = ticker.originalPrice.open_mark;
                currentLastPrice = ticker.mark;
                break;
            // Same steps as the mark case, using the index price, its open and its 24-hour high
            // and low.
            case "index":
                priceStr = FormatUtils.formatPrice(ticker.index, originalPrecision);
                double diff = ticker.index - ticker.originalPrice.open_index;
                chgStr = (diff > 0 ? "+" : "") + FormatUtils.formatPrice(diff, 0);
                chgRateStr = ticker.originalPrice.open_index == 0 ? Misc.Double2Percent(0) : Misc.Double2Percent(diff / ticker.originalPrice.open_index);
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    preferredPriceStr = FormatUtils.formatPrice(ticker.last_index.cny, cnyPrecision);
                } else {
                    preferredPriceStr = FormatUtils.formatPrice(ticker.last_index.usd, usdPrecision);
                }
                if (diff > 0) {
                    finalRiseColor = (Config.getInstance().getRiseColor());
                } else if (diff < 0) {
                    finalRiseColor = (Config.getInstance().getFallColor());
                }
                int compIndex = new BigDecimal(String.valueOf(ticker.index)).compareTo(new BigDecimal(String.valueOf(currentLastPrice)));
                switch (compIndex) {
                    case 1:
                        finalTextColor = (Config.getInstance().getRiseColor());
                        chgFlag = 1;
                        break;
                    case -1:
                        finalTextColor = (Config.getInstance().getFallColor());
                        chgFlag = -1;
                        break;
                    case 0:
                        chgFlag = 0;
                        break;
                }
                high_24_str = FormatUtils.formatPrice(ticker.h_i_24, originalPrecision);
                low_24_str = FormatUtils.formatPrice(ticker.l_i_24, originalPrecision);
                vol_24_currency = FormatUtils.formatVolume(ticker.originalPrice.vol_24 * ticker.index);
                currentOpenPrice = ticker.originalPrice.open_index;
                currentLastPrice = ticker.index;
                break;
            // Last price: change and rate come ready-made in originalPrice, so no division happens
            // in this case.
            default://最新价
                priceStr = FormatUtils.formatPrice(ticker.originalPrice.last, originalPrecision);
                chgStr = (ticker.originalPrice.change > 0 ? "+" : "") +
                        FormatUtils.formatPrice(ticker.originalPrice.change, 0);
                chgRateStr = Misc.Double2Percent(ticker.originalPrice.change_rate);
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    preferredPriceStr = FormatUtils.formatPrice(ticker.last.cny, cnyPrecision);
                } else {
                    preferredPriceStr = FormatUtils.formatPrice(ticker.last.usd, usdPrecision);
                }
                // The change colors follow the sign of change_rate here, not of change.
                if (ticker.originalPrice.change_rate > 0) {
                    finalRiseColor = (Config.getInstance().getRiseColor());
                } else if (ticker.originalPrice.change_rate < 0) {
                    finalRiseColor = (Config.getInstance().getFallColor());
                }

                int comp = new BigDecimal(String.valueOf(ticker.originalPrice.last)).compareTo(new BigDecimal(String.valueOf(currentLastPrice)));
                switch (comp) {
                    case 1:
                        finalTextColor = (Config.getInstance().getRiseColor());
                        chgFlag = 1;
                        break;
                    case -1:
                        finalTextColor = (Config.getInstance().getFallColor());
                        chgFlag = -1;
                        break;
                    case 0:
                        chgFlag = 0;
                        break;
                }
                // With config precision 0, high and low share the larger decimal count found by
                // getAlignPrecision; if it counts 2 digits for the high and 1 for the low, both
                // are shown with 2 so the two figures line up.
                if (originalPrecision == 0) {
                    int newPrecision = getAlignPrecision(ticker.originalPrice.high_24, ticker.originalPrice.low_24);
                    high_24_str = FormatUtils.formatPrice(ticker.originalPrice.high_24, newPrecision);//按照24最高价和24最低价中较大的小数位数
                    low_24_str = FormatUtils.formatPrice(ticker.originalPrice.low_24, newPrecision);
                } else {
                    high_24_str = FormatUtils.formatPrice(ticker.originalPrice.high_24, originalPrecision);
                    low_24_str = FormatUtils.formatPrice(ticker.originalPrice.low_24, originalPrecision);
                }
                // Quote volume is estimated as base volume times the last price, as in the other
                // cases.
                vol_24_currency = FormatUtils.formatVolume(ticker.originalPrice.vol_24 * ticker.originalPrice.last);
                currentOpenPrice = ticker.originalPrice.open;
                currentLastPrice = ticker.originalPrice.last;
                break;
        }
        // Column 1 always holds the price converted to the preferred currency, so its title
        // follows the same CNY check used for preferredPriceStr.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mTitleColumn1Tv.setText(getContext().getString(R.string.market_cny_price_title));
        } else {
            mTitleColumn1Tv.setText(getContext().getString(R.string.market_usd_price_title));
        }
        // 更新 header UI
        mContentColumn1Tv.setText(preferredPriceStr);
        priceTv.setText(priceStr);
        priceTv.setTextColor(finalTextColor);
        mPreferredPriceTv.setText(chgStr);//涨跌额
        mPreferredPriceTv.setTextColor(finalRiseColor);
        mChgTv.setText(chgRateStr);//涨跌幅
        mChgTv.setTextColor(finalRiseColor);
        mHigh24hTv.setText(high_24_str);
        mLow24hTv.setText(low_24_str);
        // The volume titles are format strings filled with the market currency and with the spaced
        // symbol computed above.
        mVol24hCurrencyTitleTv.setText(String.format(getResources().getString(R.string.vol_24h_currency), marketPairConfig.getMarketCurrency()));
        mVol24hCurrencyTv.setText(vol_24_currency);
        mVol24hCointitleTv.setText(String.format(getResources().getString(R.string.vol_24h_coin), symbol));
        mVol24hCoinTv.setText(FormatUtils.formatVolume(ticker.originalPrice.vol_24));
        // The listener gets, in this order, the direction flag, the latest price, the latest and
        // open prices cast to float, and the latest price again; the float casts keep only about 7
        // significant digits.
        if (settingsChangedListener != null) {
            settingsChangedListener.onChgChanged(chgFlag);
            settingsChangedListener.onPriceDecimalChanged(currentLastPrice);
            settingsChangedListener.onCurrentPriceChanged((float) currentLastPrice, (float) currentOpenPrice);
            settingsChangedListener.onRefreshChg(currentLastPrice);
        }
    }

    public void setSettingsChangedListener(OnSettingsChangedListener settingsChangedListener) {
        this.settingsChangedListener = settingsChangedListener;
    }

    /**
     * Receives "", "mark" or "index" whenever the user picks an entry in the price-type dialog.
     */
    public interface OnPriceTypeChangedListener {
        void onPriceTypeChange(String type);
    }

    /**
     * Returns the key used by the next refreshData; empty string means the last price.
     */
    public String getPriceType() {
        return priceType;
    }

    public void setOnPriceTypeChangedListener(OnPriceTypeChangedListener onPriceTypeChangedListener) {
        this.onPriceTypeChangedListener = onPriceTypeChangedListener;
    }

    /**
     * A null config is ignored and any earlier config stays in place. For multi-price markets the
     * picker is shown and the saved price type from Config is restored; otherwise the picker is
     * hidden and priceType keeps its current value.
     */
    public void setMarketConfig(MarketPairConfig marketPairConfig) {
        if (marketPairConfig == null) {
            return;
        }
        this.marketPairConfig = marketPairConfig;
        if (marketPairConfig.isMultiPriceType()) {
            mPriceTypeLayout.setVisibility(View.VISIBLE);
            priceType = Config.getInstance().getQuotesDetailPriceType();
            if (marketPairConfig.isBinanceCoinMarginFuture()) {
                // Removes the index label by value, leaving only last and mark; a stored "index"
                // type falls back to the last price so defaultSelectedPos never points past the
                // shorter list.
                priceTypeList.remove(getContext().getResources().getString(R.string.market_future_index_price));
                if ("index".equals(priceType)) {
                    priceType = "";
                }
            } else {
                // The index label is re-added only when missing; it goes back to the end, position
                // 2, which matches the "index" case below.
                String indexPrice = getContext().getResources().getString(R.string.market_future_index_price);
                if (!priceTypeList.contains(indexPrice)) {
                    priceTypeList.add(indexPrice);
                }
            }
            // Maps the restored key to its list position so the label and the dialog highlight
            // agree with priceType.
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
     * Notified after every fold or unfold, including the automatic one triggered from refreshData.
     */
    private OnHeaderHeightChangedListener onHeaderHeightChangedListener;

    public void setOnHeaderHeightChangedListener(OnHeaderHeightChangedListener onHeaderHeightChangedListener) {
        this.onHeaderHeightChangedListener = onHeaderHeightChangedListener;
    }

    /**
     * Returns true when a value should show as "--": null or empty, numerically zero in any
     * written form such as "0.00" because BigDecimal.compareTo ignores scale, or any text the
     * BigDecimal constructor cannot parse.
     */
    private boolean checkShowDefault(String data) {
        try {
            if (Misc.isEmptyOrNull(data)) {
                return true;
            }
            if (BigDecimal.ZERO.compareTo(new BigDecimal(data)) == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    //取最高价和最低价中较大的小数位数
    private int getAlignPrecision(double high, double low) {
        try {
            int highDotIndex = FormatUtils.getNumberDecimalDigits(ConvertUtils.getTrailingZeroNumber(FormatUtils.formatPrice(high, 0)));
            int lowDotIndex = FormatUtils.getNumberDecimalDigits(ConvertUtils.getTrailingZeroNumber(FormatUtils.formatPrice(low, 0)));
            return Math.max(highDotIndex, lowDotIndex);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads back the price text that refreshData last wrote, or an empty string when the price
     * view is not bound.
     */
    public String getPriceText() {
        if (priceTv == null) {
            return "";
        }
        return priceTv.getText().toString();
    }

    /**
     * Reads back the change rate text that refreshData last wrote, or an empty string when that
     * view is not bound.
     */
    public String getChgText() {
        if (mChgTv == null) {
            return "";
        }
        return mChgTv.getText().toString();
    }


}
