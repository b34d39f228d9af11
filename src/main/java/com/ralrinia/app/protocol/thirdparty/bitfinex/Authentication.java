/*
 * Builds signed POST requests for a private HTTP API. The JSON overload writes the request path
 * and a fresh nonce into the body, then hands the serialized text to the string overload. That
 * overload Base64-encodes the body into the payload header, signs it with HMAC-SHA384 using the
 * secret key, and attaches the key, payload and signature headers plus the raw body. Every call
 * draws its nonce from one static NonceFactory.
 */
package com.ralrinia.app.protocol.thirdparty.bitfinex;

import android.util.Base64;

import com.ralrinia.app.util.NonceFactory;

import java.math.BigInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class Authentication {

    private static final String SIGNATURE_ALGORITHM = "HmacSHA384";
    private static NonceFactory nonceFactory = new NonceFactory();
    public static String getSignature(String data, String secretKeyString) {
        try {
            byte[] secretKey;
            secretKey = secretKeyString.getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(secretKey, SIGNATURE_ALGORITHM);
            Mac mac = Mac.getInstance(SIGNATURE_ALGORITHM);
            mac.init(signingKey);
            // The HMAC is computed over the Base64-encoded payload
            byte[] rawHmac = mac.doFinal(Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP).getBytes());
            // "%096x" on the positive BigInteger gives exactly 96 lowercase hex digits for the
            // 48-byte SHA-384 MAC and keeps leading zero bytes, so a MAC starting 0x0a prints as
            // "0a…" rather than "a…".
            return String.format("%096x", new BigInteger(1, rawHmac));

        } catch (Exception e) {
            // Any encoding or crypto failure yields an empty signature instead of an exception,
            // and the request is still built with that value.
            return "";
        }
    }

    public static String getAccessKey() {
        return "YOUR_BITFINEX_API_KEY";
    }

    public static String getSecretKey() {
        return "YOUR_BITFINEX_API_SECRET";
    }

    public static HttpPost makePrivateApiRequestPost(String endpoint, JSONObject data) {
        try {
            // The body records "/v1" plus endpoint, while the URL is HOST, which already ends in
            // "/v1", plus the same endpoint.
            data.put("request", "/v1"+endpoint);
            data.put("nonce", getNonce().toString());
        } catch (Exception e) {
        }
        return makePrivateApiRequestPost(endpoint, data.toString());
    }


    public static HttpPost makePrivateApiRequestPost(String endpoint, String data) {
        // getSignature Base64-encodes data itself before signing, so the signature covers exactly
        // the string sent in X-BFX-PAYLOAD.
        String signature = getSignature(data, getSecretKey());
        HttpPost post = new HttpPost(BitfinexTradeMarket.HOST+endpoint);
        try {
            post.setHeader("X-BFX-APIKEY", getAccessKey());
            post.setHeader("X-BFX-PAYLOAD", Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP));
            post.setHeader("X-BFX-SIGNATURE", signature);
            post.setEntity(new StringEntity(data, "UTF-8"));
        } catch (Exception e) {
        }
        return post;
    }


    public static Long getNonce() {
        return nonceFactory.createValue();
    }
}
