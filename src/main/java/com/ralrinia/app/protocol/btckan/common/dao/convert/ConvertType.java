/*
 * Two int codes, NORMAL as 1 and DEFI as 2, kept only in source.
 */
package com.ralrinia.app.protocol.btckan.common.dao.convert;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConvertType {
    int NORMAL = 1;
    int DEFI = 2;
}
