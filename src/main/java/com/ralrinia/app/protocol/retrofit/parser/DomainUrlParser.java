/*
 * Rewrites a request URL so it goes to another base URL. Scheme, host and port come from
 * domainUrl, and the path becomes domainUrl's path segments followed by the request's own. The
 * joined path is cached in an LRU cache keyed by both paths, so a repeated pair skips rebuilding.
 * init must run before parseUrl, because the cache is only created there.
 */
package com.ralrinia.app.protocol.retrofit.parser;

import com.ralrinia.app.protocol.retrofit.RetrofitUrlManager;
import com.ralrinia.app.protocol.retrofit.cache.Cache;
import com.ralrinia.app.protocol.retrofit.cache.LruCache;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class DomainUrlParser implements UrlParser {
    /**
     * Maps the two encoded paths, concatenated, to the joined encoded path.
     */
    private Cache<String, String> mCache;

    @Override
    public void init(RetrofitUrlManager manager) {
        mCache = new LruCache<>(100);
    }

    /**
     * 用 domainUrl 的 scheme、host、port 替换 url 的，并把 domainUrl 的路径加在 url 原有路径之前，
     * 拼好的路径会被缓存
     *
     * @param domainUrl 要切换到的地址
     * @param url       原请求地址
     * @return 替换后的新地址
     */
    @Override
    public HttpUrl parseUrl(HttpUrl domainUrl, HttpUrl url) {
        if (domainUrl == null) {
            return url;
        }
        HttpUrl.Builder builder = url.newBuilder();

        //缓存中没有路径时重新拼接整个路径
        if (Misc.isEmptyOrNull(mCache.get(getKey(domainUrl, url)))) {
            // Index 0 is removed each time because every removal shifts the rest left. pathSize is
            // read from the unchanged url.
            for (int i = 0; i < url.pathSize(); i++) {
                builder.removePathSegment(0);
            }

            // Domain segments come first, so a domain path /api with a request path /v1/user gives
            // /api/v1/user.
            List<String> pathSegments = new ArrayList<>();
            pathSegments.addAll(domainUrl.encodedPathSegments());
            pathSegments.addAll(url.encodedPathSegments());

            for (String pathSegment : pathSegments) {
                builder.addEncodedPathSegment(pathSegment);
            }
        } else {
            //使用缓存中的路径
            builder.encodedPath(mCache.get(getKey(domainUrl, url)));
        }

        HttpUrl result = builder
                .scheme(domainUrl.scheme())
                .host(domainUrl.host())
                .port(domainUrl.port())
                .build();

        // Only a freshly built path is stored, so an existing entry for the key is never replaced.
        if (Misc.isEmptyOrNull(mCache.get(getKey(domainUrl, url)))) {
            mCache.put(getKey(domainUrl, url), result.encodedPath());
        }

        return result;
    }

    private String getKey(HttpUrl domainUrl, HttpUrl url) {
        return domainUrl.encodedPath() + url.encodedPath();
    }
}
