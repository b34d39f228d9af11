/*
 * Fetches a page of invite records. execute wraps page and size in a paging object, serializes it
 * with Gson as JSON, stores the resulting Call in a static field and enqueues it; cancel uses that
 * field to stop the latest request. The response is parsed into DT42InviteDao, a page of InviteDao
 * items with counts, and reaches the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 查询朋友邀请的新用户
 */
public class DT42MyInviteTask {
    /**
     * Holds only the most recent call. Each execute replaces it, so cancel cannot reach an earlier
     * request that is still running.
     */
    private static Call<DT42InviteDao> mCall;

    /**
     * page and size are sent as given, with no range check here.
     */
    public static void execute(int page, int size, OnTaskFinishedListener<DT42InviteDao> listener, Context activity) {
        DT42PostDao.PageDao pageDao = new DT42PostDao.PageDao(page, size);
        DT42PostDao dt42postDao = new DT42PostDao(pageDao);
        Gson gson = new Gson();
        String json = gson.toJson(dt42postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        mCall = BtckanClient.getInstance().getApi().getDT42MyInvite(body);
        BtckanClient.enqueue(mCall, listener,
                activity, new DaoConverter<DT42InviteDao, DT42InviteDao>() {
                    @Override
                    public DT42InviteDao convert(DT42InviteDao object) throws Exception {
                        return object;
                    }
                });
    }

    /**
     * Does nothing if execute has never run, or if the stored call reports that it has not been
     * executed.
     */
    public static void cancel() {
        if (null != mCall && mCall.isExecuted())
            mCall.cancel();
    }


    /**
     * Serializes as a paging object; for example, page 2 and size 20 give
     * {"paging":{"page":2,"size":20}}.
     */
    public static class DT42PostDao {
        private PageDao paging;

        public DT42PostDao(PageDao pageDao) {
            this.paging = pageDao;
        }

        public static class PageDao {
            private int page, size;

            public PageDao(int page, int size) {
                this.page = page;
                this.size = size;
            }
        }
    }

    /**
     * count, page and size come back alongside items. A missing key leaves an int at 0, and items
     * is then null rather than an empty list.
     */
    public static class DT42InviteDao extends ResultDao {
        private int count, page, size, registed_count;
        private List<InviteDao> items;

        public int getRegisted_count() {
            return registed_count;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<InviteDao> getItems() {
            return items;
        }

        public void setItems(List<InviteDao> items) {
            this.items = items;
        }

        public static class InviteDao {
            private int inviter, gid, is_registed, award, is_awarded;
            private String created, userid, phone, status_text;
            /**
             * Gson parses these nested objects into TribeDao and SourceUser; user_info has a
             * getter but no setter.
             */
            private TribeDao group_info;
            private SourceUser user_info; //用户信息

            public String getStatus_text() {
                return status_text;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getInviter() {
                return inviter;
            }

            public void setInviter(int inviter) {
                this.inviter = inviter;
            }

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public int getIs_registed() {
                return is_registed;
            }

            public void setIs_registed(int is_registed) {
                this.is_registed = is_registed;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public int getAward() {
                return award;
            }

            public void setAward(int award) {
                this.award = award;
            }

            public int getIs_awarded() {
                return is_awarded;
            }

            public void setIs_awarded(int is_awarded) {
                this.is_awarded = is_awarded;
            }

            /**
             * Returns the String field typed as Object, so a caller needs a cast or toString to
             * use it as text.
             */
            public Object getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public TribeDao getGroup_info() {
                return group_info;
            }

            public void setGroup_info(TribeDao group_info) {
                this.group_info = group_info;
            }

            public SourceUser getUser_info() {
                return user_info;
            }
        }
    }
}
