/*
 * Int constants for the KYC method. Only H5, with value 3, exists, and @IntDef lets lint reject
 * other ints wherever the annotation is applied.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({KycWay.H5})
@Retention(RetentionPolicy.SOURCE)
public @interface KycWay {
	public static final int H5 = 3; // H5认证
}
