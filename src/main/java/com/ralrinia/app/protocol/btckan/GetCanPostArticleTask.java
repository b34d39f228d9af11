/*
 * Fetches which kinds of posts the user may publish, stores a JSON copy of the reply in the tribe
 * cache database, then delivers the reply to the listener. The caching step runs inside the
 * converter, so the copy is written before the listener sees the result.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

public class GetCanPostArticleTask {

    /**
     * Cache key under which the reply is written to BKTribeCacheDBManager; a reader must use the
     * same string to find it.
     */
    public static final String key = "GetCanPostArticleTask";

    public static class CanPostDao extends ResultDao {

        private int feed;
        private int blog;
        private int paid_blog;
        private int voting;
        private int safe_trade;
        private int red_packet;
        private int success;

        /**
         * Each canX check is true only when its field is exactly 1, so 0, 2 or an absent key
         * (default 0) all give false.
         */
        public boolean canFeed() {
            return feed == 1;
        }

        public boolean canBlog() {
            return blog == 1;
        }

        public boolean canPaidBlog() {
            return paid_blog == 1;
        }

        public boolean canVoting() {
            return voting == 1;
        }

        public boolean canSafeTrade() {
            return safe_trade == 1;
        }

        public boolean canRedPacket() {
            return red_packet == 1;
        }
    }

    public static void execute(final OnTaskFinishedListener<CanPostDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCanPostArticle()
                , onTaskFinishedListener, context, new DaoConverter<CanPostDao, CanPostDao>() {
                    @Override
                    public CanPostDao convert(CanPostDao originDao) throws Exception {
                        // The whole object is serialized, including success, which has no getter;
                        // anything reading this cache entry must deserialize the same shape.
                        BKTribeCacheDBManager.getInstance().insertData(key, new Gson().toJson(originDao));
                        return originDao;
                    }
                });
    }

}
