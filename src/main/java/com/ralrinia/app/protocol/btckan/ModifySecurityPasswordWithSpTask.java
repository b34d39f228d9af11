/*
 * Replaces the security code by proving the old one. execute gathers the user id, the stored
 * password value, a tonce and the server signing public key. It then builds one message: the new
 * code goes into the auth ESHSP part and the old code into EHSP, both tied to that key and the
 * stored password value.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 通过原安全码修改安全码
 */
public class ModifySecurityPasswordWithSpTask {
    /**
     * Arguments come new code first and old code second, the reverse of ModifyPasswordTask.
     */
    public static void execute(String strNewSecurityPassword, String strOldSecurityPassword, OnTaskFinishedListener<Void> listener) {
        String userId = Config.getInstance().getUserId();
        String passwordHash = Config.getInstance().getUserPassword();
        long tonce = SecurityUtils.getTonce();
        String serverSignPublicKey = SecurityUtils.getServerSignPublicKey();

        RequestDataBuilder requestDataBuilder = new RequestDataBuilder();
        String postData = requestDataBuilder.setAuthAccessByUserId(userId)
                .setAuthTonce(tonce)
                .setAuthESHSP(strNewSecurityPassword, tonce, passwordHash,serverSignPublicKey)
                .setMsgId(12)
                .setEHSP(passwordHash,strOldSecurityPassword,serverSignPublicKey)
                .buildWithEncryptSign(passwordHash);

        Misc.logDebug("**",postData);

        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), postData);
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().modifySecurityPasswordWithSp(requestBody),
                listener,
                null,
                null);
    }
}
