/*
 * Creates a transfer order between two accounts and returns its pay data. execute copies exchange,
 * account and sub-account from both AccountDao objects into a PostDao, serializes it with Gson and
 * posts it to createTransferAllOrder. The converter passes the TransferAllPrePayDao through
 * unchanged, and getPayData exposes the pay_data string from that response.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class TransferAllPrePayTask {
    public static void execute(GetTransferAccountTask.AccountDao fromDao,
                               GetTransferAccountTask.AccountDao toDao,
                               String coin,
                               String token,
                               String coinKey,
                               String amount,
                               OnTaskFinishedListener<TransferAllPrePayDao> listener,
                               Context context) {
        // Sub-accounts are turned into strings with String.valueOf, so a sub-account 3 is sent as
        // "3". The constructor takes amount, coin, token, coinKey in that order, which differs
        // from the execute parameters (coin, token, coinKey, amount). All are Strings, so a
        // misordered argument still compiles.
        TransferAllPrePayTask.PostDao post = new PostDao(fromDao.getExchange(), fromDao.getAccount(), String.valueOf(fromDao.getSubAccount()),
                toDao.getExchange(), toDao.getAccount(), String.valueOf(toDao.getSubAccount()),
                amount, coin, token, coinKey);
        // Gson uses the PostDao field names as JSON keys, including the mixed-case coinKey, so
        // renaming a field changes the wire format.
        String json = new Gson().toJson(post);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<TransferAllPrePayDao> call = BtckanClient.getInstance().getApi().createTransferAllOrder(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TransferAllPrePayDao, TransferAllPrePayDao>() {

            @Override
            public TransferAllPrePayDao convert(TransferAllPrePayDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * pay_data is filled by Gson by field name from the response; it stays null if the server
     * omits it.
     */
    public static class TransferAllPrePayDao extends ResultDao implements Serializable {

        private String pay_data;

        public String getPayData() {
            return pay_data;
        }
    }

    /**
     * {
     * "from_exchange":"string",
     * "from_account":"string",
     * "from_sub_account":"string",
     * "to_exchange":"string",
     * "to_account":"string",
     * "to_sub_account":"string",
     * "amount":"string",
     * "coin":"string",
     * "token":"string",
     * "coinKey":"string"
     * }
     */
    public static class PostDao {
        private String from_exchange;
        private String from_account;
        private String from_sub_account;
        private String to_exchange;
        private String to_account;
        private String to_sub_account;
        private String amount;
        private String coin;
        private String token;
        private String coinKey;

        /**
         * Stores the arguments in the order of the JSON sample above; no value is checked or
         * converted.
         */
        public PostDao(String from_exchange, String from_account, String from_sub_account, String to_exchange, String to_account, String to_sub_account, String amount, String coin, String token, String coinKey) {
            this.from_exchange = from_exchange;
            this.from_account = from_account;
            this.from_sub_account = from_sub_account;
            this.to_exchange = to_exchange;
            this.to_account = to_account;
            this.to_sub_account = to_sub_account;
            this.amount = amount;
            this.coin = coin;
            this.token = token;
            this.coinKey = coinKey;
        }
    }
}
