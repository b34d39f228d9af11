/*
 * Two string tags for two-sided or one-sided position holding; @StringDef makes lint reject other
 * literals, while runtime accepts any string.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({PositionMode.DUAL, PositionMode.SINGLE})
/**
 * 币安双向持仓:dual    单向持仓:single
 *
 */
public @interface PositionMode {

    String DUAL = "dual";//双向持仓
    String SINGLE = "single";//单向持仓
}
