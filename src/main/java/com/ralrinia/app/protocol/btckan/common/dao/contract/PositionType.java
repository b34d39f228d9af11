/*
 * String tags for whether an order opens or closes a position, plus unknown for neither.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({PositionType.OPEN, PositionType.CLOSE,PositionType.UNKNOWN})
/**
 * @Description: 开仓平仓:open 开仓    close 平仓
 *
 */
public @interface PositionType {

    // Sentinel used when the side is missing.
    String UNKNOWN = "unknown";
    String OPEN = "open";//开仓
    String CLOSE = "close";//平仓
}
