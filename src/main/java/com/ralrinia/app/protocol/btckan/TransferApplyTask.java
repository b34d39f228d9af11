/*
 * Requests a transfer application that can draw on several withdraw accounts. execute builds an
 * ApplyPost with coin, destination, amount, token, remark and the account list, serializes it with
 * Gson and posts it to transferApply. It also passes coin, type and the user id from Config. The
 * response wraps the quote in rsp_data next to a transfer_data string, and the converter hands it
 * to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class TransferApplyTask {
    public static void execute(String coin,
                               String amount,
                               String toAddress,
                               String toUserId,
                               String token,
                               String remark,
                               int type,
                               List<GetWithdrawAccountBalanceTask.WithdrawAccount> accounts,
                               OnTaskFinishedListener<TransferApplyDao> listener,
                               Context context) {
        ApplyPost post = new ApplyPost();
        post.coin = coin;
        // Only non-empty destinations are set. Gson's default settings leave null fields out of
        // the JSON, so with neither destination set no destination key is sent.
        if (!Misc.isEmptyOrNull(toAddress)) {
            post.toAddress = toAddress;
        }
        if (!Misc.isEmptyOrNull(toUserId)) {
            post.toUserId = toUserId;
        }
        post.amount = amount;
        post.token = token;
        // The account list is serialized as a nested JSON array of WithdrawAccount objects; a null
        // list is omitted.
        post.accounts = accounts;
        post.remark = remark;
        String json = new Gson().toJson(post);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The user id is read from Config at call time, not passed in, so it reflects the Config
        // value at the moment execute runs.
        Call<TransferApplyDao> call = BtckanClient.getInstance().getApi().transferApply(coin, type, Config.getInstance().getUserId(), body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TransferApplyDao, TransferApplyDao>() {
            @Override
            public TransferApplyDao convert(TransferApplyDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * transfer_data and rsp_data are filled by Gson from the response by field name; either is
     * null when absent.
     */
    public static class TransferApplyDao extends ResultDao {
        public String transfer_data;
        public RspData rsp_data;

        public String getTransferData() {
            return transfer_data;
        }

        public RspData getRspData() {
            return rsp_data;
        }
    }

    private static class ApplyPost {
        public String coin;
        public String toAddress;
        public String toUserId;
        public String amount;
        public String token;
        public String remark;
        public List<GetWithdrawAccountBalanceTask.WithdrawAccount> accounts;
    }

    /**
     * Same fields and getters as TransferApplyCommonTask.TransferApplyDao, but nested under
     * rsp_data here instead of at the top level.
     */
    public static class RspData {
        public String _ssKey;
        public String token;
        public String receive;
        public String fee_title;
        public int possibility;
        public String estFee;
        public String balance;

        public String getEstFee() {
            return estFee;
        }

        public int getPossibility() {
            return possibility;
        }

        /**
         * Reformats a non-empty balance with four decimal places via ConvertUtils; null or empty
         * gives an empty string.
         */
        public String getBalance() {
            if (!Misc.isEmptyOrNull(balance)) {
                return ConvertUtils.apiDoubleStringToLocalStringFourPlaces(balance, "");
            }
            return "";
        }

        public String getFee_title() {
            return fee_title;
        }

        public void setFee_title(String fee_title) {
            this.fee_title = fee_title;
        }

        public String getReceive() {
            return receive;
        }

        public String getToken() {
            return token;
        }

        public String getSsKey() {
            return _ssKey;
        }
    }
}
