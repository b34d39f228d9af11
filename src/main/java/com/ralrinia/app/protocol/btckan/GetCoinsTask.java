/*
 * Fetches the coin tokens available to a group for a given purpose type and passes the parsed
 * CoinsDao, which wraps a list of TribeCoinTokenDao, to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetCoinsTask {

    /**
     * The four type values run from 1 to 4. They are public static but not final, and execute
     * sends whatever int it receives.
     */
    public static int REWARD = 1;
    public static int JOIN = 2;
    public static int READ = 3;
    public static int RED_PACKET = 4;

    public static void execute(String groupId, int type, OnTaskFinishedListener<CoinsDao> callback, Context context) {
        Call<CoinsDao> call;
        call = BtckanClient.getInstance().getApi().getGroupCoins(groupId,type);
        BtckanClient.enqueue(call,callback,context,new DaoConverter<CoinsDao,CoinsDao>() {
            @Override
            public CoinsDao convert(CoinsDao dao) throws Exception {
              return dao;
            }
        });
    }


    public static class CoinsDao extends ResultDao {

        private List<TribeCoinTokenDao> items;

        /**
         * Returns the items list exactly as parsed, which may be null.
         */
        public List<TribeCoinTokenDao> getCoins(){return items;}

    }


}
