/*
 * Fetches a coin list filtered by new and hot flags and hands the parsed CoinListDao to the
 * listener unchanged, exposing the coin items and a list of hot strings.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BkCoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetCoinListTask {

    public static void execute(boolean isNew, boolean isHot,
                               OnTaskFinishedListener<CoinListDao> callback, Context context) {
        // Each boolean becomes "1" or "0", and the third argument is the inverse of isNew. For
        // example, isNew=true and isHot=false send ("1","0","0"), while isNew=false and isHot=true
        // send ("0","1","1").
        Call<CoinListDao> call = BtckanClient.getInstance().getApi().getCoinListTask(isNew ? "1" : "0", isHot ? "1" : "0",
                isNew ? "0" : "1");
        BtckanClient.enqueue(call, callback, context, new DaoConverter<CoinListDao, CoinListDao>() {
            @Override
            public CoinListDao convert(CoinListDao dao) throws Exception {
               return dao;
            }
        });
    }


    public static class CoinListDao extends ResultDao {
        /**
         * Stored under the key items but read through getList, so renaming the field would break
         * binding even though the getter name stays the same.
         */
        private List<BkCoinDao> items;
        private List<String> hot;

        public List<BkCoinDao> getList() {
            return items;
        }

        public List<String> getHot() {
            return hot;
        }
    }
}
