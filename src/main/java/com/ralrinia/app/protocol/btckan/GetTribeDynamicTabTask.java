package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

/**
 * Loads the tabs of the community square and keeps them in the tribe cache under cacheKey.
 */
public class GetTribeDynamicTabTask {

    public static final String cacheKey = "GetTribeDynamicTabTask";

    public static void execute(OnTaskFinishedListener<TribeDynamicTabDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeDynamicTab(), listener, context, new DaoConverter<TribeDynamicTabDao, TribeDynamicTabDao>() {
            @Override
            public TribeDynamicTabDao convert(TribeDynamicTabDao dao) throws Exception {
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(dao));
                return dao;
            }
        });
    }

    public static class TribeDynamicTabDao extends ResultDao {
        private List<TribeTabDao> items;

        public List<TribeTabDao> getItems() {
            return items;
        }

        /**
         * A tab: its key, title, the kind of flow it shows (type), the page for web tabs, and a red
         * dot count.
         */
        public static class TribeTabDao {
            private String key;
            private String title;
            private String type;
            private String url;
            private int red_dot;

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public int getRedDot() {
                return red_dot;
            }
        }
    }
}
