/*
 * Inflates a quote header layout and fills it from a Ticker in one of two shapes, chosen by the
 * market pair's head template value "index1" or "index2". Call setMarketConfig before refreshData:
 * it stores the config and switches which sub-layout, change-tag row and release-time text are
 * visible. refreshData does nothing while the config or its template is null or empty. Each
 * refresh compares the new last price with the one kept from the previous refresh to get a
 * direction of 1, -1 or 0. It then hands that direction and the prices to the optional listener.
 */
package com.ralrinia.app.customview.quotes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.TickerExtraInfos;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.ticker.OriginalPrice;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

/**
 * 行情页面 头部
 */
public class QuotesNewIndexHeaderView extends LinearLayout {

    /**
     * 价格UI
     */
    TextView mPriceTv;

    /**
     * Shows the unit string from the ticker's extra infos, or is cleared to empty when there is
     * none.
     */
    TextView mInfoTv;

    TextView mReleaseTimeTv;

    ViewGroup chgTagLayout;

    /**
     * 涨跌幅标签UI
     */
    TextView mTagsTv;

    /**
     * 涨跌幅UI
     */
    TextView mChgTv;

    /**
     * 预期
     */
    TextView mConsTv;

    /**
     * 公布前
     */
    TextView mPrevTv;

    /**
     * 收盘
     */
    TextView mCloseTv;

    /**
     * 最高
     */
    TextView mHighTv;

    /**
     * 最低
     */
    TextView mLowTv;

    /**
     * 开盘
     */
    TextView mOpenTv;

    TextView mCoinNameTv;

    TextView mDescNameTv;

    private MarketPairConfig marketPairConfig;

    /**
     * 以上次本地的价格作为对比，来获取涨跌
     */
    private String newLastPrice;

    /**
     * Last price string from the previous successful refresh; it stays null until the first one,
     * so the first refresh always reports a direction of 0.
     */
    private String currentLastPrice;

    private OnSettingsChangedListener settingsChangedListener;

    /**
     * Only one of index1Layout and index2Layout is made visible, depending on the template.
     */
    ViewGroup index1Layout;

    ViewGroup index2Layout;

    public QuotesNewIndexHeaderView(Context context) {
        this(context, null);
    }

    public QuotesNewIndexHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotesNewIndexHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
     * and every field below is looked up once here.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.quotes_new_index_header_view, this, true);
        index1Layout=findViewById(R.id.index1_layout);
        index2Layout=findViewById(R.id.index2_layout);
        mPriceTv = findViewById(R.id.price);
        mInfoTv = findViewById(R.id.info);
        mReleaseTimeTv =  findViewById(R.id.release_time);
        chgTagLayout=findViewById(R.id.chg_tag_layout);
        mChgTv = findViewById(R.id.chg);
        mTagsTv = findViewById(R.id.tags);
        mConsTv = findViewById(R.id.cons);
        mPrevTv = findViewById(R.id.prev);
        mCloseTv = findViewById(R.id.close);
        mHighTv = findViewById(R.id.high);
        mLowTv = findViewById(R.id.low);
        mOpenTv = findViewById(R.id.open);
        mCoinNameTv =  findViewById(R.id.coin_name);
        mDescNameTv = findViewById(R.id.desc_name);
    }

    /**
     * The config is stored even when null. A null config, or a template other than "index1" or
     * "index2", leaves all visibilities as they were.
     */
    public void setMarketConfig(MarketPairConfig marketPairConfig) {
        this.marketPairConfig = marketPairConfig;
        if(marketPairConfig!=null&&!Misc.isEmptyOrNull(marketPairConfig.getMarketShowHeadTemp())){
            switch (marketPairConfig.getMarketShowHeadTemp()){
                //index1的布局
                case "index1":
                    index1Layout.setVisibility(VISIBLE);
                    index2Layout.setVisibility(GONE);
                    chgTagLayout.setVisibility(GONE);
                    mReleaseTimeTv.setVisibility(VISIBLE);

                    break;

                //index2的布局
                case "index2":
                    index1Layout.setVisibility(GONE);
                    index2Layout.setVisibility(VISIBLE);
                    chgTagLayout.setVisibility(VISIBLE);
                    mReleaseTimeTv.setVisibility(GONE);

                    break;
            }
        }
    }

    public void refreshData(Ticker ticker) {
        if (ticker == null) {
            return;
        }

        // When the template is missing the whole update is skipped, including the update of
        // currentLastPrice, so the next comparison still uses the older price.
        if(marketPairConfig!=null&&!Misc.isEmptyOrNull(marketPairConfig.getMarketShowHeadTemp())){
            //货币对
            String currencyPair = marketPairConfig.getSymbol();
            //币种名字
            String coinName = "";
            if (marketPairConfig.getCoin() != null) {
                coinName = marketPairConfig.getCoin().getTitle();
            }

            // Underscores in the symbol become spaces, e.g. "ABC_XYZ" is shown as "ABC XYZ".
            currencyPair = currencyPair.replace("_", " ");

            mCoinNameTv.setText(currencyPair);
            // With no coin, or a null title, the description still shows its parentheses.
            mDescNameTv.setText("(" + coinName + ")");

            //最新价格的符号
            String priceSymbol = "";
            if (ticker.tickerExtraInfos != null && !Misc.isEmptyOrNull(ticker.tickerExtraInfos.price_symbol)) {
                priceSymbol = ticker.tickerExtraInfos.price_symbol;
            }
            //单位
            String modifyUnit = "";
            if (ticker.tickerExtraInfos != null && !Misc.isEmptyOrNull(ticker.tickerExtraInfos.unit)) {
                modifyUnit = ticker.tickerExtraInfos.unit;
            }

            // 行情的精度
            int currentPrecision = marketPairConfig.getOriginalPrecision();
            //最新价格 last
            mPriceTv.setText(FormatUtils.formatOriginalPrice(ticker.originalPrice.last, currentPrecision) + priceSymbol);
            //单位
            mInfoTv.setText(modifyUnit);

            // The price text was just set with the market precision. The "index1" branch below
            // overwrites it with 2 decimals.
            newLastPrice = "" + ticker.originalPrice.last;
             // 涨跌动画,如果新的请求价格和本地价格
            int changeVal = 0;
            //比较价格的大小,来获得涨跌
            if (!Misc.isEmptyOrNull(currentLastPrice)) {
                // -1 is the parse-failure default, so an unparsable string on either side keeps
                // changeVal at 0. A real price of -1 is treated the same way. Example: previous
                // "10.5", new "10.7" gives 1; previous "10.7", new "10.5" gives -1; equal prices
                // give 0.
                double currentPriceD = ConvertUtils.stringToDouble(currentLastPrice, -1);
                double newValue = ConvertUtils.stringToDouble(newLastPrice, -1);
                if (currentPriceD != -1 && newValue != -1 && newValue > currentPriceD) {
                    changeVal = 1;
                } else if (currentPriceD != -1 && newValue != -1 && newValue < currentPriceD) {
                    changeVal = -1;
                } else {
                    changeVal = 0;
                }
            }

            switch(marketPairConfig.getMarketShowHeadTemp()){
                case "index1":
                    // In "index1" the last price, the expected value and the value before release
                    // all use a fixed 2 decimals plus the price symbol, not currentPrecision.
                    mReleaseTimeTv.setText(getResources().getString(R.string.market_release_time)+ " "+DateFormatUtils.simpleDateFormatYear.format(ticker.publish_time));
                    mPriceTv.setText(FormatUtils.formatOriginalPrice(ticker.originalPrice.last, 2) + priceSymbol);
                    //预期
                    mConsTv.setText(FormatUtils.formatOriginalPrice(ticker.cons, 2) + priceSymbol);
                    //公布前
                    mPrevTv.setText(FormatUtils.formatOriginalPrice(ticker.prev, 2) + priceSymbol);
                    break;

                // In "index2" the open shows open_display when it is above 0, else the raw open.
                // For example, open_display 0 and open 12.3 shows 12.3. The other three prices use
                // the market precision and no symbol.
                case "index2":
                    //收盘
                    mCloseTv.setText(FormatUtils.formatOriginalPrice(ticker.originalPrice.last, currentPrecision));
                    //最高价
                    mHighTv.setText(FormatUtils.formatOriginalPrice(ticker.originalPrice.high, currentPrecision));
                    //开盘价
                    mOpenTv.setText(FormatUtils.formatOriginalPrice(ticker.originalPrice.open_display > 0 ? ticker.originalPrice.open_display :
                            ticker.originalPrice.open, currentPrecision));
                    //最低价
                    mLowTv.setText(FormatUtils.formatOriginalPrice(ticker.originalPrice.low, currentPrecision));

                    //--------------------------------------------------------------------------------------

                    //涨跌幅
                    mChgTv.setText(Misc.Double2Percent(ticker.originalPrice.change_rate));
                    //涨跌幅的颜色
                    if (ticker.originalPrice.change_rate > 0) {
                        // The change rate is coloured by sign: above 0 takes the rise colour,
                        // below 0 the fall colour.
                        mChgTv.setTextColor(Config.getInstance().getRiseColor());
                    } else if (ticker.originalPrice.change_rate < 0) {
                        mChgTv.setTextColor(Config.getInstance().getFallColor());
                    } else {
                        // A change rate of exactly 0 takes the theme's secondary text colour,
                        // resolved from the attribute to a colour resource.
                        mChgTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                    }

                    //涨跌幅标签
                    if (ticker.tickerExtraInfos != null && ticker.tickerExtraInfos.tags != null && ticker.tickerExtraInfos.tags.length > 0) {
                        // Only the first tag is shown. "positive" takes the rise colour with a
                        // background that follows the rise scheme: green when green means rise,
                        // otherwise red. "negative" takes the opposite. Any other effect, or an
                        // empty tag list, leaves the earlier text, colour and background in place.
                        mTagsTv.setText(ticker.tickerExtraInfos.tags[0]);
                        if ("positive".equals(ticker.tickerExtraInfos.effect)) {
                            mTagsTv.setTextColor(Config.getInstance().getRiseColor());
                            if (Config.getInstance().isGreenRiseColor()) {
                                mTagsTv.setBackgroundResource(R.drawable.btn_solid_green_radius_1_bg);
                            } else {
                                mTagsTv.setBackgroundResource(R.drawable.btn_solid_red_radius_1_bg);
                            }
                        } else if ("negative".equals(ticker.tickerExtraInfos.effect)) {
                            mTagsTv.setTextColor(Config.getInstance().getFallColor());
                            if (Config.getInstance().isGreenRiseColor()) {
                                mTagsTv.setBackgroundResource(R.drawable.btn_solid_red_radius_1_bg);
                            } else {
                                mTagsTv.setBackgroundResource(R.drawable.btn_solid_green_radius_1_bg);
                            }
                        }
                    }
                    break;
            }
            // Stored after the switch for any template value, so the next refresh compares against
            // this one.
            currentLastPrice = newLastPrice;

            // The listener gets the direction, then last and the raw open (never open_display)
            // narrowed to float, then last twice more as a double.
            if (settingsChangedListener != null) {
                settingsChangedListener.onChgChanged(changeVal);
                settingsChangedListener.onCurrentPriceChanged((float) ticker.originalPrice.last,
                        (float) ticker.originalPrice.open);
                settingsChangedListener.onRefreshChg(ticker.originalPrice.last);
                settingsChangedListener.onPriceDecimalChanged(ticker.originalPrice.last);
            }

        }
    }

    /**
     * Can be replaced at any time; passing null stops all callbacks from later refreshes.
     */
    public void setSettingsChangedListener(OnSettingsChangedListener settingsChangedListener) {
        this.settingsChangedListener = settingsChangedListener;
    }

}
