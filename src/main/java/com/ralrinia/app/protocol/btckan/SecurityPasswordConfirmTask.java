/*
 * Asks the server to confirm the security password by sending a signed entry list that is
 * otherwise empty.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;
import retrofit2.Call;

public class SecurityPasswordConfirmTask {
    public static void execute(String password, Signature signature, OnTaskFinishedListener<Void> listen, Context context) {

        // The list stays empty, so only the signature or the password gives the request its
        // content.
        EntryList entryList = new EntryList();
        RequestBody body = null;
        // Fingerprint signing takes over when a Signature is given, and the password is then
        // ignored; otherwise the password signs the entries.
        if (signature != null) {
            body = SecurityUtils.makeFingerSignedRequestBody(entryList, signature);
        } else {
            body = SecurityUtils.makeSignedRequestBody(entryList, password);
        }

        BtckanApi service = BtckanClient.getInstance().getApi();
        Call<ResultDao> call = service.securityPasswordConfirm(body);
        // No converter is given because the result type is Void.
        BtckanClient.enqueue(call, listen, context, null);
    }
}
