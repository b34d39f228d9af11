/*
 * Builds the notice call from the site, coin, cursor and page size, and hands it to
 * BtckanClient.enqueue with the caller's Context and a converter that returns the answer
 * unchanged. Notice wraps one page of NoticeData, read through getNoticeDatas.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads a page of one exchange's announcements about a coin, starting after beforeID.
 */
public class GetNoticeTask {

    public static void execute(String site, String coin, String beforeID, int pageSize, OnTaskFinishedListener<Notice> listener, Context context) {
        // getNotice takes coin last, after pageSize, while execute takes it second, so keep both
        // orders in step when changing either signature.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getNotice(site, beforeID, pageSize, coin), listener, context, new DaoConverter<Notice, Notice>() {
            @Override
            public Notice convert(Notice dao) throws Exception {
                return dao;
            }
        });
    }

    public static class Notice extends ResultDao {
        private List<NoticeData> list;

        /**
         * Returns the raw list field, which is null when the answer holds none.
         */
        public List<NoticeData> getNoticeDatas() {
            return list;
        }

        /**
         * One announcement: its id, title (HTML), exchange, page and when it was published
         * (milliseconds).
         */
        public static class NoticeData {
            private String id;
            private String title;
            private String site;
            private String source_url;
            /**
             * publish_time is a primitive long, unlike the string times of the other answers, so a
             * missing value reads as 0 rather than null and needs no parsing.
             */
            private long publish_time;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSite() {
                return site;
            }

            public String getSource_url() {
                return source_url;
            }

            public long getPublish_time() {
                return publish_time;
            }
        }
    }
}
