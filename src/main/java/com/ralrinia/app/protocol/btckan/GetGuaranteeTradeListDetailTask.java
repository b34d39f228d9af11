/*
 * Requests one page of a secured trade's orders through BtckanClient and hands the answer to the
 * listener as its converter got it. Gson fills the answer's detail, items, last and total from
 * JSON keys of the same names. A caller moves on to the next page by passing a previous answer's
 * getLast() back in as last.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads a secured trade with a page of the orders made on it; the page starts after the last id,
 * and the answer's last starts the next one.
 */
public class GetGuaranteeTradeListDetailTask {

    /**
     * tradeNo and last go into the request as given; nothing here checks them.
     */
    public static void execute(String tradeNo, String last, OnTaskFinishedListener<GuaranteeTradeDetailDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getGuaranteeTradeDetail(tradeNo, last), listener, context, new DaoConverter<GuaranteeTradeDetailDao, GuaranteeTradeDetailDao>() {
            // The converter returns the parsed answer as it came, so the listener sees what Gson
            // built.
            @Override
            public GuaranteeTradeDetailDao convert(GuaranteeTradeDetailDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * The class has no setters; Gson fills the fields by name, and a key the answer lacks leaves
     * its field null, or 0 for total.
     */
    public static class GuaranteeTradeDetailDao extends ResultDao {
        private TradeDetailDao detail;
        private List<Item> items;
        private String last;
        private int total;

        public TradeDetailDao getDetail() {
            return detail;
        }

        public List<Item> getItems() {
            return items;
        }

        public String getLast() {
            return last;
        }

        public int getTotal() {
            return total;
        }
    }

    /**
     * One order on the trade: who paid how much of what, what they got and when (ctime, seconds).
     */
    public static class Item {
        /**
         * Amounts and ctime are kept as strings, as the server sends them; a caller that needs
         * numbers must parse them itself.
         */
        private String order_no;
        private String ctime;
        private String pay_amount;
        private String pay_symbol;
        private String trade_amount;
        private String trade_symbol;
        private PayUserBean pay_user;

        public String getOrder_no() {
            return order_no;
        }

        public String getCtime() {
            return ctime;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getPay_symbol() {
            return pay_symbol;
        }

        public String getTrade_amount() {
            return trade_amount;
        }

        public String getTrade_symbol() {
            return trade_symbol;
        }

        public PayUserBean getPay_user() {
            return pay_user;
        }

        /**
         * The payer's avatar and nickname, read from the object nested under pay_user.
         */
        public static class PayUserBean {
            private String avatar;
            private String nickname;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
