/*
 * Requests one page of audit entries from the server. execute packs the session id, the type and
 * the page and size into a PostDao, serializes it with Gson into a JSON request body, and enqueues
 * getAuditList on the shared BtckanClient. Its converter returns the parsed AuditListResultDao
 * unchanged, so the listener receives exactly what was parsed. AuditType holds the type strings
 * callers can pass. The result classes expose getters only, so their values come from the parsed
 * response.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetAuditListTask {
    public static void execute(String sessionId, String type, int page, int size, OnTaskFinishedListener<AuditListResultDao> listener, Context context){
        // Gson uses the field names of PostDao and Paging as JSON keys, so renaming a field
        // changes the request. Paging nests as an object: page 2 and size 20 give
        // "paging":{"page":2,"size":20} next to session_id and type. By default Gson omits null
        // fields, so a null type leaves the key out entirely.
        PostDao postDao = new PostDao(sessionId, type, new PostDao.Paging(page, size));
        final String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        // The converter is an identity mapping: no caching or filtering happens between the
        // response and the listener.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getAuditList(body),listener,context,new DaoConverter<AuditListResultDao,AuditListResultDao>(){
            @Override
            public AuditListResultDao convert(AuditListResultDao result) throws Exception {
                return result;
            }
        });
    }

    public static class PostDao{
        private String session_id;
        private String type;
        private Paging paging;

        public PostDao(String session_id, String type, Paging paging) {
            this.session_id = session_id;
            this.type = type;
            this.paging = paging;
        }

        public static class Paging{
            private int page;
            private int size;

            public Paging(int page, int size) {
                this.page = page;
                this.size = size;
            }
        }
    }

    /**
     * With SOURCE retention the annotation is discarded at compile time, so only its two String
     * constants matter when calling execute.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuditType {
        String PENDING = "pending";
        String PROCESSED = "processed";
    }

    public static class AuditListResultDao extends ResultDao {
        private int size;
        private int page;
        private int count;

        private List<AuditUserEntity> items;

        public int getSize() {
            return size;
        }

        public int getPage() {
            return page;
        }

        public int getCount() {
            return count;
        }

        public List<AuditUserEntity> getItems() {
            return items;
        }
    }

    public static class AuditUserEntity {
        private String user_id;
        private String nickname;
        private String avatar;
        private String invite;
        private int status;
        private String manage;
        private long created;

        public String getUserId() {
            return user_id;
        }

        public String getNickName() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getInvite() {
            return invite;
        }

        public int getStatus() {
            return status;
        }

        public String getManage() {
            return manage;
        }

        public long getCreated() {
            return created;
        }

        /**
         * True only when status is -1; any other value, including the default 0 when the response
         * has no status, gives false.
         */
        public boolean isReject() {
            return status == -1;
        }
    }
}
