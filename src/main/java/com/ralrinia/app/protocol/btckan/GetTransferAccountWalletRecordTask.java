/*
 * Loads one page of wallet transfer records, filtered by coin, status and a start and end time.
 * The type string selects the endpoint: EXCHANGE ("TRANSFER") uses the transfer-account endpoint
 * and OTC ("OTC") uses the OTC endpoint. The chosen call is stored in the public static call field
 * before it is enqueued, and the response is passed through unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetTransferAccountWalletRecordTask {

    public static final String OTC = "OTC";
    public static final String EXCHANGE = "TRANSFER";
    /**
     * Static and public, so it is shared across all executions and visible to other classes.
     */
    public static Call<CoinTransferRecordDao> call;


    public static void execute(String type, int page, int pageSize, String coin, String status, long startTime, long endTime, OnTaskFinishedListener<CoinTransferRecordDao> listener, Context context) {
        // Switching on a String throws NullPointerException when type is null; type must equal one
        // of the two constants to select an endpoint.
        switch (type) {
            case EXCHANGE:
                call = BtckanClient.getInstance().getApi().getTransferAccountWalletRecordTask(page, pageSize, coin, status, startTime, endTime);
                break;
            case OTC:
                call = BtckanClient.getInstance().getApi().getOTCAccountWalletRecordTask(page, pageSize, coin, status, startTime, endTime);
                break;
        }

        // When call is null, nothing is enqueued and the listener receives no callback.
        if (call == null) {
            return;
        }

        BtckanClient.enqueue(call, listener, context, new DaoConverter<CoinTransferRecordDao, CoinTransferRecordDao>() {
            @Override
            public CoinTransferRecordDao convert(CoinTransferRecordDao server) throws Exception {
                return server;
            }
        });

    }


    /**
     * Response holding a rate, the page of CoinRecordDao entries and an extra TradePair for the
     * additionally issued coin.
     */
    public static class CoinTransferRecordDao extends ResultDao {
        private float rate;
        private List<CoinRecordDao> list;
        private TradePair shift_symbol; // 增发币种

        public TradePair getShiftSymbol() {
            return shift_symbol;
        }

        public float getRate() {
            return rate;
        }

        public List<CoinRecordDao> getList() {
            return list;
        }

    }

}
