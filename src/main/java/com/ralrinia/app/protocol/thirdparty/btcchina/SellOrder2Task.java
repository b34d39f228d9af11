/*
 * Places a sell order through the BTCChina sellOrder2 method and reads the reply as a plain
 * Result. params[1] chooses the market or limited form, and params[2] and params[3] supply the
 * numbers. Each argument list is built twice, as plain comma text and as JSON with the market
 * quoted.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpUriRequest;

public class SellOrder2Task extends SimpleHttpTask<String, Void, com.ralrinia.app.protocol.thirdparty.btcchina.Result> {

    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        // params[0] is read here and params[1] next, so a market order needs at least three
        // elements and a limited order four.
        CoinType.fromString(params[0]);
        String par = "";
        String jsonParams = "";
        if (OrderType.fromString(params[1]).equals(OrderType.MARKET)) {
            // The market form leaves the first slot empty (null in JSON) and sends only params[2].
            // With x as the trimZero form of params[2], par is ",x,BTCCNY" and jsonParams is
            // "null,x,"BTCCNY"".
            par = "," + Misc.trimZero(params[2]) + ",BTCCNY";
            jsonParams = "null" + "," + Misc.trimZero(params[2]) + ",\"BTCCNY\"";
        }
        else {
            // The limited form sends params[2] and then params[3], each passed through
            // Misc.trimZero.
            par = Misc.trimZero(params[2]) + "," + Misc.trimZero(params[3]) + ",BTCCNY";
            jsonParams = Misc.trimZero(params[2]) + "," + Misc.trimZero(params[3]) + ",\"BTCCNY\"";
        }
        return Misc.makeBtcchinaHttpPost("https://api.btcchina.com/api_trade_v1.php", "sellOrder2",
                par,
                jsonParams);
    }

    @Override
    protected com.ralrinia.app.protocol.thirdparty.btcchina.Result onParseResponse(String responseString, HttpUriRequest request)
            throws Exception {

        return new com.ralrinia.app.protocol.thirdparty.btcchina.Result(responseString);
    }
}
