/*
 * Fetches the ranking of price increases and passes the reply to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 获取以币聚币为概念和基础的排行信息之涨幅
 */

public class GetRankInfo_upTask {
    
    public static void execute(OnTaskFinishedListener<IndexDao_Up> l, Context context)
    {
        // Takes no parameters; getIncreases alone decides what is returned.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getIncreases(), l, context, new DaoConverter<IndexDao_Up, IndexDao_Up>() {
            @Override
            public IndexDao_Up convert(IndexDao_Up tDao) throws Exception {
                return tDao;
            }
        });
    }
    
    /**
     * Adds nothing to ResultDao, so the listener can read only the base result fields.
     */
    public static class IndexDao_Up extends ResultDao {}
}
