/*
 * Fetches the SecuredExchangeSettingDao with no arguments and hands it to the listener unchanged.
 * The Context passed to BtckanClient.enqueue is null, so callers cannot supply one.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.SecuredExchangeSettingDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetSecuredExchangeSettingTask {
    public GetSecuredExchangeSettingTask() {
    }

    /**
     * The listener receives the status code, message and DAO that enqueue reports.
     */
    public static void execute(OnTaskFinishedListener<SecuredExchangeSettingDao> listener) {
        Call<SecuredExchangeSettingDao> call = BtckanClient.getInstance().getApi().getSecuredExchangeSettings();

        BtckanClient.enqueue(call, listener, null, new DaoConverter<SecuredExchangeSettingDao, SecuredExchangeSettingDao>() {
            @Override
            public SecuredExchangeSettingDao convert(SecuredExchangeSettingDao dao) throws Exception {
                return dao;
            }
        });
    }
}
