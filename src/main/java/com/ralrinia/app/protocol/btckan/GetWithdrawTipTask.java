/*
 * Loads the withdrawal tips for a coin and account, such as fee text, estimated fee, rate and
 * minimum amounts, and defines the response object. execute builds the call from the access token,
 * coin key and numeric account key through BtckanClient's shared API. It passes the call to
 * BtckanClient.enqueue with an identity converter, so the listener gets the parsed WithdrawTipDao
 * unchanged. WithdrawTipDao has getters only.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

/**
 * Function：提币提示
 *
 */
public class GetWithdrawTipTask {

    public static void execute(String accessToken, String coin_key, int account_key,
                               OnTaskFinishedListener<WithdrawTipDao> onTaskFinishedListener, Context context) {
        Call<WithdrawTipDao> call = BtckanClient.getInstance().getApi().getWithdrawTip(accessToken, coin_key, account_key);
        BtckanClient.enqueue(call, onTaskFinishedListener,
                context, new DaoConverter<WithdrawTipDao, WithdrawTipDao>() {
                    @Override
                    public WithdrawTipDao convert(WithdrawTipDao daoClass) throws Exception {
                        return daoClass;
                    }
                });
    }

    /**
     * rate, minAmount and minAmountToUser are doubles, while estFee is a string. The fee keeps its
     * exact text, but the amounts are subject to binary rounding; for example, 0.1 is held as the
     * nearest double.
     */
    public static class WithdrawTipDao extends ResultDao {
        /* 提币手续费提示 */
        private String fee_tips;

        /* 预估手续费 */
        private String estFee;

        /* 手续费标题 */
        private String fee_title;

        /* 提币兑换率 */
        private double rate;

        /* 提币最小金额 */
        private double minAmount;

        /* 用户提币最小金额 */
        private double minAmountToUser;

        /* 地址提示 */
        private String tipsAddress;

        /* 用户提示 */
        private String tipsUser;

        /* 备注 */
        private String memo;

        public String getFee_tips() {
            return fee_tips;
        }

        public String getEstFee() {
            return estFee;
        }

        public String getFee_title() {
            return fee_title;
        }

        public double getRate() {
            return rate;
        }

        public double getMinAmount() {
            return minAmount;
        }

        public double getMinAmountToUser() {
            return minAmountToUser;
        }

        public String getTipsAddress() {
            return tipsAddress;
        }

        public String getTipsUser() {
            return tipsUser;
        }

        public String getMemo() {
            return memo;
        }
    }

}
