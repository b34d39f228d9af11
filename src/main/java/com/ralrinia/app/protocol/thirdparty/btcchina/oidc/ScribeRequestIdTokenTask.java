package com.ralrinia.app.protocol.thirdparty.btcchina.oidc;

import android.util.Base64;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.github.scribejava.core.model.Token;
import com.github.scribejava.core.model.Verifier;
import com.github.scribejava.core.oauth.OAuthService;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Exchanges the authorization code for tokens and binds the account under market id "0": the
 * ID token's claims "ptk_access" and "ptk_secret" are the trade keys, its "name" (or "sub") the
 * account name. Gives true when the keys were saved, false on any failure.
 */
public class ScribeRequestIdTokenTask extends SimpleAsyncTask<String, Void, Boolean> {
    private final OAuthService mService;

    public ScribeRequestIdTokenTask(OAuthService service) {
        mService = service;
    }

    @Override
    protected Boolean doInBackground(String... codes) {
        try {
            Token token = mService.getAccessToken(null, new Verifier(codes[0]));
            String idToken = new JSONObject(token.getRawResponse()).getString("id_token");
            // A JWT is header.payload.signature; the payload is URL-safe Base64 JSON.
            String payload = new String(Base64.decode(idToken.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
            JSONObject claims = new JSONObject(payload);
            Map<String, String> keys = new HashMap<>();
            keys.put("ptk_access", claims.getString("ptk_access"));
            keys.put("ptk_secret", claims.getString("ptk_secret"));
            Config.getInstance().saveTradeMarketBoundAccount("0", claims.optString("name", claims.optString("sub")), keys);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
