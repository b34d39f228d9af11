/*
 * Creates a buy or sell requirement for a coin. The terms are wrapped in a RequestDao and signed
 * together with the coin under code 3420. The body is posted through exchangeAddRequirement, and
 * the server's RequestDao is handed back unchanged. RequestDao serves both as the outgoing payload
 * and as the response type, so it carries the ResultDao fields and the id the server assigns.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;
import retrofit2.Call;

public class ExchangeAddRequirementTask {

    /**
     * Unlike the other tasks, this one takes the Context as its first parameter.
     */
    public static void execute(Context context, int buysell, String currencyCode, RequestDao.PriceDao price,
                               RequestDao.AmountDao amount, String remarks, String duration,
                               String coin,
                               OnTaskFinishedListener<RequestDao> listener) {
        EntryList entries = new EntryList()
                .add("request", new RequestDao(buysell, currencyCode, price, amount, duration, remarks))
                .add("coin", coin);
        // Unlike the payment-method and strategy tasks, this call passes null as the password to
        // makeSignedRequestBody.
        RequestBody body = SecurityUtils.makeSignedRequestBody(3420, entries, null);
        Call<RequestDao> call = BtckanClient.getInstance().getApi().exchangeAddRequirement(coin, body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<RequestDao, RequestDao>() {
            @Override
            public RequestDao convert(RequestDao dao) throws Exception {
                return dao;
            }
        });
    }


    /**
     * The constructor never sets id, so the outgoing request serializes it as 0. It gets a real
     * value only when Gson fills it from the response, which getId then returns.
     */
    public static class RequestDao extends ResultDao {
        public int id;
        public int buysell;
        public String currencyCode;
        public PriceDao price;
        public AmountDao amount;
        public String duration;
        public String remarks;

        public int getId() {
            return id;
        }

        public RequestDao(int buysell, String currencyCode, PriceDao price, AmountDao amount, String duration, String remarks) {
            this.buysell = buysell;
            this.currencyCode = currencyCode;
            this.amount = amount;
            this.duration = duration;
            this.price = price;
            this.remarks = remarks;
        }

        /**
         * Amount limits are kept as strings, so their decimal text reaches the server exactly as
         * given.
         */
        public static class AmountDao {
            public String min;
            public String max;

            public AmountDao(String min, String max) {
                this.max = max;
                this.min = min;
            }
        }

        /**
         * A price is given as an int type code plus a string value, both passed through as given.
         */
        public static class PriceDao {
            public int type;
            public String value;

            public PriceDao(int type, String value) {
                this.type = type;
                this.value = value;
            }
        }
    }
}
