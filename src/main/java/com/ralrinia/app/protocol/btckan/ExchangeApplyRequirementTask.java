/*
 * Applies to an existing requirement. It passes requestId, localAmount and remarks straight to
 * exchangeApplyRequest, with no JSON body and no signing. It hands back the
 * ExchangeApplyRequirementDao unchanged, and getMin reads the amount object from that response.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class ExchangeApplyRequirementTask {

    public static void execute( String requestId, int localAmount,
                                String remarks,
                                OnTaskFinishedListener<ExchangeApplyRequirementDao> listener, Context context) {
        Call<ExchangeApplyRequirementDao> call = BtckanClient.getInstance().getApi().exchangeApplyRequest(requestId, localAmount, remarks);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ExchangeApplyRequirementDao, ExchangeApplyRequirementDao>() {
            @Override
            public ExchangeApplyRequirementDao convert(ExchangeApplyRequirementDao dao) throws Exception {
                return dao;
            }
        });
    }


    public static class ExchangeApplyRequirementDao extends ResultDao {
        public Amount amount;


        /**
         * This requires the response to contain an amount object. If min is missing inside it, the
         * int default 0 is returned.
         */
        public int getMin() {
            return amount.min;
        }

        public static class Amount {
            /**
             * The field is package-private but still filled by Gson through reflection.
             */
            int min;

        }
    }
}
