/*
 * Publishes an article as a draft by passing title and content straight to publishArticleDraft.
 * Unlike PublishArticleTask, no JSON body is built here. The returned PublishSuccessDao reaches
 * the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class PublishArticleDraftTask {
    /**
     * 发表文章（草稿）
     */
    public static void execute(String title, String content, OnTaskFinishedListener<PublishSuccessDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().publishArticleDraft(title, content), listener, context, new DaoConverter<PublishSuccessDao, PublishSuccessDao>() {
            @Override
            public PublishSuccessDao convert(PublishSuccessDao dao) throws Exception {
                return dao;
            }
        });
    }
}
