/*
 * Fetches one page of ranking data by passing page, limit and count straight to the getRankInfo
 * API call. The resulting IndexDao reaches the listener through BtckanClient.enqueue, with a
 * converter that returns it unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.PriceIndexDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetRankInfoTask {

    /**
     * 获取排名数据
     */
    public static void execute(final int page, final int limit, final String count,
                               OnTaskFinishedListener<IndexDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getRankInfo(page, limit, count), listener, context, new DaoConverter<IndexDao, IndexDao>() {
            @Override
            public IndexDao convert(IndexDao indexDao) throws Exception {
                return indexDao;
            }
        });
    }

    public static class IndexDao extends ResultDao {

        public List<PriceIndexDao> priceIndexes;
        /**
         * This count is an int in the response, while the request's count parameter is a String;
         * the two are separate values.
         */
        public int count;

        public IndexDao() {
        }
    }
}
