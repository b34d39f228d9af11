/*
 * Uploads a public key for this device. The key is Base64-encoded, paired with the device id,
 * signed with the given secret and posted.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.util.Base64;

import com.ralrinia.app.protocol.btckan.common.model.ExchangeCurrencyPaymentMethod;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 上传公钥
 */
public class PostFingerKeyTask {
    public static void execute(String pubKey, String secret, OnTaskFinishedListener<List<ExchangeCurrencyPaymentMethod>> listener, Context context) {

        RequestBody requestBody = SecurityUtils.makeSignedRequestBody(
                new EntryList()
                        .add("public_key", Base64.encodeToString(pubKey.getBytes(), Base64.DEFAULT))
                        .add("device_id", Misc.getCordovaDeviceUuid())
                , secret);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().postFingerKey(requestBody), listener, context, null);
    }
}
