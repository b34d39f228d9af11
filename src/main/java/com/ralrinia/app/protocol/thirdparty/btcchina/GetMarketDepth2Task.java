/*
 * Requests the market depth for BTCCNY from the trade API and parses it into MarketDepth.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpUriRequest;

public class GetMarketDepth2Task extends SimpleHttpTask<CoinType, Void, MarketDepth> {

	@Override
	protected HttpUriRequest onMakeRequest(CoinType... params)
			throws Exception {
		// The CoinType argument is ignored; both the plain and the JSON parameter lists are fixed,
		// with the market quoted only in the JSON form.
		String call = "10" + "," + "BTCCNY";
		String jsonCall = "10" + "," + "\"" + "BTCCNY" +  "\"";
		return Misc.makeBtcchinaHttpPost("https://api.btcchina.com/api_trade_v1.php", "getMarketDepth2", call, jsonCall);
	}

	@Override
	protected MarketDepth onParseResponse(String result, HttpUriRequest request)
			throws Exception {
		return new MarketDepth(result);
	}

}
