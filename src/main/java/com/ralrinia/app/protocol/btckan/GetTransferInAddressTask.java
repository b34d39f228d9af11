/*
 * Requests a deposit address for a coin. It builds a request from the stored user id with message
 * id 1004 and the coin, token, exchange, old-address flag and blockchain type. The request is
 * signed with the stored password and sent as a text/plain body. An empty or null exchange selects
 * the endpoint that also takes coin, old, token and blockchain; otherwise the contract endpoint
 * receives only the body. The reply's signature is checked before its signedData JSON is parsed
 * into TransferInAddressResultDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.Memo;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetTransferInAddressTask {


    public static void execute(String coin, int old, String token, int blockchain, String exchange, OnTaskFinishedListener<TransferInAddressResultDao> listener, Context context) {
        String uid = Config.getInstance().getUserId();
        String userPassword = Config.getInstance().getUserPassword();
        RequestDataBuilder builder = new RequestDataBuilder()
                .setAuthByUserId(uid)
                .setMsgId(1004)
                .setBillCoin(coin)
                .setBillToken(token)
                .setExchange(exchange)
                .setOldAddress(old)
                .setBlockchainType(blockchain);
        // The user password from Config is the argument to buildWithEncryptSign, so the body
        // depends on both the stored user id and the password.
        String signedData = builder.buildWithEncryptSign(userPassword);
        RequestBody info = RequestBody.create(MediaType.parse("text/plain"), signedData);
        BtckanClient.enqueue(Misc.isEmptyOrNull(exchange) ? BtckanClient.getInstance().getApi().getTransferInAddress(coin, old, token, blockchain, info)
                : BtckanClient.getInstance().getApi().getContractTransferInAddress(info), listener, context, new DaoConverter<SignedDataDao, TransferInAddressResultDao>() {
            @Override
            public TransferInAddressResultDao convert(SignedDataDao server) throws Exception {
                // Runs before parsing, so any exception it throws ends convert before signedData
                // is read.
                SecurityUtils.checkServerSign(server);
                // Only the signedData string is parsed; memo and tips are then taken from the
                // outer SignedDataDao and overwrite any values parsed from it.
                TransferInAddressResultDao result = (new Gson()).fromJson(server.signedData, TransferInAddressResultDao.class);
                result.setMemo(server.memo);
                result.setTips(server.tips);
                return result;
            }
        });

    }


    public static class TransferInAddressResultDao {

        /**
         * Fields are public and are filled by Gson from signedData, except memo and tips, which
         * convert sets from the envelope.
         */
        public long tonce;
        public String tips;
        public String address;
        public Memo memo; // 标签

        public Memo getMemo() {
            return memo;
        }

        public void setMemo(Memo memo) {
            this.memo = memo;
        }

        public String getTips() {
            // Returns "" for null or empty tips, so callers always get a non-null string.
            if (Misc.isEmptyOrNull(tips)) {
                return "";
            }
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
