/*
 * Fetches the user's current verification level together with its validity date, a url, a title
 * and a real name. execute sends no parameters and enqueues the call through BtckanClient, with a
 * converter that returns the parsed object as is.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.annotations.SerializedName;

public class GetKycInfoTask {
    /**
     * {
     * "code": "0",
     * "message": "SUCCESS",
     * "level": 0,
     * "valid_date": "2022-10-04 23:59:20"
     * }
     */

    public class KycInfoDao extends ResultDao {
        public String url;
        public String title;
        public int level;

        /**
         * Maps the JSON key valid_date onto validDate. The value stays a string, so any date
         * parsing is left to callers.
         */
        @SerializedName("valid_date")
        public String validDate;

        public String realName;
    }

    public static void execute(OnTaskFinishedListener<KycInfoDao> ltr, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getKycInfo(), ltr, context, new DaoConverter<KycInfoDao, KycInfoDao>() {
            @Override
            public KycInfoDao convert(KycInfoDao kycInfoDao) throws Exception {
                return kycInfoDao;
            }
        });
    }
}
