/*
 * Fetches the recommended topic list for the fixed "index" argument and caches each converted
 * result as Gson JSON. The converter writes to the cache, then returns the
 * TopicRecommendWeiboResultDao unchanged. The result holds two lists, top and items, with more,
 * type and timestamp values alongside them.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TopicRecommenderWeiboDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;

public class GetTopicRecommendWeiboTask {

    /**
     * Fixed key, so every call writes to one cache entry; readers must use this constant.
     */
    public static final String recommend_weibo_cacheKey = "GetTopicRecommendWeiboTask";

    public static void execute(OnTaskFinishedListener<TopicRecommendWeiboResultDao> callback, Context context) {
        Call<TopicRecommendWeiboResultDao> call = BtckanClient.getInstance().getApi().getRecommendTopicList("index");
        BtckanClient.enqueue(call, callback, context, new DaoConverter<TopicRecommendWeiboResultDao, TopicRecommendWeiboResultDao>() {
            @Override
            public TopicRecommendWeiboResultDao convert(TopicRecommendWeiboResultDao source) throws Exception {
                // The cache write happens inside convert, before the value is returned, so an
                // exception from insertData or Gson makes convert throw.
                BKTribeCacheDBManager.getInstance().insertData(recommend_weibo_cacheKey, new Gson().toJson(source));
                return source;
            }
        });
    }

    public static class TopicRecommendWeiboResultDao extends ResultDao {

        /**
         * top and items are separate lists with the same element type; each getter returns its
         * list directly, and that list is null when the key is absent.
         */
        private ArrayList<TopicRecommenderWeiboDao> top;
        private ArrayList<TopicRecommenderWeiboDao> items;
        private String more;
        private String type;
        /**
         * Primitive long, so it reads as 0 when the response leaves it out; nothing here converts
         * it into a date.
         */
        private long timestamp;

        public ArrayList<TopicRecommenderWeiboDao> getTop() {
            return top;
        }

        public String getMore() {
            return more;
        }

        public String getType() {
            return type;
        }

        public ArrayList<TopicRecommenderWeiboDao> getItems() {
            return items;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
