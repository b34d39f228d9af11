/*
 * Builds HTTP requests for the exchange host and signs the private ones. Both private builders
 * copy the caller's parameters and add access_key plus a tonce taken from the current time in
 * milliseconds. They then sort the keys and sign "METHOD|path|query" with HMAC-SHA256 using the
 * stored secret key. The GET builder puts the signed query in the URL, while the POST builder
 * sends the parameters as a UTF-8 form body; both append the signature last. Keys are read from
 * Config under YunbiTradeMarket.YUNBI_AUTHENTICATION_SAVE_ID, and public requests carry neither
 * keys nor a signature.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class Authentication {

    private final static String SIGNATURE_ALGORITHM = "HmacSHA256";

    /**
     * Key and message become bytes in the platform default charset, and the MAC is hex-encoded by
     * ConvertUtils.bytesToHex. Any exception returns an empty string instead of propagating, so
     * callers still build a request, just with an empty signature.
     */
    public static String getSignature(String message,String secretKey){
        try {
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(),SIGNATURE_ALGORITHM);
            Mac mac = Mac.getInstance(SIGNATURE_ALGORITHM);
            mac.init(keySpec);
            byte[] rawHMAC = mac.doFinal(message.getBytes());
            return ConvertUtils.bytesToHex(rawHMAC);
        }catch (Exception e){
            return "";
        }

    }

    /**
     * The stored map is read again on every call, and the value is cast to String. getSecretKey
     * below follows the same pattern with secret_key.
     */
    public static String getAccessKey(){
        Map dataMap = Config.getInstance().getTradeMarketBoundAuthenticationData(
                YunbiTradeMarket.YUNBI_AUTHENTICATION_SAVE_ID
        );
        return (String)dataMap.get("access_key");
    }

    public static String getSecretKey(){
        Map dataMap = Config.getInstance().getTradeMarketBoundAuthenticationData(
                YunbiTradeMarket.YUNBI_AUTHENTICATION_SAVE_ID
        );
        return (String)dataMap.get("secret_key");
    }

    public static HttpGet makePrivateApiRequestGet(String path,Map<String,String> params){
        Map parameters = new HashMap();
        // The caller's map is copied, so adding access_key and tonce never changes it. Because
        // tonce is the current time, each request must be built fresh to get a new one.
        parameters.putAll(params);
        parameters.put("access_key",getAccessKey());
        parameters.put("tonce",System.currentTimeMillis() + "");
        // Sorting by key makes the signed text independent of map order. The same query string is
        // both signed and placed in the URL, so params {market: x} give
        // access_key=…&market=x&tonce=… in both places.
        String query = Misc.createQueryString(Misc.sortMapByKey(parameters));
        String data = "GET|" + path + "|" + query;
        String signature = getSignature(data,getSecretKey());
        String url = YunbiTradeMarket.HOST + path + "?" + query + "&signature=" + signature;
        return new HttpGet(url);
    }

    public static HttpPost makePrivateApiRequestPost(String path,Map<String,String> params){
        Map parameters = new HashMap();
        parameters.putAll(params);
        parameters.put("access_key",getAccessKey());
        parameters.put("tonce",System.currentTimeMillis() + "");
        // The signed string uses the sorted query, while the form body below is built from the
        // unsorted map.
        String data = "POST|" + path + "|" + Misc.createQueryString(Misc.sortMapByKey(parameters));
        String signature = getSignature(data,getSecretKey());
        HttpPost httpPost = new HttpPost(YunbiTradeMarket.HOST + path);
        List<NameValuePair> list = new ArrayList<>();
        // Entries are added in HashMap iteration order. The signature pair is added after them, so
        // it never forms part of the signed data.
        Iterator it = parameters.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry) it.next();
            list.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString()));
        }
        list.add(new BasicNameValuePair("signature",signature));
        try {
            // If building the entity throws, the exception is ignored and the post is returned
            // without a body.
            httpPost.setEntity(new UrlEncodedFormEntity(list,"UTF-8"));
        }catch (Exception e){

        }
        return httpPost;
    }

    public static HttpGet makePublicApiRequestGet(String path,Map<String,String> params){
        String url = YunbiTradeMarket.HOST + path;
        // Null or empty params give the bare host and path. Otherwise the query follows the map's
        // own order, and it is neither sorted nor signed.
        if(params != null && params.size() > 0)
            url += "?" +Misc.createQueryString(params);
        return new HttpGet(url);
    }

}
