package com.ralrinia.app.protocol.thirdparty.bter;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Builds Bter API v1 requests. A private request is a form POST with a nonce; the access key goes
 * in the KEY header and the HMAC-SHA512 of the exact form body, as hex, in the SIGN header. The
 * keys are the ones bound for the Bter market through InputKeyBindActivity.
 */
public class Authentication {

    private static final String SIGNATURE_ALGORITHM = "HmacSHA512";

    /**
     * Any failure gives "", so the request is still sent, with an empty signature.
     */
    public static String getSignature(String data, String secretKey) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), SIGNATURE_ALGORITHM);
            Mac mac = Mac.getInstance(SIGNATURE_ALGORITHM);
            mac.init(keySpec);
            return ConvertUtils.bytesToHex(mac.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAccessKey() {
        return (String) Config.getInstance().getTradeMarketBoundAuthenticationData(BterTradeMarket.MARKET_ID).get("access_key");
    }

    public static String getSecretKey() {
        return (String) Config.getInstance().getTradeMarketBoundAuthenticationData(BterTradeMarket.MARKET_ID).get("secret_key");
    }

    /**
     * The nonce is the current time in milliseconds; the body is the query string of the sorted
     * parameters, and that same text is signed.
     */
    public static HttpPost makePrivateApiRequestPost(String path, Map<String, String> params) {
        Map<String, String> parameters = new HashMap<>(params);
        parameters.put("nonce", String.valueOf(System.currentTimeMillis()));
        String body = Misc.createQueryString(Misc.sortMapByKey(parameters));
        HttpPost post = new HttpPost(BterTradeMarket.HOST + path);
        post.setHeader("KEY", getAccessKey());
        post.setHeader("SIGN", getSignature(body, getSecretKey()));
        try {
            StringEntity entity = new StringEntity(body, "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded");
            post.setEntity(entity);
        } catch (Exception e) {
            // An encoding failure leaves the request without a body.
        }
        return post;
    }

    /**
     * Public requests (market data) carry no key or signature.
     */
    public static HttpGet makePublicApiRequestGet(String path) {
        return new HttpGet(BterTradeMarket.DATA_HOST + path);
    }
}
