/*
 * Builds a signed request body for a secured exchange payment, sends it, and passes the returned
 * trade details unchanged to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Pay;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;
import retrofit2.Call;

public class SecuredOrderTask {

    public static void execute(int type, String requestId, Transfer transfer, Pay pay, String password, Signature signature, VerifyDao v, OnTaskFinishedListener<TradeDetailResultDao> listen, Context context) {

        RequestBody body = null;
        // A non-null Signature selects the fingerprint-signed body, and the password is then not
        // used. With no Signature, the password signs the body. Both paths carry the same type,
        // requestId, transfer, pay and verify data.
        if (signature != null) {
            body = SecurityUtils.makeFingerSignedRequestBody(type, requestId, signature, transfer, pay, v);
        } else {
            body = SecurityUtils.makeSignedRequestBody(type, requestId, password, transfer, pay, v);
        }

        BtckanApi service = BtckanClient.getInstance().getApi();
        Call<TradeDetailResultDao> call = service.createSecuredExchangePay(body);
        // The converter is an identity, so conversion cannot change the trade details.
        BtckanClient.enqueue(call, listen, context, new DaoConverter<TradeDetailResultDao, TradeDetailResultDao>() {
            @Override
            public TradeDetailResultDao convert(TradeDetailResultDao result) throws Exception {
                return result;
            }
        });
    }

}
