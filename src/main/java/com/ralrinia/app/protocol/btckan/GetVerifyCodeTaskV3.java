package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.CaptchaBean;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Asks for a verification code for a signed-out flow (sign-in, password reset) by SMS or mail
 * (type "phone" or "email"); verify way 1 asks for a voice call. A CAPTCHA answer, as JSON, is
 * sent along when there is one. The answer carries a temporary token for the next step.
 */
public class GetVerifyCodeTaskV3 {

    public static void execute(int way, String type, String codeType, String email, String number, String captcha,
                               OnTaskFinishedListener<SmsCodeDao> listener, Context context) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uuid", Misc.getCordovaDeviceUuid());
        params.put("type", type);
        params.put("code_type", codeType);
        params.put("verify_way", way);
        if (!Misc.isEmptyOrNull(email)) {
            params.put("email", email);
        }
        if (!Misc.isEmptyOrNull(number)) {
            params.put("number", number);
        }
        if (!Misc.isEmptyOrNull(captcha)) {
            params.put("CAPTCHA", new Gson().fromJson(captcha, CaptchaBean.class));
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPhoneCodeV3(body), listener, context, new DaoConverter<SmsCodeDao, SmsCodeDao>() {
            @Override
            public SmsCodeDao convert(SmsCodeDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class SmsCodeDao extends ResultDao {
        private int verify_way;
        private String tmp_token;
        private String tmp_token_type;

        public int getVerifyWay() {
            return verify_way;
        }

        public String getTmp_token() {
            return tmp_token;
        }

        public String getTmp_token_type() {
            return tmp_token_type;
        }
    }
}
