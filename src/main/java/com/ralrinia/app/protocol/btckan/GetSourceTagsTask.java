/*
 * Fetches the list of source tags, each a key and a display name, stores the whole response as
 * JSON in the tribe cache and then hands it to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

public class GetSourceTagsTask {
    /**
     * Public so code that reads the cached tags can look them up under the same key this task
     * writes.
     */
    public static final String cacheKey = "GetSourceTagsTask";
    public static void execute(OnTaskFinishedListener<SourceTagsDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getSourceTag(), onTaskFinishedListener, context,
                new DaoConverter<SourceTagsDao, SourceTagsDao>() {
            @Override
            public SourceTagsDao convert(SourceTagsDao tribeClassifyDao) throws Exception {
                // The cache write happens before the listener receives the result, and each
                // successful fetch overwrites the stored JSON under the same key.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey,new Gson().toJson(tribeClassifyDao));
                return tribeClassifyDao;
            }
        });
    }

    public static class SourceTagsDao extends ResultDao {

        private List<SourceTagDao> items;

        /**
         * Returns null if the response had no items list.
         */
        public List<SourceTagDao> getItems() {
            return items;
        }

        public static class SourceTagDao{

            private String tag_key;
            private String tag_name;

            public String getTag_key() {
                return tag_key;
            }

            public String getTag_name() {
                return tag_name;
            }
        }

    }

}
