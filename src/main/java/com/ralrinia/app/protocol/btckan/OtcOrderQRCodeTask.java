/*
 * Fetches a QR code value for an order, then verifies and unwraps it the same way as the order
 * details. The id, userId and req are sent as request arguments. The SignedDataDao reply has its
 * server signature checked, and its signedData JSON is parsed into an OrderQRCode for the
 * listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

public class OtcOrderQRCodeTask {

    public static void execute(String id, String userId, String req, OnTaskFinishedListener<OrderQRCode> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOrderQRCode(id, userId, req), listener, context,
                new DaoConverter<SignedDataDao, OrderQRCode>() {
                    @Override
                    public OrderQRCode convert(SignedDataDao source) throws Exception {
                        // The signature check comes first, so the QR value is parsed only from a
                        // reply that passed it.
                        SecurityUtils.checkServerSign(source);
                        return new Gson().fromJson(source.signedData, OrderQRCode.class);
                    }
                });
    }

    /**
     * The QR payload read from signedData: the value string plus a tonce.
     */
    public class OrderQRCode extends ResultDao {

        /**
         * tonce : 1537518992212
         */

        private String value;
        /**
         * The sample 1537518992212 is a thirteen-digit long, which is why the field is a long and
         * not an int.
         */
        private long tonce;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public long getTonce() {
            return tonce;
        }

        public void setTonce(long tonce) {
            this.tonce = tonce;
        }

    }
}
