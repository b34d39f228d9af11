/*
 * Fetches the home announcements from a url the caller supplies, writes the answer as JSON into
 * the tribe cache under that url, and hands it to the listener. A reader of the cache must use the
 * same url as key and parse the text back to HomeNotice with Gson.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ActionDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

/**
 * Loads the announcements of the home from the url the home config gives, and keeps the answer in
 * the tribe cache under that url.
 */
public class GetHomeNotice {

    /**
     * url is final because the anonymous converter reads it. It is both the request address and
     * the cache key, so two urls give two cache entries.
     */
    public static void execute(final String url, OnTaskFinishedListener<HomeNotice> listener) {
        // No context is passed to enqueue here, unlike most tasks in this package.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getHomeNotice(url), listener, null, new DaoConverter<HomeNotice, HomeNotice>() {
            @Override
            public HomeNotice convert(HomeNotice dao) throws Exception {
                // The write sits inside convert, so the cache changes only when enqueue hands a
                // parsed answer to the converter.
                BKTribeCacheDBManager.getInstance().insertData(url, new Gson().toJson(dao));
                return dao;
            }
        });
    }

    /**
     * The announcements and the page that lists them all.
     */
    public static class HomeNotice extends ResultDao {
        private String h5_url;
        private List<Notice> list;

        public String getH5_url() {
            return h5_url;
        }

        public List<Notice> getList() {
            return list;
        }

        /**
         * One announcement, with its id, title, icon type and the ActionDao it carries;
         * getIconType reads icon_type.
         */
        public static class Notice {
            private String id;
            private String title;
            private String icon_type;
            private ActionDao action;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIconType() {
                return icon_type;
            }

            public ActionDao getAction() {
                return action;
            }
        }
    }
}
