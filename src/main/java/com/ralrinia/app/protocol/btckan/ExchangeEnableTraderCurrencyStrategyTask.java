/*
 * Switches a trading-currency strategy on or off through signed API call 3302. The boolean goes
 * out as 1 for enable and 0 for disable, signed with the coin, the strategy id and debugInfo, and
 * the call is queued for a Void listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 调用接口3302，管理交易币种策略的启用或停用。
 */

public class ExchangeEnableTraderCurrencyStrategyTask {

	public static void execute(String currencyStrategyId, boolean isEnable, String debugInfo, String coin
			, final OnTaskFinishedListener<Void> listener, final Context context) {
		EntryList entries = new EntryList()
				.add("coin", coin)
				.add("enable", isEnable ? 1 : 0)
				.add("currencyStrategyId", currencyStrategyId);
		RequestBody body = SecurityUtils.makeSignedRequestBody(3302, entries, debugInfo);
		Call<ResultDao> call = BtckanClient.getInstance().getApi().exchangeEnableTraderCurrencyStrategy(coin, body);
		BtckanClient.enqueue(call, listener, context, null);
	}
}
