/*
 * Changes the login password through a signed, encrypted request. The short execute overload reads
 * the current user id from Config and delegates to the full overload. The full overload encrypts a
 * digest of the new password, builds the message with RequestDataBuilder, and queues it as plain
 * text.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ModifyPasswordTask {
    /**
     * This overload covers the signed-in user changing their own password.
     */
    public static void execute(String strOldPassword, String strNewPassword, OnTaskFinishedListener<Void> listener, Context context) {
        String userId = Config.getInstance().getUserId();
        execute(userId, strOldPassword, strNewPassword, listener, context);
    }

    public static void execute(String userId, String strOldPassword, String strNewPassword, OnTaskFinishedListener<Void> listener, Context context) {
        final long tonce = SecurityUtils.getTonce();
        // The new password is MD5-digested and passed through SecurityUtils.hash, and the
        // resulting bytes are encrypted with the server signing public key. Only this ciphertext,
        // sent as data element EHUP, carries the new password.
        String ehup = SecurityUtils.encrypt(
                SecurityUtils.hash(Misc.md5(strNewPassword)).getBytes(),
                "",
                SecurityUtils.getServerSignPublicKey()
        );

        RequestDataBuilder requestDataBuilder = new RequestDataBuilder();
        String postData = requestDataBuilder.setAuthAccessByUserId(userId)
                .setAuthTonce(tonce)
                .setMsgId(14)
                .setDataElement("EHUP", ehup)
                .buildWithEncryptSignWithPassword(strOldPassword);
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), postData);
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().modifyPassword(requestBody),
                listener,
                context,
                null);
    }
}
