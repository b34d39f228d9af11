/*
 * Fetches the ranking of price decreases and passes the reply to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 获取以币聚币为概念和基础的排行信息之跌幅
 */

public class GetRankInfo_downTask {
    
    public static void execute(OnTaskFinishedListener<IndexDao_Down> l, Context context)
    {
        // Takes no parameters; getDecreases alone decides what is returned.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getDecreases(), l, context, new DaoConverter<IndexDao_Down, IndexDao_Down>() {
            @Override
            public IndexDao_Down convert(IndexDao_Down tDao) throws Exception {
                return tDao;
            }
        });
    }
    
    /**
     * Adds nothing to ResultDao, so only the base result fields are available to the listener.
     */
    public static class IndexDao_Down extends ResultDao {}
}
