/*
 * Fetches the options for the staring filter screen and caches them as JSON under a fixed key
 * before returning them to the listener. The response lists all types, types grouped by category
 * and custom coins. A type can carry push settings per coin.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.CoinIcon;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStaringFilterTask {
    /**
     * Cache key for the stored filter JSON, public so readers of the cache use the same key.
     */
    public static final String key = "GetStaringFilterTask";
    public static void execute(OnTaskFinishedListener<StaringFilterdao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStaringFilterType(),
                onTaskFinishedListener, context, new DaoConverter<StaringFilterdao, StaringFilterdao>() {
            @Override
            public StaringFilterdao convert(StaringFilterdao tribeClassifyDao) throws Exception {
                // Only a non-null response is cached. A null is still returned and reaches the
                // listener.
                if(tribeClassifyDao != null){
                    BKTribeCacheDBManager.getInstance().insertData(key, new Gson().toJson(tribeClassifyDao));
                }
                return tribeClassifyDao;
            }
        });
    }

    /**
     * The SerializedName annotations map the server's snake_case keys onto camelCase fields. Any
     * list missing from the response stays null.
     */
    public static class StaringFilterdao extends ResultDao {


        @SerializedName("all_types")
        public List<StaringFilterTypeBean> allTypes;

        @SerializedName("categories")
        public List<StaringFilterBean> categories;

        @SerializedName("custom_coins")
        public List<CoinIcon> customCoins;

    }

    /**
     * A category groups filter types; id is numeric here, while the type id is a string.
     */
    public static class StaringFilterBean{
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("lang_key")
        public String langKey;
        /**
         * Uses the same type class as allTypes, so each type may appear both in the flat list and
         * under its category.
         */
        @SerializedName("types")
        public List<StaringFilterTypeBean> types;
    }

    public static class StaringFilterTypeBean{

        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("name_lang_key")
        public String nameLangKey;
        @SerializedName("tip")
        public String tip;
        @SerializedName("tip_lang_key")
        public String tipLangKey;
        @SerializedName("push_sets")
        public List<PushSet> pushSets;
        /**
         * An integer that links a type back to a category, matching StaringFilterBean's integer
         * id.
         */
        @SerializedName("category")
        public int category;

    }

    /**
     * One push setting of a filter type for one coin.
     */
    public static class PushSet{

        @SerializedName("id")
        public String id;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("coin")
        public String coin;
        @SerializedName("change_type")
        public String changeType;
        /**
         * Stored as the raw integer the server sends.
         */
        @SerializedName("open_status")
        public int openStatus;

    }


}
