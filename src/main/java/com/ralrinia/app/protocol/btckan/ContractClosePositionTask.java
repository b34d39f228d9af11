/*
 * Sends a close-position request for a contract. The three values in ContractClosePositionPostDao
 * are turned into a JSON body by Gson and posted through the contractClosePosition call. The
 * ResultDao reply is passed on unchanged by an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ContractClosePositionTask {
    public static void execute(ContractClosePositionPostDao contract, final OnTaskFinishedListener<ResultDao> listener, Context context) {
        String json = new Gson().toJson(contract);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().contractClosePosition(body),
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
     * Gson uses field names as JSON keys, so contract_id, all and cancel_order must keep these
     * exact spellings. all and cancel_order are sent as plain ints, for example 1 becomes "all":1.
     */
    public static class ContractClosePositionPostDao {
        private String contract_id;
        private int all;
        private int cancel_order;
        public ContractClosePositionPostDao (String contractId, int all, int cancel_order) {
            this.contract_id = contractId;
            this.all = all;
            this.cancel_order = cancel_order;
        }
    }
}
