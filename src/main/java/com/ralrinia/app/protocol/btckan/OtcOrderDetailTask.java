/*
 * Fetches an OTC order's details by id, and accepts them only after checking the server's
 * signature. The reply comes in as a SignedDataDao. The converter checks it with SecurityUtils and
 * then parses its signedData string into an OtcOrderDetailDao for the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

/**
 * 买入，卖出订单的OrderDetails
 */
public class OtcOrderDetailTask {
    public static void execute(String orderId, OnTaskFinishedListener<OtcOrderDetailDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOTCOrderDetails(orderId), listener, context,
                new DaoConverter<SignedDataDao, OtcOrderDetailDao>() {
                    @Override
                    public OtcOrderDetailDao convert(SignedDataDao source) throws Exception {
                        // This runs before parsing. If checkServerSign throws, the throw leaves
                        // convert, so unverified data is never parsed.
                        SecurityUtils.checkServerSign(source);
                        // The order details are the JSON inside signedData, not the outer reply,
                        // so they get a second Gson pass.
                        return new Gson().fromJson(source.signedData, OtcOrderDetailDao.class);
                    }
                });
    }
}
