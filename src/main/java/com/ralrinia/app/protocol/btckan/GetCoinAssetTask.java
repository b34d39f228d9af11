/*
 * Fetches the raw asset records belonging to one group id and passes the parsed CoinAssetDao to
 * the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

/**
 * 获取资产原始记录列表
 */

public class GetCoinAssetTask {

    public static class CoinAssetDao extends ResultDao {
        public List<CoinAssetGroupDetailDao> list;

        /**
         * Every field is a String, including amount, price and date, so callers must parse them
         * before doing arithmetic; for example, amount "0.5" must become a number first. The class
         * is Serializable, so a record can be passed on through Java serialization.
         */
        public static class CoinAssetGroupDetailDao implements Serializable{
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

    /**
     * groupId is forwarded unchanged to getCoinAssets; list is null when the response lacks that
     * key.
     */
    public static void execute(String groupId, OnTaskFinishedListener<CoinAssetDao> listener, Context context) {
        Call<CoinAssetDao> call = BtckanClient.getInstance().getApi().getCoinAssets(groupId);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<CoinAssetDao, CoinAssetDao>() {
            @Override
            public CoinAssetDao convert(CoinAssetDao result) throws Exception {
                return result;
            }
        });
    }

}
