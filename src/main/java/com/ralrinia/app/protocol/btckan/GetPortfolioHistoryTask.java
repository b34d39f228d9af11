/*
 * Fetches a page of the portfolio's operation history, filtered by type and currency, and passes
 * the parsed PortfolioHistoryDao to the listener without change.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.PortfolioHistoryModel;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * 获取组合历史操作记录
 */

public class GetPortfolioHistoryTask {

    public static void execute(String type, String currency, int size, String before, OnTaskFinishedListener<PortfolioHistoryDao> l, Context context) {
        // Arguments keep the caller's order: type, currency, size, then before.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPortfolioPositionHistory(type, currency, size, before), l, context, new DaoConverter<PortfolioHistoryDao, PortfolioHistoryDao>() {
            @Override
            public PortfolioHistoryDao convert(PortfolioHistoryDao tDao) throws Exception {
                return tDao;
            }
        });
    }

    /**
     * One page of history: the size and before values from the reply, plus the
     * PortfolioHistoryModel items.
     */
    public static class PortfolioHistoryDao extends ResultDao {
        public int size;
        public String before;
        public List<PortfolioHistoryModel> items;

    }


}
