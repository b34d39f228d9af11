/*
 * HTTP task that fetches a page of donors: onMakeRequest builds a GET to the tip list endpoint on
 * the configured host, and onParseResponse turns the response text into Donors.
 */
package com.ralrinia.app.protocol.tip;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class ListTask extends SimpleHttpTask<String, Void, Donors> {

	/**
	 * |参数：serviceType, serviceId, since, limit
	 * |返回： json结果
	 */
	@Override
	protected HttpUriRequest onMakeRequest(String... params) throws Exception {
		// Expects four params in this order: serviceType, serviceId, since, limit; fewer than four
		// throws ArrayIndexOutOfBoundsException before any request is built.
		String serviceType = params[0];
		String serviceId = params[1];
		String since = params[2];
		String limit = params[3];
		String uri = Config.getInstance().getHost() + String.format("v1/tip/m_list?serviceType=%s&serviceId=%s&since=%s&limit=%s", serviceType, serviceId,since,limit );
		HttpGet httpGet = new HttpGet(uri);
		return httpGet;
	}

	@Override
	protected Donors onParseResponse(String response, HttpUriRequest request) throws Exception {
		Donors result = new Donors(response);
		return result;
	}
}
