/*
 * Fetches a wallet balance summary from the Btckan API and caches each successful response as
 * JSON. Each entry point picks one Retrofit call from a WalletType int. It then hands that call to
 * BtckanClient.enqueue with the caller's listener and Context, plus a DaoConverter whose convert
 * step serializes the body with Gson, stores it in BKTribeCacheDBManager under a key built from
 * cacheKey, and returns the same object. WalletDao and its nested TribeBalanceDao and ProfitDao
 * are the Gson-mapped shape of that response, read through getters.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.WalletType;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class GetWalletsTask {

    /**
     * Prefix of every cache key written here. The type, and for contract wallets the exchange, is
     * appended to it, so anything reading these entries must build the key the same way.
     */
    public static final String cacheKey = "GetWalletsTask";

    /**
     * Requests wallets without a user id: the MINE branch sends the literal "0" where the overload
     * below sends userId.
     */
    public static void execute(final int type, OnTaskFinishedListener<WalletDao> listener, Context context) {
        // 请求访问
        Call<WalletDao> call = null;
        // Only MINE, K_SITE and OTC are matched. Any other int, including the contract types,
        // falls through to getExchangeWallets, so call is never left null in this method.
        if(type == WalletType.MINE.getInt()){
            call = BtckanClient.getInstance().getApi().getWallets("0");
        }else if(type == WalletType.K_SITE.getInt()){
            call = BtckanClient.getInstance().getApi().getTribeWallets();
        }else if(type == WalletType.OTC.getInt()){
            call = BtckanClient.getInstance().getApi().getOTCWallets();
        }else{
            call = BtckanClient.getInstance().getApi().getExchangeWallets();
        }
        BtckanClient.enqueue(call, listener, context, new DaoConverter<WalletDao, WalletDao>() {
            @Override
            public WalletDao convert(WalletDao responseBody) throws Exception {
                // Runs on the parsed body. Serializing it back to JSON makes the cache hold every
                // field WalletDao maps, including those inherited from ResultDao.
                String json = new Gson().toJson(responseBody);
                // The key ignores userId, so both execute overloads write to one entry per type.
                // For example, a type int of 2 gives the key "GetWalletsTask2", and a later
                // response replaces the earlier one.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey + type, json);
                return responseBody;
            }
        });
    }

    /**
     * Same as the overload above, except that the MINE branch asks for the given userId; the other
     * three branches never use userId.
     */
    public static void execute(final int type, String userId, OnTaskFinishedListener<WalletDao> listener, Context context) {
        // 请求访问
        Call<WalletDao> call = null;
        if(type == WalletType.MINE.getInt()){
            call = BtckanClient.getInstance().getApi().getWallets(userId);
        }else if(type == WalletType.K_SITE.getInt()){
            call = BtckanClient.getInstance().getApi().getTribeWallets();
        }else if(type == WalletType.OTC.getInt()){
            call = BtckanClient.getInstance().getApi().getOTCWallets();
        }else{
            call = BtckanClient.getInstance().getApi().getExchangeWallets();
        }
        BtckanClient.enqueue(call, listener, context, new DaoConverter<WalletDao, WalletDao>() {
            @Override
            public WalletDao convert(WalletDao responseBody) throws Exception {
                String json = new Gson().toJson(responseBody);
                BKTribeCacheDBManager.getInstance().insertData(cacheKey + type, json);
                return responseBody;
            }
        });
    }

    /**
     * Fetches a contract account balance for one exchange. The four contract WalletType values
     * pick "wallet" or "perpetual" as the second argument, and the exchange string goes to the API
     * unchanged.
     */
    public static void executeContract(String exchange, final int type, OnTaskFinishedListener<WalletDao> listener, Context context) {
        // 请求访问
        Call<WalletDao> call = null;
        if(type == WalletType.CONTRACT_BINANCE_WALLET.getInt() || type == WalletType.CONTRACT_OKEX_WALLET.getInt()){
            call = BtckanClient.getInstance().getApi().getContractAccountBalance(exchange,"wallet");
        }else if(type == WalletType.CONTRACT_BINANCE_PERPETUAL.getInt() || type == WalletType.CONTRACT_OKEX_PERPETUAL.getInt()){
            call = BtckanClient.getInstance().getApi().getContractAccountBalance(exchange,"perpetual");
        }
        // Any other type leaves call null, so the method returns without enqueuing and the
        // listener is not called at all.
        if(call == null) return;
        BtckanClient.enqueue(call, listener, context, new DaoConverter<WalletDao, WalletDao>() {
            @Override
            public WalletDao convert(WalletDao responseBody) throws Exception {
                String json = new Gson().toJson(responseBody);
                // The exchange sits between the prefix and the type. For example, exchange "abc"
                // with type 7 gives "GetWalletsTaskabc7".
                BKTribeCacheDBManager.getInstance().insertData(cacheKey + exchange + type, json);
                return responseBody;
            }
        });
    }

    /**
     * Response body shared by every branch above. The totals are doubles, and the coin rows are
     * CoinDao items in list, exposed both as the public field and through getCoins.
     */
    public static class WalletDao extends ResultDao implements Serializable {

        private double contract_balance;
        private double show_mini_amount;
        private double balance;
        private double balance_usdt;
        public List<CoinDao> list;
        /**
         * One TribeBalanceDao shape, a total and an available amount, is reused for the tribe,
         * shift and OTC balances; any of them is null when the response leaves it out.
         */
        private TribeBalanceDao tribe_balance;
        private TribeBalanceDao shift_balance;
        private TribeBalanceDao otc_balance;
        // ProfitDao实现Serializable接口实体类，提供getter方法获取变量值
        private ProfitDao profit;

        public double getBalanceUsdt() {
            return balance_usdt;
        }

        public double getContract_balance() {
            return contract_balance;
        }

        /**
         * The only setter here, so contract_balance is the one total a caller can overwrite after
         * parsing.
         */
        public void setContract_balance(double contract_balance) {
            this.contract_balance = contract_balance;
        }

        public double getShowMiniAmount() {
            return show_mini_amount;
        }

        public double getBalance() {
            return balance;
        }

        public TribeBalanceDao getTribe_balance() {
            return tribe_balance;
        }
        public TribeBalanceDao getShift_balance() {
            return shift_balance;
        }
        public TribeBalanceDao getOtc_balance() {
            return otc_balance;
        }
        public List<CoinDao> getCoins() {
            return list;
        }

        public ProfitDao getProfit() {
            return profit;
        }

        public static class TribeBalanceDao implements Serializable {
            private double total;
            private double available;

            public double getTotal() {
                return total;
            }

            public double getAvailable() {
                return available;
            }
        }

        /**
         * Profit figures: the amounts are floats, while the yield rates stay strings as received.
         * total_profit and total_yield_rate map by field name.
         */
        public static class ProfitDao implements Serializable {

            @SerializedName("day_profit")
            private float profit_day;  //用户资产本期收益
            /**
             * SerializedName is required because "30d_profit" starts with a digit and cannot be a
             * Java field name; the same holds for "30d_yield_rate" below.
             */
            @SerializedName("30d_profit")
            private float profit_month;  //用户资产30天收益
            @SerializedName("day_yield_rate")
            private String profit_rate_day;
            @SerializedName("30d_yield_rate")
            private String profit_rate_month;
            private float total_profit;
            private String total_yield_rate;

            public float getProfitMonth() {
                return profit_month;
            }

            public float getProfitDay() {
                return profit_day;
            }


            public float getTotalProfit() {
                return total_profit;
            }
            public String getProfitRateMonth() {
                return profit_rate_month;
            }
            public String getProfitRateDay() {
                return profit_rate_day;
            }
            public String getTotalYieldRate() {
                return total_yield_rate;
            }
        }
    }





}
