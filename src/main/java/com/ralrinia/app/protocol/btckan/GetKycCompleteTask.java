/*
 * Requests the server's verification completion message and returns a CompleteDao whose only own
 * field is a tip text. execute sends no parameters and enqueues the call through BtckanClient,
 * with a converter that passes the parsed object through unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetKycCompleteTask {
    public static class CompleteDao extends ResultDao {
        /**
         * Null if the response has no tip key.
         */
        public String tip;

        public String getTip() {
            return tip;
        }
    }

    public static void execute(OnTaskFinishedListener<CompleteDao> ltr, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getKycComplete(), ltr, context, new DaoConverter<CompleteDao, CompleteDao>() {
            @Override
            public CompleteDao convert(CompleteDao completeDao) throws Exception {
                return completeDao;
            }
        });
    }
}
