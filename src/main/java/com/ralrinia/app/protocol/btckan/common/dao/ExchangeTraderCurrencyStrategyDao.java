/*
 * Ties a role and an order currency to an ExchangeStrategyDao. The constructor sets only those
 * three, so enable stays 0 and warning and id stay null until something assigns them.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class ExchangeTraderCurrencyStrategyDao {
    // 角色 0:卖方 1:买方
    public int role;

    // 订单币种
    public String currencyCode;

    // 策略
    public ExchangeStrategyDao strategy;

    // 0:未开启 1:开启
    public int enable;

    // 警告
    public String warning;

    // 顺序
    public String id;

    public ExchangeTraderCurrencyStrategyDao(int role, String currencyCode, ExchangeStrategyDao strategy) {
        this.role = role;
        this.currencyCode = currencyCode;
        this.strategy = strategy;
    }
}
