/*
 * Fetches a page of contract coin transfer records, filtered by coin, type, exchange and a time
 * range. The same response also carries the coin's balance, rate, memo, a label flag and a swap
 * flag. execute forwards every argument straight to the API and queues the call with a converter
 * that returns the parsed CoinTransferRecordDao unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.Memo;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetContractCoinTransferRecordTask {

    /**
     * Nothing is validated: page, pageSize and the startTime/endTime longs go out exactly as
     * given, in the order the API method takes them.
     */
    public static void execute(String coin,int page,int pageSize,String type,String exchange,
                               long startTime,long endTime, OnTaskFinishedListener<CoinTransferRecordDao> listener, Context context) {

        Call<CoinTransferRecordDao> call = BtckanClient.getInstance().getApi().GetContractCoinTransferRecord(
                coin,page,pageSize,type,exchange,startTime,endTime);

        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<CoinTransferRecordDao, CoinTransferRecordDao>() {
                    @Override
                    public CoinTransferRecordDao convert(CoinTransferRecordDao response) throws Exception {
                        return response;
                    }
                });

    }

    public static class CoinTransferRecordDao extends ResultDao {

        private double balance;

        private Memo memo;

        /**
         * Exposed as a raw int with no boolean helper, unlike support_swap.
         */
        private int need_label;

        private List<CoinRecordDao> list;

        private double rate;

        private String support_swap;

        public double getBalance() {
            return balance;
        }

        public double getRate() {
            return rate;
        }

        public int getNeed_label() {
            return need_label;
        }

        public List<CoinRecordDao> getList() {
            return list;
        }

        public Memo getMemo() {
            return memo;
        }

        /**
         * Returns true only when support_swap is exactly "1". For example, null, "0", "true" and "
         * 1" all return false. Calling "1".equals(...) also handles null without a separate check.
         */
        public boolean isSupportSwap() {
            if (!"1".equals(support_swap)) {
                return false;
            }
            return true;
        }

    }
}
