/*
 * Defines the eight string keys accepted for a home-page "see more" target. With source retention
 * it only guides lint checks on annotated parameters and fields. A new key must be both declared
 * as a constant and added to the @StringDef array.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 首页查看更多
 */

@StringDef({
		HomePageType.PARENT_CATEGORY,
		HomePageType.Bot1,
		HomePageType.Bot2,
		HomePageType.EARN,
		HomePageType.TICKER1,
		HomePageType.TICKER2,
		HomePageType.TICKER3,
		HomePageType.TICKER4
})
@Retention(RetentionPolicy.SOURCE)
public @interface HomePageType {
	String PARENT_CATEGORY = "parent_category";
	String Bot1 = "bot1";
	String Bot2 = "bot2";
	String EARN = "earn";
	String TICKER1 = "ticker1";
	String TICKER2 = "ticker2";
	String TICKER3 = "ticker3";
	String TICKER4 = "ticker4";
}
