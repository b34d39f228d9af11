/*
 * Carries a strategy's orders split into a buy side and a sell side, each a
 * StategyDetailOrdersDao, together with the TradePair they belong to.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;

import java.io.Serializable;

public class StrategyDetailAllOrdersDao extends ResultDao implements Serializable{
    private StategyDetailOrdersDao buy;
    private StategyDetailOrdersDao sell;
    private TradePair coin_info;

    public StategyDetailOrdersDao getBuy() {
        return buy;
    }

    public void setBuy(StategyDetailOrdersDao buy) {
        this.buy = buy;
    }

    public StategyDetailOrdersDao getSell() {
        return sell;
    }

    public void setSell(StategyDetailOrdersDao sell) {
        this.sell = sell;
    }

    /**
     * These accessors use camelCase names, unlike the getCoin_info and setCoin_info pair in
     * StrategyCreateDao.
     */
    public TradePair getCoinInfo() {
        return coin_info;
    }

    public void setCoinInfo(TradePair coin_info) {
        this.coin_info = coin_info;
    }
}
