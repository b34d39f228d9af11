/*
 * Requests a coin's transfer records for a type, currency type, coin, chain and time range, and
 * passes the parsed CoinTransferRecordDao to the listener unchanged. Besides the record list, the
 * response carries balance, rate, a Memo, a need_label int and four support flags that arrive as
 * strings and are read as booleans.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.Memo;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetCoinTransferRecordTask {
    /**
     * Every argument is forwarded in order to GetCoinTransferRecord without checks; the order of
     * start_time and end_time is not enforced here.
     */
    public static void execute(int type, int currency_type, String coin, String chain_type
            , long start_time, long end_time, OnTaskFinishedListener<CoinTransferRecordDao> callback
            , Context context) {

        Call<CoinTransferRecordDao> call = BtckanClient.getInstance().getApi()
                .GetCoinTransferRecord(type, currency_type, coin,chain_type,start_time,end_time);

        BtckanClient.enqueue(call,callback,context,new DaoConverter<CoinTransferRecordDao,CoinTransferRecordDao>() {
            @Override
            public CoinTransferRecordDao convert(CoinTransferRecordDao dao) throws Exception {
               return dao;
            }
        });

    }


    /**
     * balance and rate are doubles and need_label is an int, so a missing key reads as 0 rather
     * than null.
     */
    public static class CoinTransferRecordDao extends ResultDao {

        private List<CoinRecordDao> list;
        private double balance;
        private double rate;
        private Memo memo;
        private String support_swap;
        private String support_deposit;
        private String support_withdraw;
        private String support_transfer;
        private int need_label;
        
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
         * Only the exact string "1" gives true; null, "0", "true" or " 1" all give false. The same
         * rule holds for the three checks below.
         */
        public boolean isSupportSwap(){return "1".equals(support_swap);}

        public boolean isSupportDeposit(){return "1".equals(support_deposit);}

        public boolean isSupportWithdraw(){return "1".equals(support_withdraw);}

        public boolean isSupportTransfer(){return "1".equals(support_transfer);}

    }

}
