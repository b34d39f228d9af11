package com.ralrinia.app.protocol.thirdparty.btcchina.oidc;

import com.github.scribejava.core.builder.api.DefaultApi20;
import com.github.scribejava.core.extractors.AccessTokenExtractor;
import com.github.scribejava.core.extractors.JsonTokenExtractor;
import com.github.scribejava.core.model.OAuthConfig;
import com.github.scribejava.core.model.Verb;
import com.github.scribejava.core.utils.OAuthEncoder;

/**
 * BTCChina's OpenID Connect provider for scribe: the user signs in and grants the trade keys
 * (scopes ptk_access and ptk_secret) on the authorize page; the code it hands back is exchanged at
 * the token endpoint, which answers JSON with the tokens.
 */
public class BtccApi extends DefaultApi20 {

    private static final String HOST = "https://oidc.btcchina.com";
    private static final String AUTHORIZE_URL = HOST + "/oidc/authorize?response_type=code&client_id=%s&redirect_uri=%s&scope=%s";
    private static final String SCOPE = "openid ptk_access ptk_secret";

    @Override
    public String getAccessTokenEndpoint() {
        return HOST + "/oidc/token?grant_type=authorization_code";
    }

    @Override
    public Verb getAccessTokenVerb() {
        return Verb.POST;
    }

    @Override
    public AccessTokenExtractor getAccessTokenExtractor() {
        return new JsonTokenExtractor();
    }

    @Override
    public String getAuthorizationUrl(OAuthConfig config) {
        return String.format(AUTHORIZE_URL, config.getApiKey(), OAuthEncoder.encode(config.getCallback()), OAuthEncoder.encode(SCOPE));
    }
}
