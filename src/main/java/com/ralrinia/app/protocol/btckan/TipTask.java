/*
 * Sends a tip transfer as a signed text payload rather than JSON. execute reads the user id and
 * password from Config, takes a tonce from SecurityUtils and fills a RequestDataBuilder. The
 * builder gets access, tonce, optional verification, message id 2001, the transfer and the service
 * symbol. The body is then produced either by a fingerprint signature or by an encrypted password
 * signature, posted to the tip API, and enqueued with no converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Payment;
import com.ralrinia.app.protocol.common.PaymentAddressType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class TipTask {
    public static void execute(String from,
                               String to,
                               PaymentAddressType type,
                               String amount,
                               String symbol,
                               String passwordSecret,
                               Signature signature,
                               String verifyToken,
                               OnTaskFinishedListener<Void> listener,
                               Context context) {
        String userId = Config.getInstance().getUserId();
        String userPassword = Config.getInstance().getUserPassword();
        // The same tonce goes into the auth tonce and into the ESHSP value, so both must come from
        // this one call.
        long tonce = SecurityUtils.getTonce();
        String signServerPublicKey = SecurityUtils.getServerSignPublicKey();
        RequestDataBuilder builder = new RequestDataBuilder();
        builder.setAuthAccessByUserId(userId)
                .setAuthTonce(tonce);
        // setAuthESHSP is used only on the password path; with a Signature the password secret is
        // not consulted.
        if (signature == null) {
            builder.setAuthESHSP(passwordSecret, tonce, userPassword, signServerPublicKey);
        }
        if (!Misc.isEmptyOrNull(verifyToken)) {
            builder.setAuthVerify(verifyToken);
        }
        builder.setMsgId(2001)
                .setTipTransfer(from, to, new Payment(type, amount))
                .setService(0, symbol);
        String data;
        // The build method matches the branch above: a non-null signature selects buildFingerSign,
        // a null one buildWithEncryptSign, and each is also given the stored user password.
        if (signature != null) {
            data = builder.buildFingerSign(userPassword, signature);
        } else {
            data = builder.buildWithEncryptSign(userPassword);
        }
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), data);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().tip(body);
        // No converter is passed; the listener is typed Void while the call returns ResultDao.
        BtckanClient.enqueue(call, listener, context, null);
    }
}
