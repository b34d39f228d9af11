/*
 * String constants for the market config categories; @StringDef with source retention lets lint
 * limit annotated String values to these four.
 */
package com.ralrinia.app.customview.web;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({WebMarketConfigType.MARKETS,
        WebMarketConfigType.COINS,
        WebMarketConfigType.SITES,
        WebMarketConfigType.FUTURES
})
@Retention(RetentionPolicy.SOURCE)
public @interface WebMarketConfigType {
    String MARKETS = "markets";
    String COINS = "coins";
    String SITES = "sites";
    String FUTURES = "futures";
}
