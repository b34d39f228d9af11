/*
 * Three string tags naming an order entry point; @StringDef with SOURCE retention only lets lint
 * flag other strings, so at runtime any String passes.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下单入口
 *
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({ContractWalletType.BINANCE, ContractWalletType.BINANCE_SWAP, ContractWalletType.BINANCE_WALLET})
public @interface ContractWalletType {

    String BINANCE = "binance";         //币对交易
    String BINANCE_SWAP = "binance_swap";//合约交易
    String BINANCE_WALLET = "binance_wallet";//网页合约跳转
}
