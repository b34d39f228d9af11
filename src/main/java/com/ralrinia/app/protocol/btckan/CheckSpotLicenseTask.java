/*
 * Sends a body-less spot-license check and deliberately ignores the outcome.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;

import retrofit2.Call;

public class CheckSpotLicenseTask {
    public static void execute() {
        Call<ResultDao> call = BtckanClient.getInstance().getApi().checkSpotLicense();
        // The lambda listener ignores the code, message and result, and passing a null owner means
        // no context is tied to the request.
        BtckanClient.enqueue(call, (code, msg, result) -> {
            //do nothing
        }, null, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao result) throws Exception {
                return result;
            }
        });
    }

}
