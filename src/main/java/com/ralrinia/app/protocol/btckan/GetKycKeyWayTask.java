/*
 * Asks the server which verification method to use and returns it as a KycKeyWayDao with an
 * integer way code and a url. execute sends no parameters and enqueues the call through
 * BtckanClient, with a converter that returns the parsed object unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetKycKeyWayTask {
    static public class KycKeyWayDao extends ResultDao {

        /**
         * kyc_way : 1
         */

        private int kyc_way;
        private String url;

        public int getKycWay() {
            return kyc_way;
        }

        public String getUrl() {
            return url;
        }
    }

    static public void execute(OnTaskFinishedListener<KycKeyWayDao> ltr, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getKycKeyWay(), ltr, context, new DaoConverter<KycKeyWayDao, KycKeyWayDao>() {
            @Override
            public KycKeyWayDao convert(KycKeyWayDao kycKeyWayDao) throws Exception {
                return kycKeyWayDao;
            }
        });
    }
}
