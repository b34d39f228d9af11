/*
 * Turns device verification on or off for the current user. The user id and password come from
 * Config and a fresh tonce from SecurityUtils. One of three request bodies is built, depending on
 * deviceVerify and on whether a fingerprint Signature is given. The body is posted with
 * setUserSecuritySetting, and the ResultDao goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class SetUserSecuritySettingTask {
    public SetUserSecuritySettingTask() {
    }

    public static void execute(boolean deviceVerify,
                               String authKey,
                               Signature signature,
                               OnTaskFinishedListener<ResultDao> listener, Context context) {
        String password = Config.getInstance().getUserPassword();
        long tonce = SecurityUtils.getTonce();
        String serverSignPublicKey = SecurityUtils.getServerSignPublicKey();
        RequestBody requestBody;
        // There are three cases. Turning verification off with a Signature signs by fingerprint.
        // Turning it off without one adds the ESHSP block, built from authKey, the tonce, the
        // password and the server key, before signing with the password. Turning it on signs with
        // the password only. authKey is read only in the second case, and signature only in the
        // first.
        if (!deviceVerify) {
            if (signature != null) {
                requestBody = RequestBody.create(
                        new RequestDataBuilder()
                                .setDataElement("device_verify", deviceVerify ? 1 : 0)
                                .setAuthAccessByUserId(Config.getInstance().getUserId())
                                .setAuthTonce(tonce)
                                .buildFingerSign(password, signature),
                        MediaType.parse("application/json"));
            } else {
                requestBody = RequestBody.create(
                        new RequestDataBuilder()
                                .setDataElement("device_verify", deviceVerify ? 1 : 0)
                                .setAuthAccessByUserId(Config.getInstance().getUserId())
                                .setAuthTonce(tonce)
                                .setAuthESHSP(authKey, tonce, password, serverSignPublicKey)
                                .buildWithEncryptSign(password),
                        MediaType.parse("application/json"));
            }
        } else {
            requestBody = RequestBody.create(
                    new RequestDataBuilder()
                            .setDataElement("device_verify", deviceVerify ? 1 : 0)
                            .setAuthAccessByUserId(Config.getInstance().getUserId())
                            .setAuthTonce(tonce)
                            .buildWithEncryptSign(password),
                    MediaType.parse("application/json"));
        }
        Call<ResultDao> api = BtckanClient
                .getInstance().getApi().setUserSecuritySetting(requestBody);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao object) throws Exception {
                return object;
            }
        });

    }
}
