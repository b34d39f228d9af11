/*
 * Asks the server to send a verification code and passes the parsed reply to a listener. The code
 * can go to a phone number, an email address, or a WeChat or Google account. Every shorter
 * overload forwards to the ten-argument execute, which does the work in order: it collects the
 * fields into a sorted map, signs them with HmacSHA256, optionally attaches captcha data, posts
 * the JSON body through BtckanClient, and then records an analytics event. The string constants
 * are the values for code_type, the purpose the code is requested for.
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

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Requests a verification code via Post; the request carries the device uuid
 * and is signed with HmacSHA256
 */

public class GetPhoneCodeTask
{
    /**
     * Each constant below is passed as codeType and sent unchanged as the code_type field.
     */
    public static final String REGISTER = "register";
    public static final String SETPASSWORD="set_password";
    public static final String SIGNLOGIN = "sign_or_login";
    //code_type  =  "third_party_bind"
    public static final String THIRDBIND = "third_party_bind";
    //code_type = "transfer"
    public static final String TRANSFER  = "transfer";
    //google authentication check, code_type = google_auth
    public static final String GOOGLE_AUTH = "google_auth";
    public static final String CANCEL_USER = "cancel_user";
    //code_type = "login_verify"
    public static final String LOGIN_VERIFY = "login_verify";
    public static final String LOGIN_VERIFY_CLOSE = "login_verify_close";
    //第三方账户验证码
    public static final String THIRD_CHANGE_OTHER_VERIFY = "third_change_other_verify";
    public static final String TRANSFER_MESSAGE_VERIFY = "transfer_message_verify";
    public static final String SET_SECURITY_PASSWORD = "set_security_password";//设置交易密码

    /**
     * Phone shortcut: verify way 0 and an empty captcha string, so no CAPTCHA entry is added.
     */
    public static void execute(String areaCode, String number, String codeType, OnTaskFinishedListener<SmsCodeDao> l, Context context)
    {
        execute(0, areaCode, number, codeType, "", l, context);
    }
    
    /**
     * Passes null for the WeChat, Google and email values, so only the phone fields are added
     * beyond the fields every request carries.
     */
    public static void execute(int way, String areaCode, String number, String codeType, OnTaskFinishedListener<SmsCodeDao> l, Context context)
    {
        execute(way, null, null,null,areaCode, number, codeType,"",l ,context);
    }
    /**
     * captchaBean is a JSON string, not an object; it is parsed only when it is non-empty.
     */
    public static void execute(int way, String areaCode, String number, String codeType,String captchaBean ,OnTaskFinishedListener<SmsCodeDao> l, Context context)
    {
        execute(way, null, null,null,areaCode, number, codeType,captchaBean ,l ,context);
    }

    /**
     * Email-only request: country and number stay out of the body and the verify way is 0.
     */
    public static void executeEmail(String email, String codeType, OnTaskFinishedListener<SmsCodeDao> l, Context context){
        execute(0, null, null,email,null, null, codeType,"" ,l ,context);
    }
    /**
     * Sends weixin_access_code as the only account identifier; no phone or email fields are added.
     */
    public static void executeWxAccessCode(String weixin_access_code, String codeType, OnTaskFinishedListener<SmsCodeDao> l, Context context){
        execute(0, weixin_access_code, null,null, null, null, codeType,"" ,l ,context);
    }
    
    /**
     * Each optional field is added only when Misc.isEmptyOrNull is false, so a null or empty
     * argument leaves its key out of both the signed content and the body.
     */
    public static void execute(int way, String weixin_access_code,String google_access_code,String email, String areaCode, String number, String codeType,String captchaBean ,OnTaskFinishedListener<SmsCodeDao> l, Context context)
    {
        String uuid = Misc.getCordovaDeviceUuid();
        //area code is normalised to the format the API expects
        areaCode = FormatUtils.apiFormatAreaCode(areaCode);
        // Whole seconds, not milliseconds: for example, 12345678 ms becomes "12345".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The TreeMap keeps keys in ascending order, so the signed content has one fixed key order
        // whatever the insertion order.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("uuid", uuid);
        params.put("code_type", codeType);
        params.put("time", time);
        params.put("verify_way", String.valueOf(way));
        if(!Misc.isEmptyOrNull(email)){
            params.put("email",email);
        }
        if(!Misc.isEmptyOrNull(weixin_access_code)){
            params.put("weixin_access_code", weixin_access_code);
        }
        if(!Misc.isEmptyOrNull(google_access_code)){
            params.put("google_access_code",google_access_code);
        }
        if(!Misc.isEmptyOrNull(areaCode)){
            params.put("country", areaCode);
        }
        if(!Misc.isEmptyOrNull(number)){
            params.put("number", number);
        }
        // access_id is put in before signing, so the signature covers it.
        params.put("access_id",Config.getInstance().getUserId());
        // Spaces and newlines are removed from the sorted content, and the signature is computed
        // over this exact stripped string.
        String contentForSign = Misc.sortSignContent(params).replace("\n", "").replace(" ", "");
        //use default secret for signing
        String sig = Misc.getSignature("HmacSHA256", contentForSign, "YOUR_SIGNING_SECRET");
        // The signature is added only after it is computed, so it is never part of its own input.
        params.put("signature", sig);
        // A map with Object values lets a structured CaptchaBean sit beside the string fields and
        // keeps the body sorted. Because the captcha is added after signing, it is not covered by
        // the signature.
        TreeMap<String, Object> paramsWithCaptcha = new TreeMap<String, Object>();
        paramsWithCaptcha.putAll(params);
        //附加captcha验证数据
        if(!Misc.isEmptyOrNull(captchaBean)){
            // Gson throws if the string is not valid JSON for CaptchaBean, and the request is then
            // never sent.
            CaptchaBean captcha_data =  new Gson().fromJson(captchaBean, CaptchaBean.class);
            paramsWithCaptcha.put("CAPTCHA", captcha_data);
        }
        String json = new Gson().toJson(paramsWithCaptcha);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The converter returns the DAO unchanged, so the listener receives exactly the SmsCodeDao
        // parsed from the reply.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPhoneCode(body), l, context, new DaoConverter<SmsCodeDao, SmsCodeDao>() {
            @Override
            public SmsCodeDao convert(SmsCodeDao tDao) throws Exception {
                return tDao;
            }
        });

        // Sent right after enqueueing, before any reply arrives, and always with verification_type
        // "sms", even for email or WeChat requests.
        BKSensorsManager.sendEvent("VerificationClick", BKSensorsManager.getMarkerString("verification_type","sms"));
    }
    
    /**
     * Reply type: the ResultDao fields plus the verify_way value read from the reply.
     */
    public static class SmsCodeDao extends ResultDao
    {
        public int getVerifyWay()
        {
            return verify_way;
        }
        
        private int verify_way;
    }
}
