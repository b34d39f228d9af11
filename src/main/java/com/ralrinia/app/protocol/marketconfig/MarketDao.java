/*
 * Holds one market row of the all-market-config reply, which doSQLManage passes to insertMarkets;
 * it carries ids, type and future keys as strings plus nested show and precision objects.
 */
package com.ralrinia.app.protocol.marketconfig;

import java.io.Serializable;

public class MarketDao implements Serializable {
    private String market_id;
    private String site;
    private String coin;
    private String currency;
    private String type;
    private String future;
    private String down;
    /**
     * Either nested object can be null; only the precision getters below guard against that.
     */
    private MarketShowDao show;
    private MarketPrecisionDao precision;

    public String getMarketId() {
        return market_id;
    }

    public String getSite() {
        return site;
    }

    public String getCoin() {
        return coin;
    }

    public String getDown() {
        return down;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public String getCurrency() {
        return currency;
    }

    public String getType() {
        return type;
    }

    public String getFuture() {
        return future;
    }

    public MarketShowDao getShow() {
        return show;
    }

    public void setMarketId(String market_id) {
        this.market_id = market_id;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFuture(String future) {
        this.future = future;
    }

    public void setShow(MarketShowDao show) {
        this.show = show;
    }

    public MarketPrecisionDao getPrecision() {
        return precision;
    }

    public void setPrecision(MarketPrecisionDao precision) {
        this.precision = precision;
    }

    /**
     * Each precision getter returns 0 when no precision object came with the market, so callers
     * get a number rather than a NullPointerException; otherwise the value comes from the matching
     * MarketPrecisionDao getter.
     */
    public int getCNYPrecision(){
        if (precision == null) return 0;
        return precision.getCnyFloat();
    }

    public int getUSDPrecision(){
        if (precision == null) return 0;
        return precision.getUsdFloat();
    }

    public int getOriginalPrecision(){
        if (precision == null) return 0;
        return precision.getOriginalFloat();
    }
}
