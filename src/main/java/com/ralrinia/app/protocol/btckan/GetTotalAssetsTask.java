/*
 * Fetches the user's total assets with no arguments and passes the TotalAssets result through an
 * identity converter. No Context is taken, and null is passed to enqueue in its place. TotalAssets
 * holds summary figures, a rate object, a threshold string and a list of accounts. Each
 * AccountsBean adds a type, a name and a balance.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetTotalAssetsTask {
    public static void execute(OnTaskFinishedListener<TotalAssets> callback){
        Call<TotalAssets> call = BtckanClient.getInstance().getApi()
                .getTotalAssets();
        // Null context, so this task can be started from code that has no Context.
        BtckanClient.enqueue(call, callback,null, new DaoConverter<TotalAssets, TotalAssets>() {
            @Override
            public TotalAssets convert(TotalAssets source) throws Exception {
                return source;
            }
        });
    }

    /**
     * Fields use camelCase names, unlike the snake_case fields in sibling response types, so the
     * JSON keys they bind to must use the same spelling.
     */
    public static class TotalAssets extends ResultDao {

        /**
         * The four profit and balance figures are primitive doubles, so missing keys read as 0.0
         * and callers cannot tell a missing value from a real zero.
         */
        private double totalBalance;
        private double holdingProfit;
        private double holdingProfitRate;
        private double todayProfit;
        private AssetsRate rate;
        /**
         * Kept as a String, not a number like the balances, so comparisons against it need parsing
         * first; a setter lets callers replace it.
         */
        private String pettyThreshold;
        /**
         * The getter returns the stored list itself and the setter replaces it; it is null when
         * the response has no accounts.
         */
        private List<AccountsBean> accounts;
        public double getTotalBalance() {
            return totalBalance;
        }

        public double getHoldingProfit() {
            return holdingProfit;
        }

        public double getHoldingProfitRate() {
            return holdingProfitRate;
        }

        public double getTodayProfit() {
            return todayProfit;
        }

        public AssetsRate getRate() {
            return rate;
        }


        public String getPettyThreshold() {
            return pettyThreshold;
        }

        public void setPettyThreshold(String pettyThreshold) {
            this.pettyThreshold = pettyThreshold;
        }

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<AccountsBean> accounts) {
            this.accounts = accounts;
        }

        /**
         * One account line; only its type and name have setters, and its balance can only be read.
         */
        public static class AccountsBean {

            private String accountType;

            /**
             * A primitive double, so it reads as 0.0 when missing; it is independent of the outer
             * totalBalance, and nothing here sums account balances into that total.
             */
            private double totalBalance;
            private String accountName;


            public String getAccountType() {
                return accountType;
            }

            public void setAccountType(String accountType) {
                this.accountType = accountType;
            }

            public double getTotalBalance() {
                return totalBalance;
            }

            public String getAccountName() {
                return accountName;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

        }
    }
}
