/*
 * Fetches one page of wallet records and passes the parsed reply to the listener unchanged.
 * AccountWalletDetail extends ResultDao with a list of Record items. That list is private and has
 * no setter or constructor here. Each Record carries coin, token, name, title, icon, amount and
 * rate.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class AccountWalletDetailTask {
    /**
     * curPage and pageSize go into the API call as given. Unlike the other tasks, this one passes
     * no context to enqueue.
     */
    public static void execute(final long curPage, final long pageSize, final OnTaskFinishedListener<AccountWalletDetail> onTaskFinishedListener) {

        final Call<AccountWalletDetail> call = BtckanClient.getInstance()
                .getApi()
                .getMyWalletRecord(curPage, pageSize);

        BtckanClient.enqueue(call, onTaskFinishedListener, null, new DaoConverter<AccountWalletDetail, AccountWalletDetail>() {
            @Override
            public AccountWalletDetail convert(AccountWalletDetail obj) throws Exception {
                return obj;
            }
        });
    }

    public static class AccountWalletDetail extends ResultDao {

        private List<Record> list;

        public List<Record> getList() {
            return list;
        }
    }


    public static class Record implements Serializable {
        private int coin;
        private String token;
        private String name;
        private String title;
        private String icon;
        private double amount;
        private double rate;

        /**
         * This constructor does not set icon, so getIcon returns null for records built through
         * it.
         */
        public Record(int coin, String token, String name, String title, double amount, double rate) {
            this.coin = coin;
            this.token = token;
            this.name = name;
            this.title = title;
            this.amount = amount;
            this.rate = rate;
        }

        public int getCoin() {
            return coin;
        }

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public double getAmount() {
            return amount;
        }

        public double getRate() {
            return rate;
        }
    }
}
