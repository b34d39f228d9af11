/*
 * Source-retained annotation holding five string constants that name asset account destinations.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AssetAccountType {
    String TO_INDEX = "assets";
    String TO_OTC = "assets_to_otc";
    String TO_CONTRACT = "assets_to_contract";
    String TO_CTC = "assets_to_ctc";
    String TO_WALLET = "assets_to_wallet";
}
