/*
 * Fetches a page of the weekly invite ranking and lets the caller cancel it. execute stores the
 * new Retrofit call in the static mCall before enqueueing it, and cancel acts on whatever call
 * mCall holds. WeekRankDao carries the duration string, a total count and InviteRankDao rows.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.InviteRankDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetWeekRankTask {

    /**
     * Shared by every caller. Each execute overwrites it, so cancel reaches only the most recent
     * request.
     */
    private static Call<WeekRankDao> mCall = null;

    public static void execute(int page, int pageSize, OnTaskFinishedListener<WeekRankDao> listener, Context context) {
        mCall = BtckanClient.getInstance().getApi().getWeekRank(page, pageSize);
        // 请求访问
        BtckanClient.enqueue(mCall, listener, context,  new DaoConverter<WeekRankDao, WeekRankDao>() {
            @Override
            public WeekRankDao convert(WeekRankDao responseBody) throws Exception {
                return responseBody;
            }
        });
    }

    public static void cancel() {
        if (mCall != null) {
            // The null check covers cancel being called before any execute. A stored call is
            // cancelled only once it has been enqueued.
            if (mCall.isExecuted()) {
                mCall.cancel();
            }
        }
    }

    public static class WeekRankDao extends ResultDao {
        public String duration;
        public int total;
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


}
