package com.ralrinia.app.protocol.retrofit;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.retrofit.parser.DomainUrlParser;
import com.ralrinia.app.protocol.retrofit.parser.UrlParser;
import com.ralrinia.app.util.Misc;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Moves requests for the API onto the global domain while it runs. It is set running after a
 * connection failure and stopped again by the next completed response, so requests built on an
 * old host go to the host Config switched to.
 */
public class RetrofitUrlManager {
    private static final RetrofitUrlManager sInstance = new RetrofitUrlManager();

    private final UrlParser mUrlParser;
    private volatile boolean isRun;
    private volatile String mGlobalDomain;

    private final Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    private RetrofitUrlManager() {
        mUrlParser = new DomainUrlParser();
        mUrlParser.init(this);
    }

    public static RetrofitUrlManager getInstance() {
        return sInstance;
    }

    /**
     * Adds the rewriting interceptor to the builder and hands the builder back.
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(mInterceptor);
    }

    public boolean isRun() {
        return isRun;
    }

    public void setRun(boolean run) {
        isRun = run;
    }

    public void setGlobalDomain(String domain) {
        mGlobalDomain = domain;
    }

    /**
     * Only requests to one of the API hosts other than the domain itself are moved; others go out
     * unchanged.
     */
    private Request processRequest(Request request) throws InvalidUrlException {
        String domain = mGlobalDomain;
        if (!isRun || Misc.isEmptyOrNull(domain) || !isApiHost(request.url().host())) {
            return request;
        }
        HttpUrl domainUrl = HttpUrl.parse(domain);
        if (domainUrl == null) {
            throw new InvalidUrlException(domain);
        }
        if (domainUrl.host().equals(request.url().host())) {
            return request;
        }
        return request.newBuilder().url(mUrlParser.parseUrl(domainUrl, request.url())).build();
    }

    private boolean isApiHost(String host) {
        HttpUrl current = HttpUrl.parse(Config.getInstance().getHost());
        if (current != null && current.host().equals(host)) {
            return true;
        }
        for (String apiUrl : Config.getInstance().getDoMainsList()) {
            HttpUrl url = HttpUrl.parse(apiUrl);
            if (url != null && url.host().equals(host)) {
                return true;
            }
        }
        return false;
    }
}
