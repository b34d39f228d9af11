/*
 * Places a fiat purchase order for a previously quoted hash and a chosen ramp. The two entries are
 * signed with either a fingerprint Signature or the PIN, with the VerifyDao attached. The order is
 * posted through BtckanClient, and the reply's orderId, url and thirdParty flag are passed to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;

/**
 * Otc法币购买 币下单接口
 */
public class OtcFiatPlaceOrderTask {
    /**
     * Places a fiat purchase order for a quoted hash and the chosen ramp. A non-null fingerprint
     * Signature is used instead of pin; the VerifyDao is sent on both paths.
     */
    public static void execute(String hash, String ramp, Signature signature, String pin, VerifyDao dao, OnTaskFinishedListener<OtcFiatPlaceOrderDao> listener, Context context) {
        // The hash comes from a quote from OtcFiatInquirePriceTask, and ramp names the chosen
        // payment route.
        EntryList entryList = new EntryList().add("hash", hash)
                .add("ramp", ramp);

        // The secret argument is always null on both paths here, while OTCOrderTask passes one.
        RequestBody body = signature != null ? SecurityUtils.makeFingerSignedWithLiveRequestBody(entryList, signature, null, dao)
                : SecurityUtils.makeSignedWithLiveRequestBody(entryList, pin, null, dao);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().otcFiatMakeOrder(body),
                listener, context, new DaoConverter<OtcFiatPlaceOrderDao, OtcFiatPlaceOrderDao>() {
                    @Override
                    public OtcFiatPlaceOrderDao convert(OtcFiatPlaceOrderDao source) throws Exception {
                        return source;
                    }
                });
    }

    /**
     * Order reply. The fields are public and also exposed through getters, so either form of
     * access reads the same value.
     */
    public static class OtcFiatPlaceOrderDao extends ResultDao {
        public String url;
        public String orderId;
        public boolean thirdParty;

        public String getUrl() {
            return url;
        }

        public String getOrderId() {
            return orderId;
        }

        public boolean isThirdParty() {
            return thirdParty;
        }
    }
}
