/*
 * Defines the string keys for asset categories as a @StringDef with source retention, so lint can
 * flag fields or parameters marked @AssetsType that get a value outside this list. The annotation
 * is gone at runtime, and only the string constants remain. Some values differ from their constant
 * names: SPOT is "exchange" and OTC is "fiat". Code should therefore refer to the constants rather
 * than build the strings.
 */
package com.ralrinia.app.util;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述：资产类型
 */
@StringDef({AssetsType.SPOT, AssetsType.CONTRACT,  AssetsType.COPY,AssetsType.SUMMARY,
        AssetsType.OTC, AssetsType.STRATEGY,AssetsType.FINANCIAL,AssetsType.CONTRACT_OKEX,
        AssetsType.CONTRACT_BINANCE,AssetsType.LEADER_BOT,AssetsType.LEADER_FUTURES,
        AssetsType.LEADING,AssetsType.LEADING_TRADER_CONTRACT,AssetsType.LEADING_TRADER_STRATEGY
        ,AssetsType.LEADING_TRADER_SUMMARY})
@Retention(RetentionPolicy.SOURCE)
public @interface AssetsType {
    /**
     * 币币
     */
    String SPOT = "exchange";
    /**
     * 合约
     */
    String CONTRACT = "contract";
    /**
     * 跟单
     */
    String COPY = "copy";
    /**
     * 策略
     */
    String STRATEGY = "strategy";
    /**
     * 金融
     */
    String FINANCIAL = "financial";
    /**
     * 期货跟单
     */
    String LEADER_FUTURES = "leader_futures";
    /**
     * otc
     */
    String OTC = "fiat";
    /**
     * 摘要
     */
    String SUMMARY = "summary";
    /**
     * okex合约
     */
    String CONTRACT_OKEX = "contract_okex";
    /**
     * 币安合约
     */
    String CONTRACT_BINANCE = "contract_binance";
    /**
     * 带单
     */
    String LEADING_TRADER_STRATEGY = "leading_trader_strategy";
    /**
     *  带单
     */
    String LEADING_TRADER_CONTRACT = "leading_trader_contract";

    // The summary key for the leading-trader group, alongside the strategy and contract variants
    // above. It is also listed in the @StringDef.
    String LEADING_TRADER_SUMMARY = "leading_trader_summary";

    /**
     * 带单
     */
    String LEADING = "leading";

    /**
     * 跟单机器人
     */
    String LEADER_BOT = "leader_bot";


}
