/*
 * Fetches all asset groups through an argument-free call, each group with its records nested
 * inside, and passes the parsed CoinAssetsGroupDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

/**
 * 以分组方式获取所有币种资产
 */

public class GetCoinAssetsGroupsTask {

    public static class CoinAssetsGroupDao extends ResultDao {

        public List<CoinAssetsGroup> list;

        public static class CoinAssetsGroup {
            public String id;
            public String user_id;
            public String name;
            /**
             * Kept as the String the server sends, so any comparison must match the exact text
             * returned.
             */
            public String is_default;

            public List<Records> records;

            /**
             * Carries the same fields as CoinAssetGroupDetailDao in GetCoinAssetTask. It is a
             * separate type and not Serializable, so one cannot be assigned to the other.
             */
            public static class Records {
                public String id;
                public String type;
                public String coin;
                public String currency;
                public String position;
                public String amount;
                public String note;
                public String operate_price;
                public String operate_date;
                public String is_total_price;
                public String group_id;
                public String user_id;
                public String address;
            }
        }
    }

    /**
     * No group id is sent; the whole grouping comes back in one response.
     */
    public static void execute(OnTaskFinishedListener<CoinAssetsGroupDao> listener, Context context) {
        Call<CoinAssetsGroupDao> call = BtckanClient.getInstance().getApi().getCoinAssetsGroups();
        BtckanClient.enqueue(call, listener, context, new DaoConverter<CoinAssetsGroupDao, CoinAssetsGroupDao>() {
            @Override
            public CoinAssetsGroupDao convert(CoinAssetsGroupDao result) throws Exception {
                return result;
            }
        });
    }

}
