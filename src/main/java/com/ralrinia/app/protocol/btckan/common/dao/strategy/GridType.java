/*
 * Two grid type strings, "arithmetric" and "geometric", kept only in source.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GridType {
    String ARITHMETRIC = "arithmetric";
    String GEOMETRIC = "geometric";
}
