/*
 * Requests a withdrawal of praise income with no parameters. The ResultDao is passed through an
 * identity converter, so the listener must read the code and message to learn the outcome.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class PraiseWithDrawTask {
    public static void execute(OnTaskFinishedListener<ResultDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().praiseWithdraw(), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
