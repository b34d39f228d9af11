package com.ralrinia.app.protocol.ticker;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Loads the full ticker of a market: params[0] is the market id, params[1] (optional) the price
 * type to show. A custom host, such as the one a React Native page gives, replaces the configured
 * one. Each answer is kept in TickerCache.
 */
public class GetMarketTickerRichTask extends SimpleHttpTask<String, Void, Ticker> {
    private String mCustomHost = "";
    private String mMarketId;

    public void setCustomHost(String host) {
        mCustomHost = host == null ? "" : host;
    }

    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        mMarketId = params[0].trim();
        String priceType = params.length > 1 && params[1] != null ? params[1] : "";
        // Like the configured host, a custom host needs a trailing slash.
        String host = Misc.isEmptyOrNull(mCustomHost) ? Config.getInstance().getHost() : mCustomHost;
        return new HttpGet(host + "v2/quote/price/m_ticker?marketID=" + mMarketId + "&price_type=" + priceType);
    }

    @Override
    protected Ticker onParseResponse(String response, HttpUriRequest req) throws Exception {
        return new Ticker(response);
    }

    @Override
    protected void onPostParseResponse(String response, HttpUriRequest req) throws Exception {
        TickerCache.put(mMarketId, response);
    }
}
