/*
 * Sends a signed transfer request whose body carries the cookie and the VerifyDao. It signs with a
 * fingerprint Signature when one is given and with eshStr otherwise. BtckanClient.enqueue runs the
 * call and passes the parsed TransferDao unchanged to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;

public class TransferTask {

    public static void execute(String eshStr,
                        Signature signature,
                        VerifyDao verifyDao,
                        String cookie,
                        OnTaskFinishedListener<TransferDao> listener,
                        Context context) {
        RequestBody body;
        // The Signature wins: whenever one is supplied, eshStr is ignored.
        if (signature != null) {
            body = SecurityUtils.makeFingerSignedRequestBody(signature, cookie, verifyDao);
        } else {
            body = SecurityUtils.makeSignedRequestBody(eshStr, cookie, verifyDao);
        }
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().transfer(body), listener, context, new DaoConverter<TransferDao, TransferDao>() {
            @Override
            public TransferDao convert(TransferDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Reply of the transfer. As a non-static inner class, each instance belongs to an enclosing
     * TransferTask. Its package-private fields have no setters and are read through the getters
     * below.
     */
    public class TransferDao extends ResultDao {
        String id;
        String fromId;
        String toId;
        String verify;
        String coin;
        String token;

        public String getFromId() {
            return fromId;
        }

        public String getToId() {
            return toId;
        }

        public String getVerify() {
            return verify;
        }

        public String getId() {
            return id;
        }

        public String getCoin() {
            return coin;
        }

        public String getToken() {
            return token;
        }
    }
}
