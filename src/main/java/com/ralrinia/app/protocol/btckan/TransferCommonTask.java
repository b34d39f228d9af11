/*
 * Sends a signed transfer of a coin to an address or to a user id. The first execute picks the
 * destination kind and forwards to the second. The second builds a signed body through
 * SecurityUtils with message id 1003, by password secret or by fingerprint Signature, posts it to
 * transferCommon with coin and applyType, and enqueues it with a pass-through converter. The
 * listener receives a TransferDao carrying the from and to ids.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.PaymentAddressType;
import com.ralrinia.app.protocol.common.TransferFee;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;
import retrofit2.Call;

public class TransferCommonTask {

    public static void execute(String coin, int applyType,
                               String from,
                               String toAddress,
                               String toUserId,
                               String passwordSecret,
                               Signature signature,
                               VerifyDao verifyDao,
                               String amount,
                               String token,
                               TransferFee fee,
                               OnTaskFinishedListener<TransferDao> listener,
                               Context context) {
        // toAddress takes priority: with both set, the transfer goes to the address. With both
        // null or empty neither branch runs, no request is sent and this method never calls the
        // listener.
        if (!Misc.isEmptyOrNull(toAddress)) {
            execute(coin, applyType, from, amount, PaymentAddressType.ADDRESS, toAddress, passwordSecret, signature, verifyDao, token, fee, listener, context);
        } else if (!Misc.isEmptyOrNull(toUserId)) {
            execute(coin, applyType, from, amount, PaymentAddressType.USER_ID, toUserId, passwordSecret, signature, verifyDao, token, fee, listener, context);
        }
    }

    public static void execute(String coin, int applyType, String from,
                               String amount, PaymentAddressType type,
                               String target,
                               String passwordSecret,
                               Signature signature, VerifyDao verifyDao, String token, TransferFee fee, OnTaskFinishedListener<TransferDao> listener, Context context) {
        // A null signature selects password signing with passwordSecret; otherwise the fingerprint
        // Signature is used and passwordSecret is not passed. Both variants receive the same 1003
        // message id, coin, source, amount, target, verification, token and fee.
        RequestBody body = signature == null ?
                SecurityUtils.makeSignedRequestBody(1003, passwordSecret, coin, from, amount, type, target, verifyDao, token, fee) :
                SecurityUtils.makeFingerSignedRequestBody(1003, signature, coin, from, amount, type, target, verifyDao, token, fee);
        Call<TransferDao> call = BtckanClient.getInstance().getApi().transferCommon(coin, applyType, body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TransferDao, TransferDao>() {
            @Override
            public TransferDao convert(TransferDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * fromId and toId are package-private fields filled by Gson from the response.
     */
    public class TransferDao extends ResultDao {
        String fromId;
        String toId;

        public String getFromId() {
            return fromId;
        }

        public String getToId() {
            return toId;
        }
    }
}
