/*
 * Requests the deposit address data for the given coin and passes the resulting BkCoinInfoDao to
 * the listener exactly as received.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BkCoinInfoDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetDepositAddressTask {

    public static void execute(String coin, OnTaskFinishedListener<BkCoinInfoDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getDepositAddress(coin), listener, context, new DaoConverter<BkCoinInfoDao, BkCoinInfoDao>() {
            @Override
            public BkCoinInfoDao convert(BkCoinInfoDao dao) throws Exception {
                return dao;
            }
        });
    }
}
