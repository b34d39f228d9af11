/*
 * Fetches the praise balance for a gid and hands it to the listener as a BalanceDao. BalanceDao
 * extends ResultDao, so one object carries the result status plus the pending, income and
 * available amounts, the withdraw status and a detail list. The converter returns the object
 * unchanged, so the listener sees exactly what the API call produced.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BalanceDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class PraiseBalanceTask {

    /**
     * The amount fields are kept as Strings as received, so parse them before doing any
     * arithmetic. can_withdraw is an int status, not a boolean.
     */
    public static class BalanceDao extends ResultDao {
        private String pending;  //奖励中数量,
        private int can_withdraw;  //可提现状态,
        private String income;  //赞赏收益,
        private String available;  //可提现数量,
        private List<BalanceDetailDao> detail;

        public String getPending() {
            return pending;
        }

        public void setPending(String pending) {
            this.pending = pending;
        }

        public int getCan_withdraw() {
            return can_withdraw;
        }

        public void setCan_withdraw(int can_withdraw) {
            this.can_withdraw = can_withdraw;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public List<BalanceDetailDao> getDetail() {
            return detail;
        }

        public void setDetail(List<BalanceDetailDao> detail) {
            this.detail = detail;
        }
    }


    public static void execute(String gid, OnTaskFinishedListener<BalanceDao> listener, Context context) {
        // This is an identity converter: nothing is reshaped between the response and the
        // listener.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPraiseBalance(gid), listener, context, new DaoConverter<BalanceDao, BalanceDao>() {
            @Override
            public BalanceDao convert(BalanceDao dao) throws Exception {
                return dao;
            }
        });
    }
}
