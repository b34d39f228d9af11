/*
 * Loads one page of replies under a comment, with the page size fixed at 20, and passes the parsed
 * TribeCommentDao page to the listener unchanged. The two execute overloads differ only in the API
 * call they make: the second also sends a userid and moves comment_id to the last argument. The
 * response carries paging counters next to a list of ReplyDao items, and callers use them to
 * decide whether to ask for the next page.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class CommentReplyListTask {
    public static void execute(String feed_id, String comment_id, int page, OnTaskFinishedListener<TribeCommentDao> listener, Context context) {
        // The page size is always 20 here; the server's own count comes back in page_nums, and the
        // page number is passed through without a range check.
        Call<TribeCommentDao> call = BtckanClient.getInstance().getApi().getTribeCommentReplyList(feed_id,comment_id,page,20);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TribeCommentDao, TribeCommentDao>() {
            @Override
            public TribeCommentDao convert(TribeCommentDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static void execute(String feed_id, String comment_id, String userid, int page, OnTaskFinishedListener<TribeCommentDao> listener, Context context) {
        // The argument order differs from the other overload: userid comes second and comment_id
        // last. All three are Strings, so passing them in the wrong order compiles and queries the
        // wrong values.
        Call<TribeCommentDao> call = BtckanClient.getInstance().getApi().getTribeCommentReplyList(feed_id,userid,page,20,comment_id);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TribeCommentDao, TribeCommentDao>() {
            @Override
            public TribeCommentDao convert(TribeCommentDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Paged reply list; a different class from CommentContentDetailTask.TribeCommentDao despite
     * the same simple name.
     */
    public static class TribeCommentDao extends ResultDao {

        /**
         * Paging counters are primitive ints, so they read 0 when absent; for example, total_pages
         * 0 cannot be told apart from a missing field.
         */
        private int total_nums;//回复总人数
        private int total_pages;//总页数
        private int page_nums;//每页个数
        private int cur_page;//当前第几页
        private int success;
        /**
         * Replies on this page; it may be null when the response has none.
         */
        private List<ReplyDao> items;

        public int getTotal_nums() {
            return total_nums;
        }

        public void setTotal_nums(int total_nums) {
            this.total_nums = total_nums;
        }

        public int getTotal_pages() {
            return total_pages;
        }

        public void setTotal_pages(int total_pages) {
            this.total_pages = total_pages;
        }

        public int getPage_nums() {
            return page_nums;
        }

        public void setPage_nums(int page_nums) {
            this.page_nums = page_nums;
        }

        public int getCur_page() {
            return cur_page;
        }

        public void setCur_page(int cur_page) {
            this.cur_page = cur_page;
        }

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }

        public List<ReplyDao> getItems() {
            return items;
        }

        public void setItems(List<ReplyDao> items) {
            this.items = items;
        }
    }
}
