/*
 * Requests one page of recommended articles for a language and sort order and hands the parsed
 * TribeArticleRecommendDao to the listener through BtckanClient.enqueue. The converter returns the
 * body unchanged, so the listener gets exactly what was parsed.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.Call;

public class GetRecommendArticleContentTask {
    /**
     * Page size sent with every request; here the API call takes lang, sort, page and then this
     * size, in that order.
     */
    private static final int offset = 10;

    public GetRecommendArticleContentTask() {
    }

    public static void execute(String lang, String sort, int currentPage, OnTaskFinishedListener<TribeArticleRecommendDao> listener, Context context) {
        Call<TribeArticleRecommendDao> call = BtckanClient.getInstance().getApi().getRecommendArticle(
                lang, sort, currentPage, offset
        );

        BtckanClient.enqueue(call, listener, context, new DaoConverter<TribeArticleRecommendDao, TribeArticleRecommendDao>() {
            @Override
            public TribeArticleRecommendDao convert(TribeArticleRecommendDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Paging counts arrive as strings, so parse them before comparing them as numbers, since "9"
     * sorts after "12" as text.
     */
    public class TribeArticleRecommendDao extends ResultDao {
        @SerializedName("total_nums")
        public String totalNums;
        @SerializedName("total_pages")
        public String totalPages; //总页数
        @SerializedName("cur_page")
        public String curPage; //当前页数
        @SerializedName("page_nums")
        public String pageNums; //每页条数

        public List<SourceDao> items;
    }
}
