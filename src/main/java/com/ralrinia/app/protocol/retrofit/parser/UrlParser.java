/*
 * Contract for rewriting a request URL against a target domain URL, after init.
 */
package com.ralrinia.app.protocol.retrofit.parser;

import com.ralrinia.app.protocol.retrofit.RetrofitUrlManager;

import okhttp3.HttpUrl;

public interface UrlParser {
    void init(RetrofitUrlManager manager);

    HttpUrl parseUrl(HttpUrl domainUrl, HttpUrl url);
}
