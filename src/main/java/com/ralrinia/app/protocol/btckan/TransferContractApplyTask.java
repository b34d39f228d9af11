/*
 * Applies for a transfer of a coin between exchanges, with an optional sub target. execute packs
 * the arguments into a ContractApplyPost, serializes it with Gson and posts it to one of two APIs
 * chosen by isTimer. The converter hands the TransferContractApplyDao back unchanged, and the
 * response carries a Transfer plus preId and msgId numbers.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class TransferContractApplyTask {

    public static void execute(boolean isTimer, String coin,
                               String amount,
                               String token,
                               String from_exchange,
                               String to_exchange,
                               String sub_to,
                               OnTaskFinishedListener<TransferContractApplyDao> listener,
                               Context context) {
        // remark is fixed to an empty string, which Gson writes as "remark":"" rather than
        // omitting it. Other null arguments, such as a null sub_to, are left out.
        ContractApplyPost post = new ContractApplyPost(coin, amount, token, "", from_exchange, to_exchange, sub_to);
        String json = new Gson().toJson(post);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // isTimer true posts to transferContractInnerApply, and false posts to
        // transferContractApply; both take the same body and response type.
        Call<TransferContractApplyDao> call = isTimer ? BtckanClient.getInstance().getApi().transferContractInnerApply(body) : BtckanClient.getInstance().getApi().transferContractApply(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TransferContractApplyDao, TransferContractApplyDao>() {
            @Override
            public TransferContractApplyDao convert(TransferContractApplyDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Fields are filled by Gson by name. preId and msgId are ints and read as 0 when absent, while
     * transfer stays null.
     */
    public static class TransferContractApplyDao extends ResultDao {

        private Transfer transfer;
        private int preId;
        private int msgId;

        public Transfer getTransfer() {
            return transfer;
        }

        public int getPreId() {
            return preId;
        }

        public int getMsgId() {
            return msgId;
        }
    }

    /**
     * The private field names are the JSON keys, with the last three in snake_case, so renaming a
     * field changes the request.
     */
    private static class ContractApplyPost {
        private String coin;
        private String amount;
        private String token;
        private String remark;
        private String from_exchange;
        private String to_exchange;
        private String sub_to;

        ContractApplyPost(String coin, String amount, String token, String remark, String from_exchange, String to_exchange, String sub_to) {
            this.coin = coin;
            this.amount = amount;
            this.token = token;
            this.remark = remark;
            this.from_exchange = from_exchange;
            this.to_exchange = to_exchange;
            this.sub_to = sub_to;
        }
    }
}
