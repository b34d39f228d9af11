/*
 * Fetches one user's orders for one coin and returns the parsed TradeDealDao unchanged. The user
 * id is sent as text, so 42 becomes "42". TradeDealDao carries last, size and a list of
 * TradeDetailItemDao rows.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeUserDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetSecuredExchangeHistoryDealTask {

    public static class TradeDealDao extends ResultDao {
        public String last;
        public String size;
        public List<TradeDetailItemDao> items;
    }

    /**
     * Every amount and status is text from the server. trade_user_id holds only an id, while
     * pay_user is a full TradeUserDao.
     */
    public static class TradeDetailItemDao {
        public String ctime;
        public String pay_symbol;
        public String pay_amount;
        public String trade_symbol;
        public String trade_amount;
        public String status;
        public String trade_action;
        public String order_no;
        public TradeUserDao pay_user;
        public String trade_user_id; //用户id
    }

    public GetSecuredExchangeHistoryDealTask() {
    }

    public static void execute(String coin, int user_id, OnTaskFinishedListener<TradeDealDao> listener, Context context) {
        // getUserOrders takes the user id first and the coin second, the reverse of execute's own
        // parameter order.
        Call<TradeDealDao> call = BtckanClient.getInstance().getApi().getUserOrders(String.valueOf(user_id), coin);

        BtckanClient.enqueue(call, listener, context, new DaoConverter<TradeDealDao, TradeDealDao>() {
            @Override
            public TradeDealDao convert(TradeDealDao dao) throws Exception {
                return dao;
            }
        });
    }
}
