/*
 * Requests the available payment modes and passes the response, unchanged by the converter, to the
 * listener. OTCPaymentModeDao holds the payload as two strings, signedData and esign. SignedData
 * describes a tonce value and a list of methods, each with an id, type, title, currency, icon,
 * name and account details, and a status.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetOTCPaymentModeTask {

    public static void execute(OnTaskFinishedListener<OTCPaymentModeDao> listener, Context context) {
        // The currency argument is fixed to "CNY", so callers cannot request another currency
        // through this task.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPaymentModeList("CNY"), listener, context, new DaoConverter<OTCPaymentModeDao, OTCPaymentModeDao>() {
            @Override
            public OTCPaymentModeDao convert(OTCPaymentModeDao otcPaymentModeDao) throws Exception {
                return otcPaymentModeDao;
            }
        });
    }

    public static class OTCPaymentModeDao extends ResultDao {
        public String signedData;
        public String esign;
    }

    public static class SignedData {
        public String tonce;
        public List<Methods> methods;

        public static class Methods {
            public String id;

            public String type;

            public String title;

            public String currency;

            public String icon;

            public Desc desc;

            public String status;
        }

        public static class Desc {
            public String name;

            public String account;
        }
    }
}
