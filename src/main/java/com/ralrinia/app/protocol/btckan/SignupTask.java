/*
 * Registers a new account. The email and phone helpers fix the access type and delegate to
 * execute. execute derives the encrypted password field and assembles identifier, name, access
 * code, verification and inviter data with RequestDataBuilder. It sends this unsigned as
 * text/plain through signup and returns the AccountV4Dao to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.AccessType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class SignupTask {

    public static void signupWithEmail(String email, String name, String password, int verify, String code, String inviter_HID, String accessCode, OnTaskFinishedListener<AccountV4Dao> listener, Context context) {
        execute(AccessType.EMAIL, email, name, password, null, verify, code, inviter_HID, accessCode, listener, context);
    }

    public static void signupWithPhone(String phoneNumber, String name, String password, int verify, String code, String inviter_HID, String accessCode, OnTaskFinishedListener<AccountV4Dao> listener, Context context) {
        execute(AccessType.PHONE, phoneNumber, name, password, null, verify, code, inviter_HID, accessCode, listener, context);
    }

    /**
     * @param accessType   use AccessType
     * @param loginName    login name, if access type is phone or email, you must enter email or phone number
     * @param code         use to enter google code or email code or phone code value
     */
    public static void execute(int accessType, String loginName, String name, String password, String codeType, int verify, String code, String inviter_HID, String accessCode,
                               OnTaskFinishedListener<AccountV4Dao> listener, Context context) {
        String serverSignPublicKey = SecurityUtils.getServerSignPublicKey();// server public key for EHUP
        // The password is not sent as typed. It is MD5-hashed, hashed again by SecurityUtils.hash,
        // turned into bytes and encrypted with the server public key, and only that result goes
        // out as EHUP.
        String EHUP = SecurityUtils.encrypt(SecurityUtils.hash(Misc.md5(password)).getBytes(), "", serverSignPublicKey);

        RequestDataBuilder requestDataBuilder = new RequestDataBuilder().
                setIdentifier(accessType, loginName).  // 普通, email, phone
                setDataElement("name", name).
                setAccessCode(accessCode).
                setDataElement("EHUP", EHUP);

        // Verification data is attached only when a code was entered, so verify has no effect for
        // an empty or null code.
        if (!Misc.isEmptyOrNull(code))
            requestDataBuilder.setVerify(verify, code);

        // Unlike setVerify, this signed code element is written on every call, including when code
        // is empty or null.
        requestDataBuilder.setDataElement("code", Misc.makeCodeSign(code));


        // inviter_hid is left out entirely when no inviter id is given.
        if (!Misc.isEmptyOrNull(inviter_HID))
            requestDataBuilder.setDataElement("inviter_hid", inviter_HID);

        String content = requestDataBuilder.buildWithoutSign();
        RequestBody body =
                RequestBody.create(MediaType.parse("text/plain"), content);
        Call<AccountV4Dao> api = BtckanClient.getInstance().getApi().signup(body);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<AccountV4Dao, AccountV4Dao>() {
            @Override
            public AccountV4Dao convert(AccountV4Dao object) throws Exception {
                return object;
            }
        });
    }
}
