/*
 * Fetches one page of the user's purchased articles and hands the parsed TribeArticleDao to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 购买文章列表获取
 */

public class GetPurchasedTask {

    public static void execute(int page, OnTaskFinishedListener<TribeArticleDao> l, Context context ) {
        // Only the page number is sent; the reply type is shared with other article lists.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPurchased(page), l, context, new DaoConverter<TribeArticleDao, TribeArticleDao>() {
            @Override
            public TribeArticleDao convert(TribeArticleDao tDao) throws Exception {
                return tDao;
            }
        });
    }


}
