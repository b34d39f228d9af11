/*
 * Sends a QR code request: the body comes from SecurityUtils.makeLivenessRequestBody with userId
 * and type, and the token is passed to commonQrCodeRequest as its own argument. The ResultDao
 * reply reaches the listener unchanged through an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 求情二维码
 */

public class CommonQrCodeRequest {
    public static void execute(String token, String userId, String type, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // Unlike the pay and amend tasks, this request takes no secret key or fingerprint
        // Signature; only the token goes with the body.
        RequestBody body = SecurityUtils.makeLivenessRequestBody(userId, type);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().commonQrCodeRequest(token, body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

}
