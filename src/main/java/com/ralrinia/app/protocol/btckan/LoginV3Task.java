/*
 * Builds and sends the account login request for several kinds of credential: an email, phone or
 * passkey identity with a password, an SMS code, a Google id_token, a Google sign-up, and binding
 * a Google login to an existing account. Each public method fills a RequestDataBuilder with the
 * auth identity, optional verification data taken from a LoginTFADao, a biz_type and the device
 * id. The builder then turns this into an encrypted, signed string, keyed either by a password or
 * by a hupToken. Every variant posts that string to the same loginV3 endpoint through
 * BtckanClient.enqueue, and the AccountV4Dao reply reaches the caller's listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.common.model.AttestationVerifyModel;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stateless: every method is static and builds a fresh RequestDataBuilder per call, so concurrent
 * logins share nothing here.
 */
public class LoginV3Task {

    /**
     * These loginType codes pick which builder setter in execute receives value; any other number
     * sets no auth identity, yet the request is still built and sent.
     */
    public static final int AUTH_EMAIL = 1;
    public static final int AUTH_PHONE = 2;
    public static final int AUTH_PASSKEY = 3;

    /**
     * Used only as the login type handed to setAuthAccessByGoogleBound in executeGoogleSign;
     * execute does not branch on it.
     */
    public static final int AUTH_SMS = 6;

    /**
     * value is read as an email, phone or passkey id according to loginType, and pwd is what
     * buildWithEncryptSign encrypts and signs with. A null tfaDao is replaced by an empty one, so
     * the later field reads cannot throw.
     */
    public static void execute(int loginType, String value, String pwd, LoginTFADao tfaDao, OnTaskFinishedListener<AccountV4Dao> callback, Context context) {
        // 检查 LoginTFADao，如果 LoginTFADao 为空，则创建 LoginTFADao 对象
        if (tfaDao == null) {
            tfaDao = new LoginTFADao();
        }

        // 1. 用户验证数据的构建
        RequestDataBuilder builder = new RequestDataBuilder();
        if (loginType == AUTH_EMAIL) {
            builder.setAuthByEmail(value);
        } else if (loginType == AUTH_PHONE) {
            builder.setAuthByPhone(value);
        } else if (loginType == AUTH_PASSKEY) {
            builder.setAuthByPasskey(value);
        }
        VerifyDao verifyDao = null;
        // A VerifyDao is created here only when an SMS, GA, email or passkey value is present, and
        // its first argument is always 0. For example, with only loginVerifyEmailcode set to
        // "123456", hasVerifyParams is true and this yields VerifyDao(0, null, null, "123456").
        if (tfaDao.hasVerifyParams()) {
            verifyDao = new VerifyDao(0, tfaDao.loginVerifySms, tfaDao.loginVerifyGaCode, tfaDao.loginVerifyEmailcode);
            // Passkey 验证
            if (!Misc.isEmptyOrNull(tfaDao.loginVefiryPasskey)) {
                // The passkey field holds the attestation as a JSON string; Gson parses it into
                // AttestationVerifyModel, which is nested as webauthn.attestationResponse.
                // Malformed JSON makes fromJson throw before any request is sent.
                AttestationVerifyModel attestationVerifyModel = new Gson().fromJson(tfaDao.loginVefiryPasskey, AttestationVerifyModel.class);
                final Map<String, Object> webauthn = new HashMap<>();
                webauthn.put("attestationResponse", attestationVerifyModel);
                verifyDao.webauthn = webauthn;
            }
        }
        // 行为验证码
        if (!Misc.isEmptyOrNull(tfaDao.loginVerifyOttcode)) {
            // hasVerifyParams ignores the ott code, so it can create a VerifyDao on its own: with
            // only loginVerifyOttcode set, an empty VerifyDao carries just ott.
            if (verifyDao == null) {
                verifyDao = new VerifyDao();
            }
            verifyDao.ott = tfaDao.loginVerifyOttcode;
        }
        // With no codes at all, no verify section is attached to the request.
        if (verifyDao != null) {
            builder.setAuthVerifyDao(verifyDao);
        }

        // 用户业务标识
        if (!Misc.isEmptyOrNull(tfaDao.bizType)) {
            // Here biz_type is added only when non-empty, whereas executeSms and
            // executeGoogleBound append it even when null or empty.
            builder.appendAuthAccessElement("biz_type", tfaDao.bizType);
        }

        // 当前设备唯一标识
        builder.appendAuthAccessElement("device_id", Misc.getCordovaDeviceUuid());

        // 2. 用户登录数据加密
        String postDataStr = builder.buildWithEncryptSign(pwd);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postDataStr);

        // 3. 请求服务，登录
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().loginV3(body), callback, context, new DaoConverter<AccountV4Dao, AccountV4Dao>() {
            @Override
            public AccountV4Dao convert(AccountV4Dao obj) throws Exception {
                // Identity conversion: the AccountV4Dao parsed from the response is handed to
                // callback as it is.
                return obj;
            }
        });
    }

    /**
     * Logs in by mobile number and SMS code with no password; buildWithEncryptSignByHupToken
     * encrypts and signs the body with hupToken instead. A null tfaDao is replaced by an empty
     * one.
     */
    public static void executeSms(String mobile, String code, String hupToken, LoginTFADao tfaDao, OnTaskFinishedListener<AccountV4Dao> callback, Context context) {
        // 检查 LoginTFADao，如果 LoginTFADao 为空，则创建 LoginTFADao 对象
        if (tfaDao == null) {
            tfaDao = new LoginTFADao();
        }

        // 1. 用户验证数据的构建
        RequestDataBuilder builder = new RequestDataBuilder();
        // device_id and biz_type are appended before the verify data, and biz_type goes in even
        // when it is null or empty.
        builder.setAuthBySms(mobile)
                .appendAuthAccessElement("device_id", Misc.getCordovaDeviceUuid())
                .appendAuthAccessElement("biz_type", tfaDao.bizType);
        VerifyDao verifyDao = null;
        if (tfaDao.hasVerifyParams()) {
            verifyDao = new VerifyDao(0, tfaDao.loginVerifySms, tfaDao.loginVerifyGaCode, tfaDao.loginVerifyEmailcode);
            // Passkey 验证
            if (!Misc.isEmptyOrNull(tfaDao.loginVefiryPasskey)) {
                AttestationVerifyModel attestationVerifyModel = new Gson().fromJson(tfaDao.loginVefiryPasskey, AttestationVerifyModel.class);
                final Map<String, Object> webauthn = new HashMap<>();
                webauthn.put("attestationResponse", attestationVerifyModel);
                verifyDao.webauthn = webauthn;
            }
        }
        // 短信验证码签名
        if (!Misc.isEmptyOrNull(code)) {
            if (verifyDao == null) {
                verifyDao = new VerifyDao();
            }
            // The SMS code goes into verify.code only after Misc.makeCodeSign, not as typed; like
            // ott, a code alone is enough to create a VerifyDao.
            verifyDao.code = Misc.makeCodeSign(code);
        }
        // 行为验证码
        if (!Misc.isEmptyOrNull(tfaDao.loginVerifyOttcode)) {
            if (verifyDao == null) {
                verifyDao = new VerifyDao();
            }
            verifyDao.ott = tfaDao.loginVerifyOttcode;
        }
        if (verifyDao != null) {
            builder.setAuthVerifyDao(verifyDao);
        }

        // 2. 用户登录数据加密
        String postDataStr = builder.buildWithEncryptSignByHupToken(hupToken);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postDataStr);

        // 3. 请求服务，登录
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().loginV3(body), callback, context, new DaoConverter<AccountV4Dao, AccountV4Dao>() {
            @Override
            public AccountV4Dao convert(AccountV4Dao obj) throws Exception {
                return obj;
            }
        });
    }

    /**
     * Login with a Google id_token and client_id. The password argument goes into
     * setAuthAccessByGoogle and signs the body.
     */
    public static void executeGoogle(String idToken, String password, String clientId, LoginTFADao tfaDao, OnTaskFinishedListener<AccountV4Dao> callback, Context context) {
        // 检查 LoginTFADao，如果 LoginTFADao 为空，则创建 LoginTFADao 对象
        if (tfaDao == null) {
            tfaDao = new LoginTFADao();
        }

        // 1. 用户验证数据的构建
        RequestDataBuilder builder = new RequestDataBuilder();
        // The same password reaches setAuthAccessByGoogle here and buildWithEncryptSign below.
        // id_token, client_id, device_id and the fixed provider "google" all go into the same auth
        // access section.
        builder.setAuthAccessByGoogle(password)
                .appendAuthAccessElement("id_token", idToken)
                .appendAuthAccessElement("client_id", clientId)
                .appendAuthAccessElement("device_id", Misc.getCordovaDeviceUuid())
                .appendAuthAccessElement("provider", "google");
        VerifyDao verifyDao = null;
        if (tfaDao.hasVerifyParams()) {
            verifyDao = new VerifyDao(0, tfaDao.loginVerifySms, tfaDao.loginVerifyGaCode, tfaDao.loginVerifyEmailcode);
            // Passkey 验证
            if (!Misc.isEmptyOrNull(tfaDao.loginVefiryPasskey)) {
                AttestationVerifyModel attestationVerifyModel = new Gson().fromJson(tfaDao.loginVefiryPasskey, AttestationVerifyModel.class);
                final Map<String, Object> webauthn = new HashMap<>();
                webauthn.put("attestationResponse", attestationVerifyModel);
                verifyDao.webauthn = webauthn;
            }
        }
        // 行为验证码
        if (!Misc.isEmptyOrNull(tfaDao.loginVerifyOttcode)) {
            if (verifyDao == null) {
                verifyDao = new VerifyDao();
            }
            verifyDao.ott = tfaDao.loginVerifyOttcode;
        }
        if (verifyDao != null) {
            builder.setAuthVerifyDao(verifyDao);
        }

        // 用户业务标识
        if (!Misc.isEmptyOrNull(tfaDao.bizType)) {
            builder.appendAuthAccessElement("biz_type", tfaDao.bizType);
        }

        // 当前设备唯一标识
        builder.appendAuthAccessElement("device_id", Misc.getCordovaDeviceUuid());

        // 2. 用户登录数据加密
        String postDataStr = builder.buildWithEncryptSign(password);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postDataStr);

        // 3. 请求服务，登录
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().loginV3(body), callback, context, new DaoConverter<AccountV4Dao, AccountV4Dao>() {
            @Override
            public AccountV4Dao convert(AccountV4Dao obj) throws Exception {
                return obj;
            }
        });
    }

    /**
     * Takes no LoginTFADao, so no verify section is ever attached, and the body is signed with
     * hupToken. password and inviter are optional and become data elements only when non-empty.
     */
    public static void executeGoogleSign(String idToken, String password, String hupToken, String bizType, String inviter, OnTaskFinishedListener<AccountV4Dao> callback, Context context) {
        // 1. 用户验证数据的构建
        RequestDataBuilder builder = new RequestDataBuilder();
        if (!Misc.isEmptyOrNull(password)) {
            // The password is passed through Misc.md5, then SecurityUtils.hash, then encrypted
            // with the server sign public key, and the result is stored as data.password.
            builder.setDataElement("password", SecurityUtils.encrypt(SecurityUtils.hash(Misc.md5(password)).getBytes(), "", SecurityUtils.getServerSignPublicKey()));
        }
        if (!Misc.isEmptyOrNull(inviter)) {
            builder.setDataElement("inviter_hid", inviter);
        }
        // The auth type is AUTH_SMS with idToken as its value, and bizType is appended even when
        // null.
        builder.setAuthAccessByGoogleBound(AUTH_SMS, idToken)
                .appendAuthAccessElement("biz_type", bizType)
                .appendAuthAccessElement("device_id", Misc.getCordovaDeviceUuid());

        // 2. 用户登录数据加密
        String postDataStr = builder.buildWithEncryptSignByHupToken(hupToken);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postDataStr);

        // 3. 请求服务，登录
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().loginV3(body), callback, context, new DaoConverter<AccountV4Dao, AccountV4Dao>() {
            @Override
            public AccountV4Dao convert(AccountV4Dao obj) throws Exception {
                return obj;
            }
        });
    }

    /**
     * loginType and value identify the account being bound, tmpToken is appended to auth access,
     * and password signs the body through buildWithEncryptSign. Verification data is handled
     * exactly as in execute.
     */
    public static void executeGoogleBound(int loginType, String value, String password, String tmpToken, LoginTFADao tfaDao, OnTaskFinishedListener<AccountV4Dao> callback, Context context) {
        // 检查 LoginTFADao，如果 LoginTFADao 为空，则创建 LoginTFADao 对象
        if (tfaDao == null) {
            tfaDao = new LoginTFADao();
        }

        // 1. 用户验证数据的构建
        RequestDataBuilder builder = new RequestDataBuilder();
        VerifyDao verifyDao = null;
        if (tfaDao.hasVerifyParams()) {
            verifyDao = new VerifyDao(0, tfaDao.loginVerifySms, tfaDao.loginVerifyGaCode, tfaDao.loginVerifyEmailcode);
            // Passkey 验证
            if (!Misc.isEmptyOrNull(tfaDao.loginVefiryPasskey)) {
                AttestationVerifyModel attestationVerifyModel = new Gson().fromJson(tfaDao.loginVefiryPasskey, AttestationVerifyModel.class);
                final Map<String, Object> webauthn = new HashMap<>();
                webauthn.put("attestationResponse", attestationVerifyModel);
                verifyDao.webauthn = webauthn;
            }
        }
        // 行为验证码
        if (!Misc.isEmptyOrNull(tfaDao.loginVerifyOttcode)) {
            if (verifyDao == null) {
                verifyDao = new VerifyDao();
            }
            verifyDao.ott = tfaDao.loginVerifyOttcode;
        }
        if (verifyDao != null) {
            builder.setAuthVerifyDao(verifyDao);
        }
        // biz_type is appended here without an emptiness check, unlike in execute and
        // executeGoogle.
        builder.setAuthAccessByGoogleBound(loginType, value)
                .appendAuthAccessElement("biz_type", tfaDao.bizType)
                .appendAuthAccessElement("device_id", Misc.getCordovaDeviceUuid())
                .appendAuthAccessElement("tmp_token", tmpToken);

        // 2. 用户登录数据加密
        String postDataStr = builder.buildWithEncryptSign(password);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postDataStr);

        // 3. 请求服务，登录
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().loginV3(body), callback, context, new DaoConverter<AccountV4Dao, AccountV4Dao>() {
            @Override
            public AccountV4Dao convert(AccountV4Dao obj) throws Exception {
                return obj;
            }
        });
    }

    /**
     * Carries the verification inputs and biz_type read by the login methods. Every field may be
     * null, and a default instance stands in whenever a caller passes null.
     */
    public static class LoginTFADao {
        public String loginVerifySms;           // 短信验证码
        public String loginVerifyGaCode;        // 谷歌验证码
        public String loginVerifyEmailcode;     // 邮箱验证码
        public String bizType;
        public String loginVerifyOttcode;       // 行为验证码
        public String loginVefiryPasskey;       // Passkey 验证

        public LoginTFADao() {

        }

        /**
         * Argument order is SMS code, GA code, email code, bizType, ott code, then passkey JSON.
         */
        public LoginTFADao(String loginVerifySms, String loginVerifyGaCode, String loginVerifyEmailcode, String bizType, String loginVefiryOttcode, String loginVefiryPasskey) {
            this.loginVerifySms = loginVerifySms;
            this.loginVerifyGaCode = loginVerifyGaCode;
            this.loginVerifyEmailcode = loginVerifyEmailcode;
            this.bizType = bizType;
            this.loginVerifyOttcode = loginVefiryOttcode;
            this.loginVefiryPasskey = loginVefiryPasskey;
        }

        /**
         * True when any of the SMS, GA, email or passkey values is non-empty. The ott code and
         * bizType are left out, so a dao holding only an ott code returns false, and the login
         * methods add ott separately.
         */
        public boolean hasVerifyParams() {
            return !Misc.isEmptyOrNull(loginVerifySms)
                    || !Misc.isEmptyOrNull(loginVerifyGaCode)
                    || !Misc.isEmptyOrNull(loginVerifyEmailcode)
                    || !Misc.isEmptyOrNull(loginVefiryPasskey);
        }
    }

}
