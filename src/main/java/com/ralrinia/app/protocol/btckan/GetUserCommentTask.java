/*
 * Fetches a page of comments without taking a user id, and passes the parsed UserCommentDao on
 * unchanged. Caching happens in the converter: for page 1 it writes the whole answer as Gson JSON
 * under cacheKey before returning it.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.MessageDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

/**
 * Loads a page of the user's own comments. The first page is kept in the tribe cache under
 * cacheKey.
 */
public class GetUserCommentTask {

    public static final String cacheKey = "GetUserCommentTask";

    public static void execute(final int page, int offset, OnTaskFinishedListener<UserCommentDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getUserComment(page, offset), listener, context, new DaoConverter<UserCommentDao, UserCommentDao>() {
            @Override
            public UserCommentDao convert(UserCommentDao dao) throws Exception {
                // Only page 1 is written, so loading later pages never overwrites the cached first
                // page; page is declared final so the converter can read it.
                if (page == 1) {
                    BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(dao));
                }
                return dao;
            }
        });
    }

    public static class UserCommentDao extends ResultDao {
        /**
         * Public and without getters, unlike items and user_info.
         */
        public int cur_page;
        public int total_pages;
        private List<MessageDao> items;
        private SourceUser user_info;

        public List<MessageDao> getItems() {
            return items;
        }

        public SourceUser getUserInfo() {
            return user_info;
        }
    }
}
