/*
 * Requests an invite code for a tribe. The gid is wrapped in PostDao, encoded as JSON and posted
 * through getInviteCode. The reply is parsed into InviteInfoDao and passed unchanged to the
 * listener. Its only field nests an InviteInfo holding the code, its usage counters and a share
 * link.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TribeCreateInviteCodeTask {

    public static void execute(
                        String gid,
                        OnTaskFinishedListener<InviteInfoDao> listener,
                        Context context) {
        PostDao postDao = new PostDao(gid);
        String jsonAppKill = new Gson().toJson(postDao);
        RequestBody requestAppKill = RequestBody.create(MediaType.parse("application/json"), jsonAppKill);
        Call<InviteInfoDao> getTriBeInviteCodeCall = BtckanClient.getInstance().getApi().getInviteCode(requestAppKill);
        BtckanClient.enqueue(getTriBeInviteCodeCall, listener, context, new DaoConverter<InviteInfoDao, InviteInfoDao>() {
            @Override
            public InviteInfoDao convert(InviteInfoDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Package-private, so only code in this package can build it. Its single field produces a JSON
     * body with one gid key.
     */
    static class PostDao {
        public String gid;

        public PostDao(String gid) {
            this.gid = gid;
        }
    }

    /**
     * Callers reach the invite details through getInvite_info(). That value is null if the reply
     * had no invite_info.
     */
    public static class InviteInfoDao extends ResultDao {
        private InviteInfo invite_info;

        public InviteInfo getInvite_info() {
            return invite_info;
        }

        public void setInvite_info(InviteInfo invite_info) {
            this.invite_info = invite_info;
        }

    }

    /**
     * Field names mirror the snake_case keys of the reply. The setters let client code build or
     * adjust an instance directly.
     */
    public static class InviteInfo {
        private String gid;
        private String level;
        private String invitecode;
        /**
         * total_times, use_times and rest_times are independent ints. Nothing here checks that
         * rest_times equals total_times minus use_times, so each value is read as received.
         */
        private int total_times;
        private int use_times;
        private int rest_times;
        /**
         * share_link is kept as a plain string alongside invitecode, and neither is validated.
         */
        private String share_link;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getInvitecode() {
            return invitecode;
        }

        public void setInvitecode(String invitecode) {
            this.invitecode = invitecode;
        }

        public int getTotal_times() {
            return total_times;
        }

        public void setTotal_times(int total_times) {
            this.total_times = total_times;
        }

        public int getUse_times() {
            return use_times;
        }

        public void setUse_times(int use_times) {
            this.use_times = use_times;
        }

        public int getRest_times() {
            return rest_times;
        }

        public void setRest_times(int rest_times) {
            this.rest_times = rest_times;
        }

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }
    }
}
