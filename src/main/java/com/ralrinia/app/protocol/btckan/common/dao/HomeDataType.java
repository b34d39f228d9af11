/*
 * Lists the four accepted home data type strings. @StringDef lets lint flag any other string where
 * this annotation is applied. SOURCE retention leaves nothing at runtime.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
		HomeDataType.TICKER_LIST,
		HomeDataType.FINANCE,
		HomeDataType.PUBLISH,
		HomeDataType.INTELLIGENT
})
@Retention(RetentionPolicy.SOURCE)
public @interface HomeDataType {
	String TICKER_LIST=  "ticker_list";
	String FINANCE =  "finance";
	String PUBLISH =  "publish";
	String INTELLIGENT =  "intelligent";
}
