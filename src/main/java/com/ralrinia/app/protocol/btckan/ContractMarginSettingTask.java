/*
 * Adjusts a contract position's margin. A PostData object is serialized to a JSON body and sent to
 * adjustContractMargin, with the token passed as a separate call argument. The shorter execute
 * overload fills the strategy type with "0" and delegates to the full one. The ResultDao reply is
 * handed on unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ContractMarginSettingTask {
    public static void execute(String token, String contractId,
                               String amount, int positionSide, int type,
                               OnTaskFinishedListener<ResultDao> listener, Context context) {
        // Callers without a strategy type get "0", so requests made through this overload always
        // carry a strategy_type key.
        execute(token, contractId, amount, positionSide, type, "0", listener, context);
    }
    public static void execute(String token, String contractId,
                               String amount, int positionSide, int type, String strategyType,
                               OnTaskFinishedListener<ResultDao> listener, Context context){
        // amount stays a string, so the value is sent exactly as the caller formatted it.
        // positionSide and type go out as JSON numbers.
        PostData dao = new PostData(contractId, amount, positionSide, type, strategyType);
        String json = new Gson().toJson(dao);
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().adjustContractMargin(token, body),
                listener,
                context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao resultDao) throws Exception {
                        return resultDao;
                    }
                }
        );

    }

    /**
     * Gson writes these fields under their own names, so contract_id, amount, position_side, type
     * and strategy_type are the keys the endpoint receives. Under Gson's default settings a null
     * amount or strategy_type is left out of the JSON.
     */
    public static class PostData {

        private String contract_id;
        private String amount;
        private int position_side;
        private int type;
        private String strategy_type;
        public PostData(String contractId, String amount, int positionSide, int type, String strategy_type){
            this.contract_id = contractId;
            this.amount = amount;
            this.position_side = positionSide;
            this.type = type;
            this.strategy_type = strategy_type;
        }
    }
}
