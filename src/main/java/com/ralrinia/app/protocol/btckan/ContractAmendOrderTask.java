/*
 * Amends an open order on a given symbol through the amendOrder endpoint, with a signed body of
 * key/value entries. execute sends the new price and quantity along with the caller's match_price.
 * executeForAmend sends only the order id with match_price fixed at 1. Both sign with the
 * fingerprint Signature when one is given, and otherwise with secretKey, and both pass the raw
 * ResultDao to the listener.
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

public class ContractAmendOrderTask {
    public static void execute(String secretKey, Signature fingerSignature, String symbol, String order_id, String price, String quantity,
                               int match_price, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // match_price is an int while price and quantity stay Strings; they are sent with no
        // format check.
        EntryList entryList = new EntryList()
                .add("order_id", order_id)
                .add("quantity", quantity)
                .add("price", price)
                .add("match_price", match_price);

        // A non-null fingerSignature takes precedence, and secretKey is used only when it is null.
        RequestBody body = fingerSignature != null ? SecurityUtils.makeFingerSignedRequestBody(entryList, fingerSignature)
                : SecurityUtils.makeSignedRequestBody(entryList, secretKey);
        // The symbol goes into the call separately, not into the signed entries.
        Call<ResultDao> call = BtckanClient.getInstance().getApi().amendOrder(symbol, body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Leaves out price and quantity and always sends match_price 1, so the amendment carries no
     * new price from the caller.
     */
    public static void executeForAmend(String secretKey, Signature fingerSignature, String symbol, String order_id,
                               OnTaskFinishedListener<ResultDao> listener, Context context) {
        EntryList entryList = new EntryList()
                .add("order_id", order_id)
                .add("match_price",1);
        RequestBody body = fingerSignature != null ? SecurityUtils.makeFingerSignedRequestBody(entryList, fingerSignature)
                : SecurityUtils.makeSignedRequestBody(entryList, secretKey);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().amendOrder(symbol, body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
