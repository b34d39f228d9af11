/*
 * Requests the coins that can be transferred from one account to another. The result is a
 * TransferCoinsDao holding a recommended coin and the full list, and it is handed to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetTransferCoinsTask {

    public static class TransferCoinsDao extends ResultDao {

        /**
         * recommend has no setter, while list is public and can also be replaced directly.
         */
        private CoinDao recommend;
        public List<CoinDao> list;

        public CoinDao getRecommend() {
            return recommend;
        }

        public List<CoinDao> getList() {
            return list;
        }
    }


    public static void execute(String fromAccount, String toAccount, OnTaskFinishedListener<TransferCoinsDao> listener, Context context) {

        // fromAccount and toAccount are forwarded as given; no check is made before the request is
        // enqueued.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTransferCoins(fromAccount, toAccount), listener, context, new DaoConverter<TransferCoinsDao, TransferCoinsDao>() {
            @Override
            public TransferCoinsDao convert(TransferCoinsDao server) throws Exception {
                return server;
            }
        });
    }
}
