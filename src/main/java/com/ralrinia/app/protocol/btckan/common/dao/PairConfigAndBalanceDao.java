/*
 * Combines a trading pair's configuration with balances in one ResultDao response: a BalanceDao
 * for coin and one for std_coin, flags for deposit, withdraw and transfer support, the last price,
 * the TradePair config, and a callback that carries a symbol id. Every field is plain state with a
 * getter and a setter, and no value is derived from another.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 *  PairConfigAndBalanceDao  配置信息和余额信息的结合类
 */
public class PairConfigAndBalanceDao extends ResultDao implements Serializable {
    /**
     * coin and std_coin are public and are also reached through getCoin/setCoin and
     * getStdCoin/setStdCoin, so a direct write and a setter write change the same field.
     */
    public BalanceDao coin;
    public  BalanceDao std_coin;
    private boolean support_deposit;
    private boolean support_withdraw;
    private boolean support_transfer;
    /**
     * Kept as a double with no rounding; until it is set it reads as 0.0.
     */
    private double last_price;
    private TradePair pairConfig;
    private CallbackDao callback;

    public BalanceDao getCoin() {
        return coin;
    }

    public void setCoin(BalanceDao coin) {
        this.coin = coin;
    }

    public BalanceDao getStdCoin() {
        return std_coin;
    }

    public void setStdCoin(BalanceDao stdCoin) {
        this.std_coin = stdCoin;
    }

    public boolean isSupportDeposit() {
        return support_deposit;
    }

    public void setSupportDeposit(boolean supportDeposit) {
        this.support_deposit = supportDeposit;
    }

    public boolean isSupportWithdraw() {
        return support_withdraw;
    }

    public void setSupportWithdraw(boolean supportWithdraw) {
        this.support_withdraw = supportWithdraw;
    }

    public boolean isSupportTransfer() {
        return support_transfer;
    }

    public void setSupportTransfer(boolean supportTransfer) {
        this.support_transfer = supportTransfer;
    }

    public double getLastPrice() {
        return last_price;
    }

    public void setLastPrice(double last_price) {
        this.last_price = last_price;
    }

    public TradePair getPairConfig() {
        return pairConfig;
    }

    public void setPairConfig(TradePair pairConfig) {
        this.pairConfig = pairConfig;
    }

    public CallbackDao getCallback() {
        return callback;
    }

    public void setCallback(CallbackDao callback) {
        this.callback = callback;
    }

    /**
     * 交易对的回调信息
     */
    public static class  CallbackDao implements Serializable {
        private String symbol_id;

        public  String getSymbolId(){
            return this.symbol_id;
        }

        public void setSymbolId(String symbolId) {
            this.symbol_id = symbolId;
        }
    }
}
