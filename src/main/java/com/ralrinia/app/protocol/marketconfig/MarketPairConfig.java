/*
 * Bundles one trading pair's market, site, future, coin and precision records and turns them into
 * display values, returning "--" when the record a value comes from is absent. The name methods
 * add the future title to the site title only when the market names a future. getName leaves out
 * swap futures, while getQuotesToolbarName keeps them. The precision getters read the market first
 * and fall back to the pair precision record only when the market gives zero. compareTo sorts by
 * weight, highest first.
 */
package com.ralrinia.app.protocol.marketconfig;

import androidx.annotation.NonNull;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;

public class MarketPairConfig implements Serializable, Comparable<MarketPairConfig> {
    private MarketDao market;
    private SiteDao site;
    private FutureDao future;
    private MarketCoinDao coin;
    private PairPrecisionDao pairPrecision;
    /**
     * Public and starting at 0, so a config that never got a weight ties with every other
     * unweighted one in compareTo.
     */
    public int weight=0;


    public MarketDao getMarket() {
        return market;
    }

    public SiteDao getSite() {
        return site;
    }

    public FutureDao getFuture() {
        return future;
    }

    public MarketCoinDao getCoin() {
        return coin;
    }

    public void setMarket(MarketDao market) {
        this.market = market;
    }

    public void setSite(SiteDao site) {
        this.site = site;
    }

    public void setFuture(FutureDao future) {
        this.future = future;
    }

    public void setCoin(MarketCoinDao coin) {
        this.coin = coin;
    }

    public PairPrecisionDao getPairPrecision() {
        return pairPrecision;
    }

    public void setPairPrecision(PairPrecisionDao pairPrecision) {
        this.pairPrecision = pairPrecision;
    }

    /**
     * Example: site title "X", a non-empty market future, and a future record with type "quarter"
     * and title "Q" give "X·Q". If the type is "swap", the result is just "X". With no site the
     * result is "--", even when the other records are set.
     */
    public String getName() {
        if (site != null) {
            if (market != null) {
                if (!Misc.isEmptyOrNull(market.getFuture())) {
                    if (future != null && !"swap".equals(future.getType())) {
                        return site.getTitle() + "·" + future.getTitle();
                    }
                }
            }
            return site.getTitle();
        }
        return "--";
    }

    /**
     * Same as getName except that it never checks the future's type, so swap futures also get the
     * "·title" suffix.
     */
    public String getQuotesToolbarName() {
        if (site != null) {
            if (market != null) {
                if (!Misc.isEmptyOrNull(market.getFuture())) {
                    if (future != null) {
                        return site.getTitle() + "·" + future.getTitle();
                    }
                }
            }
            return site.getTitle();
        }
        return "--";
    }

    /**
     * Uses the attached future record's type, compared exactly and case-sensitively.
     * isMultiPriceType instead reads the market's own future string and ignores case, so the two
     * can disagree.
     */
    public boolean isSwapFuture() {
        if (market == null || Misc.isEmptyOrNull(market.getFuture())) {
            return false;
        }

        if (future == null) {
            return false;
        }
        return "swap".equals(future.getType());
    }

    public String getCoinName() {
        if (coin != null) {
            return coin.getName();
        }
        return "--";
    }

    public String getMarketCoin() {
        if (market != null) {
            return market.getCoin();
        }
        return "--";
    }

    public String getMarketCurrency() {
        if (market != null) {
            return market.getCurrency();
        }
        return "--";
    }

    public String getMarketSite() {
        if (market != null) {
            return market.getSite();
        }
        return "--";
    }

    public String getMarketShowHeadTemp() {
        if (market != null && market.getShow() != null) {
            return market.getShow().getHead_temp();
        }
        return "--";
    }

    public String getMarketShowChartTemp() {
        if (market != null && market.getShow() != null) {
            return market.getShow().getChart_temp();
        }
        return "--";
    }

    public String getMarketId() {
        if (market != null) {
            return market.getMarketId();
        }
        return "--";
    }

    /**
     * A zero from the market counts as unset. Market 0 with pair cny 2 gives 2. Market 4 gives 4
     * whatever the pair says. With neither record present the result is 0.
     */
    public int getCNYPrecision() {
        int precision = 0;
        if(market != null) {
            precision = market.getCNYPrecision();
        }
        if(precision == 0 && pairPrecision != null) {
            precision = pairPrecision.getCny();
        }
        return precision;
    }

    /**
     * Same fallback rule as getCNYPrecision, using the pair record's usd value.
     */
    public int getUSDPrecision() {
        int precision = 0;
        if(market != null) {
            precision = market.getUSDPrecision();
        }
        if(precision == 0 && pairPrecision != null) {
            precision = pairPrecision.getUsd();
        }
        return precision;
    }

    /**
     * Same fallback rule, using the pair record's original value.
     */
    public int getOriginalPrecision() {
        int precision = 0;
        if(market != null) {
            precision = market.getOriginalPrecision();
        }
        if(precision == 0 && pairPrecision != null) {
            precision = pairPrecision.getOriginal();
        }
        return precision;
    }

    public String getSiteTitle() {
        if (site != null) {
            return site.getTitle();
        }
        return "--";
    }

    public String getSiteLogo() {
        if (site != null) {
            return site.getLogo();
        }
        return "--";
    }

    public String getFutureTitle() {
        if (future != null) {
            return future.getTitle();
        }
        return "--";
    }

    public String getSiteNameEn() {
        if (site != null) {
            return site.getNameEn();
        }
        return "--";
    }

    public String getSymbol() {
        if (coin != null) {
            return coin.getSymbol();
        }
        return "--";
    }

    /**
     * Decided only from the market's type and future strings, ignoring case; the future record is
     * not consulted.
     */
    public boolean isMultiPriceType() {
        return getMarket() != null &&"future".equalsIgnoreCase(getMarket().getType())
                && "swap".equalsIgnoreCase(getMarket().getFuture());
    }

    /**
     * Adds two tests to the isMultiPriceType conditions: the market site key and the quote
     * currency. getMarketCurrency cannot return "--" here because a null market has already failed
     * the first test.
     */
    public boolean isBinanceCoinMarginFuture() {
        return getMarket() != null && "future".equalsIgnoreCase(getMarket().getType())
                && "swap".equalsIgnoreCase(getMarket().getFuture())
                && "binance.future".equalsIgnoreCase(getMarket().getSite()) && "USD".equalsIgnoreCase(getMarketCurrency());
    }

    /**
     * Orders by descending weight: weights 5 and 2 put 5 first. Equal weights return 0, so they
     * keep no defined order relative to each other.
     */
    @Override
    public int compareTo(@NonNull MarketPairConfig another) {
        if(getWeight() > another.getWeight()) {
            return -1;
        } else if(getWeight() < another.getWeight()){
            return 1;
        } else {
            return 0;
        }
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
