/*
 * Source-only annotation grouping the two account-type ints; it is discarded at compile time.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BKAccountType {
    int MAIN_ACCOUNT = 1;   // 主账户
    int SUB_ACCOUNT = 2;    // 子账户
}
