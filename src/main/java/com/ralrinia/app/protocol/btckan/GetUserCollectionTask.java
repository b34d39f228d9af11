/*
 * Fetches one page of a user's collected contents by user id, page and offset, and gives the
 * listener the parsed TribeArticleDao without change; nothing is cached.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Loads a page of the contents a user collected.
 */
public class GetUserCollectionTask {

    public static void execute(String userId, int page, int offset, OnTaskFinishedListener<TribeArticleDao> listener, Context context) {
        // Paging is left to the caller, which passes page and offset through as given.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getUserCollection(userId, page, offset), listener, context, new DaoConverter<TribeArticleDao, TribeArticleDao>() {
            @Override
            public TribeArticleDao convert(TribeArticleDao dao) throws Exception {
                return dao;
            }
        });
    }
}
