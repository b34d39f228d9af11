/*
 * Fetches the home quote list for a URL and stores the response JSON in BKTribeCacheDBManager
 * under the bare URL, returning the entity unchanged from the converter. Unlike the home project
 * request, the key carries no language, so a given URL maps to one key whatever language is set.
 * QuoteListEntity is recursive: each entry may hold sub_categories of the same type, plus
 * SortColumnEntity columns.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.SortColumnEntity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class GetHomeQuoteListTask {
    public static final String GAINERS = "gainers";

    public static void execute(String url, OnTaskFinishedListener<HomeQuoteListDao> listener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getHomeQuoteList(url), listener, null, new DaoConverter<HomeQuoteListDao, HomeQuoteListDao>() {
            @Override
            public HomeQuoteListDao convert(HomeQuoteListDao entity) throws Exception {
                // The key is the URL alone, with no language suffix.
                BKTribeCacheDBManager.getInstance().insertData(url, new Gson().toJson(entity));
                return entity;
            }
        });
    }

    public static class HomeQuoteListDao extends ResultDao {

        private List<QuoteListEntity> list;

        public List<QuoteListEntity> getList() {
            return list;
        }
    }

    /**
     * Being Serializable lets entries travel through Java serialisation. Nested sub_categories
     * come along with the entry, and any non-null columns also need SortColumnEntity to be
     * serializable.
     */
    public static class QuoteListEntity implements Serializable {
        private String page_type;
        private String data_type;
        private String url;
        private String name;
        private String sensor_key;
        private String key;
        /**
         * Uses the same type as its parent, so the nesting depth is bounded only by the payload.
         */
        private List<QuoteListEntity> sub_categories;
        private List<SortColumnEntity> columns;

        public String getPageType() {
            return page_type;
        }

        public String getDataType() {
            return data_type;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public String getSensorKey() {
            return sensor_key;
        }

        public List<QuoteListEntity> getSubCategories() {
            return sub_categories;
        }

        public List<SortColumnEntity> getColumns() {
            return columns;
        }
    }
}
