/*
 * Fetches the account's orders from the BTCChina trade API and turns the JSON reply into an Orders
 * object. onMakeRequest builds the getOrders POST through Misc.makeBtcchinaHttpPost, and
 * onParseResponse hands the response body to the Orders constructor.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpUriRequest;

public class GetOrdersTask extends SimpleHttpTask<String, Void, Orders> {

    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        // params must hold at least one element because params[0] is read here.
        CoinType.fromString(params[0]);
        return Misc.makeBtcchinaHttpPost("https://api.btcchina.com/api_trade_v1.php", "getOrders",
                "1,BTCCNY,20,0,0,1",
                "true,\"BTCCNY\",20,0,0,true");
    }

    @Override
    protected Orders onParseResponse(String responseString, HttpUriRequest request) throws Exception {
        return new Orders(responseString);
    }
}
