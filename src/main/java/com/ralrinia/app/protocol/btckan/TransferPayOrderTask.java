/*
 * Sends the signed payment for a transfer. RequestDataBuilder assembles the auth, verification,
 * pay and transfer sections into one text body. The user id and password come from Config, and the
 * tonce and server sign public key come from SecurityUtils. The body is signed with the
 * fingerprint Signature when one is given, or else with the stored password. The type picks both
 * the message id and the endpoint, and the call is stored in the static field call before
 * BtckanClient.enqueue runs it with no converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Payment;
import com.ralrinia.app.protocol.common.PaymentAddressType;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TransferPayOrderTask {

    /**
     * Last call built by execute. It is shared by all callers and replaced on each call whose type
     * matches.
     */
    public static Call<ResultDao> call=null;

    public static void execute(String type,
                        String eshStr,
                        Signature signature,
                        String coin,
                        Transfer transfer,
                        int verifyType, String verifyCode, String token, String payId,
                        String appUid, String payToken, String payAmount, int orderType, int payType,
                        String toUserId,
                        String transferToken,
                        OnTaskFinishedListener<Void> listener,
                        Context context) {
        String accessId = Config.getInstance().getUserId();
        String psw = Config.getInstance().getUserPassword();
        // The auth section and the ESH hash both take this same tonce value.
        long tonce = SecurityUtils.getTonce();
        String signPublicKey = SecurityUtils.getServerSignPublicKey();

        RequestDataBuilder requestDataBuilder = new RequestDataBuilder();
        requestDataBuilder.setDataElement("coin", coin);
        requestDataBuilder
                .setAuthAccessByUserId(accessId)
                .setAuthTonce(tonce);

        // The ESH section is added when eshStr is given or when there is no Signature. With a
        // Signature and a null eshStr it is left out, so that request carries only the fingerprint
        // signature built below.
        if (eshStr != null || signature == null) {
            requestDataBuilder
                    .setAuthESHSP(eshStr, tonce, psw, signPublicKey);
        }
        // Verification is attached when either the code or the token is non-empty. An empty string
        // is passed as the last argument.
        if (!Misc.isEmptyOrNull(verifyCode) || !Misc.isEmptyOrNull(token)) {
            requestDataBuilder
                    .setAuthVerify(verifyType, verifyCode, token, "");
        }

        // Any type other than "wallet_to_exchange" gets 3202. For example, "wallet_to_exchange"
        // gives 3201 and "wallet_to_otc" gives 3202.
        int msgId = "wallet_to_exchange".equals(type) ? 3201 : 3202;

        // transfer is dereferenced for its coin, amount and remark. The payee is addressed by user
        // id, toUserId.
        requestDataBuilder
                .setMsgId(msgId)
                .setPay(payId, payAmount, orderType, payType, appUid, payToken)
                .setTransfer(transfer.coin, transfer.amount, transfer.remark, new Payment(PaymentAddressType.USER_ID, toUserId), transferToken);

        String content;
        // A non-null Signature takes precedence; otherwise buildWithEncryptSign signs with the
        // password.
        if (signature != null) {
            content = requestDataBuilder.buildFingerSign(psw, signature);
        } else {
            content = requestDataBuilder.buildWithEncryptSign(psw);
        }
        // The body is sent as text/plain because content is the already built and signed string,
        // not a JSON object.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), content);
        switch (type) {
            case "wallet_to_exchange":
                call = BtckanClient.getInstance().getApi().TransferPayOrder(body);
                break;
            case "wallet_to_otc":
                call = BtckanClient.getInstance().getApi().TransferWalletToOTCPayOrder(body);
                break;
        }
        if (call == null){
            return;
        }

        // With a null converter and a Void listener, no result object is passed on beyond the task
        // outcome.
        BtckanClient.enqueue(call, listener, context, null);
    }
}
