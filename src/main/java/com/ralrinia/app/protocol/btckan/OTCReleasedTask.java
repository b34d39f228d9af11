/*
 * Confirms payment on an OTC order so its coins are released. The order id is signed with request
 * code 60003, using either a fingerprint Signature or the PIN. The signed body is posted through
 * BtckanClient, and the ResultDao reply is passed on unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;

/**
 * otc确认付款==释放币
 */
public class OTCReleasedTask {

    public static void execute(String orderId, String pin, Signature signature, OnTaskFinishedListener<ResultDao> listener, Context context) {

        EntryList entryList = new EntryList().add("orderId", orderId);
        RequestBody body = null;
        // The fingerprint path wins when signature is non-null, and pin is then not used. Both
        // paths pass the same code 60003 and the same entries.
        if (signature != null) {
            body = SecurityUtils.makeFingerSignedRequestBody(60003, entryList, signature);
        } else {
            body = SecurityUtils.makeSignedRequestBody(60003, entryList, pin);
        }
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().OTCReleased(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao source) throws Exception {
                return source;
            }
        });
    }

}
