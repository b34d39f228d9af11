/*
 * Turns an e-mail, phone or Google second check on or off, and is marked deprecated in favour of a
 * v3 interface. execute nests the given VerifyDao under auth.verify, adds the switch type, and
 * posts the JSON to setSecondVerifySwitch. The ResultDao is passed to the listener unchanged.
 * PostDao builds signed codes on its own and is not used by execute.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import androidx.annotation.StringDef;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 开启或者关闭二次校验
 */
@Deprecated(since = "使用v3接口")
public class SetSecondVerifySwitchTask {
    /**
     * Each constant pairs a channel with open or close and is sent verbatim as type.
     */
    public static final String EMAIL_OPEN   = "email_open";
    public static final String EMAIL_CLOSE  = "email_close";
    public static final String PHONE_OPEN   = "phone_open";
    public static final String PHONE_CLOSE  = "phone_close";
    public static final String GOOGLE_OPEN  = "google_open";
    public static final String GOOGLE_CLOSE = "google_close";

    /**
     * SOURCE retention makes this a lint-only check; it is public so callers outside the class can
     * annotate with it.
     */
    @StringDef({EMAIL_OPEN, EMAIL_CLOSE, PHONE_OPEN, PHONE_CLOSE, GOOGLE_OPEN, GOOGLE_CLOSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerifySwitchType {
    }


    public static void execute(VerifyDao verifyDao, String type, OnTaskFinishedListener<ResultDao> listener, Context context) {

        // The body has the shape {"auth":{"verify":{...}},"type":"email_open"}; HashMap leaves the
        // key order in the JSON unspecified.
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> auth = new HashMap<>();
        // Gson serialises the VerifyDao from its own fields, so its keys are defined by that
        // class.
        auth.put("verify", verifyDao);
        params.put("auth", auth);
        params.put("type", type);

        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setSecondVerifySwitch(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {

            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });

    }

    /**
     * Each code goes through makeCodeSign only when it is non-empty; an empty or null code becomes
     * null, which Gson's defaults leave out, so phone "123456" with empty email and google sends
     * only phone_code and type.
     */
    public static class PostDao {

        private String google_code;
        private String phone_code;
        private String email_code;
        private String type;

        public PostDao(String phone, String email, String google, String type) {
            this.google_code = Misc.isEmptyOrNull(google) ? null : Misc.makeCodeSign(google);
            this.phone_code = Misc.isEmptyOrNull(phone) ? null : Misc.makeCodeSign(phone);
            this.email_code = Misc.isEmptyOrNull(email) ? null : Misc.makeCodeSign(email);
            this.type = type;
        }

        /**
         * The setters store values verbatim, bypassing the makeCodeSign step the constructor
         * applies.
         */
        public void setPhoneCode(String phone_code) {
            this.phone_code = phone_code;
        }

        public void setEmailCode(String email_code) {
            this.email_code = email_code;
        }

        public void setGoogleCode(String google_code) {
            this.google_code = google_code;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
