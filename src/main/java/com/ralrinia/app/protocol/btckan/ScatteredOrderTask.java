/*
 * Places a scattered order by building a signed request body from the transfers and the user's
 * payment id, sending it through the BtckanClient API, and handing the parsed ScatteredOrderDao to
 * the listener unchanged. Whether the caller passes a Signature decides which signing helper
 * builds the body.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Payment;
import com.ralrinia.app.protocol.common.PaymentAddressType;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;

public class ScatteredOrderTask {

    public static void execute(List<Transfer> transfers, String userId, String key, Signature signature, VerifyDao verify,
                               OnTaskFinishedListener<ScatteredOrderDao> listener, Context context){
        final RequestBody body;
        // A non-null Signature takes precedence, and the key string is used only when signature is
        // null. Both paths pass the same value 1003, the transfers, a USER_ID Payment for userId,
        // and verify.
        if (signature != null){
            body = SecurityUtils.makeFingerSignedRequestBody(1003,
                    signature, transfers, new Payment(PaymentAddressType.USER_ID, userId), verify);
        }else{
            body = SecurityUtils.makeSignedRequestBody(1003, key,
                    transfers, new Payment(PaymentAddressType.USER_ID, userId), verify);
        }
        final Call<ScatteredOrderDao> call = BtckanClient.getInstance().getApi().OrderScattered(body);
        // Identity converter: the response type already matches what the listener receives, so the
        // object is passed through as parsed.
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ScatteredOrderDao, ScatteredOrderDao>() {
            @Override
            public ScatteredOrderDao convert(ScatteredOrderDao orderDao) throws Exception {
                return orderDao;
            }
        });
    }

    public class ScatteredOrderDao extends ResultDao{
        private String id;
        public String getOrderId(){
            return id;
        }
    }
}
