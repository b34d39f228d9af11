/*
 * Two string tags that separate third-party contract exchange trading from coin-to-coin trading;
 * only lint checks them.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 三方合约OTC类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({OTCType.THIRD_PARTY, OTCType.C2C})
public @interface OTCType {

    String THIRD_PARTY = "thirdParty";//三方合约交易所交易
    String C2C = "c2c";//币币交易
}
