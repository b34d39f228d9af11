/*
 * Requests account transactions from the BTCChina getTransactions method with the arguments all
 * and 100, then parses the reply into Transactions. The argument list is passed twice, as plain
 * text all,100 and in JSON form with the string quoted.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpUriRequest;

public class GetTransactionsTask extends SimpleHttpTask<String, Void, Transactions> {

    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        // params must hold at least one element because params[0] is read here.
        CoinType.fromString(params[0]);
        return Misc.makeBtcchinaHttpPost("https://api.btcchina.com/api_trade_v1.php", "getTransactions",
                    "all" + "," + 100,
                "\"all\"" + "," + 100);
    }

    @Override
    protected Transactions onParseResponse(String responseString, HttpUriRequest request) throws Exception {
        return new Transactions(responseString);
    }
}
