/*
 * Fetches one page of fund history for a strategy and symbol and passes the response object
 * unchanged to the listener. The page number and size are forwarded as integers, but the response
 * reports its paging values as strings. All record fields, including amounts and timestamps, are
 * kept as unparsed strings.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetStrategyCoinFundHistoryTask {


    /**
     * Arguments are forwarded in order: symbol, strategyId, fromPage, size. fromPage and size get
     * no range check here.
     */
    public static void execute(String symbol,String strategyId, int fromPage, int size,
                               OnTaskFinishedListener<StrategyCoinFundHistoryDao> onTaskFinishedListener,
                               Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyCoinFundHistory(symbol,
                strategyId,fromPage,size), onTaskFinishedListener, context,
                new DaoConverter<StrategyCoinFundHistoryDao, StrategyCoinFundHistoryDao>() {

                    @Override
                    public StrategyCoinFundHistoryDao convert(StrategyCoinFundHistoryDao orderList) throws Exception {
                        return orderList;
                    }
                });
    }

    /**
     * pages and size are strings even though the request sends integers, so callers must parse
     * them to compare. For example, requesting size 20 yields "20".
     */
    public static class StrategyCoinFundHistoryDao extends ResultDao {

        private String pages;
        private String size;
        private List<StrategyCoinBean> items;

        public String getPages() {
            return pages;
        }

        public String getSize() {
            return size;
        }

        /**
         * Null when the response has no items. Empty when the page holds no records.
         */
        public List<StrategyCoinBean> getItems() {
            return items;
        }
    }


    /**
     * One fund movement record. amount and stdAmount stay strings to avoid losing precision before
     * the caller parses them.
     */
    public static class StrategyCoinBean {
        private String orderId;
        private String symbol;
        private String direction;
        private String amount;
        private String stdAmount;
        private String createTime;
        private String updateTime;

        public String getOrderId() {
            return orderId;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getDirection() {
            return direction;
        }

        public String getAmount() {
            return amount;
        }

        public String getStdAmount() {
            return stdAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }

}
