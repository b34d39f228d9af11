/*
 * Fetches the portfolio's positions for one currency, one page at a time, and passes the parsed
 * PortfolioPositionsDao to the listener unchanged. The string constants name position categories.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.PortfolioPositionModel;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * 获取组合所有信息
 */

public class GetPortfolioPositionsTask {

    /**
     * Category names as plain strings; this class does not send them itself.
     */
    public static final String SPOT = "spot";
    public static final String FUTURES = "futures";
    public static final String EARN = "earn";
    public static final String BOT = "bot";

    public static void execute(String currency, int size, String before, OnTaskFinishedListener<PortfolioPositionsDao> l, Context context) {
        // getPortfolioPositions takes before ahead of size, the reverse of this method's parameter
        // order, so the arguments are swapped here on purpose.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPortfolioPositions(currency, before, size), l, context, new DaoConverter<PortfolioPositionsDao, PortfolioPositionsDao>() {
            @Override
            public PortfolioPositionsDao convert(PortfolioPositionsDao tDao) throws Exception {
                return tDao;
            }
        });
    }

    /**
     * Holds the PortfolioPositionModel list; items is public and also returned by getItems.
     */
    public static class PortfolioPositionsDao extends ResultDao {
        public List<PortfolioPositionModel> items;

        public List<PortfolioPositionModel> getItems() {
            return items;
        }

    }
}
