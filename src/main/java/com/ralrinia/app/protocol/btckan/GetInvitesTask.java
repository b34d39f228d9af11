/*
 * Fetches one page of invites and keeps the latest Call in a static field so that cancel can stop
 * it. Each execute overwrites that field, so cancel reaches only the most recent request.
 * InvitesDao carries the total and success counts and a list of InviteListDao rows.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetInvitesTask {

    /**
     * Static, so every caller shares this single reference.
     */
    private static Call<InvitesDao> mCall;

    /**
     * page and pageSize go to the API unchanged, with no range check here.
     */
    public static void execute(int page, int pageSize, OnTaskFinishedListener<InvitesDao> listener, Context context) {
        mCall = BtckanClient.getInstance().getApi().getMyInvites(page, pageSize);
        BtckanClient.enqueue(mCall, listener, context, new DaoConverter<InvitesDao, InvitesDao>() {
            @Override
            public InvitesDao convert(InvitesDao entity) throws Exception {
                return entity;
            }
        });
    }

    public static void cancel() {
        // Before the first execute mCall is null and nothing happens. Otherwise the call is
        // cancelled only when isExecuted reports true.
        if (mCall != null && mCall.isExecuted()) {
            mCall.cancel();
        }
    }


    public static class InvitesDao extends ResultDao {
        public int total;
        public int successTotal;

        public int getTotal() {
            return total;
        }

        public int getSuccessTotal() {
            return successTotal;
        }

        public List<InviteListDao> list;

        public List<InviteListDao> getList() {
            return list;
        }

        public static class InviteListDao {
            public String avatar;
            public String phone;
            public String tips;
            /**
             * An int code taken from the payload; no constants for its values are defined here.
             */
            public int status;
        }
    }
}
