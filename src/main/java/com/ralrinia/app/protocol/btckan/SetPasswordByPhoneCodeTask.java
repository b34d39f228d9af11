/*
 * Resets the login password using a phone code and, optionally, GA and e-mail codes. execute
 * gathers the parameters in a TreeMap and signs them with HMAC-SHA256. It then adds the encrypted
 * password as EHUP and the RSA-encrypted access token, and posts the whole map as JSON to
 * resetPasswordByPhoneCode. The order of the puts matters because the signature is taken over the
 * map as it stands at that point.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.util.Base64;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RSAUtils;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SetPasswordByPhoneCodeTask {

    public SetPasswordByPhoneCodeTask() {
    }

    /**
     * Passes null for the GA and e-mail codes, so neither gacode nor email_code appears in the
     * request.
     */
    public static void execute(String phoneCode, String password, OnTaskFinishedListener listener, Context context) {
        execute(phoneCode, null, null, password, listener, context);
    }

    /** The GA and e-mail codes are sent, in the same signed form as the code, only when given. */
    public static void execute(String phoneCode, String gaCode, String emailCode, String password, OnTaskFinishedListener listener, Context context) {
        // A TreeMap keeps the keys sorted, so both the content passed to sortSignContent and the
        // final JSON list keys alphabetically.
        Map<String, String> params = new TreeMap<>();
        // Integer division turns milliseconds into whole seconds, for example 12345678 ms gives
        // "12345".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("device_id", Misc.getCordovaDeviceUuid());
        params.put("access_id", Config.getInstance().getUserId());
        // The phone code is always put, unlike the optional codes below, which are skipped when
        // empty or null.
        params.put("code", Misc.makeCodeSign(phoneCode));
        if (!Misc.isEmptyOrNull(gaCode)) params.put("gacode", Misc.makeCodeSign(gaCode));
        if (!Misc.isEmptyOrNull(emailCode)) params.put("email_code", Misc.makeCodeSign(emailCode));

        Gson gson = new Gson();

        // The signature covers only time, device_id, access_id and the codes, because signature, EHUP
        // and access_token are added after it; moving those puts above this line changes the
        // signature.
        String signature = Misc.getSignature("HmacSHA256", Misc.sortSignContent(params), "YOUR_HMAC_SECRET");
        params.put("signature", signature);
        // The same md5, hash and encrypt layering used for a new login password, placed as EHUP
        // after signing.
        String str = SecurityUtils.hash(Misc.md5(password));
        str = SecurityUtils.encrypt(str.getBytes(), "", SecurityUtils.getServerSignPublicKey());
        params.put("EHUP", str);

        String token = "";
        // If the token encryption throws, token stays empty and an empty access_token is still
        // sent.
        try {
            token = new String(Base64.encode(RSAUtils.encryptByPublicKey(Config.getInstance().getUserAccessToken().getBytes(), Config.getInstance().getSwitchPublicKey()), Base64.NO_WRAP));
        } catch (Exception e) {
        }
        // Strips any spaces and newlines so the token is one unbroken string.
        token = token.replace(" ", "").replace("\n", "");
        params.put("access_token", token);


        // The JSON carries the signed keys plus signature, EHUP and access_token, all in the
        // TreeMap's alphabetical order.
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The listener is a raw type here, and the identity converter hands it the ResultDao
        // unchanged.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().resetPasswordByPhoneCode(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });

    }
}
