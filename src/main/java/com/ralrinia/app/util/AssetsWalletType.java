/*
 * Integer codes for wallet types, checked by lint through an @IntDef with source retention.
 * STRATEGY is 2 and the other constants run from 3 to 8, so no constant is 0 or 1.
 */
package com.ralrinia.app.util;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({AssetsWalletType.LEADER_BOT, AssetsWalletType.COPY, AssetsWalletType.STRATEGY_BOT, AssetsWalletType.SPOT, AssetsWalletType.OTC, AssetsWalletType.CONTRACT,AssetsWalletType.STRATEGY})
@Retention(RetentionPolicy.SOURCE)
public @interface AssetsWalletType {
    int CONTRACT = 3;
    int OTC      = 4;
    int SPOT     = 5;
    int STRATEGY_BOT =6;
    int COPY = 7;
    int LEADER_BOT = 8;
    int STRATEGY = 2;
}
