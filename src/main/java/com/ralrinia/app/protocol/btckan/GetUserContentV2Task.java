package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Loads a page of one kind of a user's contents across all tribes, in the server's default order.
 */
public class GetUserContentV2Task {

    public static void execute(String userId, String type, int page, int offset, OnTaskFinishedListener<TribeArticleDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getUserContentsV2("", userId, type, "", page, offset), listener, context, new DaoConverter<TribeArticleDao, TribeArticleDao>() {
            @Override
            public TribeArticleDao convert(TribeArticleDao dao) throws Exception {
                return dao;
            }
        });
    }
}
