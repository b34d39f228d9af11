/*
 * Publishes a translation by reusing publishEssay. The essay-only slots get null or an empty
 * title, while origin_id, translate_group and the two permission flags fill the slots that a
 * normal post leaves empty.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyShareCardDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class PublishTranslateTask {
    /**
     * 翻译接口
     */
    public static void execute(String content, String origin_id, int[] translate_group, boolean allow_comment, boolean allow_forward, String intro, String origin_url, String feed_content, StrategyShareCardDao strategyShareCardDao, OnTaskFinishedListener<PublishSuccessDao> listener, Context context) {
        // The booleans are sent as ints: allow_comment true and allow_forward false give 1 and 0.
        // origin_url goes in the slot that PublishEssayTask uses for hash.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().publishEssay(null, "", content, intro, null, null, origin_id, translate_group, allow_comment ? 1 : 0, allow_forward ? 1 : 0, feed_content, origin_url, null, null, null, null, null, null, null, null, null), listener, context, new DaoConverter<PublishSuccessDao, PublishSuccessDao>() {
            @Override
            public PublishSuccessDao convert(PublishSuccessDao dao) throws Exception {
                return dao;
            }
        });
    }
}
