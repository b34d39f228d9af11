/*
 * Fetches the DeSwap configuration and passes the parsed DeSwapSettingDao to the listener
 * unchanged; nothing is stored or transformed on the way.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.convert.DeSwapSettingDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetDeSwapSettingTask {

    public static void execute(OnTaskFinishedListener<DeSwapSettingDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getDeSwapConfig(), listener, context, new DaoConverter<DeSwapSettingDao, DeSwapSettingDao>() {
            @Override
            public DeSwapSettingDao convert(DeSwapSettingDao dao) throws Exception {
                return dao;
            }
        });
    }

}
