package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;

/**
 * Pays an order made in a tribe (joining, a reward, a red packet) to the business user. The body is
 * signed with the fingerprint signature when there is one, else with the security password.
 */
public class TribePayOrderTask {

    /**
     * Message id of a transfer from user to user.
     */
    private static final int MSG_ID_PAY = 1003;

    public static void execute(String securityPassword, Signature signature, String coin, Transfer transfer,
                               String payUserId, VerifyDao verifyDao, String appUId, String prepayId,
                               String orderNo, int payToType, int reason, String businessUserId, String token,
                               OnTaskFinishedListener<ResultDao> listener, Context context) {
        RequestBody body = signature != null
                ? SecurityUtils.makeFingerSignedRequestBody(MSG_ID_PAY, signature, coin, transfer, payUserId, verifyDao,
                appUId, prepayId, orderNo, payToType, reason, businessUserId, token)
                : SecurityUtils.makeSignedRequestBody(MSG_ID_PAY, securityPassword, coin, transfer, payUserId, verifyDao,
                appUId, prepayId, orderNo, payToType, reason, businessUserId, token);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().payTribeOrder(body), listener, context, null);
    }
}
