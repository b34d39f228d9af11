/*
 * Fetches the contract configuration for a symbol, optionally narrowed to an exchange. The caller
 * chooses whether the request goes through the cache-aware enqueue path.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetContractConfigTask {
	/**
	 * Delegates with an empty string as the exchange.
	 */
	public static void execute(String symbol,
			OnTaskFinishedListener<ContractConfigDao> listener, Context context, boolean useCache) {
		execute(symbol, "", listener, context, useCache);
	}

	public static void execute(String symbol, String exchange,
			OnTaskFinishedListener<ContractConfigDao> listener, Context context, boolean useCache) {
		// Note the order: this method takes symbol then exchange, but the API method receives
		// exchange then symbol.
		Call<ContractConfigDao> call = BtckanClient.getInstance().getApi().getContractConfig(exchange, symbol);

		// useCache is passed to the enqueue overload that takes a flag. This class does no caching
		// of its own.
		BtckanClient.enqueue(call, listener, context,
				new DaoConverter<ContractConfigDao, ContractConfigDao>() {
					@Override
					public ContractConfigDao convert(ContractConfigDao response) throws Exception {
						return response;
					}
				}, useCache);
	}


}
