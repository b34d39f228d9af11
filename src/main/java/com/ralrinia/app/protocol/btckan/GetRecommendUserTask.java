/*
 * Fetches the list of recommended users and passes the parsed RecommendUserDao to the listener
 * unchanged through BtckanClient.enqueue, along with the caller's Context.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetRecommendUserTask {
    public GetRecommendUserTask() {
    }

    public static void execute(OnTaskFinishedListener<RecommendUserDao> listener, Context context) {
        Call<RecommendUserDao> call = BtckanClient.getInstance().getApi().getRecommendUser();

        BtckanClient.enqueue(call, listener, context, new DaoConverter<RecommendUserDao, RecommendUserDao>() {
            @Override
            public RecommendUserDao convert(RecommendUserDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Nothing here initialises items, so it stays null unless the response fills it.
     */
    public static class RecommendUserDao extends ResultDao {
        public List<SourceUser> items;
    }
}
