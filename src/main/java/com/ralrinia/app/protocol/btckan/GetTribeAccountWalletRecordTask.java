/*
 * Loads one page of tribe account wallet records, filtered by coin, status and a start and end
 * time, and passes the response through unchanged. Unlike GetTransferAccountWalletRecordTask, it
 * has a single endpoint, keeps the call in a local variable and uses its own CoinTransferRecordDao
 * without a shift symbol.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetTribeAccountWalletRecordTask {

    public static void execute(int page, int pageSize, String coin, String status, long startTime, long endTime, OnTaskFinishedListener<CoinTransferRecordDao> listener, Context context) {
        // Local variable, so each execute is independent and this class offers no way to cancel
        // the call later.
        Call<CoinTransferRecordDao> call = BtckanClient.getInstance().getApi().getTribeAccountWalletRecordTask(page, pageSize, coin, status, startTime, endTime);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<CoinTransferRecordDao, CoinTransferRecordDao>() {
            @Override
            public CoinTransferRecordDao convert(CoinTransferRecordDao server) throws Exception {
                return server;
            }
        });
    }


    /**
     * Separate from the class of the same name in GetTransferAccountWalletRecordTask; it has only
     * the rate and the list of CoinRecordDao entries.
     */
    public static class CoinTransferRecordDao extends ResultDao {
        private float rate;
        private List<CoinRecordDao> list;

        public float getRate() {
            return rate;
        }

        public List<CoinRecordDao> getList() {
            return list;
        }
    }

}
