package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

/**
 * Otc法币购买 币下单接口
 */
public class OtcFiatPlaceOrderTask {
    /**
     * Places a fiat purchase order for a quoted hash and the chosen ramp.
     */
    public static void execute(String hash, String ramp, OnTaskFinishedListener<OtcFiatPlaceOrderDao> listener, Context context) {
        EntryList entryList = new EntryList().add("hash", hash)
                .add("ramp", ramp);

        // Signed with 0 as the first argument. No pin or Signature is taken, unlike the release
        // task, which passes 60003.
        RequestBody body = SecurityUtils.makeSignedRequestBody(0, entryList);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().otcFiatMakeOrder(body),
                listener, context, new DaoConverter<OtcFiatPlaceOrderDao, OtcFiatPlaceOrderDao>() {
                    @Override
                    public OtcFiatPlaceOrderDao convert(OtcFiatPlaceOrderDao source) throws Exception {
                        return source;
                    }
                });
    }

    /**
     * The fields are public and also have getters. Both read the same value.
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
