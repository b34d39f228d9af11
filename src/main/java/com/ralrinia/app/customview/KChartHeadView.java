/*
 * Shows the header above a chart, choosing one of three header views for each ticker and deriving
 * price, change and change-colour values for the selected price type. init inflates the layout,
 * keeps the three headers and registers this view as their settings listener, and also as the
 * ticker header's height listener. refreshData shows one header and stores the last ticker and
 * market config. The price getters read only those stored values together with priceType, so they
 * return "--" or the neutral colour until refreshData has accepted a non-null pair. Settings
 * callbacks are forwarded to the KChartFragment given by setmKChartFragment, and header height
 * changes go to the registered listener.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.quotes.OnHeaderHeightChangedListener;
import com.ralrinia.app.customview.quotes.OnSettingsChangedListener;
import com.ralrinia.app.customview.quotes.QuotesIndexHeaderView;
import com.ralrinia.app.customview.quotes.QuotesNewIndexHeaderView;
import com.ralrinia.app.customview.quotes.QuotesNewTickerHeaderView;
import com.ralrinia.app.fragment.IndexChartFragment;
import com.ralrinia.app.fragment.KChartFragment;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

public class KChartHeadView extends RelativeLayout implements OnSettingsChangedListener, OnHeaderHeightChangedListener {

    /**
     * All three header views are looked up in the inflated layout, so kchart_head_layout must
     * contain ticker_view, index_view and new_index_view.
     */
    public QuotesIndexHeaderView indexHeaderView;
    public QuotesNewIndexHeaderView newIndexHeaderView;
    public QuotesNewTickerHeaderView tickerHeaderView;

    private OnTickerPriceActionListener mOnTickerPriceClickedListener;
    private OnTickerPriceTypeChangedListener onTickerPriceTypeChangedListener;

    /**
     * Last ticker and market config accepted by refreshData; every price getter reads these.
     */
    private Ticker mLastTicker;
    private MarketPairConfig mLastMarketConfig;
    private KChartFragment mKChartFragment;

    private IndexChartFragment indexChartFragment;

    /**
     * Both shorter constructors chain to the three-argument one, so init runs once per instance.
     */
    public KChartHeadView(@NonNull Context context) {
        this(context, null);
    }

    public KChartHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KChartHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }


    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.kchart_head_layout, this, true);

        tickerHeaderView = findViewById(R.id.ticker_view);
        indexHeaderView = findViewById(R.id.index_view);
        newIndexHeaderView = findViewById(R.id.new_index_view);
        tickerHeaderView.setSettingsChangedListener(this);
        tickerHeaderView.setOnHeaderHeightChangedListener(this);
        indexHeaderView.setSettingsChangedListener(this);
        newIndexHeaderView.setSettingsChangedListener(this);

    }

    public void refreshData(Ticker ticker, MarketPairConfig config) {
        // A null ticker or config leaves the visible header and the stored values unchanged.
        if (ticker == null || config == null) {
            return;
        }
        // The new index header needs both an "index" ticker type and an index1 or index2 head
        // template; an index ticker with another template falls through to the is_index test and,
        // if that is not 1, to the ticker header.
        if ("index".equals(ticker.type) && ("index1".equals(config.getMarketShowHeadTemp()) || "index2".equals(config.getMarketShowHeadTemp()))) {
            newIndexHeaderView.setVisibility(View.VISIBLE);
            newIndexHeaderView.refreshData(ticker);
            indexHeaderView.setVisibility(View.GONE);
            tickerHeaderView.setVisibility(View.GONE);
        } else if (ticker.is_index == 1) {
            newIndexHeaderView.setVisibility(View.GONE);
            indexHeaderView.setVisibility(View.VISIBLE);
            indexHeaderView.refreshData(ticker, config);
            tickerHeaderView.setVisibility(View.GONE);
        } else {
            newIndexHeaderView.setVisibility(View.GONE);
            indexHeaderView.setVisibility(View.GONE);
            tickerHeaderView.setVisibility(View.VISIBLE);
            tickerHeaderView.refreshData(ticker);
            // A new listener is set on every refresh. It notifies the external listener first and
            // then stores the type, so the getters follow the header's choice.
            tickerHeaderView.setOnPriceTypeChangedListener(new QuotesNewTickerHeaderView.OnPriceTypeChangedListener() {
                @Override
                public void onPriceTypeChange(String priceType) {
                    if (onTickerPriceTypeChangedListener != null) {
                        onTickerPriceTypeChangedListener.onPriceTypeChange(priceType);
                    }
                    KChartHeadView.this.priceType = priceType;
                }
            });
        }
        mLastTicker = ticker;
        mLastMarketConfig = config;
    }

    /**
     * Only makes the chosen header visible without hiding the others, and config must not be null.
     * With a multi-price-type config, priceType starts from the saved quotes-detail setting.
     */
    public void preInitTickerHeader(boolean isIndex, MarketPairConfig config) {
        String marketShowHeadTemp = config.getMarketShowHeadTemp();
        if (isIndex) {
            indexHeaderView.setVisibility(View.VISIBLE);
        } else {
            if ("index1".equals(marketShowHeadTemp) || "index2".equals(marketShowHeadTemp)) {
                newIndexHeaderView.setVisibility(View.VISIBLE);
                newIndexHeaderView.setMarketConfig(config);
            } else {
                tickerHeaderView.setVisibility(View.VISIBLE);
                tickerHeaderView.setMarketConfig(config);
            }
        }
        if (config.isMultiPriceType()) {
            priceType = Config.getInstance().getQuotesDetailPriceType();
        }
    }

    public void setmKChartFragment(KChartFragment kChartFragment, IndexChartFragment indexChartFragment) {
        mKChartFragment = kChartFragment;
        this.indexChartFragment = indexChartFragment;
    }

    /**
     * Empty means the last traded price; "index" and "mark" select the index price or the mark
     * price.
     */
    private String priceType = "";

    public final static String PRICE_TYPE_INDEX = "index";
    public final static String PRICE_TYPE_MARK = "mark";

    public String getPriceValue() {
        if (mLastTicker != null && mLastTicker.originalPrice != null && mLastMarketConfig != null) {
            int precision = mLastMarketConfig.getOriginalPrecision();
            // A switch on a null String throws NullPointerException, so null is replaced by the
            // empty string first, which takes the default branch.
            if (Misc.isEmptyOrNull(priceType)) {
                priceType = "";
            }
            switch (priceType) {
                case PRICE_TYPE_INDEX:
                    // The precision comes from the market config and applies to all three price
                    // types.
                    return FormatUtils.formatPrice(mLastTicker.index, precision);
                case PRICE_TYPE_MARK:
                    return FormatUtils.formatPrice(mLastTicker.mark, precision);
                default:
                    return FormatUtils.formatPrice(mLastTicker.originalPrice.last, precision);

            }

        }
        return "--";
    }

    public String getDiffPerValue() {
        if (mLastTicker != null && mLastTicker.originalPrice != null && mLastMarketConfig != null) {
            if (Misc.isEmptyOrNull(priceType)) {
                priceType = "";
            }
            switch (priceType) {
                case PRICE_TYPE_INDEX:
                    double openIndex = mLastTicker.originalPrice.open_index;
                    // Relative change from the opening index: index 105 against open_index 100
                    // gives 0.05 for Misc.Double2Percent. A zero opening value yields 0 instead of
                    // dividing by zero.
                    double last = openIndex != 0 ? (mLastTicker.index - openIndex) / openIndex : 0;
                    return Misc.Double2Percent(last);
                case PRICE_TYPE_MARK:
                    double openMark = mLastTicker.originalPrice.open_mark;
                    double markLast = openMark != 0 ? (mLastTicker.mark - openMark) / openMark : 0;
                    return Misc.Double2Percent(markLast);
                default:
                    // The last-price case uses the ticker's change_rate as given rather than
                    // computing it.
                    return Misc.Double2Percent(mLastTicker.originalPrice.change_rate);

            }

        }
        return "--";
    }

    public String getDiffPriceValue() {
        if (mLastTicker != null && mLastTicker.originalPrice != null && mLastMarketConfig != null) {
            int precision = mLastMarketConfig.getOriginalPrecision();
            if (Misc.isEmptyOrNull(priceType)) {
                priceType = "";
            }
            switch (priceType) {
                case PRICE_TYPE_INDEX:
                    // Absolute change: index 105 minus open_index 100 gives 5, formatted at the
                    // market precision.
                    return FormatUtils.formatPrice(mLastTicker.index - mLastTicker.originalPrice.open_index, precision);
                case PRICE_TYPE_MARK:
                    return FormatUtils.formatPrice(mLastTicker.mark - mLastTicker.originalPrice.open_mark, precision);
                default:
                    return FormatUtils.formatPrice(mLastTicker.originalPrice.change, precision);

            }

        }
        return "--";
    }

    public int getPriceChgColor() {
        if (mLastTicker != null && mLastTicker.originalPrice != null && mLastMarketConfig != null) {
            if (Misc.isEmptyOrNull(priceType)) {
                priceType = "";
            }
            // Computes the same rate as getDiffPerValue, so the colour and the percentage agree.
            double last = 0;
            switch (priceType) {


                case PRICE_TYPE_INDEX:
                    double openIndex = mLastTicker.originalPrice.open_index;
                    last = openIndex != 0 ? (mLastTicker.index - openIndex) / openIndex : 0;
                    break;
                case PRICE_TYPE_MARK:
                    double openMark = mLastTicker.originalPrice.open_mark;
                    last = openMark != 0 ? (mLastTicker.mark - openMark) / openMark : 0;
                    break;
                default:
                    last = mLastTicker.originalPrice.change_rate;

            }

            // Only the sign matters: positive picks Config's rise colour, negative its fall
            // colour, and zero the theme's text_secondary colour, which is also returned when no
            // ticker is stored.
            if (last > 0) {
                return Config.getInstance().getRiseColor();
            } else if (last < 0) {
                return Config.getInstance().getFallColor();
            } else {
                return getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
            }
        }
        return getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
    }

    public void setOnTickerPriceClickedListener(OnTickerPriceActionListener listener) {
        this.mOnTickerPriceClickedListener = listener;
    }

    public void setOnTickerPriceTypeChangedListener(OnTickerPriceTypeChangedListener onTickerPriceTypeChangedListener) {
        this.onTickerPriceTypeChangedListener = onTickerPriceTypeChangedListener;
    }

    /**
     * These settings callbacks go only to the KChartFragment and are dropped while it is null.
     */
    @Override
    public void onChgChanged(int chg) {
        if (mKChartFragment != null) {
            mKChartFragment.setChg(chg);
        }
    }

    @Override
    public void onPriceDecimalChanged(double decimal) {
        if (mKChartFragment != null) {
            mKChartFragment.setPriceDecimal(decimal);
        }
    }

    @Override
    public void onCurrentPriceChanged(float lastPrice, float openPrice) {
        if (mKChartFragment != null) {
            mKChartFragment.UpdateCurrentPrice(lastPrice, openPrice);
        }
    }

    @Override
    public void onRefreshChg(double chg) {
        if (mKChartFragment != null) {
            mKChartFragment.refreshChg(chg);
        }
    }

    /**
     * Only the ticker header registers this view for height changes, so only its height changes
     * reach the outer listener.
     */
    @Override
    public void onChanged() {
        if (onHeaderHeightChangedListener != null) {
            onHeaderHeightChangedListener.onChanged();
        }
    }

    public interface OnTickerPriceActionListener {
        void onPriceUpdate(String lastPrice, String perChg, String priceChg, int color);

        void onSell(String lastPrice);

        void onBuy(String lastPrice);

        void onHigh(String highPrice);

        void onLow(String lowPrice);

        void onLast(String lastPrice);

    }

    public interface OnTickerPriceTypeChangedListener {
        void onPriceTypeChange(String priceType);
    }

    private OnHeaderHeightChangedListener onHeaderHeightChangedListener;

    public void setOnHeaderHeightChangedListener(OnHeaderHeightChangedListener listener) {
        onHeaderHeightChangedListener = listener;
    }


}
