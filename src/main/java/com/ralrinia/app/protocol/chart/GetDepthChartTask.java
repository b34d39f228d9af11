/*
 * Builds a GET to the m_depth quote endpoint for the market id in params[0], trimmed of
 * surrounding whitespace and always on the configured host, then parses the raw response into
 * DepthChartData.
 */
package com.ralrinia.app.protocol.chart;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetDepthChartTask extends SimpleHttpTask<String, Void, DepthChartData> {

    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        String market_id = params[0];
        return new HttpGet(Config.getInstance().getHost() + "v2/quote/depth/m_depth?marketID=" + market_id.trim());
    }

    @Override
    protected DepthChartData onParseResponse(String response, HttpUriRequest httpUriRequest) throws Exception {
        return new DepthChartData(response);
    }
}
