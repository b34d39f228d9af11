package com.ralrinia.app.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 钱包页的切换类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WalletTabType {
    /**
     * 币币账户tab
     */
    String EXCHANGE_TAB = "exchange_tab";
    /**
     * web3.0 已开启
     */
    String WEB3_TAB = "web3_tab";
    /**
     * web3.0 未开启
     */
    String WEB3_UNALBE_TAB = "web3_unalbe_tab";

}
