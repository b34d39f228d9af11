/*
 * Fetches a single poster card for a theme and card id and passes the BKSiteCommonCardResultDao to
 * the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 获取海报单个信息
 */

public class GetPosterCommonCardTask {
    
    public static void execute(String theme, String card_id, String tabType, String countryType, OnTaskFinishedListener<BKSiteCommonCardResultDao> l, Context context)
    {
        // The third argument is fixed to "data"; callers choose only theme, card id, tab type and
        // country type.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPosterCommonCard(theme, card_id, "data", tabType, countryType), l, context, new DaoConverter<BKSiteCommonCardResultDao, BKSiteCommonCardResultDao>() {
            @Override
            public BKSiteCommonCardResultDao convert(BKSiteCommonCardResultDao tDao) throws Exception {
                return tDao;
            }
        });
    }
}
