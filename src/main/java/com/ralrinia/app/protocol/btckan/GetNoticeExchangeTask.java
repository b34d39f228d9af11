/*
 * Builds the notice-exchange call and hands it to BtckanClient.enqueue with a null Context and a
 * converter that returns the answer unchanged, so the listener receives the Exchange object as
 * parsed.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the exchanges whose announcements can be followed.
 */
public class GetNoticeExchangeTask {

    public static void execute(OnTaskFinishedListener<Exchange> listener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getNoticeExchange(), listener, null, new DaoConverter<Exchange, Exchange>() {
            @Override
            public Exchange convert(Exchange dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * getList returns the field as it is, so it is null when the answer carries no list.
     */
    public static class Exchange extends ResultDao {
        private List<ExchangeBean> list;

        public List<ExchangeBean> getList() {
            return list;
        }

        /**
         * One exchange, known only by its site string.
         */
        public static class ExchangeBean {
            private String site;

            public String getSite() {
                return site;
            }
        }
    }
}
