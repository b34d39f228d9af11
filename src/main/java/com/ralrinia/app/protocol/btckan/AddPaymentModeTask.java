/*
 * Sends a signed add-payment-mode request, tagged with message id 60000, that carries the caller's
 * description and its items. The user id, password and a fresh tonce come from Config and
 * SecurityUtils. When a Signature is passed, the body is built with buildFingerSign using the
 * password and that Signature. When no Signature is passed, ESHSP auth data is added instead,
 * built from the algorithm name, the tonce, the password and the server signing public key, and
 * the body is then encrypt-signed with the password. The JSON result is posted through
 * BtckanClient, and the parsed ResultDao reaches the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Desc;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddPaymentModeTask {
    public static  void execute(String algory,Signature signature, String desc, List<Desc.Item> descItemList,
                                OnTaskFinishedListener onTaskFinishedListener, Context context) {
        String userId = Config.getInstance().getUserId();
        String password = Config.getInstance().getUserPassword();
        // The tonce is read once, so the auth block and the ESHSP data in the no-Signature branch
        // carry the same value.
        long tonce = SecurityUtils.getTonce();
        // Only the no-Signature branch uses this key, but it is fetched on both paths.
        String publicKey = SecurityUtils.getServerSignPublicKey();
        String sign;
        // A non-null Signature always takes this branch, even if algory is set; algory is read
        // only in the else branch.
        if (signature != null) {
            sign = new RequestDataBuilder()
                    .setAuthAccessByUserId(userId)
                    .setAuthTonce(tonce)
                    .setMsgId(60000)
                    .setDesc(desc, descItemList)
                    .buildFingerSign(password, signature);
        } else {
            sign = new RequestDataBuilder()
                    .setAuthAccessByUserId(userId)
                    .setAuthTonce(tonce)
                    .setMsgId(60000)
                    .setDesc(desc, descItemList)
                    .setAuthESHSP(algory,tonce, password, publicKey)
                    .buildWithEncryptSign(password);
        }

        RequestBody requestBody =RequestBody.create(MediaType.parse("application/json"), sign);
        // The converter is an identity, so the listener gets exactly the ResultDao parsed from the
        // response.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().addPaymentMode(requestBody), onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao data) throws Exception {
                return data;
            }
        });
    }
}
