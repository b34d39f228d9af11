/*
 * Fetches the available balance of a coin for a user and passes the parsed CoinAvailableBalanceDao
 * to the listener unchanged. The transfer type picks which of two API endpoints is used. The built
 * call is kept in a public static field shared by every caller of execute.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

/**
 * 可用余额
 */

@SuppressWarnings("all")
public class GetCoinAvailableBalanceTask {

    public static class CoinAvailableBalanceDao extends ResultDao {
        /**
         * balance : {"available":"608.000000","limit":"608","symbol":"BZX"}
         * key_url : 审核&风控
         *
         */

        public Balance balance;
        /**
         * Gson leaves is_top at 0 when the key is absent from the response.
         */
        public int is_top;
        public String key_url;

        public Balance getBalance() {
            return balance;
        }

        public String getKeyUrl() {
            return key_url;
        }

        public int getIsTop() {
            return is_top;
        }

        /**
         * Figures arrive as strings such as "608.000000" and "608", so precision and formatting
         * follow the server.
         */
        public static class Balance {
            /**
             * available : 608.000000
             * limit : 608
             * symbol : BZX
             */

            private String available;
            private String limit;
            private String symbol;

            public String getAvailable() {
                return available;
            }

            public String getLimit() {
                return limit;
            }

            public String getSymbol() {
                return symbol;
            }
        }
    }

    public static Call<CoinAvailableBalanceDao> call;

    /**
     * 获取可用余额，根据参数 type 使用不同的请求任务
     *
     * @param type     查询余额类型: exchange_to_wallet | exchange_to_otc | otc_to_wallet
     */
    public static void execute(String type, String coin, String user_id, OnTaskFinishedListener<CoinAvailableBalanceDao> listener, Context context) {
        // A String switch compares with equals, so type must be non-null. exchange_to_otc and
        // exchange_to_wallet share the same balance endpoint, while otc_to_wallet uses the OTC
        // one.
        switch (type) {
            case "exchange_to_otc":
            case "exchange_to_wallet":
                call = BtckanClient.getInstance().getApi().getCoinAvailableBalance(coin, user_id);
                break;
            case "otc_to_wallet":
                call = BtckanClient.getInstance().getApi().getOTCCoinAvailableBalance(coin, user_id);
                break;
        }
        // Stops before enqueueing when no call has been built yet.
        if(call == null) return;
        BtckanClient.enqueue(call, listener, context, new DaoConverter<CoinAvailableBalanceDao, CoinAvailableBalanceDao>() {

            @Override
            public CoinAvailableBalanceDao convert(CoinAvailableBalanceDao result) throws Exception {
                return result;
            }
        });
    }

}
