/*
 * Sends the user's approve-or-reject answer for a device verification to the server and passes the
 * server's ResultDao back unchanged. All three request variants carry the same ott, device_id,
 * user_id and approve elements, plus access by user id and a tonce. They differ only in how the
 * request is authenticated, which depends on the approve flag and on whether a Signature was
 * supplied. The built string is posted as application/json through doDeviceVerify and delivered to
 * the listener by BtckanClient.enqueue.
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

public class DoOldDeviceVerifyTask {

    public static void execute(boolean approve, String ott, String deviceId, String eshsp, Signature signature,
                               OnTaskFinishedListener<ResultDao> listener, Context context) {
        String password = Config.getInstance().getUserPassword();
        // One tonce is read and reused, so setAuthTonce and setAuthESHSP in the third branch refer
        // to the same value.
        long tonce = SecurityUtils.getTonce();
        // Only the third branch reads this key, but it is fetched on every call.
        String serverSignPublicKeyWrapped = SecurityUtils.getServerSignPublicKey();
        // Branch choice: approve=false always uses buildWithEncryptSign(password) and ignores
        // signature and eshsp. approve=true with a non-null signature uses
        // buildFingerSign(password, signature). approve=true with signature=null adds
        // setAuthESHSP(eshsp, tonce, password, server key) and then uses buildWithEncryptSign.
        String data = !approve ? new RequestDataBuilder()
                .setDataElement("ott", ott)
                .setDataElement("device_id", deviceId)
                .setDataElement("user_id", Config.getInstance().getUserId())
                .setDataElement("approve", approve)
                .setAuthAccessByUserId(Config.getInstance().getUserId())
                .setAuthTonce(tonce)
                .buildWithEncryptSign(password) : (
                signature != null ? new RequestDataBuilder()
                        .setDataElement("ott", ott)
                        .setDataElement("device_id", deviceId)
                        .setDataElement("user_id", Config.getInstance().getUserId())
                        .setDataElement("approve", approve)
                        .setAuthAccessByUserId(Config.getInstance().getUserId())
                        .setAuthTonce(tonce)
                        .buildFingerSign(password, signature) : new RequestDataBuilder()
                        .setDataElement("ott", ott)
                        .setDataElement("device_id", deviceId)
                        .setDataElement("user_id", Config.getInstance().getUserId())
                        .setDataElement("approve", approve)
                        .setAuthAccessByUserId(Config.getInstance().getUserId())
                        .setAuthTonce(tonce)
                        .setAuthESHSP(eshsp, tonce, password, serverSignPublicKeyWrapped)
                        .buildWithEncryptSign(password));

        // This uses OkHttp's create(String, MediaType) argument order, while the other tasks here
        // pass the MediaType first.
        RequestBody body = RequestBody.create(data, MediaType.parse("application/json"));
        Call<ResultDao> call = BtckanClient.getInstance().getApi().doDeviceVerify(body);
        // The converter is an identity mapping, so the listener receives exactly the parsed
        // ResultDao.
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
