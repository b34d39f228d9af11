/*
 * Requests an email verification code for a given purpose and reports every request to analytics.
 * The two short overloads call the full execute with empty strings for country, number and the
 * access codes, and with an empty captcha unless one is supplied. The full method builds a JSON
 * map, wraps it in a request body and enqueues it. executeForTransfer sends only the device uuid
 * and the code type to a separate endpoint.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.CaptchaBean;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 获取邮箱验证码。
 */
public class GetEmailCodeTask {

    /**
     * Values passed as codeType and sent in the request as the code_type field.
     */
    public static final String REGISTER = "register";
    public static final String RESET = "reset_password";
    public static final String LOGIN_VERIFY = "login_verify";
    public static final String GOOGLE_AUTH = "google_auth";
    public static final String BIND = "bind_email";
    public static final String THIRD_PARTY_BIND = "third_party_bind";
    public static final String CANCEL_USER = "cancel_user";
    //绑定新邮箱
    public static final String BIND_NEW_EMAIL = "bind_new_email";
    //更换手机号或者邮箱旧号码的校验
    public static final String CHANGE_BIND_CHECK = "change_bind_check";
    //更换了非邮箱非手机验证方式
    public static final String THIRD_CHANGE_OTHER_VERIFY = "third_change_other_verify";

    public static final String SIGNTURE_VERIFY = "signture_verify";

    public static class EmailCodeDao extends ResultDao {
    }

    public static void execute(String email, String codeType, OnTaskFinishedListener listener, Context context) {
        // Empty strings fill the unused phone and third-party fields, and the empty captcha makes
        // the full method leave out the CAPTCHA key.
        execute(email, "", "", "", "", codeType, "", listener, context);
    }

    public static void execute(String email, String codeType, String captcha, OnTaskFinishedListener listener, Context context) {
        execute(email, "", "", "", "", codeType, captcha, listener, context);
    }

    public static void execute(String email, String countryCode, String number, String weixinCode, String googleAccessCode,
            String codeType, String captcha, OnTaskFinishedListener listener, Context context) {
        // A raw Map, so strings and a CaptchaBean can share one map that Gson serializes into a
        // single JSON object.
        Map map = new HashMap();
        map.put("uuid", Misc.getCordovaDeviceUuid());
        map.put("email", email);
        // The country code passes through apiFormatAreaCode even when it is the empty string from
        // the short overloads.
        map.put("country", FormatUtils.apiFormatAreaCode(countryCode));
        map.put("number", number);
        map.put("weixin_access_code", weixinCode);
        map.put("google_access_code", googleAccessCode);
        map.put("code_type", codeType);
        // captcha must be a JSON string. It is parsed into CaptchaBean and nested as an object
        // under CAPTCHA; malformed JSON makes Gson throw before any request is built.
        if (!Misc.isEmptyOrNull(captcha)) {
            CaptchaBean captchaBean = new Gson().fromJson(captcha, CaptchaBean.class);
            map.put("CAPTCHA", captchaBean);
        }
        //Access id
        map.put("access_id", Config.getInstance().getUserId());

        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getEmailCode(body), listener, context, new DaoConverter<EmailCodeDao, EmailCodeDao>() {
            @Override
            public EmailCodeDao convert(EmailCodeDao dao) throws Exception {
                return dao;
            }
        });

        // Sent on every call once the request has been handed to enqueue, independent of what the
        // listener later receives.
        BKSensorsManager.sendEvent("VerificationClick", BKSensorsManager.getMarkerString("verification_type", "email"));
    }

    /**
     * Sends no email and no access_id, only the device uuid and code type, on the transfer
     * endpoint.
     */
    public static void executeForTransfer(String codeType, OnTaskFinishedListener listener, Context context) {
        Map map = new HashMap();
        map.put("uuid", Misc.getCordovaDeviceUuid());
        map.put("code_type", codeType);

        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getEmailCodeForTransfer(body), listener, context, new DaoConverter<EmailCodeDao, EmailCodeDao>() {
            @Override
            public EmailCodeDao convert(EmailCodeDao dao) throws Exception {
                return dao;
            }
        });

        BKSensorsManager.sendEvent("VerificationClick", BKSensorsManager.getMarkerString("verification_type", "email"));
    }
}
