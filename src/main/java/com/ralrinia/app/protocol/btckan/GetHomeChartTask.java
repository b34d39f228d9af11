/*
 * Fetches home chart data from a url, writes the result's JSON into the cache under that url, then
 * returns it to the listener. enqueue receives null for the context. HomeChartDao wraps a list of
 * ChartDao entries, each holding a coin's identifiers, a time range, display titles, an ROI
 * string, nested numeric series and a logo.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

public class GetHomeChartTask {

    public static void execute(String url, OnTaskFinishedListener<HomeChartDao> listener) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getHomeChart(url),
                listener,
                null,
                new DaoConverter<HomeChartDao, HomeChartDao>() {
                    @Override
                    public HomeChartDao convert(HomeChartDao result) throws Exception {
                        // Written on every conversion with no null check; Gson turns a null result
                        // into the text "null", which would be stored as-is under the url key.
                        BKTribeCacheDBManager.getInstance().insertData(url, new Gson().toJson(result));
                        return result;
                    }
                });
    }

    /**
     * The coin list is private and exposed only through getCoins, which returns the same list
     * object.
     */
    public static class HomeChartDao extends ResultDao {

        private List<ChartDao> coins;

        public List<ChartDao> getCoins() {
            return coins;
        }
    }

    /**
     * Fields keep the snake_case names of the data they hold, while the getters use camelCase, for
     * example market_id is read through getMarketId.
     */
    public static class ChartDao {
        private String id;
        private String coin;
        private String market_id;
        /**
         * start_time and end_time are held as strings, so any date arithmetic needs parsing by the
         * caller.
         */
        private String start_time;
        private String end_time;
        private String title;
        private String subtitle;
        private String roi_str;
        /**
         * Nested Float lists; getList returns the same list object, so changes made by a caller
         * show up in this instance.
         */
        private List<List<Float>> list;
        private String logo;

        public String getId() {
            return id;
        }

        public String getCoin() {
            return coin;
        }

        public String getMarketId() {
            return market_id;
        }

        public String getStartTime() {
            return start_time;
        }

        public String getEndTime() {
            return end_time;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subtitle;
        }

        public String getRoiStr() {
            return roi_str;
        }

        public List<List<Float>> getList() {
            return list;
        }

        public String getLogo() {
            return logo;
        }
    }
}
