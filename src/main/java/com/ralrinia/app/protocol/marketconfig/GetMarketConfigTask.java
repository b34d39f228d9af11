/*
 * Fetches the markets config with an HTTP GET and parses the body into MarketConfigs; the path
 * ends with the lower-cased coin type, or with nothing when the coin type is null, as
 * MarketConfigCache passes.
 */
package com.ralrinia.app.protocol.marketconfig;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetMarketConfigTask extends SimpleHttpTask<CoinType, Void, MarketConfigs> {
    @Override
    protected HttpUriRequest onMakeRequest(CoinType... params) throws Exception {
        CoinType coinType = params[0];
        String param = coinType==null?"":coinType.toString().toLowerCase();
        HttpGet request = new HttpGet(Config.getInstance().getHost()+"price/m_get_markets_config/"+param);
        return request;
    }

    @Override
    protected MarketConfigs onParseResponse(String response, HttpUriRequest request) throws Exception {
        return new MarketConfigs(response);
    }
}
