/*
 * Pairs two StrategyAssetCoinDao values, one under coin and one under std_coin, and passes each
 * through its getter and setter unchanged. Both are null until set, and the class is Serializable.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;

public class StrategyAssetDao implements Serializable {

    private StrategyAssetCoinDao coin;
    private StrategyAssetCoinDao std_coin;

    public StrategyAssetCoinDao getCoin() {
        return coin;
    }

    public void setCoin(StrategyAssetCoinDao coin) {
        this.coin = coin;
    }

    public StrategyAssetCoinDao getStdCoin() {
        return std_coin;
    }

    public void setStdCoin(StrategyAssetCoinDao std_coin) {
        this.std_coin = std_coin;
    }
}
