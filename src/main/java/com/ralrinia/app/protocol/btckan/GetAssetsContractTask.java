/*
 * Fetches the contract balance, and through executeLeading the copy balance. Both responses use
 * AssetsContractBalanceDao, whose items are Assets entries and whose tags are ExchangeBean
 * entries. Each converter builds a stripped copy that holds only tags, writes its Gson JSON to the
 * tribe cache under its own key, and returns the full original response. The listener therefore
 * still sees items, while the cache keeps only the tag list.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.btckan.common.dao.assets.MarginBalanceBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class GetAssetsContractTask {

    /**
     * Separate keys keep the contract and leading tag caches from overwriting each other.
     */
    public static final String cacheTagKey = "GetAssetsContractTask";
    public static final String cacheTagKeyLeading = "GetAssetsLeadingTask";

    public static void execute(OnTaskFinishedListener<AssetsContractBalanceDao> listener,
                               Context context) {
        // The fixed "1" is the only argument this request sends; the endpoint used by
        // executeLeading takes none.
        Call<AssetsContractBalanceDao> call = BtckanClient.getInstance().getApi().getAssetsContractBalance(
                "1");
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<AssetsContractBalanceDao, AssetsContractBalanceDao>() {
                    @Override
                    public AssetsContractBalanceDao convert(AssetsContractBalanceDao src) throws Exception {
                        // A null response skips caching and is passed on as null.
                        if (src != null) {
                            // A fresh object is serialized instead of src, so items never reach
                            // the cache. items is null here, and default Gson drops null fields
                            // from the JSON.
                            AssetsContractBalanceDao tempDao = new AssetsContractBalanceDao();
                            tempDao.items = null;
                            // tags is shared with src by reference rather than copied, and it is
                            // serialized right away on the next line.
                            tempDao.tags = src.tags;
                            BKTribeCacheDBManager.getInstance().insertData(cacheTagKey, new Gson().toJson(tempDao));
                        }
                        return src;
                    }
                });
    }


    public static void executeLeading(OnTaskFinishedListener<AssetsContractBalanceDao> listener,
                               Context context) {
        Call<AssetsContractBalanceDao> call = BtckanClient.getInstance().getApi().getAssetsCopyBalance();
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<AssetsContractBalanceDao, AssetsContractBalanceDao>() {
                    @Override
                    public AssetsContractBalanceDao convert(AssetsContractBalanceDao src) throws Exception {
                        // Same stripping as in execute, but stored under cacheTagKeyLeading.
                        if (src != null) {
                            AssetsContractBalanceDao tempDao = new AssetsContractBalanceDao();
                            tempDao.items = null;
                            tempDao.tags = src.tags;
                            BKTribeCacheDBManager.getInstance().insertData(cacheTagKeyLeading, new Gson().toJson(tempDao));
                        }
                        return src;
                    }
                });
    }

    /**
     * Serializable lets instances go through Java serialization. That only succeeds if every
     * non-null object reachable from it is also serializable, including each Assets and
     * ExchangeBean.
     */
    public static class AssetsContractBalanceDao extends ResultDao implements Serializable {

        public List<GetAssetsContractTask.Assets> items;
        public List<GetAssetsContractTask.ExchangeBean> tags;


    }

    /**
     * Fields are private and filled from the response. Only account, exchange, icon, url, assets
     * and subAccounts have setters; the balance and profit values have none and are kept as
     * strings, not numbers. For Java serialization to succeed, the AssetsRate, AssetsBean and
     * MarginBalanceBean objects held here must be serializable too.
     */
    public static class Assets implements Serializable {

        private String account;
        private String exchange;
        private String url;
        private String history_url;
        private String icon;
        private String icon_dark;
        private String name;
        private AssetsRate rate;
        private String unrealizedProfit;
        private String holdingProfit;
        private String totalBalance;
        private String todayProfit;
        private String todayProfitRate;
        private String pettyThreshold;
        private List<AssetsBean> assets;

        private MarginBalanceBean subAccounts;


        public String getTodayProfitRate() {
            return todayProfitRate;
        }

        public String getTotalBalance() {
            return totalBalance;
        }

        public String getTodayProfit() {
            return todayProfit;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconDark() {
            return icon_dark;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getExchange() {
            return exchange;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public AssetsRate getRate() {
            return rate;
        }

        public String getPettyThreshold() {
            return pettyThreshold;
        }

        /**
         * Numeric form of pettyThreshold, computed on each call by ConvertUtils.stringToDouble
         * with 0.0 as its second argument. The stored string is left unchanged.
         */
        public double getPettyThresholdDouble() {
            return ConvertUtils.stringToDouble(pettyThreshold, 0.0);
        }

        public String getUnrealizedProfit() {
            return unrealizedProfit;
        }

        public String getHoldingProfit() {
            return holdingProfit;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public List<AssetsBean> getAssets() {
            return assets;
        }

        public void setAssets(List<AssetsBean> assets) {
            this.assets = assets;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public MarginBalanceBean getSubAccounts() {
            return subAccounts;
        }

        public void setSubAccounts(MarginBalanceBean subAccounts) {
            this.subAccounts = subAccounts;
        }
    }

    /**
     * Element type of the tags list, the only part of a balance response written to the cache.
     * key, exchange and name are public and read directly.
     */
    public static class ExchangeBean implements Serializable {
        public String key;
        public String exchange;
        public String name;
    }

}
