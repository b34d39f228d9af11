package com.ralrinia.app.protocol.thirdparty.btcchina.oidc;

import com.github.scribejava.core.builder.api.DefaultApi20;
import com.github.scribejava.core.extractors.AccessTokenExtractor;
import com.github.scribejava.core.extractors.JsonTokenExtractor;
import com.github.scribejava.core.model.OAuthConfig;
import com.github.scribejava.core.model.Verb;
import com.github.scribejava.core.utils.OAuthEncoder;

/**
 * The exchange's OpenID Connect endpoints for OAuth 2.0: the user authorizes the "ptk_access" and
 * "ptk_secret" scopes, and the code is exchanged for tokens whose ID token carries the trade keys.
 */
public class BtccApi extends DefaultApi20 {
    public static final String HOST = "https://oidc.btcchina.com";

    @Override
    public String getAccessTokenEndpoint() {
        return HOST + "/oauth/token";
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
        return HOST + "/oauth/authorize?response_type=code&client_id=" + OAuthEncoder.encode(config.getApiKey())
                + "&redirect_uri=" + OAuthEncoder.encode(config.getCallback())
                + "&scope=" + OAuthEncoder.encode("openid ptk_access ptk_secret");
    }
}
