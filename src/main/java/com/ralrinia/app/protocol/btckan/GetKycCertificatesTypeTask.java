/*
 * Asks the server which certificate types are accepted for a country code and returns them as a
 * list of title and numeric type pairs. execute forwards countrycode unchanged to the API method
 * and enqueues the call through BtckanClient, with a converter that returns the parsed
 * KycCertificatesTypeDao as is.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetKycCertificatesTypeTask {
    /**
     * One accepted document type: type is the numeric code and title its display text, both read
     * from the JSON keys of the same names.
     */
    public static class CertificatesTypeDao {
        /**
         * title : 营业执照
         * type : 8
         */

        private String title;
        private int type;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class KycCertificatesTypeDao extends ResultDao {
        /**
         * Null when the response has no certificates key, since Gson leaves absent fields unset.
         */
        private List<CertificatesTypeDao> certificates;

        public List<CertificatesTypeDao> getCertificates() {
            return certificates;
        }
    }

    public static void execute(String countrycode, OnTaskFinishedListener<KycCertificatesTypeDao> ltr, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCertificatesType(countrycode), ltr, context, new DaoConverter<KycCertificatesTypeDao, KycCertificatesTypeDao>() {
            @Override
            public KycCertificatesTypeDao convert(KycCertificatesTypeDao kycCertificatesTypeDao) throws Exception {
                return kycCertificatesTypeDao;
            }
        });
    }
}
