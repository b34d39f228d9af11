/*
 * Loads one page of wallet deposit records. execute queues the wallet record list call with page
 * size 20 and the given time range, and the identity converter hands the parsed
 * MyAccountWalletRecordListDao to the listener. Each Record reuses the coin, token, name, amount
 * and rate of AccountWalletDetailTask.Record and adds reason, destination, state, state title and
 * time.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 我的账户钱包充币记录
 */
public class MyAccountWalletRecordListTask {
    public static void execute(int page, long startTime, long endTime,
                               OnTaskFinishedListener<MyAccountWalletRecordListDao> listener, Context context) {
        // Page size is fixed at 20, matching the transfer record list.
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getMyAccountWalletRecordList(page, 20, startTime, endTime),
                listener,
                context,
                new DaoConverter<MyAccountWalletRecordListDao, MyAccountWalletRecordListDao>() {
                    @Override
                    public MyAccountWalletRecordListDao convert(MyAccountWalletRecordListDao retDao) throws Exception {
                        return retDao;
                    }
                });
    }

    public static class MyAccountWalletRecordListDao extends ResultDao {
        /**
         * Stays null when the response has no list key, since Gson leaves absent fields untouched.
         */
        private List<Record> list;

        public List<Record> getList() {
            return list;
        }
    }

    /**
     * Extends the base record, so code written against AccountWalletDetailTask.Record can also
     * take these deposit rows.
     */
    public static class Record extends AccountWalletDetailTask.Record implements Serializable {
        /**
         * 充币原因
         */
        private String reason;
        /**
         * 充币用户/地址
         */
        private String destination;
        /**
         * 充币状态
         */
        private int state;
        /**
         * 充币状态标题
         */
        @SerializedName("state_title")
        private String stateTitle;
        /**
         * 充币时间
         */
        private long time;

        /**
         * Lets a record be built in code; Gson does not go through this constructor when parsing.
         */
        public Record(int section, String coin, String token, String name, double amount, double rate, String reason, String destination, int state, String stateTitle, long time) {
            // The first six arguments go to the base record in the order it takes them.
            super(section, coin, token, name, amount, rate);
            this.reason = reason;
            this.destination = destination;
            this.state = state;
            this.stateTitle = stateTitle;
            this.time = time;
        }

        public String getReason() {
            return reason;
        }

        public String getDestination() {
            return destination;
        }

        public int getState() {
            return state;
        }

        public String getStateTitle() {
            return stateTitle;
        }

        public long getTime() {
            return time;
        }
    }
}
