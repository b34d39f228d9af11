/*
 * Fetches the orders for one danger_id through the BtckanClient API and delivers the decoded
 * QuoteOrdersDao to the listener through an identity converter. QuoteOrdersDao carries a list of
 * CandleStickOrderDao items on top of the ResultDao fields; contract orders use the same element
 * type.
 */
package com.ralrinia.app.protocol.chart;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetQuoteOrdersTask {
    /**
     * Returns nothing; the result reaches the caller only through the listener.
     */
    public static void execute(String danger_id, OnTaskFinishedListener<QuoteOrdersDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getQuoteOrders(danger_id), onTaskFinishedListener, context, new DaoConverter<QuoteOrdersDao, QuoteOrdersDao>() {
            @Override
            public QuoteOrdersDao convert(QuoteOrdersDao apiResponse) throws Exception {
                return apiResponse;
            }
        });
    }

    public class QuoteOrdersDao extends ResultDao {
        public List<CandleStickOrderDao> items;

        public List<CandleStickOrderDao> getItems() {
            return items;
        }

        public void setItems(List<CandleStickOrderDao> items) {
            this.items = items;
        }
    }

}
