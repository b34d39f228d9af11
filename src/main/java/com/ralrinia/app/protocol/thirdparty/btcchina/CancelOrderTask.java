/*
 * Cancels one order by id on the exchange's trade API; params are coin name then order id, and the
 * market sent is always BTCCNY.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpUriRequest;

public class CancelOrderTask extends SimpleHttpTask<String, Void, Result> {

	@Override
	protected HttpUriRequest onMakeRequest(String... params) throws Exception {
		CoinType.fromString(params[0]);
		// The id is trimmed and sent unquoted, while the market name is quoted only in the JSON
		// form.
		String id = params[1].trim();
		String jsonCall = id + "," + "\"" + "BTCCNY" +  "\"";
		String call = id + "," + "BTCCNY";
		return Misc.makeBtcchinaHttpPost("https://api.btcchina.com/api_trade_v1.php", "cancelOrder", call, jsonCall);
	}

	@Override
	protected Result onParseResponse(String result, HttpUriRequest request)
			throws Exception {
		return new Result(result);
	}

}
