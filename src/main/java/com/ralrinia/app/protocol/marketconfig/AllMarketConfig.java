/*
 * Carries one response of the all-market-config request: lists of sites, markets, futures, coins
 * and pair precisions, plus an update type and an update time. GetAllMarketConfigTask.doSQLManage
 * reads it, wiping local data first when reSetConfig is true and saving getUpdateTime once the
 * inserts are done.
 */
package com.ralrinia.app.protocol.marketconfig;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.io.Serializable;
import java.util.List;

public class AllMarketConfig extends ResultDao implements Serializable {
    private List<SiteDao> site;
    private List<MarketDao> market;
    private List<FutureDao> future;
    private List<MarketCoinDao> coin;
    private String need_update_type;
    private List<PairPrecisionDao> pair_precision;
    private long update_time;

    public List<SiteDao> getSite() {
        return site;
    }

    public void setSite(List<SiteDao> site) {
        this.site = site;
    }

    public List<MarketDao> getMarket() {
        return market;
    }

    public void setMarket(List<MarketDao> market) {
        this.market = market;
    }

    public List<FutureDao> getFuture() {
        return future;
    }

    public void setFuture(List<FutureDao> future) {
        this.future = future;
    }

    public List<MarketCoinDao> getCoin() {
        return coin;
    }

    public void setCoin(List<MarketCoinDao> coin) {
        this.coin = coin;
    }

    public List<PairPrecisionDao> getPair_precision() {
        return pair_precision;
    }

    public void setPair_precision(List<PairPrecisionDao> pair_precision) {
        this.pair_precision = pair_precision;
    }

    /**
     * 是否重置本地配置
     * @return
     */
    public boolean reSetConfig(){
        return "all".equals(need_update_type);
    }

    /**
     * doSQLManage stores this as the last market update time, and the next doExecute sends that
     * value as last_update_time.
     */
    public long getUpdateTime(){
        return update_time;
    }
}
