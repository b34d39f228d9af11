/*
 * Loads one page of comments for an article identified by dlt and base64Url, in the given sort
 * order, through the getTribeComment endpoint. Both overloads pass a fixed 3 as the fifth API
 * argument. The second overload also appends a cursor. The reply is parsed into TribeCommentDao,
 * which holds paging counters and a list of ReplyDao items, and it is handed to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * 资讯评论列表
 */
public class ArticleCommentTask {
    /**
     * This is the call without a cursor. pageNum alone selects the page, and the literal 3 is sent
     * on every request.
     */
    public static void execute(String dlt, String base64Url, String sort, int pageNum,
                                OnTaskFinishedListener<TribeCommentDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeComment(dlt,base64Url,sort,pageNum,3),
                onTaskFinishedListener, context, new DaoConverter<TribeCommentDao, TribeCommentDao>() {
                    @Override
                    public TribeCommentDao convert(TribeCommentDao data) throws Exception {
                        return data;
                    }
                });
    }
    /**
     * In this signature cursor comes before sort, but in the API call it goes last. A positional
     * mistake between the two String parameters, cursor and sort, would still compile, so callers
     * must keep the order right.
     */
    public static void execute(String dlt, String base64Url,String cursor, String sort, int pageNum,
                               OnTaskFinishedListener<TribeCommentDao> onTaskFinishedListener, Context context) {
        // The same arguments as the first overload, in the same order, with cursor added as the
        // sixth argument.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeComment(dlt,base64Url,sort,pageNum,3,cursor),
                onTaskFinishedListener, context, new DaoConverter<TribeCommentDao, TribeCommentDao>() {
                    @Override
                    public TribeCommentDao convert(TribeCommentDao data) throws Exception {
                        return data;
                    }
                });
    }

    public static class TribeCommentDao extends ResultDao {
        /**
         * Unlike the other counters, this one is a String, so it holds whatever text the response
         * gave and must be parsed before any arithmetic.
         */
        private String total_nums;
        private int total_comments;
        private int total_pages;
        private int page_nums;
        /**
         * The paging values total_pages, page_nums and cur_page are stored exactly as received.
         * Nothing here checks that cur_page lies within total_pages.
         */
        private int cur_page;
        private int success;

        public void setTotal_comments(int total_comments) {
            this.total_comments = total_comments;
        }

        public String getTotal_nums() {
            return total_nums;
        }

        public int getTotal_comments() {
            return total_comments;
        }

        public void setTotal_nums(String total_nums) {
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

        /**
         * This list may be null when the response has no items, because nothing here initialises
         * it.
         */
        private List<ReplyDao> items;

        public List<ReplyDao> getItems() {
            return items;
        }

        public void setItems(List<ReplyDao> items) {
            this.items = items;
        }
    }
}
