/*
 * Fetches home carousel cards from a url and passes the result to the listener. Any non-null
 * result is first cached as JSON in BKTribeCacheDBManager. The cache entry is keyed by the request
 * url.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.CarouselCard;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHomeCarouselCardTask {

    public static final String key = "GetHomeCarouselCardTask";
    public static final String keyCountDown = "GetHomeCarouselCardTask.CountDown";

    public static class HomeCarouselCardDao extends ResultDao {
        /**
         * Maps the JSON key "items" to list; because Gson also honours this name when serializing,
         * the cached JSON uses "items" as well.
         */
        @SerializedName("items") public List<CarouselCard> list;
    }

    public static void execute(String url, OnTaskFinishedListener<HomeCarouselCardDao> listener, Context context) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getHomeCarouselCard(url),
                listener, context,
                new DaoConverter<HomeCarouselCardDao, HomeCarouselCardDao>() {
                    @Override
                    public HomeCarouselCardDao convert(HomeCarouselCardDao result) throws Exception {
                        if (result != null) {
                            // Keyed by the url parameter rather than a fixed constant, so each
                            // distinct url gets its own cache entry.
                            BKTribeCacheDBManager.getInstance().insertData(url, new Gson().toJson(result));
                        }
                        return result;
                    }
                });
    }
}
