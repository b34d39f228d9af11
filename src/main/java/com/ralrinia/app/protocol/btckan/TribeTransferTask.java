/*
 * Sends a signed, encrypted coin transfer to another user, identified by user id. execute reads
 * the sender id and password from Config and builds the payload with RequestDataBuilder: coin,
 * auth fields, optional verification, and the transfer with its payee. buildWithEncryptSign then
 * seals it with the password, and the result is posted as text/plain to tribeTransfer under the
 * sender id. The response reports success and an info message, both as strings.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Payment;
import com.ralrinia.app.protocol.common.PaymentAddressType;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TribeTransferTask {

    public static void execute(String token, String currencyCode, Transfer transfer, String uid, String authVerify, String appUId, String fee, String userId, OnTaskFinishedListener<TribeTransferDao> listener, Context context) {
        String fromId = Config.getInstance().getUserId();

        String key = Config.getInstance().getUserPassword();
        // One tonce is taken and passed to both setAuthTonce and setAuthESHSP, so the two auth
        // fields carry the same value.
        long tonce = SecurityUtils.getTonce();
        String serverPublicKey = SecurityUtils.getServerSignPublicKey();

        // 构建参数
        RequestDataBuilder builder = new RequestDataBuilder();
        builder.setDataElement("coin", currencyCode);


        // The userId parameter fills the access field, while fromId from Config is the first
        // argument to tribeTransfer, so the two ids come from different sources.
        builder.setAuthAccessByUserId(userId)
                .setAuthTonce(tonce)
                .setAuthESHSP(token, tonce, key, serverPublicKey);

        // Verification is added only when a value is supplied; null or empty leaves it out.
        if (!Misc.isEmptyOrNull(authVerify)) {
            builder.setAuthVerify(authVerify);
        }

        // The payee is addressed by the user-id address type, with uid as the recipient.
        Payment payment = new Payment(PaymentAddressType.USER_ID, uid);   //收款人的ID
        builder.setTransfer(transfer.coin, transfer.amount, transfer.remark, payment, appUId, fee);
        // The password used for ESHSP also encrypts and signs the whole payload.
        String params = builder.buildWithEncryptSign(key);
        // Sent as text/plain because the body is the builder's sealed string, not JSON.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params);
        Call<TribeTransferDao> call = BtckanClient.getInstance().getApi().tribeTransfer(fromId, body);

        BtckanClient.enqueue(call, listener, context, new DaoConverter<TribeTransferDao, TribeTransferDao>() {
            @Override
            public TribeTransferDao convert(TribeTransferDao result) throws Exception {
                return result;
            }
        });
    }

    public static class TribeTransferDao extends ResultDao{
        /**
         * Parsed as a String here, unlike the int success field in UserInfoListDao.
         */
        private String success;
        private String info;

        public String getInfo() {
            return info;
        }

        public String getSuccess() {
            return success;
        }
    }
}
