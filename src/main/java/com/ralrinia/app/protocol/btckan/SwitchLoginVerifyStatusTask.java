/*
 * Turns second-step login verification by Google code or by phone on or off. The chosen type and,
 * when given, a signed code are posted as JSON through switchLoginVerifyStatus. The ResultDao goes
 * to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import androidx.annotation.StringDef;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class SwitchLoginVerifyStatusTask {

    public static final String GOOGLE_OPEN = "google_open";
    public static final String GOOGLE_CLOSE = "google_close";
    public static final String PHONE_OPEN = "phone_open";
    public static final String PHONE_CLOSE = "phone_close";

    @StringDef({GOOGLE_OPEN,
            GOOGLE_CLOSE,
            PHONE_OPEN,
            PHONE_CLOSE})
    public @interface VerifyType{};

    /** 设置是否开启二次登录验证
     * @param type  VerifyType
     */
    public static void execute(@VerifyType String type, String btcanCode, OnTaskFinishedListener<ResultDao> listener, Context context) {
        String phone_code = "";
        // A non-empty code is signed with Misc.makeCodeSign, while an empty or null code is passed
        // as is. An empty string sends "phone_code":"", and null drops the key under default Gson.
        if (!Misc.isEmptyOrNull(btcanCode)) {
            phone_code = Misc.makeCodeSign(btcanCode);
        }
        else
            phone_code = btcanCode;

        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("phone_code", phone_code);
        String requestBodyContent =new Gson().toJson(params);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), requestBodyContent);
        Call<ResultDao> api = BtckanClient.getInstance().getApi().switchLoginVerifyStatus(body);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao object) throws Exception {
                return object;
            }
        });
    }
}
