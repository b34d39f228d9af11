/*
 * Adds a string cache to the HTTP task. After each response that parses without error, the raw
 * body is saved under getCacheKey. getCachedData loads that body and parses it again with a null
 * request, returning null on a cache miss or a parse failure, so onParseResponse must accept a
 * null req.
 */
package com.ralrinia.app.util;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class SimpleCachedHttpTask<Params, Progress, Result> extends SimpleHttpTask<Params, Progress, Result> {

	@Override
	protected void onPostParseResponse(String response, HttpUriRequest req) throws Exception {
		saveToCache(getCacheKey(), response);
	}

	protected abstract String getCacheKey();
	protected abstract String loadFromCache(String key);
	protected abstract void saveToCache(String key, String data);

	public Result getCachedData() {
		String key = getCacheKey();
		String str = loadFromCache(key);

		if (str == null)
			return null;

		try {
			return onParseResponse(str, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
