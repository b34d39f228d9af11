/*
 * Fetches the account's balances and profile from the trade API with the single argument "all" and
 * parses the reply into AccountInfo.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpUriRequest;

public class GetAccountInfoTask extends SimpleHttpTask<Void, Void, AccountInfo> {

	@Override
	protected HttpUriRequest onMakeRequest(Void... params) throws Exception {
		String call = "all";
		String jsonCall = "\"" + "all" + "\"";
		return Misc.makeBtcchinaHttpPost("https://api.btcchina.com/api_trade_v1.php", "getAccountInfo", call, jsonCall);
	}

	@Override
	protected AccountInfo onParseResponse(String result, HttpUriRequest request)
			throws Exception {
		return new AccountInfo(result);
	}

}
