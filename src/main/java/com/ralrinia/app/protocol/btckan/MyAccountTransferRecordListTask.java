/*
 * Loads one page of coin deposit records for either the OTC account or the transfer account.
 * execute picks the API method by exchangeType, stores the Retrofit call in a shared static field,
 * and queues it with an identity converter. The response is parsed into
 * MyAccountTransferRecordListDao, whose nested Record rows carry coin, amount, reason,
 * destination, time and order number.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

/**
 * 我的账户物理账户充币记录
 */
public class MyAccountTransferRecordListTask {
    /**
     * Static and shared by every invocation; each execute with a matching type overwrites it with
     * the newest call.
     */
    public static Call<MyAccountTransferRecordListDao> call;
    public static final String OTC = "OTC";
    /**
     * The constant named EXCHANGE holds the value "TRANSFER". The switch compares against that
     * value, not the name.
     */
    public static final String EXCHANGE = "TRANSFER";

    public static void execute(String exchangeType, int page, long startTime, long endTime,
                               OnTaskFinishedListener<MyAccountTransferRecordListDao> listener, Context context) {
        // Switching on a String throws NullPointerException when exchangeType is null, so callers
        // must pass one of the two constants.
        switch (exchangeType) {
            case OTC:
                // Page size is fixed at 20, while page and the start and end times pass through
                // unchanged. For example, page 2 asks for the second block of 20 records.
                call = BtckanClient.getInstance().getApi().getMyOTCTransferRecordList(page, 20, startTime, endTime);
                break;
            case EXCHANGE:
                call = BtckanClient.getInstance().getApi().getMyAccountTransferRecordList(page, 20, startTime, endTime);
                break;
        }
        if (call == null) {
            return;
        }

        BtckanClient.enqueue(call, listener, context, new DaoConverter<MyAccountTransferRecordListDao, MyAccountTransferRecordListDao>() {
            @Override
            public MyAccountTransferRecordListDao convert(MyAccountTransferRecordListDao resultDao) throws Exception {
                return resultDao;
            }
        });
    }

    /**
     * Gson fills list from the response. If the key is absent, getList returns null rather than an
     * empty list.
     */
    public static class MyAccountTransferRecordListDao extends ResultDao {
        private List<Record> list;

        public List<Record> getList() {
            return list;
        }

        /**
         * Implements Serializable; Gson fills its fields from the JSON keys of the same names.
         */
        public static class Record implements Serializable {
            /**
             * 币种
             */
            private String coin;
            private String token;
            /**
             * 币种英文名
             */
            private String name;
            /**
             * 币种图标
             */
            private String icon;
            /**
             * 充币原因
             */
            private String reason;
            /**
             * 充币用户/地址
             */
            private String destination;
            /**
             * 充币数量
             */
            private double amount;
            /**
             * 币种精度
             */
            private double rate;
            /**
             * 充币时间
             */
            private long time;
            /**
             * 订单号
             */
            private String order_no;

            public String getCoin() {
                return coin;
            }

            public String getToken() {
                return token;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getReason() {
                return reason;
            }

            public String getDestination() {
                return destination;
            }

            public double getRate() {
                return rate;
            }

            public double getAmount() {
                return amount;
            }

            public long getTime() {
                return time;
            }

            /**
             * Exposes the snake_case field through a camelCase getter; the JSON key stays
             * order_no.
             */
            public String getOrderNo() {
                return order_no;
            }
        }
    }
}
