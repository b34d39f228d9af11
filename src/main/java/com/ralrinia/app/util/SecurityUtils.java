/*
 * Builds the signed and encrypted request bodies the app sends, checks the signature on server
 * replies, and detects rooted devices. The cryptographic helpers chain HMAC-SHA256, RSA with the
 * configured server public key, and AES keyed by an MD5 of a secret, then Base64 the result. The
 * secret is either the access token stored in Config or a "hup" derived from a password through
 * getHup. Each request builder reads the user id and password from the Config singleton and
 * creates a RequestDataBuilder, adding challenge-response auth, verification codes and payload
 * before finishing with buildWithEncryptSign or buildFingerSign. verifyIncomingMessage reverses
 * the outgoing layers and advances the last server tonce stored in Config.
 */
package com.ralrinia.app.util;

import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.common.Pay;
import com.ralrinia.app.protocol.common.Payment;
import com.ralrinia.app.protocol.common.PaymentAddressType;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.protocol.common.TransferFee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.Signature;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SecurityUtils
{

    /**
     * Used as the HMAC key in hash(). Changing it changes every value derived through hash and
     * getHup, including the fallback AES secret used when no access token is stored.
     */
    private static final String PASSWORD_SALT = "PASSWORD_SALT_PLACEHOLDER";
    private static final String CHARSET = "UTF-8";

    /**
     * Assigned once, when the class is initialized, so Config must already hold the key by then. A
     * key that changes in Config later is not seen by any method here.
     */
    private static final String SERVER_SIGN_PUBLIC_KEY = Config.getInstance().getSwitchPublicKey();

    /**
     * 用户密码hash
     *
     * @param password 用户密码
     * @return 用户密码hash值
     */
    public static String hash(String password)
    {
        // The password is the HMAC message and the salt is the key. The hex digest comes back, or
        // an empty string when hmac256 fails.
        return hmac256(password, PASSWORD_SALT);
    }

    /**
     * 使用公钥加密信息
     *
     * @param message   信息
     * @param keyString 加密密码
     * @return 加密后信息，异常为""
     */
    public static String encrypt(String message, String keyString, String publicKey)
    {
        // String.getBytes() with no argument uses the platform default charset, which is UTF-8 on
        // Android, so non-ASCII messages are encrypted as UTF-8 bytes.
        return encrypt(message.getBytes(), keyString, publicKey);
    }

    /**
     * 使用公钥加密信息
     *
     * @param message   信息
     * @param keyString 加密密码
     * @return 加密后信息，异常为""
     */
    public static String encrypt(byte[] message, String keyString, String publicKey)
    {
        try
        {
            // Picks the AES secret. A stored access token is used when one is present and
            // keyString is non-empty. Otherwise the hup derived from keyString replaces it.
            // keyString itself never reaches the cipher except through getHup.
            String accessToken = Config.getInstance().getUserAccessToken();
            if (Misc.isEmptyOrNull(accessToken))
            {
                accessToken = getHup(keyString);
            }
            else if (Misc.isEmptyOrNull(keyString))
            {
                accessToken = getHup(keyString);
            }
            byte[] byteMessage;
            // The layers are applied in a fixed order: RSA with the given public key first, then
            // AES over the RSA ciphertext, then Base64 with NO_WRAP so the result has no line
            // breaks. verifyIncomingMessage undoes them in reverse order, so the two must change
            // together.
            byteMessage = RSAUtils.encryptByPublicKey(message, publicKey);
            // After this reassignment, the AES key (md5 of the secret) and the second AES argument
            // (the first 16 characters of the secret) both come from the same secret. A secret
            // shorter than 16 characters throws in substring and ends in the empty-string result.
            keyString = accessToken;
            byteMessage = AESUtils.encrypt(Misc.md5(keyString), keyString.substring(0, 16).getBytes(),
                    byteMessage);
            return Base64.encodeToString(byteMessage,
                    Base64.NO_WRAP);
        } catch (Exception e)
        {
        }
        // Any exception is swallowed: RSA or AES failure, a null argument, or a short secret. The
        // caller gets "" instead of an exception and has to test for it.
        return "";
    }

    /**
     * 使用公钥加密信息
     *
     * @param message   信息
     * @param keyString 加密密码
     * @return 加密后信息，异常为""
     */
    public static String encryptByPassword(byte[] message, String keyString, String publicKey)
    {
        try
        {
            // Unlike encrypt, this ignores any stored access token and always uses the hup derived
            // from keyString for the AES layer.
            keyString = getHup(keyString);
            byte[] byteMessage = RSAUtils.encryptByPublicKey(message, publicKey);
            byteMessage = AESUtils.encrypt(Misc.md5(keyString), keyString.substring(0, 16).getBytes(),
                    byteMessage);
            return Base64.encodeToString(byteMessage,
                    Base64.NO_WRAP);
        } catch (Exception e)
        {
        }
        return "";
    }

    /**
     * 使用公钥加密信息
     *
     * @param message   信息
     * @param keyString 加密密码
     * @return 加密后信息，异常为""
     */
    public static String encryptBySmsCode(byte[] message, String keyString, String publicKey)
    {
        try
        {
            // keyString is used as given, with no derivation. It must be at least 16 characters
            // long, or substring throws and "" is returned.
            byte[] byteMessage = RSAUtils.encryptByPublicKey(message, publicKey);
            byteMessage = AESUtils.encrypt(Misc.md5(keyString), keyString.substring(0, 16).getBytes(),
                    byteMessage);
            return Base64.encodeToString(byteMessage,
                    Base64.NO_WRAP);
        } catch (Exception e)
        {
        }
        return "";
    }

    /**
     * 使用公钥加密信息的Hmac256签名
     *
     * @param message 信息
     * @param tonce   签名及加密密码
     * @return 加密后信息，异常为""
     */
    public static String encryptByHupToken(String message, String tonce)
    {
        try
        {
            // tonce serves as both the HMAC key and the AES secret. What gets RSA-encrypted is the
            // hex HMAC string, not the message itself, so the server side can only compare
            // digests.
            String publicKey = getServerSignPublicKey();
            byte[] byteMessage = hmac256(message, tonce).getBytes();
            byteMessage = RSAUtils.encryptByPublicKey(byteMessage, publicKey);
            // A tonce shorter than 16 characters makes substring throw, and the method returns "".
            byteMessage = AESUtils.encrypt(Misc.md5(tonce), tonce.substring(0, 16).getBytes(),
                    byteMessage);
            return Base64.encodeToString(byteMessage,
                    Base64.NO_WRAP);
        } catch (Exception e)
        {
        }
        return "";
    }

    /**
     * 使用Hmac256算法进行信息签名（同步调用）
     *
     * @param message   待签名信息
     * @param keyString 私钥
     * @return 签名信息
     */
    public static String sign(String message, String keyString)
    {
        // Returns the bare hex HMAC with no RSA or AES layer. hmac256 gives "" on failure, so an
        // empty result means signing failed.
        return hmac256(message, keyString);
    }

    /**
     * 为要发送的消息签名（同步调用）
     *
     * @param message 待签名信息
     * @return 签名信息
     */
    public static String signOutgoingMessage(String message, String keyString)
    {
        // The first candidate uses getHup(keyString) as the HMAC key. encrypt also falls back to
        // that same hup for AES when no token is stored, so in the logged-out case both layers
        // share one secret.
        String signedMessage = encrypt(hmac256(message,
                getHup(keyString)).getBytes(), keyString, getServerSignPublicKey());
        // A stored access token overrides the first result. With a token present and a non-empty
        // keyString, both the HMAC key here and the AES secret inside encrypt are the token.
        // verifyIncomingMessage makes the same token-or-hup choice.
        String hup = Config.getInstance().getUserAccessToken();
        if (Misc.isEmptyOrNull(hup))
            return signedMessage;
        return encrypt(hmac256(message, hup).getBytes(), keyString, getServerSignPublicKey());
    }

    public static String signOutgoingMessageWithPassword(String message, String keyString)
    {
        // Both the HMAC key and the AES secret are the hup from keyString, whatever token is
        // stored. The result is "" if any step fails.
        String signedMessage = encryptByPassword(hmac256(message,
                getHup(keyString)).getBytes(), keyString, getServerSignPublicKey());
        return signedMessage;
    }

    /**
     * 验证服务器回复的消息（同步调用）
     *
     * @param signedMessage 签名信息
     * @param message       回复信息
     * @param keyString     私钥
     * @return 验证成功为<value>true</value>，失败为<value>false</value>
     */
    public static boolean verifyIncomingMessage(String signedMessage,
                                                String message, String keyString) {
        // A null or empty body is rejected before any decoding, so an empty reply never reaches
        // the JSON parse below.
        if (Misc.isEmptyOrNull(message))
            return false;
        String publicKey = getServerSignPublicKey();
        try {
            // Reverses the outgoing chain: Base64 decode, AES decrypt with the token-or-hup
            // secret, then RSA decrypt with the server public key. The recovered text must equal
            // our own hex HMAC of the message.
            byte[] decodeByte = Base64.decode(signedMessage, Base64.NO_WRAP);
            // Prefers the stored access token and falls back to the hup of keyString, the same
            // choice signOutgoingMessage makes, so both sides derive the same secret.
            String hup = Config.getInstance().getUserAccessToken();
            if (Misc.isEmptyOrNull(hup))
                hup = getHup(keyString);

            byte[] decodeByte2 = AESUtils.decrypt(Misc.md5(hup), hup.substring(0, 16).getBytes(),
                    decodeByte);

            String signMessage3 = new String(RSAUtils.decryptByPublicKey(decodeByte2, publicKey));
            // Compares hex strings exactly. Any difference in the message bytes or in the secret
            // gives a mismatch and a false result.
            if (!signMessage3.equals(hmac256(message, hup)))
                return false;
            // The message must be a JSON object with a numeric "tonce" field. Non-JSON text or a
            // missing field throws, and the catch below turns that into false.
            long tonce = new JSONObject(message).getLong("tonce");
            // Example with lastTonce 1,000,000: a tonce of 995,000 differs by 5,000 and passes,
            // and the stored value stays 1,000,000 because of max. A tonce of 989,999 differs by
            // 10,001 and is rejected without saving. A tonce of 1,002,000 passes and becomes the
            // new stored value.
            long lastTonce = Config.getInstance().getLastServerTonce();
            // 拒绝比上次服务器时间戳早10秒以上的消息
            if (tonce > lastTonce || lastTonce - tonce <= 10000)
            {
                // The saved value only moves forward, so later replies are judged against the
                // newest tonce accepted so far. A tonce seen again within the window is accepted
                // again.
                Config.getInstance().saveLastServerTonce(Math.max(tonce, lastTonce));
                return true;
            }
            return false;
        } catch (Exception e) {
            // Every failure maps to false: bad Base64, a decryption error, a short secret or bad
            // JSON. Callers cannot tell these cases apart.
            return false;
        }
    }


    /**
     * A two-step derivation: Misc.md5 of the secret, then the salted HMAC from hash(). It is the
     * fallback secret whenever no access token is stored, and the fixed secret for the
     * password-based variants.
     */
    private static String getHup(String keyString)
    {
        return hash(Misc.md5(keyString));
    }


    /**
     * The key is the password's default-charset bytes. A null password throws at getBytes, and an
     * empty one makes SecretKeySpec throw IllegalArgumentException. Both are caught and leave hmac
     * as "".
     */
    public static String hmac256(String message, String password)
    {
        String hmac = "";
        try
        {
            SecretKeySpec signingKey = new SecretKeySpec(password.getBytes(),
                    "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(message.getBytes());
            // The raw 32-byte MAC is turned into a hex string by ConvertUtils, so callers compare
            // and encrypt text rather than bytes.
            hmac = ConvertUtils.bytesToHex(rawHmac);
        } catch (Exception ignored)
        {
        }
        return hmac;
    }

    /**
     * Milliseconds since the epoch, the same unit as the 10000 window in verifyIncomingMessage.
     */
    public static long getTonce()
    {
        return System.currentTimeMillis();
    }

    /**
     * Returns the value cached at class initialization, not a fresh read from Config.
     */
    public static String getServerSignPublicKey()
    {
        return SERVER_SIGN_PUBLIC_KEY;
    }

    /**
     * Checks a reply whose esign field holds the encrypted signature and whose signedData field
     * holds the JSON text. The stored user password is the keyString used for the hup fallback.
     */
    public static void checkServerSign(SignedDataDao dao) throws Exception
    {
        String password = Config.getInstance().getUserPassword();
        if (!SecurityUtils.verifyIncomingMessage(dao.esign, dao.signedData, password))
        {
            // A generic Exception, so the caller's handler must treat the whole reply as untrusted
            // and stop processing it.
            throw new Exception("server sign fail");
        }
    }

    public static boolean isVerifyDaoNotNull(VerifyDao verifyDao)
    {
        // True only for a non-null dao with at least one non-empty code, gacode or email_code, or
        // a non-null, non-empty webauthn. For example, all three strings empty plus an empty
        // webauthn gives false, and the builders then skip setAuthVerifyDao.
        return (verifyDao != null) &&
                ((!Misc.isEmptyOrNull(verifyDao.code))
                        || (!Misc.isEmptyOrNull(verifyDao.gacode))
                        || (!Misc.isEmptyOrNull(verifyDao.email_code)
                        || ((verifyDao.webauthn != null) && (!verifyDao.webauthn.isEmpty()))));
    }

    /**
     * 数据为EntryList的请求、request和mouth签名+身份验证+请求数据加密
     */
    @NonNull
    public static RequestBody makeSignedWithLiveRequestBody(int msgId, EntryList dataEntryList, String esHsp, String token, VerifyDao verifyDao)
    {
        // Credentials are read once at the start, so the password used for ESHSP and for the final
        // encrypt-sign is the same value. The order is user id and msgId, then challenge auth,
        // data entries, live token, verification codes, and finally the encrypting build.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId).setMsgId(msgId);
        // A null esHsp means no challenge-response block. Otherwise a fresh millisecond tonce is
        // set and passed into setAuthESHSP along with the password and server key.
        if (esHsp != null)
        {
            long tonce = getTonce();
            String publicKey = getServerSignPublicKey();
            requestDataBuilder.setAuthTonce(tonce).setAuthESHSP(esHsp,
                    tonce, password, publicKey);
        }
        // Entries go into the builder in the iteration order of the EntryList.
        for (Map.Entry<String, Object> entry : dataEntryList)
        {
            requestDataBuilder.setDataElement(entry.getKey(), entry.getValue());
        }
        if (!Misc.isEmptyOrNull(token))
        {
            // An empty or null token is skipped, so the live-auth block is only added when a token
            // was actually obtained.
            requestDataBuilder.setLiveAuthVerify(token);
        }
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        // buildWithEncryptSign must come last, because it works from everything set on the builder
        // before it.
        jsonRequest = requestDataBuilder.buildWithEncryptSign(password);
        // The EntryList-based builders send application/json, while the Transfer, session and
        // transfer-parameter builders send text/plain.
        return RequestBody.create(MediaType.parse("application/json"),
                jsonRequest);
    }

    /**
     * 数据为EntryList的请求、request和mouth签名+身份验证+请求数据加密
     */
    @NonNull
    public static RequestBody makeSignedRequestBody(int msgId, EntryList dataEntryList, String esHsp)
    {
        // Same flow as makeSignedWithLiveRequestBody, without the live token and verification
        // codes.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId).setMsgId(msgId);
        if (esHsp != null)
        {
            long tonce = getTonce();
            String publicKey = getServerSignPublicKey();
            requestDataBuilder.setAuthTonce(tonce).setAuthESHSP(esHsp,
                    tonce, password, publicKey);
        }
        for (Map.Entry<String, Object> entry : dataEntryList)
        {
            requestDataBuilder.setDataElement(entry.getKey(), entry.getValue());
        }
        jsonRequest = requestDataBuilder.buildWithEncryptSign(password);
        return RequestBody.create(MediaType.parse("application/json"),
                jsonRequest);
    }

    /**
     * TransfereEntry的请求、request和mouth签名+身份验证+请求数据加密
     */
    @NonNull
    public static RequestBody makeSignedRequestBody(int msgId, String sessionId, String esHsp,
                                                    Transfer transfer, Pay pay, VerifyDao verifyDao)
    {
        // msgId is set after the auth and verification steps here. sessionId, transfer and pay are
        // chained onto the same builder before the encrypting build.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId);
        if (esHsp != null)
        {
            long tonce = getTonce();
            String publicKey = getServerSignPublicKey();
            requestDataBuilder.setAuthTonce(tonce).setAuthESHSP(esHsp,
                    tonce, password, publicKey);
        }
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        requestDataBuilder.setMsgId(msgId)
                .setSessionId(sessionId)
                .setTransfer(transfer)
                .setPay(pay);
        jsonRequest = requestDataBuilder.buildWithEncryptSign(password);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * TransfereEntry的请求、request和mouth签名+身份验证+请求数据加密
     *
     * @param msgId     消息Id
     * @param sessionId 消息包内容
     * @param transfer  出账，到账Entry
     * @param pay       支付账户Entry
     */
    @NonNull
    public static RequestBody makeFingerSignedRequestBody(int msgId, String sessionId, Signature signature,
                                                          Transfer transfer, Pay pay, VerifyDao verifyDao)
    {
        // The fingerprint variant has no tonce and no esHsp step. The Signature object goes to
        // buildFingerSign along with the password. setMsgId receives the same msgId twice.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId).setMsgId(msgId);

        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        requestDataBuilder.setMsgId(msgId)
                .setSessionId(sessionId)
                .setTransfer(transfer)
                .setPay(pay);
        jsonRequest = requestDataBuilder.buildFingerSign(password, signature);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * 转账请求签名+身份验证+请求数据加密
     *
     * @param msgId     消息Id
     * @param esHsp     挑战-应答消息
     */
    @NonNull
    public static RequestBody makeSignedRequestBody(int msgId, String esHsp, String address,
                                                    String amount, String coin,
                                                    PaymentAddressType type, String remark,
                                                    VerifyDao verifyDao, String payKey,
                                                    TransferFee transferFee) {
        // Passes "" for expire and id, so the target overload skips setHash and hands an empty id
        // to setTransfer.
        return makeSignedRequestBody(msgId, esHsp, address, amount, coin, type, remark,
                verifyDao, payKey, transferFee, "", "");
    }

    /**
     * 转账请求签名+身份验证+请求数据加密
     *
     * @param msgId     消息Id
     * @param esHsp     挑战-应答消息
     */
    @NonNull
    public static RequestBody makeSignedRequestBody(int msgId, String esHsp, String address,
                                                    String amount, String coin,
                                                    PaymentAddressType type, String remark,
                                                    VerifyDao verifyDao, String payKey,
                                                    TransferFee transferFee, String expire, String id) {
        // Only the target of the shorter overload above. expire is optional, while id is always
        // passed into setTransfer.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId);
        if (esHsp != null)
        {
            long tonce = getTonce();
            String publicKey = getServerSignPublicKey();
            requestDataBuilder.setAuthTonce(tonce).setAuthESHSP(esHsp,
                    tonce, password, publicKey);
        }
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        requestDataBuilder.setMsgId(msgId)
                .setTransfer(address, amount, coin, new Payment(type, remark),
                        payKey, transferFee, id);
        // Expire goes to setHash only when non-empty, so "" leaves that field unset.
        if(!Misc.isEmptyOrNull(expire)) {
            requestDataBuilder.setHash(expire);
        }

        jsonRequest = requestDataBuilder.buildWithEncryptSign(password);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * 转账请求签名+身份验证+请求数据加密
     *
     * @param msgId     消息Id
     * @param esHsp     挑战-应答消息
     */
    @NonNull
    public static RequestBody makeSignedRequestBody(int msgId, String esHsp, String address,
                                                    String amount, String coin,
                                                    PaymentAddressType type, String remark,
                                                    VerifyDao verifyDao, String payKey,
                                                    TransferFee transferFee, String expire, String key,
                                                    String withdrawId) {
        // Like the previous overload, but key goes into setTransfer and withdrawId goes separately
        // to setKey.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId);
        if (esHsp != null)
        {
            long tonce = getTonce();
            String publicKey = getServerSignPublicKey();
            requestDataBuilder.setAuthTonce(tonce).setAuthESHSP(esHsp,
                    tonce, password, publicKey);
        }
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        requestDataBuilder.setMsgId(msgId)
                .setTransfer(address, amount, coin, new Payment(type, remark),
                        payKey, transferFee, key);
        if(!Misc.isEmptyOrNull(expire)) {
            requestDataBuilder.setHash(expire);
        }
        // withdrawId is optional. A null or empty value leaves setKey uncalled.
        if(!Misc.isEmptyOrNull(withdrawId)) {
            requestDataBuilder.setKey(withdrawId);
        }

        jsonRequest = requestDataBuilder.buildWithEncryptSign(password);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * 数据为SecurityDataSessionEntry的请求、request和mouth签名+身份验证+请求数据加密
     * @param sessionId         消息包内容
     */
    @NonNull
    public static RequestBody newMakeFingerSignedRequestBody(Signature signature, String sessionId, VerifyDao verifyDao)
    {
        // The builder is seeded with sessionId through its constructor, and no msgId is set.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder(sessionId)
                .setAuthByUserId(userId);
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        jsonRequest = requestDataBuilder.buildFingerSign(password, signature);
        return RequestBody.create(MediaType.parse("application/json"),
                jsonRequest);
    }

    /**
     * 数据为SecurityDataSessionEntry的请求、request和mouth签名+身份验证+请求数据加密
     * @param sessionId         消息包内容
     * @param esHsp             挑战-应答消息
     */
    @NonNull
    public static RequestBody makeSignedRequestBody(String esHsp, String sessionId, VerifyDao verifyDao)
    {
        // The session-based equivalent of the fingerprint method above, using challenge auth and
        // buildWithEncryptSign instead, and sent as text/plain.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder(sessionId)
                .setAuthByUserId(userId);
        if (esHsp != null)
        {
            long tonce = getTonce();
            String publicKey = getServerSignPublicKey();
            requestDataBuilder.setAuthTonce(tonce).setAuthESHSP(esHsp,
                    tonce, password, publicKey);
        }
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        jsonRequest = requestDataBuilder.buildWithEncryptSign(password);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * 活体验证
     */
    @NonNull
    public static RequestBody makeLivenessRequestBody(String cookie, String livessdata) {
        // cookie goes to the builder constructor. There is no msgId, challenge auth or
        // verification code, only the optional liveness data.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder(cookie)
                .setAuthByUserId(userId);
        if(!Misc.isEmptyOrNull(livessdata)) {
            requestDataBuilder.setLiveAuthVerify(livessdata);
        }
        jsonRequest = requestDataBuilder.buildWithEncryptSign(password);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * 修改安全密码
     *
     * @param msgId     消息Id
     * @param esHsp 挑战-应答消息
     * @param verifyDao code     所需验证码
     */
    @NonNull
    public static RequestBody makeSignedRequestBodyWithResetSecurityPassword(int msgId,
                                                                             String esHsp,
                                                                             VerifyDao verifyDao) {
        // Unlike the other builders, this uses setEHSP(password, esHsp, publicKey) after
        // setAuthTonce, and the tonce is not passed into setEHSP itself.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId);
        if (esHsp != null)
        {
            long tonce = getTonce();
            String publicKey = getServerSignPublicKey();
            requestDataBuilder.setAuthTonce(tonce).setEHSP(password, esHsp, publicKey);
        }
        // msgId is set after the auth step and before the verification codes.
        requestDataBuilder.setMsgId(msgId);
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        jsonRequest = requestDataBuilder.buildWithEncryptSign(password);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * @param orderNo   交易identifier
     * @param esHsp     挑战-应答消息
     * @param transfer  出账，到账Entry
     * @param verifyDao code 验证码
     */
    @NonNull
    public static RequestBody makeSignedRequestBody(int msgId, String orderNo, Transfer transfer,
                                                    String esHsp, VerifyDao verifyDao)
    {
        // An order-based request: orderNo and a single Transfer are set after auth and
        // verification.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId);
        if (esHsp != null)
        {
            long tonce = getTonce();
            String publicKey = getServerSignPublicKey();
            requestDataBuilder.setAuthTonce(tonce).setAuthESHSP(esHsp,
                    tonce, password, publicKey);
        }
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        requestDataBuilder.setMsgId(msgId)
                .setOrderNo(orderNo)
                .setTransfer(transfer);
        jsonRequest = requestDataBuilder.buildWithEncryptSign(password);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * User发币给User
     * @param esHsp 挑战-应答消息
     * @param transfer 出账，到账Entry
     * @param key 转账安全密码
     */
    @NonNull
    public static RequestBody makeSignedRequestBody(int msgId, String esHsp, String coin, Transfer transfer,
                                                    String key, VerifyDao verifyDao,
                                                    String hash, String note, String msgHash, int payType, int currencyId,
                                                    String userId, String feeName)
    {
        // The userId parameter becomes the recipient inside a USER_ID Payment, while userId2 is
        // the signed-in sender from Config.
        String jsonRequest;
        String userId2 = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId2)
                .setMsgId(msgId);
        // coin is added as a plain data element before any auth fields, separately from the coin
        // inside transfer.
        requestDataBuilder.setDataElement("coin", coin);
        if (esHsp != null)
        {
            long tonce = getTonce();
            String publicKey = getServerSignPublicKey();
            requestDataBuilder.setAuthTonce(tonce).setAuthESHSP(esHsp,
                    tonce, password, publicKey);
        }
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        // Only coin, amount and remark are read from transfer, so it must be non-null or this line
        // throws. The other pay fields come from the parameters.
        requestDataBuilder.setPay(hash, msgHash, payType, currencyId, note, key)
                .setTransfer(transfer.coin, transfer.amount, transfer.remark
                        , new Payment(PaymentAddressType.USER_ID, userId), feeName);
        jsonRequest = requestDataBuilder.buildWithEncryptSign(password);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * User发币给User
     * @param msgId 消息Id
     * @param esHsp 挑战-应答消息
     * @param transferList 出账，到账Entry
     * @param payment 接收人信息
     */
    @NonNull
    public static RequestBody makeSignedRequestBody(int msgId, String esHsp, List<Transfer> transferList, Payment payment, VerifyDao verifyDao)
    {
        // Sends a list of transfers to one Payment through setTransfers, after auth and
        // verification.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId);
        if (esHsp != null)
        {
            long tonce = getTonce();
            String publicKey = getServerSignPublicKey();
            requestDataBuilder.setAuthTonce(tonce).setAuthESHSP(esHsp,
                    tonce, password, publicKey);
        }
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        requestDataBuilder.setMsgId(msgId)
                .setTransfers(transferList, payment);
        jsonRequest = requestDataBuilder.buildWithEncryptSign(password);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * 数据为EntryList的请求、request和mouth签名
     */
    @NonNull
    public static RequestBody makeSignedRequestBody(int msgId, EntryList dataEntryList)
    {
        // A null esHsp makes the target skip the challenge-response block.
        return makeSignedRequestBody(msgId, dataEntryList, null);
    }

    /**
     * 数据为EntryList的请求、request和mouth签名+身份验证
     */
    @NonNull
    public static RequestBody makeSignedRequestBody(EntryList dataEntryList, String esHsp)
    {
        // Uses msgId 0 for requests that carry no message id of their own.
        return makeSignedRequestBody(0, dataEntryList, esHsp);
    }

    /**
     * 数据为EntryList的请求、request和mouth签名
     */
    @NonNull
    public static RequestBody makeFingerSignedRequestBody(EntryList dataEntryList, Signature signature)
    {
        // Delegates with msgId 0.
        return makeFingerSignedRequestBody(0, dataEntryList, signature);
    }

    /**
     * 数据为EntryList的请求、request和mouth签名+身份验证
     */
    @NonNull
    public static RequestBody makeSignedWithLiveRequestBody(EntryList dataEntryList, String esHsp, String token, VerifyDao verifyDao)
    {
        // Delegates with msgId 0, keeping the optional live token and verification codes.
        return makeSignedWithLiveRequestBody(0, dataEntryList, esHsp, token, verifyDao);
    }

    /**
     * 数据为EntryList的请求、request和mouth签名
     */
    @NonNull
    public static RequestBody makeFingerSignedWithLiveRequestBody(EntryList dataEntryList, Signature signature, String token, VerifyDao verifyDao)
    {
        // Delegates with msgId 0 to the fingerprint-and-live overload.
        return makeFingerSignedWithLiveRequestBody(0, dataEntryList, signature, token, verifyDao);
    }

    /**
     * TransfereEntry的请求、request和mouth签名+身份验证
     *
     * @param msgId       消息Id
     * @param orderNo     交易标识
     * @param transfer    出账，到账Entry
     */
    @NonNull
    public static RequestBody makeFingerSignedRequestBody(int msgId, String orderNo, Transfer transfer,
                                                          Signature signature,
                                                          VerifyDao verifyDao)
    {
        // The fingerprint counterpart of the orderNo/Transfer builder, with no challenge step.
        // setMsgId is applied twice with the same value.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId).setMsgId(msgId);

        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        requestDataBuilder.setMsgId(msgId)
                .setOrderNo(orderNo)
                .setTransfer(transfer);
        jsonRequest = requestDataBuilder.buildFingerSign(password, signature);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * 数据为EntryList的请求、request和mouth签名+身份验证
     */
    @NonNull
    public static RequestBody makeFingerSignedRequestBody(int msgId, EntryList dataEntryList, Signature signature)
    {
        // Copies the entries in iteration order and signs with the Signature object. Sent as
        // application/json like the other EntryList builders.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId).setMsgId(msgId);
        for (Map.Entry<String, Object> entry : dataEntryList)
        {
            requestDataBuilder.setDataElement(entry.getKey(), entry.getValue());
        }
        jsonRequest = requestDataBuilder.buildFingerSign(password, signature);
        return RequestBody.create(MediaType.parse("application/json"),
                jsonRequest);
    }

    /**
     * 数据为EntryList的请求、request和mouth签名+身份验证
     */
    @NonNull
    public static RequestBody makeFingerSignedWithLiveRequestBody(int msgId, EntryList dataEntryList, Signature signature, String token, VerifyDao verifyDao)
    {
        // Same as above, plus the optional live token and verification codes, added after the data
        // entries.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId).setMsgId(msgId);
        for (Map.Entry<String, Object> entry : dataEntryList)
        {
            requestDataBuilder.setDataElement(entry.getKey(), entry.getValue());
        }
        if (!Misc.isEmptyOrNull(token))
        {
            requestDataBuilder.setLiveAuthVerify(token);
        }
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        jsonRequest = requestDataBuilder.buildFingerSign(password, signature);
        return RequestBody.create(MediaType.parse("application/json"),
                jsonRequest);
    }

    /**
     * 转账请求签名
     *
     * @param msgId       消息Id
     * @param verifyDao    形成的验证方式
     */
    @NonNull
    public static RequestBody makeFingerSignedRequestBody(int msgId, Signature signature, String address,
                                                          String amount, String coin,
                                                          PaymentAddressType type, String remark,
                                                          VerifyDao verifyDao, String payKey,
                                                          TransferFee transferFee) {
        // Passes "" for expire and id, so setHash is skipped and an empty id reaches setTransfer.
        return makeFingerSignedRequestBody(msgId, signature, address, amount, coin, type, remark,
                verifyDao, payKey, transferFee, "", "");
    }

    /**
     * 转账请求签名
     *
     * @param msgId       消息Id
     * @param verifyDao    形成的验证方式
     */
    @NonNull
    public static RequestBody makeFingerSignedRequestBody(int msgId, Signature signature, String address,
                                                          String amount, String coin,
                                                          PaymentAddressType type, String remark,
                                                          VerifyDao verifyDao, String payKey,
                                                          TransferFee transferFee, String expire, String id) {
        // The fingerprint version of the transfer builder. msgId is set up front, and expire is
        // optional through setHash.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId).setMsgId(msgId);

        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }

        requestDataBuilder.setTransfer(address, amount, coin, new Payment(type, remark),
                payKey, transferFee, id);
        if(!Misc.isEmptyOrNull(expire)) {
            requestDataBuilder.setHash(expire);
        }

        jsonRequest = requestDataBuilder.buildFingerSign(password, signature);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * 转账请求签名
     *
     * @param msgId       消息Id
     * @param verifyDao    形成的验证方式
     */
    @NonNull
    public static RequestBody makeFingerSignedRequestBody(int msgId, Signature signature, String address,
                                                          String amount, String coin,
                                                          PaymentAddressType type, String remark,
                                                          VerifyDao verifyDao, String payKey,
                                                          TransferFee transferFee, String expire, String key,
                                                          String withdrawId)
    {
        // Adds an optional withdrawId through setKey, after the optional expire hash.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId).setMsgId(msgId);

        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }

        requestDataBuilder.setTransfer(address, amount, coin, new Payment(type, remark),
                payKey, transferFee, key);
        if(!Misc.isEmptyOrNull(expire)) {
            requestDataBuilder.setHash(expire);
        }

        if(!Misc.isEmptyOrNull(withdrawId)) {
            requestDataBuilder.setKey(withdrawId);
        }

        jsonRequest = requestDataBuilder.buildFingerSign(password, signature);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * 数据为SecurityDataSessionEntry的请求、body签名+身份验证
     * @param sessionId         消息包内容
     * @param esHsp             挑战-应答消息
     */
    @NonNull
    public static RequestBody newMakeSignedRequestBody(String esHsp, String sessionId, VerifyDao verifyDao)
    {
        // Builds the same content as makeSignedRequestBody(esHsp, sessionId, verifyDao), but
        // labels the body application/json instead of text/plain.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder(sessionId)
                .setAuthByUserId(userId);
        if (esHsp != null)
        {
            long tonce = getTonce();
            String publicKey = getServerSignPublicKey();
            requestDataBuilder.setAuthTonce(tonce).setAuthESHSP(esHsp,
                    tonce, password, publicKey);
        }
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        jsonRequest = requestDataBuilder.buildWithEncryptSign(password);
        return RequestBody.create(MediaType.parse("application/json"),
                jsonRequest);
    }

    /**
     * 数据为SecurityDataSessionEntry的请求、body签名+身份验证
     * @param sessionId         消息包内容
     */
    @NonNull
    public static RequestBody makeFingerSignedRequestBody(Signature signature, String sessionId, VerifyDao verifyDao)
    {
        // Builds the same content as newMakeFingerSignedRequestBody, but labels the body
        // text/plain.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder(sessionId)
                .setAuthByUserId(userId);
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        jsonRequest = requestDataBuilder.buildFingerSign(password, signature);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * User发币给User
     * @param msgId 消息Id
     * @param transferList 出账，到账Entry
     * @param payment 接收人信息
     */
    @NonNull
    public static RequestBody makeFingerSignedRequestBody(int msgId, Signature signature, List<Transfer> transferList, Payment payment, VerifyDao verifyDao)
    {
        // The fingerprint counterpart of the multi-transfer builder, with no challenge step.
        String jsonRequest;
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId)
                .setMsgId(msgId);

        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        requestDataBuilder.setMsgId(msgId)
                .setTransfers(transferList, payment);
        jsonRequest = requestDataBuilder.buildFingerSign(password, signature);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * User发币给User
     * @param transfer 出账，到账Entry
     */
    @NonNull
    public static RequestBody makeFingerSignedRequestBody(int msgId, Signature signature, String coin, Transfer transfer,
                                                    String key, VerifyDao verifyDao,
                                                    String hash, String note, String msgHash, int payType, int currencyId,
                                                    String userId, String feeName)
    {
        // The fingerprint counterpart of the user-to-user builder. userId is the recipient,
        // userId2 the sender, and transfer must be non-null.
        String jsonRequest;
        String userId2 = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        RequestDataBuilder requestDataBuilder = new RequestDataBuilder()
                .setAuthByUserId(userId2)
                .setMsgId(msgId);
        requestDataBuilder.setDataElement("coin", coin);
        if (isVerifyDaoNotNull(verifyDao)) {
            requestDataBuilder.setAuthVerifyDao(verifyDao);
        }
        requestDataBuilder.setPay(hash, msgHash, payType, currencyId, note, key)
                .setTransfer(transfer.coin, transfer.amount, transfer.remark
                        , new Payment(PaymentAddressType.USER_ID, userId), feeName);
        jsonRequest = requestDataBuilder.buildFingerSign(password, signature);
        return RequestBody.create(MediaType.parse("text/plain"),
                jsonRequest);
    }

    /**
     * 检查设备是否为ROOT
     */
    public static boolean isDeviceRooted()
    {
        // Short-circuit order keeps the cost low: the build tag check runs first, then file
        // probes, and a process is spawned only if both return false.
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }

    private static boolean checkRootMethod1()
    {
        String buildTags = Build.TAGS;
        // Build.TAGS can be null, which the guard treats as not rooted rather than throwing.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean checkRootMethod2()
    {
        // A single existing path among these is enough to report root.
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su",
                "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su","/su/bin/su"};
        for (String path : paths)
        {
            if (new File(path).exists())
                return true;
        }
        return false;
    }

    private static boolean checkRootMethod3()
    {
        Process process = null;
        String[] commands = {"/system/xbin/which", "su"};
        try
        {
            // Runs which with su as its argument. Any output line counts as su being found. If the
            // which binary is absent, exec throws and the result is false.
            process = Runtime.getRuntime().exec(commands);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line = in.readLine();
            if (line != null)
                return true;
            return false;
        } catch (Throwable t)
        {
            // Catching Throwable means even an Error during exec or reading reports "not rooted"
            // instead of propagating.
            return false;
        } finally
        {
            // The finally block runs on every return path, so the spawned process is destroyed
            // even after an early return.
            if (process != null)
                process.destroy();
        }
    }

}
