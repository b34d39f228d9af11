/*
 * Signs request data with HMAC-SHA1 and hex-encodes the MAC. It reads the access and secret keys
 * from the trade-market authentication data that Config stores under id "0".
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.ConvertUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Authentication {

    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
    private static final String ACCESS_KEY = "YOUR_BTCCHINA_ACCESS_KEY";
    private static final String SECRET_KEY = "YOUR_BTCCHINA_SECRET_KEY";
    public static String getSignature(String data, String key) throws Exception {
        // getBytes() without a charset uses the platform default encoding for both key and data.
        // Any crypto failure propagates to the caller as Exception.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);
        Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(data.getBytes());
        return ConvertUtils.bytesToHex(rawHmac);
    }

    public static String getAccessKey() {
        return (String)Config.getInstance().getTradeMarketBoundAuthenticationData("0").get("ptk_access");
    }

    public static String getSecretKey() {
        return (String)Config.getInstance().getTradeMarketBoundAuthenticationData("0").get("ptk_secret");
    }

}
