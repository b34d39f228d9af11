/*
 * Requests the setup data for creating a trade ad for a given coin and currency. That data is a
 * notice text, the payment types on offer and the trade limits. The converter returns its input,
 * so the response reaches the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.OTCLimitDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetOTCCreateConfigTask {
    /**
     * Declared as an inner class rather than a static one, so each instance is tied to an
     * enclosing GetOTCCreateConfigTask instance.
     */
    public class OTCCreateConfig extends ResultDao {

        /**
         * This value can only be read; the class gives it a getter and no setter.
         */
        private String notice;
        private List<OTCPayment.PaymentTypeDao> types;
        private List<OTCLimitDao> limit;

        public String getNotice() {
            return notice;
        }

        public List<OTCPayment.PaymentTypeDao> getTypes() {
            return types;
        }

        public void setTypes(List<OTCPayment.PaymentTypeDao> types) {
            this.types = types;
        }

        public List<OTCLimitDao> getLimit() {
            return limit;
        }

        public void setLimit(List<OTCLimitDao> limit) {
            this.limit = limit;
        }

    }

    /**
     * Passes coin and currency to the API in that order and hands back the result as received.
     */
    public static void execute(String coin, String currency, OnTaskFinishedListener<OTCCreateConfig> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOTCCreateConfig(coin, currency), listener, context, new DaoConverter<OTCCreateConfig, OTCCreateConfig>() {
            @Override
            public OTCCreateConfig convert(OTCCreateConfig sellCoinConfig) throws Exception {
                return sellCoinConfig;
            }
        });
    }
}
