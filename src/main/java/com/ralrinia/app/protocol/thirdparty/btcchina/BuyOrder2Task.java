/*
 * Places a buy order on the exchange's trade API and parses the reply into a Result. params are
 * coin name, order type, then price and amount for a limit order or just amount for a market
 * order.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpUriRequest;

public class BuyOrder2Task extends SimpleHttpTask<String, Void, Result> {

	/**
	 * Assume CurrencyType.BTC and CurrencyType.CNY
	 */
	@Override
	protected HttpUriRequest onMakeRequest(String... params) throws Exception {
		// The coin is parsed, but the pair sent is always BTCCNY whatever coin is passed.
		CoinType.fromString(params[0]);
		// Any type other than MARKET is treated as a limit order.
		boolean isLimitedBuyOrder = OrderType.fromString(params[1]).equals(OrderType.MARKET) ? false : true; 

		String jsonCall = "null";
		String call = "";
		if (isLimitedBuyOrder) {
			// Trailing zeros are trimmed before conversion, and "0" is passed as the converter's
			// second argument.
			String limitPrice = ConvertUtils.convertToApiDoubleString(Misc.trimZero(params[2]), "0");
			String limitAmount = ConvertUtils.convertToApiDoubleString(Misc.trimZero(params[3]), "0");
			jsonCall = limitPrice + "," + limitAmount + "," + "\"" + "BTCCNY" +  "\"";
			call = limitPrice + "," + limitAmount + "," + "BTCCNY";
		} else {
			// market buy
			String buyAmount = ConvertUtils.convertToApiDoubleString(Misc.trimZero(params[2]), "0");
			// For a market buy the price slot stays empty: jsonCall becomes null followed by the
			// amount and "BTCCNY", and call becomes a leading comma, the amount, then BTCCNY.
			jsonCall = jsonCall + "," + buyAmount + "," + "\"" + "BTCCNY" +  "\"";
			call = call + "," + buyAmount + "," + "BTCCNY";
		}
		// Both the plain comma list and the JSON-quoted list are handed to the shared POST builder
		// along with the method name.
		return Misc.makeBtcchinaHttpPost("https://api.btcchina.com/api_trade_v1.php", "buyOrder2", call, jsonCall);
	}

	@Override
	protected Result onParseResponse(String result, HttpUriRequest request)
			throws Exception {
		return new Result(result);
	}

}
