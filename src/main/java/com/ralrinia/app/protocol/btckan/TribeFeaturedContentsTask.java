/*
 * Loads the featured tribe contents through a call that takes no arguments, and hands the answer
 * unchanged to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the contents featured in the tribe centre.
 */
public class TribeFeaturedContentsTask {

    public static void execute(OnTaskFinishedListener<TribeFeaturedContentsDao> listener, Context context) {
        // The converter returns its input, because the answer type is already what the listener
        // expects.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getFeaturedContents(), listener, context, new DaoConverter<TribeFeaturedContentsDao, TribeFeaturedContentsDao>() {
            @Override
            public TribeFeaturedContentsDao convert(TribeFeaturedContentsDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class TribeFeaturedContentsDao extends ResultDao {
        /**
         * The featured entries as SourceDao; getItems returns this list itself, and it stays null
         * until the answer fills it.
         */
        private List<SourceDao> items;

        public List<SourceDao> getItems() {
            return items;
        }
    }
}
