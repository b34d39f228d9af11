package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Tells the server that all the KYC documents have been uploaded, so the check can start.
 */
public class GetV2KycCompleteTask {

    public static void execute(OnTaskFinishedListener<CompleteDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getV2KycComplete(), listener, context, new DaoConverter<CompleteDao, CompleteDao>() {
            @Override
            public CompleteDao convert(CompleteDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class CompleteDao extends ResultDao {
    }
}
