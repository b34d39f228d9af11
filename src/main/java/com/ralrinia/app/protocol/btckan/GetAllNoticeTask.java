/*
 * Serializes the request with Gson into a JSON body, sends it through BtckanClient's getAllNotice
 * call with the given context, and passes the parsed Notice to the listener as it came.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Loads a page of the exchanges' announcements, optionally only those of the given sites. The
 * page starts after beforeID; the answer's last id starts the next one.
 */
public class GetAllNoticeTask {

    public static void execute(String beforeID, int pageSize, List<String> sites, OnTaskFinishedListener<Notice> listener, Context context) {
        // Gson writes PostDao's field names as the keys beforeID, pageSize and sites; by default
        // it omits null fields, so a null beforeID or sites drops that key from the body.
        String json = new Gson().toJson(new PostDao(beforeID, pageSize, sites));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getAllNotice(body), listener, context, new DaoConverter<Notice, Notice>() {
            @Override
            public Notice convert(Notice dao) throws Exception {
                // Identity conversion: the listener receives the whole Notice, lastId included,
                // for the next request.
                return dao;
            }
        });
    }

    /**
     * Its field names are the request's JSON keys, so renaming a field changes what the server
     * receives.
     */
    static class PostDao {
        String beforeID;
        int pageSize;
        List<String> sites;

        PostDao(String beforeID, int pageSize, List<String> sites) {
            this.beforeID = beforeID;
            this.pageSize = pageSize;
            this.sites = sites;
        }
    }

    public static class Notice extends ResultDao {
        private String lastId;
        private List<ListBean> list;

        public String getLastId() {
            return lastId;
        }

        /**
         * Null when the response has no list key.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * One announcement: its id, title and the page at its source.
         */
        public static class ListBean {
            private String id;
            private String title;
            private String source_url;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSource_url() {
                return source_url;
            }
        }
    }
}
