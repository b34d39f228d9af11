/*
 * Fetches history records by page and a last value, and returns the parsed
 * SecuredExchangeHistoryRecordDao unchanged, with null as the Context. The response hands back its
 * own last value and a size along with the TradeDetailDao items.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetSecuredExchangeHistoryRecordTask {

    public GetSecuredExchangeHistoryRecordTask() {
    }

    /**
     * page and last are forwarded as given; nothing here reads or checks them.
     */
    public static void execute(int page, String last, OnTaskFinishedListener<SecuredExchangeHistoryRecordDao> listener) {
        Call<SecuredExchangeHistoryRecordDao> call = BtckanClient.getInstance().getApi().getSecuredExchangeHistoryRecord(page, last);

        BtckanClient.enqueue(call, listener, null, new DaoConverter<SecuredExchangeHistoryRecordDao, SecuredExchangeHistoryRecordDao>() {
            @Override
            public SecuredExchangeHistoryRecordDao convert(SecuredExchangeHistoryRecordDao dao) throws Exception {
                return dao;
            }
        });
    }

    public class SecuredExchangeHistoryRecordDao extends ResultDao{
        private String last;
        /**
         * size is an int, so it reads 0 when absent, while last stays null.
         */
        private int size;
        private List<TradeDetailDao> items;

        public List<TradeDetailDao> getItems() {
            return items;
        }

        public String getLast() {
            return last;
        }

        public int getSize() {
            return size;
        }
    }
}
