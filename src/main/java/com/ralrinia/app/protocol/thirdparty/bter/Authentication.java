package com.ralrinia.app.protocol.thirdparty.bter;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * Signs private Bter requests: the form body (with a nonce) is signed with HMAC-SHA512 under the
 * secret key; the access key and the signature go in the KEY and SIGN headers. The keys are the
 * ones bound under the market's id.
 */
public class Authentication {

    private static final String SIGNATURE_ALGORITHM = "HmacSHA512";

    /** Returns "" on any failure, so the request is still sent, with an empty signature. */
    public static String getSignature(String data, String secretKey) {
        try {
            Mac mac = Mac.getInstance(SIGNATURE_ALGORITHM);
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), SIGNATURE_ALGORITHM));
            return ConvertUtils.bytesToHex(mac.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAccessKey() {
        return Config.getInstance().getTradeMarketBoundAuthenticationData(BterTradeMarket.ID).get("access_key");
    }

    public static String getSecretKey() {
        return Config.getInstance().getTradeMarketBoundAuthenticationData(BterTradeMarket.ID).get("secret_key");
    }

    public static HttpPost makePrivateApiRequestPost(String path, Map<String, String> params) {
        Map<String, String> parameters = new HashMap<>(params);
        parameters.put("nonce", String.valueOf(System.currentTimeMillis()));
        String body = Misc.createQueryString(Misc.sortMapByKey(parameters));
        HttpPost post = new HttpPost(BterTradeMarket.HOST + path);
        post.setHeader("KEY", String.valueOf(getAccessKey()));
        post.setHeader("SIGN", getSignature(body, String.valueOf(getSecretKey())));
        post.setEntity(new StringEntity(body, ContentType.APPLICATION_FORM_URLENCODED));
        return post;
    }
}
