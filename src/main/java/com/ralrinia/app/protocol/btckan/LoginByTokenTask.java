/*
 * Logs in with a stored access token and id and delivers account data as AccountV4Dao. execute
 * gathers access_token, access_id and the device id in a TreeMap, signs them and adds the
 * signature. It then serializes the map with a default Gson into a JSON body and sends it with
 * loginByAccessToken through BtckanClient.enqueue with an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class LoginByTokenTask {

    public static void execute(String access_token,String access_id,
                               OnTaskFinishedListener onTaskFinishedListener, Context context) {
        // A TreeMap keeps keys in natural order, so entries are iterated as access_id,
        // access_token, device_id, and then signature once it is added. This gives a fixed order
        // for both signing and the JSON body.
        Map<String,String> map = new TreeMap<>();
        map.put("access_token",access_token);
        map.put("access_id",access_id);
        map.put("device_id",Misc.getCordovaDeviceUuid());
        String secret = "YOUR_HMAC_SECRET";

        // Sign the sorted parameters with HMAC-SHA256
        String sign = Misc.sortSignContent(map);
        sign = Misc.getSignature("HmacSHA256", sign, secret);
        // The signature is put into the map only after it is computed, so it is not part of the
        // signed content.
        map.put("signature", sign);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);


        Call<AccountV4Dao> call = BtckanClient.getInstance().getApi().loginByAccessToken(requestBody);

        BtckanClient.enqueue(call, onTaskFinishedListener,
                context, new DaoConverter<AccountV4Dao, AccountV4Dao>() {
                    @Override
                    public AccountV4Dao convert(AccountV4Dao daoClass) throws Exception {
                        return daoClass;
                    }
                });

    }

}
