/*
 * Fetches one page of current coin-to-coin orders for a symbol and passes the
 * CurrentOrderResultDao to the listener unchanged. The result holds the order list, the total page
 * count and a callback holding a symbol id.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class CoinToCoinCurrentOrderTask {
    public static void execute(String symbolId, int page, final OnTaskFinishedListener<CurrentOrderResultDao> listener, Context owner) {
        // symbolId and page are passed as API method arguments rather than in a JSON body.
        Call<CurrentOrderResultDao> call = BtckanClient.getInstance().getApi().getCoinToCoinCurrentOrder(symbolId, page);
        BtckanClient.enqueue(call, listener, owner, new DaoConverter<CurrentOrderResultDao, CurrentOrderResultDao>() {
            @Override
            public CurrentOrderResultDao convert(CurrentOrderResultDao result) throws Exception {
                return result;
            }
        });
    }
    public static class CurrentOrderResultDao extends ResultDao {
        /**
         * Gson fills list, total_page and callback by field name from the response.
         */
        private List<CoinToCoinCurrentEntrustDao> list;
        public List<CoinToCoinCurrentEntrustDao> getList() {
            return list;
        }
        public int getTotalPage() {
            return total_page;
        }

        private int total_page;

        /**
         * The callback is created lazily, so this never returns null even when the response has no
         * callback object, and a later setter call sees the same instance.
         */
        public CallbackBean getCallback() {
            if(callback == null)
                callback = new CallbackBean();
            return callback;
        }

        public void setCallback(CallbackBean callback) {
            this.callback = callback;
        }

        private CallbackBean callback;

        /**
         * This holds the symbol id that came back with the page.
         */
        public static class CallbackBean{
            public String getSymbol_id() {
                return symbol_id;
            }

            public void setSymbol_id(String symbol_id) {
                this.symbol_id = symbol_id;
            }

            private String symbol_id;
        }
    }
}
