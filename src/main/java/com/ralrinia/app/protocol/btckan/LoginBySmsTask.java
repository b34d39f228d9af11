/*
 * Signs up or logs in with an SMS code and delivers the account data as AccountV4Dao. execute
 * collects the area code, phone number, device id, each verification code passed through
 * Misc.makeCodeSign, the one-time token and an optional inviter into a HashMap. It serializes the
 * map with a default Gson into a JSON body and sends it with SignOrLoginBySmsCode through
 * BtckanClient.enqueue with an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/** 短信登录 */
@Deprecated
public class LoginBySmsTask {

    /**注册短信登录*/
    public static void execute(String countryName,String mobile,String password,String hid,
                               String sign, String ga, String email, String ott,
                               OnTaskFinishedListener<AccountV4Dao> onTaskFinishedListener,Context context){
        Map map = new HashMap();
        // The country name is converted by FormatUtils.apiFormatAreaCode first; the raw name
        // itself is never sent.
        map.put("country",FormatUtils.apiFormatAreaCode(countryName));
        map.put("number",mobile);
        map.put("device_id", Misc.getCordovaDeviceUuid());
        // The password argument is sent under the key code, not password, after passing through
        // Misc.makeCodeSign.
        map.put("code", Misc.makeCodeSign(password));
        map.put("phone_code", Misc.makeCodeSign(sign));
        map.put("ga_code", Misc.makeCodeSign(ga));
        map.put("email_code",Misc.makeCodeSign(email));
        map.put("ott", ott);
        // inviter_hid is added only when Misc.isEmptyOrNull(hid) returns false; otherwise the key
        // is absent from the JSON.
        if(!Misc.isEmptyOrNull(hid))
            map.put("inviter_hid", hid);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Call<AccountV4Dao> call = BtckanClient.getInstance().getApi().SignOrLoginBySmsCode(requestBody);
        BtckanClient.enqueue(call, onTaskFinishedListener,context,
                new DaoConverter<AccountV4Dao, AccountV4Dao>() {
                    @Override
                    public AccountV4Dao convert(AccountV4Dao daoClass) throws Exception {
                        return daoClass;
                    }
                });
    }

}
