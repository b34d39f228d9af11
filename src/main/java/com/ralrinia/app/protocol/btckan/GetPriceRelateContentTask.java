/*
 * Fetches related articles, flash news and information for a currency and query, one page at a
 * time, and passes the parsed PriceRelateContentDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取相关文章，快讯，资讯
 */

public class GetPriceRelateContentTask {
    
    public static void execute(String curr, String question, int page, int pageSize, OnTaskFinishedListener<PriceRelateContentDao> l, Context context)
    {
        // page and pageSize are forwarded as given, with no range check here.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPriceRelateContent(curr, question, page, pageSize), l, context, new DaoConverter<PriceRelateContentDao, PriceRelateContentDao>() {
            @Override
            public PriceRelateContentDao convert(PriceRelateContentDao tDao) throws Exception {
                return tDao;
            }
        });
    }

    public static class PriceRelateContentDao extends ResultDao {
        /**
         * SerializedName maps the snake_case reply keys onto camelCase fields. items has no
         * annotation, so it is read from the key items.
         */
        @SerializedName("total_pages")
        public int totalPages;
        @SerializedName("page_nums")
        public int pageNums;
        @SerializedName("total_nums")
        public int totalNums;
        @SerializedName("cur_page")
        public int curPage;
        public List<SourceDao> items;
    }
}
