/*
 * Places OTC orders against an ad, with one overload for each side of the trade. Each overload
 * builds an EntryList of order fields and signs it through SecurityUtils. It uses the fingerprint
 * Signature when one is given and the key string otherwise, and sends the VerifyDao and secret on
 * both paths. The request goes to a different API call per overload, and the reply comes back as
 * OTCOrderDao.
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
 * otc订单 （买入、卖出）
 * <p>
 * 点广告：卖入下单
 */
public class OTCOrderTask {

    public static void execute(Signature signature, String keystr, String secret, VerifyDao dao, String hash, String paymentType,
                               OnTaskFinishedListener<OTCOrderDao> listener, Context context) {
        // shift_account is always set to 1 here, matching the other OTC requests in this package.
        EntryList entryList = new EntryList().add("hash", hash).add("paymentType", paymentType).add("shift_account", 1);
        RequestBody body;
        // A non-null Signature takes priority: keystr is ignored whenever a fingerprint signature
        // is present.
        if (signature != null) {
            body = SecurityUtils.makeFingerSignedWithLiveRequestBody(entryList, signature, secret, dao);
        } else {
            body = SecurityUtils.makeSignedWithLiveRequestBody(entryList, keystr, secret, dao);
        }
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().quicklyOrder(body), listener, context, new DaoConverter<OTCOrderDao, OTCOrderDao>() {
            @Override
            public OTCOrderDao convert(OTCOrderDao source) throws Exception {
                return source;
            }
        });
    }

    /**
     * 点广告:买出下单
     */
    public static void execute(Signature signature, String hash, String paymentType, String amount, String value, String keystr, String secret, VerifyDao dao,
                               OnTaskFinishedListener<OTCOrderDao> listener, Context context) {
        // Besides hash and paymentType, this overload adds the "type" and "value" entries. The
        // amount parameter is placed under the "type" key.
        EntryList entryList = new EntryList().add("hash", hash).add("paymentType", paymentType).add("type", amount).add("value", value)
                .add("shift_account", 1);
        RequestBody body;
        if (signature != null) {
            body = SecurityUtils.makeFingerSignedWithLiveRequestBody(entryList, signature, secret, dao);
        } else {
            body = SecurityUtils.makeSignedWithLiveRequestBody(entryList, keystr, secret, dao);
        }
        // This overload posts to adOrder, while the other one posts to quicklyOrder, even though
        // both sign their bodies the same way.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().adOrder(body), listener, context, new DaoConverter<OTCOrderDao, OTCOrderDao>() {
            @Override
            public OTCOrderDao convert(OTCOrderDao source) throws Exception {
                return source;
            }
        });
    }

    /**
     * Reply to either order call. It adds the new order id, a url and a thirdParty flag to the
     * ResultDao fields, and callers read them through the getters.
     */
    public class OTCOrderDao extends ResultDao {

        private String orderId;
        private String url;
        private boolean thirdParty;

        public String getOrderId() {
            return orderId;
        }

        public String getUrl() {
            return url;
        }

        public boolean isThirdParty() {
            return thirdParty;
        }
    }


}
