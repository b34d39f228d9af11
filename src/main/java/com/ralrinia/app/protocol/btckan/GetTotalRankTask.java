/*
 * Fetches one page of the invite total ranking and hands it to the listener as a TotalRankDao.
 * execute builds the Retrofit call and stores it in the static mCall. It then enqueues the call
 * through BtckanClient with a converter that returns the parsed body unchanged. cancel acts only
 * on the call stored last, so each new execute replaces the call that cancel can reach.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.InviteRankDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

/**
 * 获取邀请总榜排行
 */
public class GetTotalRankTask {

    /**
     * Response body with the overall count, a duration string and the ranked InviteRankDao entries
     * of the requested page.
     */
    public static class TotalRankDao extends ResultDao {
        public int total;
        public String duration;
        public List<InviteRankDao> list;

        public int getTotal() {
            return total;
        }

        public String getDuration() {
            return duration;
        }

        public List<InviteRankDao> getList() {
            return list;
        }
    }

    /**
     * Shared by execute and cancel; it holds only the latest request, and earlier calls are no
     * longer reachable here.
     */
    private static Call<TotalRankDao> mCall;

    public static void execute(int page, int limit, OnTaskFinishedListener<TotalRankDao> listener, Context context) {

        mCall = BtckanClient.getInstance().getApi().getTotalRank(page, limit);
        BtckanClient.enqueue(mCall, listener, context, new DaoConverter<TotalRankDao, TotalRankDao>() {
            @Override
            public TotalRankDao convert(TotalRankDao server) throws Exception {
                return server;
            }
        });
    }

    /**
     * Cancels only when a call exists and has been executed; before the first execute mCall is
     * null and this does nothing.
     */
    public static void cancel() {
        if (mCall != null && mCall.isExecuted()) {
            mCall.cancel();
        }
    }
}
