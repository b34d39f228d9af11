/*
 * Requests a transfer application for a coin and returns the quoted fee, balance and tokens.
 * execute fills an ApplyPost, serializes it with Gson and posts it to transferApplyCommon, passing
 * coin and type as separate arguments. The response reaches the listener unchanged as a
 * TransferApplyDao, whose getBalance reformats the raw balance for display.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class TransferApplyCommonTask {
    public static void execute(String coin,
                               String amount,
                               String toAddress,
                               String toUserId,
                               String token,
                               int type,
                               OnTaskFinishedListener<TransferApplyDao> listener,
                               Context context) {
        ApplyPost post = new ApplyPost();
        post.coin = coin;
        // Empty or null destinations are left null and therefore omitted from the JSON. If both
        // toAddress and toUserId are non-empty, both are sent.
        if (!Misc.isEmptyOrNull(toAddress)) {
            post.toAddress = toAddress;
        }
        if (!Misc.isEmptyOrNull(toUserId)) {
            post.toUserId = toUserId;
        }
        post.amount = amount;
        post.token = token;
        String json = new Gson().toJson(post);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // coin appears twice, once in the body and once as a separate argument to the API method.
        Call<TransferApplyDao> call = BtckanClient.getInstance().getApi().transferApplyCommon(coin, type, body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TransferApplyDao, TransferApplyDao>() {
            @Override
            public TransferApplyDao convert(TransferApplyDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Public field names become the JSON keys, for example toAddress and toUserId in camel case.
     */
    private static class ApplyPost {
        public String coin;
        public String toAddress;
        public String toUserId;
        public String amount;
        public String token;
    }

    public static class TransferApplyDao extends ResultDao {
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
         * A non-empty balance goes through ConvertUtils with four decimal places and an empty
         * fallback argument. Null or empty input returns an empty string without calling it.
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

        /**
         * The only setter, letting callers replace the fee title after parsing.
         */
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
