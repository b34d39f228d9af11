/*
 * Queries P2P transfer records by page, coin, status, time range and type. It passes the response
 * unchanged to the listener as CoinP2pTransferRecordDao, whose list holds the records.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 *查询 P2P 划转记录
 */
public class GetP2pTransferRecordTask {


    /**
     * The seven query values are forwarded in declaration order to GetP2pTransferRecord, so any
     * change to the parameter order here must match that call.
     */
    public static void execute(int page, int pageSize, String coin, String status, long startTime,
                               long endTime, String type, OnTaskFinishedListener<CoinP2pTransferRecordDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().GetP2pTransferRecord(
                page, pageSize, coin, status, startTime, endTime, type), listener, context, new DaoConverter<CoinP2pTransferRecordDao, CoinP2pTransferRecordDao>() {
            @Override
            public CoinP2pTransferRecordDao convert(CoinP2pTransferRecordDao coinTransferRecordDao) throws Exception {
                return coinTransferRecordDao;
            }
        });
    }

    public static class CoinP2pTransferRecordDao extends ResultDao {
        private List<CoinRecordDao> list;

        public List<CoinRecordDao> getList() {
            return list;
        }
    }
}
