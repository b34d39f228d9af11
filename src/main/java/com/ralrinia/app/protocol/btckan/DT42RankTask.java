/*
 * Fetches one page of a ranking from the Btckan API and hands the parsed DT42RankDao to the
 * caller's listener unchanged. The last started request is kept in a static field so that cancel()
 * can stop it. The nested DAO classes are the shape Gson fills from the JSON response: a result
 * carrying a list of entries, each with a count, a gid and a TribeDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class DT42RankTask {

    public static final int MAX = 200;
    /**
     * Shared by every caller. Each execute overwrites it, so cancel only reaches the most recent
     * request, and an earlier call still in flight keeps running.
     */
    private static Call<DT42RankDao> mCall;

    public static void execute(int page, OnTaskFinishedListener<DT42RankDao> listener, Context context) {
        mCall = BtckanClient.getInstance().getApi().getDT42Rank(page);
        // The converter is an identity mapping, so the listener receives the same DT42RankDao that
        // Retrofit parsed.
        BtckanClient.enqueue(mCall, listener, context, new DaoConverter<DT42RankDao, DT42RankDao>() {
            @Override
            public DT42RankDao convert(DT42RankDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static void cancel() {
        // The call is cancelled only once it has been executed or enqueued; before the first
        // execute the field is null and nothing happens.
        if (mCall != null && mCall.isExecuted()) {
            mCall.cancel();
        }
    }

    public static class DT42RankDao extends ResultDao {
        private List<RankDao> items;

        public List<RankDao> getItems() {
            return items;
        }

        public static class RankDao {
            private int count;
            private int gid;
            /**
             * The field name matches the JSON key group_info, which is how Gson's default field
             * naming maps it.
             */
            private TribeDao group_info;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public TribeDao getGroup_info() {
                return group_info;
            }

            public void setGroup_info(TribeDao group_info) {
                this.group_info = group_info;
            }
        }
    }
}
