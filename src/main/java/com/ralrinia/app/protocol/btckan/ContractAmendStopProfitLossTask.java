/*
 * Sets the stop-loss and take-profit triggers of a contract order by posting signed entries to
 * amendContractOrder; the raw ResultDao reaches the listener through an identity converter. Each
 * trigger is sent as a price-type int plus a trigger price string. Unlike the other amend tasks,
 * the signing inputs come after the price arguments in the parameter list.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;
import retrofit2.Call;

public class ContractAmendStopProfitLossTask {
    public static void execute(String order_id, int stop_loss_price_type,
                               String stop_loss_trigger_price, int take_profit_price_type,  String take_profit_trigger_price,
                               String secretKey, Signature fingerSignature,
                               OnTaskFinishedListener<ResultDao> listener, Context context) {
        EntryList entryList = new EntryList()
                .add("id", order_id)
                .add("stop_loss_price_type", stop_loss_price_type)
                .add("stop_loss_trigger_price", stop_loss_trigger_price)
                .add("take_profit_price_type", take_profit_price_type)
                .add("take_profit_trigger_price", take_profit_trigger_price);
        // The fingerprint Signature is used whenever it is non-null; secretKey is used only
        // without one.
        RequestBody body = fingerSignature != null ? SecurityUtils.makeFingerSignedRequestBody(entryList, fingerSignature)
                : SecurityUtils.makeSignedRequestBody(entryList, secretKey);
        // No symbol is passed here, unlike amendOrder; the order is named only by its id.
        Call<ResultDao> call = BtckanClient.getInstance().getApi().amendContractOrder(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
