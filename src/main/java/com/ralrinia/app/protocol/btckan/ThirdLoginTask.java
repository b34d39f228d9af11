/*
 * Sends a third-party login request. execute collects the device id, access code, login type,
 * binding flag, verification channel and contact details into a map, serializes it to JSON with
 * Gson and posts it through the wxThirdLogin API of the shared BtckanClient. The shorter overload
 * forwards with the three verification codes set to null, so none of the signed code fields are
 * added. The call is handed to BtckanClient.enqueue with a converter that returns the AccountV4Dao
 * unchanged to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class ThirdLoginTask {

    public static final int wxLogin = 1;
    public static final int googleLogin = 2;
    public static final String verifyWx = "wechat";
    public static final String verifyPhone = "phone";
    public static final String verifyEmail = "email";

    public static void execute(@VerifyType String verify, String gaCode, String smsCode, String emailCode, String accessCode, int type, int bound, String email, String country, String number, String code, String inviter_hid, String ehup,
                               OnTaskFinishedListener<AccountV4Dao> listener, Context context) {
        // Raw map holding mixed String and Integer values. Gson writes type and bound as JSON
        // numbers. By its default settings Gson drops entries whose value is null, so a null code
        // or inviter_hid produces no key at all.
        Map map = new HashMap();
        map.put("device_id", Misc.getCordovaDeviceUuid());
        map.put("type", type);
        map.put("access_code", accessCode);
        map.put("bound", bound);
        map.put("verify", verify);
        map.put("code", code);
        map.put("inviter_hid", inviter_hid);

        // verify must be non-null because equals is called on it. Only the exact string "phone"
        // sends country and number; "wechat", "email" or any other value sends email instead. For
        // example, verify "wechat" with email null yields no contact field.
        if (verify.equals(verifyPhone)) {
            map.put("country", country);
            map.put("number", number);
        } else {
            map.put("email", email);
        }

        // Each verification code is added only when non-empty, and then as the value returned by
        // Misc.makeCodeSign rather than the raw text; EHUP is added as given.
        if (!Misc.isEmptyOrNull(gaCode)) {
            map.put("ga_code", Misc.makeCodeSign(gaCode));
        }
        if (!Misc.isEmptyOrNull(smsCode)) {
            map.put("sms_code", Misc.makeCodeSign(smsCode));
        }
        if (!Misc.isEmptyOrNull(emailCode)) {
            map.put("email_code", Misc.makeCodeSign(emailCode));
        }
        if (!Misc.isEmptyOrNull(ehup)) {
            map.put("EHUP", ehup);
        }
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<AccountV4Dao> call = BtckanClient.getInstance().getApi().wxThirdLogin(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<AccountV4Dao, AccountV4Dao>() {
            @Override
            public AccountV4Dao convert(AccountV4Dao dao) throws Exception {
                return dao;
            }
        });

    }

    /**
     * Overload for callers without verification codes; it passes null for gaCode, smsCode and
     * emailCode.
     */
    public static void execute(@VerifyType String verify, String accessCode, int type, int bound, String email, String country, String number, String code, String inviter_hid, String ehup,
                               OnTaskFinishedListener<AccountV4Dao> listener, Context context) {
        execute(verify, null, null, null, accessCode, type, bound, email, country, number, code, inviter_hid, ehup, listener, context);
    }

    /**
     * Marker applied to the verify parameters; it declares no elements.
     */
    public @interface VerifyType {
    }
}
