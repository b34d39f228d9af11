/*
 * Fetches recommended content for a language and source type and passes the parsed
 * QuoteRecommendDao to the listener unchanged. Every request sends the same fixed offset.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetQuoteRecommendTask {
    
    /**
     * Sent as the third argument of getQuoteRecommend on every call; callers cannot change it.
     */
    private static final String offset
            = "10";
    
    public static void execute(String lang, String sourceType, OnTaskFinishedListener<QuoteRecommendDao> l, Context context)
    {
        BtckanClient.enqueue(BtckanClient.getInstance()
            .getApi().getQuoteRecommend(lang, sourceType, offset), l, context, new DaoConverter<QuoteRecommendDao, QuoteRecommendDao>() {
            @Override
            public QuoteRecommendDao convert(QuoteRecommendDao tDao) throws Exception {
                return tDao;
            }
        });
    }
    
    /**
     * Paging counters plus a list of SourceDao items. The field names match the reply keys
     * directly, with no SerializedName annotations.
     */
    public static class QuoteRecommendDao extends ResultDao
    {
        public int total_pages;
        public int page_nums;
        public int total_nums;
        public List<SourceDao> items;
        public int cur_page;
    }
}
