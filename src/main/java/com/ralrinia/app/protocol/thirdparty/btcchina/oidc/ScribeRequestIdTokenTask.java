package com.ralrinia.app.protocol.thirdparty.btcchina.oidc;

import android.util.Base64;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.github.scribejava.core.model.Token;
import com.github.scribejava.core.model.Verifier;
import com.github.scribejava.core.oauth.OAuthService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Exchanges the authorization code (params[0]) for the tokens and binds the BTCChina market ("0")
 * with what the ID token carries: the trade keys ptk_access and ptk_secret, and the account name.
 * The result is true when the account was bound, false on any failure.
 */
public class ScribeRequestIdTokenTask extends SimpleAsyncTask<String, Void, Boolean> {

    private static final String MARKET_ID = "0";

    private final OAuthService mService;

    public ScribeRequestIdTokenTask(OAuthService service) {
        this.mService = service;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            Token token = mService.getAccessToken(Token.empty(), new Verifier(params[0]));
            String idToken = new JSONObject(token.getRawResponse()).getString("id_token");
            JSONObject claims = decodeClaims(idToken);
            Map<String, String> data = new HashMap<>();
            data.put("ptk_access", claims.getString("ptk_access"));
            data.put("ptk_secret", claims.getString("ptk_secret"));
            Config.getInstance().saveTradeMarketBoundAccount(MARKET_ID, claims.optString("name", claims.optString("sub")), data);
            return true;
        } catch (Exception e) {
            if (BtckanApplication.isDebug()) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * The claims are the middle, base64url-encoded part of the ID token (a JWT).
     */
    private static JSONObject decodeClaims(String idToken) throws Exception {
        String[] parts = idToken.split("\\.");
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new JSONObject(new String(payload, "UTF-8"));
    }
}
