/*
 * Requests the hot tag list with no parameters and passes the TagListDao through an identity
 * converter, with no cache write.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.TagListDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetHotTagTask {
    public static void execute(OnTaskFinishedListener<TagListDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getHotTag(), listener, context, new DaoConverter<TagListDao, TagListDao>() {
            @Override
            public TagListDao convert(TagListDao entity) throws Exception {
                return entity;
            }
        });
    }
}
