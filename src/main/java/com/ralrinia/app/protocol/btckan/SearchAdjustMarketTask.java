/*
 * Requests adjusted market search results for a key and passes them to a listener. The static
 * execute does not record its call; an instance's execute1 remembers its last call so cancel can
 * stop it. SearchAdjustDao turns the raw string list into KeyWordDao objects on demand.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.KeyWordDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchAdjustMarketTask {

    public static void execute(String key,
                          OnTaskFinishedListener<SearchAdjustDao> listener, Context context){
        final Call<SearchAdjustDao> call = BtckanClient.getInstance().getApi().searchAdjustMarket(key);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<SearchAdjustDao, SearchAdjustDao>() {
            @Override
            public SearchAdjustDao convert(SearchAdjustDao searchAdjustDao) throws Exception {
                return searchAdjustDao;
            }
        });
    }

    /**
     * Holds only the most recent call made by execute1. The static execute never sets it, so
     * cancel cannot stop requests started that way.
     */
    public Call<SearchAdjustDao> call;

    public void execute1(String key,
                               OnTaskFinishedListener<SearchAdjustDao> listener, Context context){
        final Call<SearchAdjustDao> call = BtckanClient.getInstance().getApi().searchAdjustMarket(key);
        this.call = call;
        BtckanClient.enqueue(call, listener, context, new DaoConverter<SearchAdjustDao, SearchAdjustDao>() {
            @Override
            public SearchAdjustDao convert(SearchAdjustDao searchAdjustDao) throws Exception {
                return searchAdjustDao;
            }
        });
    }

    public void cancel(){
        if (call != null){
            call.cancel();
        }
    }

    public static class SearchAdjustDao extends ResultDao {

        public List<String> list;

        /**
         * Builds a new list on every call, wrapping each tag string in order as a KeyWordDao with
         * a null first argument; for example, ["btc","eth"] gives two KeyWordDao objects in that
         * order.
         */
        public List<KeyWordDao> getList(){
            List<KeyWordDao> lists = new ArrayList<>();
            for (String tag:list){
                lists.add(new KeyWordDao(null, tag));
            }
            return lists;
        }
    }
}
