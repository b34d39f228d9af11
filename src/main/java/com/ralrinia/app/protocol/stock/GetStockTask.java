/*
 * Fetches stock market data over HTTP by sending a GET to the configured host's stock ticker path
 * and parsing the response body into Stocks, whose constructor throws JSONException on malformed
 * data.
 */
package com.ralrinia.app.protocol.stock;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 证劵行情信息任务
 */
public class GetStockTask extends SimpleHttpTask<String, Void, Stocks>{
    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        // The params are ignored, and the path is appended straight after the Config host string
        // with no separator inserted between them.
        HttpGet get = new HttpGet(Config.getInstance().getHost() + "stock/ticker/api");
        return get;
    }

    @Override
    protected Stocks onParseResponse(String result, HttpUriRequest request) throws Exception{
        Stocks stockInfo = new Stocks(result);
        return stockInfo;
    }
}
